/*
 * Robolectric tests of AppLovinInterstitialActivity. show() boots MainActivity through Host,
 * initialises AppLovinManager and asks for an interstitial, then builds the activity from the
 * intent MainActivity started. prepare() gives its media player a 3000 ms video. The tests advance
 * the main looper clock to check the countdown and the delayed skip and close buttons. They also
 * cover click-through, dismissal by skip, back, completion or media error, and that a fresh ad is
 * pending after a close; a last test checks that the confirmation dialog finishes its activity.
 */
package com.applovin.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.lannotro.dls3.AppLovinManager;
import com.lannotro.dls3.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest
{
	private static AppLovinInterstitialActivity show()
	{
		com.lannotro.dls3.MainActivity main = Host.start();
		AppLovinManager.Init();
		Host.idle();
		AppLovinManager.ShowInterstitial();
		// The intent MainActivity asked to start is taken from its shadow, and the test builds the
		// activity from it itself.
		AppLovinInterstitialActivity a = Robolectric.buildActivity(AppLovinInterstitialActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Host.idle();
		return a;
	}

	private static void prepare(AppLovinInterstitialActivity a) throws Exception
	{
		DataSource ds = DataSource.toDataSource("ad.mp4");
		// MediaInfo gives a 3000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(3000, 0));
		shadowOf(a.mMediaPlayer).setDataSource(ds);
		// Firing the prepared listener is what starts playback and the countdown; idle then runs
		// the tasks it queued.
		shadowOf(a.mMediaPlayer).invokePreparedListener();
		Host.idle();
	}

	private static void idleFor(long ms)
	{
		// Moves the main looper clock forward by ms, running every task due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static boolean visible(View v)
	{
		return v.getVisibility() == View.VISIBLE;
	}

	@Test
	public void displayedAdPlaysCountsDownAndFadesInSkipThenClose() throws Exception
	{
		AppLovinInterstitialActivity a = show();
		assertTrue(AppLovinManager.IsDisplaying() && a.displayNotified && a.currentAd == a.interstitial.mAd);
		assertTrue(!visible(a.skipButton) && !visible(a.closeButton) && !visible(a.countdownView));

		prepare(a);
		// 3000 ms gives 3 seconds.
		assertEquals(3, a.videoDurationSeconds);
		assertTrue(a.mediaPlayerRef.get() == a.mMediaPlayer && a.mMediaPlayer.isPlaying());
		assertEquals(1f, shadowOf(a.mMediaPlayer).getLeftVolume(), 0f);
		// Skip is shown as soon as the video is prepared, before any countdown time has passed.
		assertTrue(a.skipButtonShown && visible(a.skipButton) && visible(a.skipClickArea));
		assertEquals("3", a.countdownView.getText().toString());
		// The countdown shows "3" at the start and is still up at 500 ms with no close button. At
		// 1000 ms it shows "2", and after 3000 ms in all the close button appears.
		idleFor(500);
		assertTrue(visible(a.countdownView) && !visible(a.closeButton));
		idleFor(500);
		assertEquals("2", a.countdownView.getText().toString());
		idleFor(2000);
		assertTrue(a.closeButtonShown && visible(a.closeButton) && visible(a.closeClickArea));
	}

	@Test
	public void skipOrCompletionThenCloseDismissesAndCachesAgain() throws Exception
	{
		// Route 0 is a skip click followed by a close click, route 1 two back presses, route 2
		// completion followed by back.
		for (int iRoute = 0; iRoute < 3; iRoute++)
		{
			AppLovinInterstitialActivity a = show();
			prepare(a);
			if (iRoute == 0)
				a.skipClickArea.performClick();
			else if (iRoute == 1)
				a.onBackPressed();
			else
				shadowOf(a.mMediaPlayer).invokeCompletionListener();
			idleFor(500);
			// The ad is still displaying here, so the first action only ends the video and the
			// second one dismisses.
			assertTrue(a.mbVideoCompleted && visible(a.closeButton) && !visible(a.countdownView) && AppLovinManager.IsDisplaying());
			if (iRoute == 0)
				a.closeClickArea.performClick();
			else
				a.onBackPressed();
			Host.idle();
			assertTrue(a.isFinishing() && !AppLovinManager.IsDisplaying());
			AppLovinManager.ShowInterstitial();
			// A new pending ad, not the one just shown, shows that closing cached again.
			assertNotSame(a.currentAd, AppLovinInterstitialAd.sPending.mAd);
		}
	}

	@Test
	public void clickThroughReachesTheClickListenerAndMediaErrorsDismiss() throws Exception
	{
		// Pass 0 raises the media error before the video is prepared, pass 1 after.
		for (int iError = 0; iError < 2; iError++)
		{
			AppLovinInterstitialActivity a = show();
			List<AppLovinAd> clicks = new ArrayList<>();
			a.interstitial.setAdClickListener(clicks::add);
			a.videoView.performClick();
			((View) a.videoView.getParent()).performClick();
			// Both the video view and its parent report the current ad once each to the click
			// listener.
			assertEquals(List.of(a.currentAd, a.currentAd), clicks);
			if (iError == 1)
				prepare(a);
			shadowOf(a.mMediaPlayer).invokeErrorListener(1, -1004);
			Host.idle();
			assertTrue(a.isFinishing() && !AppLovinManager.IsDisplaying());
		}
	}

	@Test
	public void confirmationButtonFinishesItsActivity()
	{
		// The activity shows its dialog during setup, so the latest dialog is the one it made.
		AppLovinConfirmationActivity a = Robolectric.buildActivity(AppLovinConfirmationActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(a.isFinishing() && !dialog.isShowing());
	}
}
