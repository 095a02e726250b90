/*
 * Media player error listener installed once the player is prepared. It posts the error codes to
 * the activity's handler, where a MediaErrorRunnable handles them.
 */
package com.applovin.adview;

import android.media.MediaPlayer;

final class VideoErrorListener
    implements android.media.MediaPlayer.OnErrorListener
{

    VideoErrorListener(VideoPreparedListener videopreparedlistener)
    {
        owner = videopreparedlistener;
    }

    public final boolean onError(MediaPlayer mediaplayer, int i, int j)
    {
        owner.activity.handler.post(new MediaErrorRunnable(this, i, j));
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }

    final VideoPreparedListener owner;
}
