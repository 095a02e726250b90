package com.applovin.adview;

/**
 * Runnable that logs a video view error with its what and extra codes, then calls access$3800 on
 * the activity, the same call MediaErrorRunnable makes.
 */
final class VideoViewErrorRunnable
    implements Runnable
{

    VideoViewErrorRunnable(VideoViewErrorListener videoviewerrorlistener, int i, int j)
    {
        parent = videoviewerrorlistener;
        what = i;
        extra = j;
    }

    public final void run()
    {
        parent.activity.logger.e("AppLovinInterstitialActivity", "Video view error (" + what + "," + extra + ").");
        AppLovinInterstitialActivity.access$3800(parent.activity);
    }

    final int extra;
    final VideoViewErrorListener parent;
    final int what;
}
