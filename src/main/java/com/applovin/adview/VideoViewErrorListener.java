package com.applovin.adview;

import android.media.MediaPlayer;

/**
 * Error listener tied directly to the activity. It posts the what and extra codes to the
 * activity's handler as a VideoViewErrorRunnable and returns true to mark the error handled.
 */
final class VideoViewErrorListener
    implements android.media.MediaPlayer.OnErrorListener
{

    VideoViewErrorListener(AppLovinInterstitialActivity applovininterstitialactivity)
    {
        activity = applovininterstitialactivity;
    }

    public final boolean onError(MediaPlayer mediaplayer, int i, int j)
    {
        activity.handler.post(new VideoViewErrorRunnable(this, i, j));
        return true;
    }

    final AppLovinInterstitialActivity activity;
}
