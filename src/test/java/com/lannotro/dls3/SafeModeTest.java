/*
 * Reaches SafeModeActivity through repeated boots that never reset the failed-boot count, then
 * drives it by its button labels. Each action button first shows an "Are you sure" prompt and acts
 * only on Confirm, and the text then left in textResult is the result checked. Files are made
 * empty in the app's external files dir, and engine calls are read back from Host.engine().
 */
package com.lannotro.dls3;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class SafeModeTest
{
	/**
	 * There are five starts: StartTest shows that the first four run normally and the fifth
	 * finishes and starts safe mode. That start's intent is replayed into a fresh
	 * SafeModeActivity.
	 */
	private SafeModeActivity safeMode()
	{
		MainActivity main = Host.start();
		for (int iBoot = 0; iBoot < 4; iBoot++)
			main = Host.start();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The log is cleared before safe mode is built, so it then holds only safe mode's own
		// calls, such as SafeModeSetInSafeMode().
		Host.clearEngine();
		return Robolectric.buildActivity(SafeModeActivity.class, intent).setup().get();
	}

	private static File file(String sName) throws Exception
	{
		// An existing file is kept as it is, since createNewFile only creates a missing one.
		File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), sName);
		f.createNewFile();
		return f;
	}

	private static void click(SafeModeActivity a, String sButton)
	{
		// Only the direct children of the content view's first child are searched, so a nested
		// button isn't found and fails the test.
		ViewGroup layout = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			View v = layout.getChildAt(i);
			if (v instanceof Button && ((Button) v).getText().toString().equals(sButton))
			{
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + sButton);
	}

	private static String confirm(SafeModeActivity a, String sQuestion)
	{
		click(a, sQuestion);
		assertTrue(((TextView) a.findViewById(R.id.confirmText)).getText().toString().startsWith("Are you sure"));
		click(a, "Confirm");
		return ((TextView) a.findViewById(R.id.textResult)).getText().toString();
	}

	@Test
	public void confirmedFileActionsDeleteAndResetWhatTheyName() throws Exception
	{
		SafeModeActivity a = safeMode();
		File match = file("currentmatch.dat"), rep1 = file("a.rep"), rep2 = file("b.rep"), profile = file("profile.dat");

		// Each delete removes only what it names: the saved match goes but the replays stay, then
		// every .rep goes but profile.dat stays.
		assertEquals("Saved Match Deleted", confirm(a, "Delete saved match"));
		assertTrue(!match.exists() && rep1.exists());
		assertEquals("Replays Deleted", confirm(a, "Delete replays"));
		assertTrue(!rep1.exists() && !rep2.exists() && profile.exists());
		assertEquals("Custom Data Reset", confirm(a, "Reset custom data"));
		assertTrue(Host.engine().contains("SafeModeResetCustomData()") && !Host.engine().contains("SafeModeResetProfile"));

		// The files are recreated and the log cleared, so the profile reset is seen to delete the
		// saved match and the replays and to make both engine resets.
		file("currentmatch.dat");
		file("c.rep");
		Host.clearEngine();
		assertEquals("Profile Reset", confirm(a, "Reset profile"));
		assertTrue(!match.exists() && !new File(match.getParent(), "c.rep").exists());
		assertTrue(Host.engine().contains("SafeModeResetCustomData()\n") && Host.engine().contains("SafeModeResetProfile()"));
	}

	@Test
	public void sendProfileZipsItForAChooserOnceStorageIsGranted() throws Exception
	{
		SafeModeActivity a = safeMode();
		file("profile.dat");

		assertEquals("", confirm(a, "Send profile"));
		// Without storage permission, the first send only asks for it with request code 2 and
		// reports nothing.
		assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
		assertNull(shadowOf(a).getNextStartedActivity());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// The grant is made and the result handed in by hand with the same code. The chooser's
		// send intent then carries the device type and a zip holding profile.dat.
		a.onRequestPermissionsResult(2, new String[] { WRITE_EXTERNAL_STORAGE }, new int[] { PERMISSION_GRANTED });
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(DeviceManager.GetDeviceType()));
		File zip = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		try (ZipFile z = new ZipFile(zip))
		{
			assertTrue(z.getEntry("profile.dat") != null);
		}

		// With the permission now held, a second send opens the chooser at once.
		assertEquals("Profile send attempted", confirm(a, "Send profile"));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void cancelGoesBackAndExitLeavesSafeModeForANormalBoot() throws Exception
	{
		SafeModeActivity a = safeMode();
		assertTrue(Host.engine().contains("SafeModeSetInSafeMode()"));
		File match = file("currentmatch.dat");

		click(a, "Delete saved match");
		click(a, "Cancel");
		// Cancel returns to the result screen with confirmText gone and leaves the file in place.
		assertTrue(a.findViewById(R.id.textResult) != null && a.findViewById(R.id.confirmText) == null && match.exists());

		assertEquals("Exited safe mode. Now restarting DLS", confirm(a, "Exit safe mode"));
		assertTrue(a.isFinishing() && !MainActivity.mbEnterSafeMode);
		assertTrue(Host.engine().contains("SafeModeExitSafeMode()") && Host.engine().contains("SafeModeSetNotInSafeMode()"));
		// A start after exiting runs normally instead of going back into safe mode.
		assertTrue(!Host.start().isFinishing());
	}
}
