/*
 * Drives the game's device-facing static services under Robolectric after Host.start has launched
 * MainActivity. Each result is checked through the Android shadows or through the engine log that
 * Host keeps. The tests cover named settings stores, device, battery and network reporting, and
 * gamepad input on the game surface. They also cover the clipboard, file listing and renaming, the
 * on-screen text field, the GL render loop, alarm-based timed notifications, and email and web
 * intents. Each test starts the game itself, and the file and intent helpers read back what the
 * game just produced.
 */
package com.lannotro.dls3;

import static android.content.Context.ALARM_SERVICE;
import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static android.net.NetworkInfo.DetailedState.CONNECTED;
import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lannotro.util.ExternalReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Creates an empty file in the app's external files directory, where FileManager finds it;
	 * createNewFile's result is ignored, so an existing file is simply reused.
	 */
	private File file(String sName) throws Exception
	{
		File f = new File(app.getExternalFilesDir(null), sName);
		f.createNewFile();
		return f;
	}

	/**
	 * Fails unless the intent is ACTION_CHOOSER, and returns the intent carried in EXTRA_INTENT,
	 * which is the one the game asked to open.
	 */
	private static Intent chooserOf(Intent chooser)
	{
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void settingsAreSavedLoadedAndKeptApartBySettingsName()
	{
		Host.start();
		KCStorage.SaveSetting("team", "Lannotro FC");
		assertTrue(KCStorage.SettingExisits("team") && !KCStorage.SettingExisits("coach"));
		// A setting that was never saved loads as an empty string rather than null.
		assertEquals("", KCStorage.LoadSetting("coach"));

		// Switching the settings name switches to a separate store, so team, saved under the first
		// name, is not visible here.
		KCStorage.SetSettingName("SecondSettings");
		assertTrue(!KCStorage.SettingExisits("team"));
		KCStorage.SaveSetting("team", "Other");
		// The first value is back under MySettings, so that is the store used before any
		// SetSettingName call, and saving Other in SecondSettings did not overwrite it.
		KCStorage.SetSettingName("MySettings");
		assertEquals("Lannotro FC", KCStorage.LoadSetting("team"));
	}

	@Test
	public void deviceManagerReportsDeviceNetworkAndBattery()
	{
		// The battery intent is sticky and is sent before start, so it is already there when the
		// game reads it; level 30 over scale 60 gives the 0.5 asserted below.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
		Host.start();
		// ANDROID_ID is set after start yet appears in the information string, so the string is
		// built at the time of the call.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertTrue(DeviceManager.GetDeviceInformationString().startsWith("Device ID: a1b2c3, Device Type: " + DeviceManager.GetDeviceType()));
		assertEquals(0.5f, DeviceManager.GetDeviceBatteryLevel(), 0);
		assertEquals("USD", DeviceManager.GetCurrencyCode());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, both the connectivity and its type are reported as 0.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(DeviceManager.GetInternetConnectivity() == 0 && DeviceManager.GetInternetConnectivityType() == 0);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(CONNECTED, TYPE_WIFI, 0, true, true));
		assertTrue(DeviceManager.GetInternetConnectivity() == 1 && DeviceManager.GetInternetConnectivityType() == 1);
		// A connected network of type 9, neither Wi-Fi nor mobile, still counts as connected (1),
		// but its type is reported as 2.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(CONNECTED, 9, 0, true, true));
		assertTrue(DeviceManager.GetInternetConnectivity() == 1 && DeviceManager.GetInternetConnectivityType() == 2);
		// A mobile network with the UMTS subtype gives connectivity 2 rather than 1, and type 6.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(CONNECTED, TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, true));
		assertTrue(DeviceManager.GetInternetConnectivity() == 2 && DeviceManager.GetInternetConnectivityType() == 6);

		// The requested duration in milliseconds reaches the system vibrator unchanged.
		DeviceManager.Vibrate(200);
		assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void gamepadKeysAndAxesOnTheGameSurfaceSetTheControllerState()
	{
		// The game surface is the first child of the root FrameLayout, and key and motion events
		// are dispatched to it directly.
		View surface = ((FrameLayout) Host.start().findViewById(R.id.root)).getChildAt(0);
		// Bits 0 and 30 are cleared from the starting state, so the expected values below hold
		// whatever the controller held before; button A sets bit 0 and D-pad left sets bit 30.
		int iButtons = DeviceManager.GetControllerButtons() & ~(1 | 1 << 30);

		assertTrue(surface.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_BUTTON_A)) && surface.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_DPAD_LEFT)));
		assertEquals(iButtons | 1 | 1 << 30, DeviceManager.GetControllerButtons());
		// Releasing A clears only its own bit, and D-pad left stays set because no up event was
		// sent for it.
		assertTrue(surface.dispatchKeyEvent(new KeyEvent(ACTION_UP, KEYCODE_BUTTON_A)));
		assertEquals(iButtons | 1 << 30, DeviceManager.GetControllerButtons());
		// Volume up is not consumed by the surface and leaves the button bits unchanged.
		assertTrue(!surface.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_VOLUME_UP)));
		assertEquals(iButtons | 1 << 30, DeviceManager.GetControllerButtons());

		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
		coords[0].setAxisValue(MotionEvent.AXIS_X, 0.25f);
		coords[0].setAxisValue(MotionEvent.AXIS_Y, -0.5f);
		MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, props, coords, 0, 0, 1, 1, 7, 0, InputDevice.SOURCE_JOYSTICK, 0);
		// With a touchscreen input device the joystick motion is ignored and not consumed, even
		// though the event's own source says joystick.
		shadowOf(move).setDevice(InputDeviceBuilder.newBuilder().setSources(InputDevice.SOURCE_TOUCHSCREEN).build());
		assertTrue(!surface.dispatchGenericMotionEvent(move));
		// A joystick device that declares an X axis range makes the same event handled, and its X
		// and Y values become the controller axes.
		shadowOf(move).setDevice(InputDeviceBuilder.newBuilder().setSources(InputDevice.SOURCE_JOYSTICK).addMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0).build());
		assertTrue(surface.dispatchGenericMotionEvent(move));
		assertTrue(DeviceManager.GetControllerAxisX() == 0.25f && DeviceManager.GetControllerAxisY() == -0.5f);
	}

	@Test
	public void clipboardAndFilesServeTheEngine() throws Exception
	{
		Host.start();
		ClipboardMngr.setText("DLS-1234");
		assertEquals("DLS-1234", ClipboardMngr.getText());

		// There are two .rep files and one other file, so the extension filter has something to
		// exclude.
		file("a.rep");
		file("b.rep");
		file("profile.dat");
		assertEquals(2, FileManager.GetFilesWithExtension(".rep"));
		// The listing order is not asserted, only that indices 0 and 1 together cover both names.
		assertEquals(new HashSet<>(Arrays.asList("a.rep", "b.rep")), new HashSet<>(Arrays.asList(FileManager.GetFileNameWithExtension(".rep", 0), FileManager.GetFileNameWithExtension(".rep", 1))));
		FileManager.RenameFile("a.rep", "c.rep");
		// Renaming a file that does not exist throws nothing and creates nothing, as the d.rep
		// check shows.
		FileManager.RenameFile("missing.rep", "d.rep");
		assertTrue(new File(app.getExternalFilesDir(null), "c.rep").exists() && !new File(app.getExternalFilesDir(null), "a.rep").exists());
		assertTrue(!new File(app.getExternalFilesDir(null), "d.rep").exists());
	}

	@Test
	public void keyboardTextFieldTakesTextAndIsPlacedFromTheViewport()
	{
		MainActivity a = Host.start();
		ViewGroup content = a.findViewById(android.R.id.content);
		// The text field is the last child of the content view.
		EditText field = (EditText) content.getChildAt(content.getChildCount() - 1);

		// The limit applies to later SetText calls, so the eight characters of Lannotro are cut to
		// the first five.
		Keyboard.SetMaximumCharacters(5);
		Keyboard.SetText("Lannotro");
		assertTrue(Keyboard.GetText().equals("Lanno") && Keyboard.GetTextLength() == 5);
		Keyboard.SetPlaceHolderText("Name");
		Keyboard.EnableTextfield(false);
		// Disabling hides the field as GONE and clears its hint even though a placeholder was set;
		// enabling again restores the placeholder as the hint.
		assertTrue(field.getVisibility() == View.GONE && field.getHint().length() == 0);
		Keyboard.EnableTextfield(true);
		assertTrue(field.getVisibility() == View.VISIBLE && field.getHint().toString().equals("Name"));
		Keyboard.ShowKeyboard();
		assertTrue(field.hasFocus());
		// After ShowKeyboard gave the field focus, toggling hides it as INVISIBLE rather than GONE
		// and drops the focus.
		Keyboard.ToggleKeyboard();
		assertTrue(field.getVisibility() == View.INVISIBLE && !field.hasFocus());

		// Position and size are given in viewport units and are scaled to screen pixels on each
		// axis.
		Keyboard.SetTextFieldPosition(100, 50, 200, 40);
		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		// The scale on each axis is screen pixels divided by the game's viewport size; the next
		// check requires it to differ from 1, so an unscaled field would fail.
		float fScaleX = (float) dm.widthPixels / MainActivity.GetViewportWidth(), fScaleY = (float) dm.heightPixels / MainActivity.GetViewportHeight();
		assertTrue(fScaleX != 1 && field.getX() == 100 * fScaleX && field.getY() == 50 * fScaleY);
		// Width and height are truncated to int after scaling.
		assertTrue(field.getLayoutParams().width == (int) (200 * fScaleX) && field.getLayoutParams().height == (int) (40 * fScaleY));
	}

	@Test
	public void renderLoopGivesTheEngineALandscapeScreenAndSteps()
	{
		Host.start();
		// The log is cleared after start, so only the render calls below are checked.
		Host.clearEngine();
		GLRender render = new GLRender();
		// A GL10 proxy that answers every call with null lets onSurfaceCreated run without a real
		// GL context.
		render.onSurfaceCreated((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, args) -> null), null);
		// The expected log shows that creation reports a 0 by 0 screen, a portrait 480 by 800
		// surface is passed on swapped as 800 by 480, a 1280 by 720 one is passed unchanged, and a
		// frame calls step.
		render.onSurfaceChanged(null, 480, 800);
		render.onSurfaceChanged(null, 1280, 720);
		render.onDrawFrame(null);
		assertTrue(Host.engine().contains("SetScreen(0, 0)\nSetScreen(800, 480)\nSetScreen(1280, 720)\nstep()"));
	}

	@Test
	public void timedNotificationsSetAlarmsWhoseBroadcastPostsTheNotification()
	{
		Host.start();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(ALARM_SERVICE));
		// Ids are handed out in order from 0, even for a request that will not be scheduled:
		// 1814400 is accepted but one more is not, so SendAllTimedNotifications sets only two
		// alarms.
		assertEquals(0, PushNotifications.AddTimedNotification(1814400, "Season starts", 0, 0));
		assertEquals(1, PushNotifications.AddTimedNotification(1814401, "Too late", 0, 0));
		assertEquals(2, PushNotifications.AddTimedNotification(60, "Your players have recovered", 0, 0));
		PushNotifications.SendAllTimedNotifications();
		assertEquals(2, alarms.getScheduledAlarms().size());

		// Cancelling id 0 removes its alarm and leaves only the 60-second one.
		PushNotifications.CancelTimedNotification(0);
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		// The 60-second delay becomes a trigger time about 60000 ms from now, within a 5-second
		// tolerance.
		assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 60000) < 5000);
		// Firing the alarm delivers its broadcast, and idling the main looper lets the
		// notification be posted.
		alarms.fireAlarm(alarm);
		Host.idle();
		// A broadcast carrying an id that was never added posts nothing, so exactly one
		// notification exists, with id 2.
		new ExternalReceiver().onReceive(app, new Intent().putExtra("id", 5));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).size() == 1 && shadowOf(shadowOf(nm).getNotification(2)).getContentTitle().equals("Your players have recovered"));

		// Cancelling all of them clears the remaining alarm.
		PushNotifications.CancelAllTimedNotifications(10);
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void emailAttachmentAndWebPagesOpenThroughTheGame()
	{
		MainActivity a = Host.start();
		// The attachment name is resolved in the app's external files directory, and the send
		// intent is wrapped in a chooser.
		EmailManager.EmailAttachment("Replay", "My goal", "goal.rep");
		Intent send = chooserOf(shadowOf(a).getNextStartedActivity());
		assertTrue(send.getAction().equals(Intent.ACTION_SEND) && send.getStringExtra(Intent.EXTRA_SUBJECT).equals("Replay") && send.getStringExtra(Intent.EXTRA_TEXT).equals("My goal"));
		assertEquals(Uri.fromFile(new File(a.getExternalFilesDir(null), "goal.rep")), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// With false, the view intent is started directly; with true, it comes wrapped in a
		// chooser; both carry the same URL.
		URLManager.OpenWebpage("https://www.example.com/dls", false);
		Intent view = shadowOf(a).getNextStartedActivity();
		URLManager.OpenWebpage("https://www.example.com/dls", true);
		Intent chosen = chooserOf(shadowOf(a).getNextStartedActivity());
		for (Intent i : new Intent[] { view, chosen })
			assertTrue(i.getAction().equals(Intent.ACTION_VIEW) && i.getData().toString().equals("https://www.example.com/dls"));
	}
}
