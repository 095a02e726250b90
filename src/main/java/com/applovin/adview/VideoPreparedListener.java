/*
 * Prepared listener that sets up a freshly prepared MediaPlayer for the interstitial. It keeps a
 * weak reference to the player, applies mute volume, records the duration in whole seconds, sizes
 * the video view and attaches its surface, and installs an error listener. It then calls five
 * activity accessors in a fixed order.
 */
package com.applovin.adview;

import android.media.MediaPlayer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

final class VideoPreparedListener
    implements android.media.MediaPlayer.OnPreparedListener
{

    VideoPreparedListener(AppLovinInterstitialActivity applovininterstitialactivity)
    {
        activity = applovininterstitialactivity;
    }

    public final void onPrepared(MediaPlayer mediaplayer)
    {
        // A weak reference means the activity's field does not by itself keep the player
        // reachable.
        activity.mediaPlayerRef = new WeakReference<>(mediaplayer);
        boolean flag = activity.isMuted();
        // Volume is 1 on both channels, or 0 when the activity reports muted.
        byte byte0 = 1;
        if(flag)
            byte0 = 0;
        mediaplayer.setVolume(byte0, byte0);
        int i = mediaplayer.getVideoWidth();
        int j = mediaplayer.getVideoHeight();
        int k = mediaplayer.getDuration();
        // The conversion truncates: a 15,900 ms clip gives 15 seconds.
        activity.videoDurationSeconds = (int)TimeUnit.MILLISECONDS.toSeconds(k);
        activity.videoView.setVideoSize(i, j);
        mediaplayer.setDisplay(activity.videoView.getHolder());
        // The error listener keeps this listener as its owner, which is how its runnable reaches
        // the activity.
        mediaplayer.setOnErrorListener(new VideoErrorListener(this));
        AppLovinInterstitialActivity.access$3900(activity);
        AppLovinInterstitialActivity.access$4000(activity);
        AppLovinInterstitialActivity.access$4100(activity);
        AppLovinInterstitialActivity.access$4200(activity);
        AppLovinInterstitialActivity.access$4300(activity);
    }

    final AppLovinInterstitialActivity activity;
}
