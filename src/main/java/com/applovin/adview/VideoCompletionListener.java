/*
 * Completion listener that, when playback ends, calls access$7300 with true and then the
 * activity's handleVideoCompletion, in that order.
 */
package com.applovin.adview;

import android.media.MediaPlayer;

final class VideoCompletionListener
    implements android.media.MediaPlayer.OnCompletionListener
{

    VideoCompletionListener(AppLovinInterstitialActivity applovininterstitialactivity)
    {
        activity = applovininterstitialactivity;
    }

    public final void onCompletion(MediaPlayer mediaplayer)
    {
        AppLovinInterstitialActivity.access$7300(activity, true);
        activity.handleVideoCompletion();
    }

    final AppLovinInterstitialActivity activity;
}
