/*
 * Boots MainActivity through Host and checks both outcomes. A normal boot puts the game's surface
 * view first in the root and tells the engine the model, the files dir and the resume. A fifth
 * start without a counter reset finishes at once and opens SafeModeActivity.
 */
package com.lannotro.dls3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void normalBootPutsTheGameInRootAndTellsTheEngineAboutTheDevice()
	{
		MainActivity activity = Host.start();

		FrameLayout root = activity.findViewById(R.id.root);
		assertTrue(root.getChildAt(0) instanceof FTTSurfaceView);
		assertEquals(2, root.getChildCount());	//and the native ad's container
		assertTrue(IAP.GetStatus() == IAP.IAP_STATE_UNINITIALISED && !AdSupport.AdOnScreen());
		String sEngine = Host.engine();
		assertTrue(sEngine.contains("setDeviceModel(" + Build.MODEL + ")"));
		assertTrue(sEngine.contains("setExternalFilesDir(" + activity.getExternalFilesDir(null) + ")"));
		assertTrue(sEngine.contains("appResumed()"));

		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
		activity.onBackPressed();
		Host.controller.pause();
		// Touch, back and pause each add one line to the end of the engine log, in call order.
		assertTrue(Host.engine().endsWith("AddTouch(10.0, 20.0, 0)\nbackButtonPressed()\nappPaused()\n"));
	}

	@Test
	public void fourthFailedBootInARowStartsSafeMode()
	{
		for (int iBoot = 0; iBoot < 4; iBoot++)	//the first boot, then three that never reset the counter
			assertTrue(!Host.start().isFinishing());

		MainActivity activity = Host.start();

		assertTrue(activity.isFinishing() && MainActivity.mbEnterSafeMode);
		assertEquals(SafeModeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The hand-over happens before any device details reach the engine.
		assertTrue(!Host.engine().contains("setDeviceModel"));
	}
}
