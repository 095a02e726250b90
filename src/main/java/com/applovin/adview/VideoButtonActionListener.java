/*
 * Routes the video button's three callbacks to the interstitial activity, logging a debug line for
 * each. Click-through calls clickThrough, close calls dismiss, and skip calls skipVideo.
 */
package com.applovin.adview;

import com.applovin.impl.adview.VideoButtonCallback;

final class VideoButtonActionListener
    implements VideoButtonCallback
{

    VideoButtonActionListener(AppLovinInterstitialActivity applovininterstitialactivity)
    {
        activity = applovininterstitialactivity;
    }

    @Override
    public final void onClickThrough()
    {
        // The log line is written before the action, so it appears even if the action throws.
        activity.logger.d("AppLovinInterstitialActivity", "Clicking through from video button...");
        activity.clickThrough();
    }

    @Override
    public final void onClose()
    {
        activity.logger.d("AppLovinInterstitialActivity", "Closing ad from video button...");
        activity.dismiss();
    }

    @Override
    public final void onSkip()
    {
        activity.logger.d("AppLovinInterstitialActivity", "Skipping video from video button...");
        activity.skipVideo();
    }

    final AppLovinInterstitialActivity activity;
}
