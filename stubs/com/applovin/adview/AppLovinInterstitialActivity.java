// Stand-in for AppLovin's full-screen ad activity (com.applovin.adview): blank; wires this package's listeners.
package com.applovin.adview;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.impl.adview.AppLovinVideoView;
import com.applovin.impl.adview.ControlButton;
import com.applovin.impl.adview.CountdownProperties;
import com.applovin.impl.adview.VideoButtonCallback;
import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinLogger;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class AppLovinInterstitialActivity extends Activity
{
	AppLovinInterstitialAd interstitial;
	AppLovinAdImpl currentAd;
	boolean displayNotified;
	ControlButton closeButton;
	ControlButton skipButton;
	TextView countdownView;
	AppLovinLogger logger;
	boolean skipButtonShown;
	boolean closeButtonShown;
	CountdownProperties settings;
	View skipClickArea;
	View closeClickArea;
	Handler handler;
	WeakReference<MediaPlayer> mediaPlayerRef;
	int videoDurationSeconds;
	AppLovinVideoView videoView;

	MediaPlayer mMediaPlayer;
	AppLovinAdDisplayListener mStateListener;
	VideoButtonCallback mVideoButton;
	boolean mbVideoCompleted;
	UUID mCountdownId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		handler = new Handler(Looper.getMainLooper());
		interstitial = AppLovinInterstitialAd.sPending;
		AppLovinInterstitialAd.sPending = null;
		if (interstitial == null)
		{
			finish();
			return;
		}
		logger = new AppLovinLogger();
		settings = new CountdownProperties(500, 500);
		mStateListener = new AdDisplayStateListener(this);
		mVideoButton = new VideoButtonActionListener(this);

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		root.setOnClickListener(new ActivityClickListener(this));
		videoView = new AppLovinVideoView(this);
		videoView.setOnClickListener(new ActionClickListener(this));
		root.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
		countdownView = new TextView(this);
		countdownView.setTextColor(Color.WHITE);
		countdownView.setVisibility(View.INVISIBLE);
		root.addView(countdownView, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.LEFT));
		skipClickArea = place(root, new View(this), 160, Gravity.TOP | Gravity.LEFT, new SecondaryButtonClickListener(this));
		closeClickArea = place(root, new View(this), 160, Gravity.TOP | Gravity.RIGHT, new VideoClickListener(this));
		skipButton = place(root, new ControlButton(this), 96, Gravity.TOP | Gravity.LEFT, new SkipClickListener(this));
		closeButton = place(root, new ControlButton(this), 96, Gravity.TOP | Gravity.RIGHT, new DismissClickListener(this));
		setContentView(root);

		// No data source is set on the player, so it never prepares and nothing plays, unlike
		// AppLovin, which plays the ad's video.
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
		mMediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
		mMediaPlayer.setOnErrorListener(new VideoViewErrorListener(this));
	}

	private static <T extends View> T place(FrameLayout root, T view, int size, int gravity, View.OnClickListener listener)
	{
		view.setVisibility(View.INVISIBLE);
		view.setOnClickListener(listener);
		root.addView(view, new FrameLayout.LayoutParams(size, size, gravity));
		return view;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (interstitial != null)
			mStateListener.adDisplayed(interstitial.mAd);
	}

	@Override
	public void onBackPressed()
	{
		handler.post(new ButtonClickRunnable(this, mbVideoCompleted ? closeButton : skipButton));
	}

	@Override
	protected void onDestroy()
	{
		handler.removeCallbacksAndMessages(null);
		if (mMediaPlayer != null)
			mMediaPlayer.release();
		super.onDestroy();
	}

	void dismiss()
	{
		if (isFinishing())
			return;
		mStateListener.adHidden(currentAd);
		finish();
	}

	void fadeView(View view, boolean fadeIn, long durationMs)
	{
		AlphaAnimation animation = new AlphaAnimation(fadeIn ? 0.0F : 1.0F, fadeIn ? 1.0F : 0.0F);
		animation.setDuration(durationMs);
		animation.setAnimationListener(new VisibilityAnimationListener(this, view, fadeIn));
		view.startAnimation(animation);
	}

	boolean hasClickAreas()
	{
		return true;
	}

	/**
	 * It is never muted here, a fixed value; AppLovin can start video ads muted through its SDK
	 * settings.
	 */
	boolean isMuted()
	{
		return false;
	}

	void clickThrough()
	{
		new AdClickForwardListener(this).adClicked(currentAd);
	}

	void skipVideo()
	{
		if (mbVideoCompleted)
			return;
		if (mMediaPlayer.isPlaying())
			mMediaPlayer.stop();
		setVideoCompleted(true);
		handleVideoCompletion();
	}

	void handleVideoCompletion()
	{
		mCountdownId = null;
		handler.post(new HideCountdownRunnable(this, settings));
		handler.post(new ShowVideoRunnable(this));
	}

	void onVideoError()
	{
		dismiss();
	}

	void playVideo()
	{
		mMediaPlayer.start();
	}

	void showCountdown()
	{
		handler.post(new ShowCountdownRunnable(this, settings));
	}

	void startCountdown()
	{
		mCountdownId = UUID.randomUUID();
		handler.post(new TaskIdRunnable(this, videoDurationSeconds, mCountdownId));
	}

	void onCountdownTick(int secondsLeft, UUID id)
	{
		if (!id.equals(mCountdownId))
			return;
		countdownView.setText(String.valueOf(secondsLeft));
		if (secondsLeft > 0)
			handler.postDelayed(new TaskIdRunnable(this, secondsLeft - 1, id), 1000);
	}

	void scheduleSkipButton()
	{
		handler.post(new ShowSkipButtonRunnable(this));
	}

	void scheduleCloseButton()
	{
		handler.postDelayed(new ShowVideoRunnable(this), videoDurationSeconds * 1000L);
	}

	void onAdDisplayed(AppLovinAd ad)
	{
		displayNotified = true;
		if (interstitial.mDisplayListener != null)
			interstitial.mDisplayListener.adDisplayed(ad);
	}

	void onAdHidden(AppLovinAd ad)
	{
		if (interstitial.mDisplayListener != null)
			interstitial.mDisplayListener.adHidden(ad);
	}

	void setVideoCompleted(boolean bCompleted)
	{
		mbVideoCompleted = bCompleted;
	}

	void setCloseButtonShown(boolean bShown)
	{
		closeButtonShown = bShown;
	}

	void setSkipButtonShown(boolean bShown)
	{
		skipButtonShown = bShown;
	}

	static void access$3800(AppLovinInterstitialActivity a) { a.onVideoError(); }
	static void access$3900(AppLovinInterstitialActivity a) { a.playVideo(); }
	static void access$4000(AppLovinInterstitialActivity a) { a.showCountdown(); }
	static void access$4100(AppLovinInterstitialActivity a) { a.startCountdown(); }
	static void access$4200(AppLovinInterstitialActivity a) { a.scheduleSkipButton(); }
	static void access$4300(AppLovinInterstitialActivity a) { a.scheduleCloseButton(); }
	static void access$4800(AppLovinInterstitialActivity a) { a.skipVideo(); }
	static void access$5200(AppLovinInterstitialActivity a) { a.mVideoButton.onClickThrough(); }
	static void access$5300(AppLovinInterstitialActivity a) { a.clickThrough(); }
	static void access$5400(AppLovinInterstitialActivity a) { a.mVideoButton.onClose(); }
	static void access$5600(AppLovinInterstitialActivity a) { a.mVideoButton.onSkip(); }
	static void access$6200(AppLovinInterstitialActivity a, AppLovinAd ad) { a.onAdHidden(ad); }
	static void access$6400(AppLovinInterstitialActivity a, AppLovinAd ad) { a.onAdDisplayed(ad); }
	static void access$7000(AppLovinInterstitialActivity a, int secondsLeft, UUID id) { a.onCountdownTick(secondsLeft, id); }
	static void access$7300(AppLovinInterstitialActivity a, boolean b) { a.setVideoCompleted(b); }
	static void access$7500(AppLovinInterstitialActivity a, boolean b) { a.setCloseButtonShown(b); }
	static void access$7700(AppLovinInterstitialActivity a, boolean b) { a.setSkipButtonShown(b); }
}
