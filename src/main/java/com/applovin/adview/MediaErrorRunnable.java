/*
 * Runnable posted by VideoErrorListener that logs a media player error with its what and extra
 * codes, then calls access$3800 on the activity.
 */
package com.applovin.adview;

final class MediaErrorRunnable
    implements Runnable
{

    MediaErrorRunnable(VideoErrorListener videoerrorlistener, int i, int j)
    {
        parent = videoerrorlistener;
        what = i;
        extra = j;
    }

    public final void run()
    {
        // The activity is reached through the error listener's owning prepared listener.
        parent.owner.activity.logger.e("AppLovinInterstitialActivity", "Media player error (" + what + "," + extra + ").");
        AppLovinInterstitialActivity.access$3800(parent.owner.activity);
    }

    final int extra;
    final VideoErrorListener parent;
    final int what;
}
