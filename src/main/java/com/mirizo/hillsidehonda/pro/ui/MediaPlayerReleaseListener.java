/*
 * Releases a MediaPlayer as soon as it finishes playing, so each player it is attached to plays
 * through once and then frees its resources.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.media.MediaPlayer;

final class MediaPlayerReleaseListener
    implements MediaPlayer.OnCompletionListener
{
    MediaPlayerReleaseListener(VehicleDropOffActivity vehicledropoffactivity)
    {
        super();
        activity = vehicledropoffactivity;
    }

    public final void onCompletion(MediaPlayer mediaplayer)
    {
        mediaplayer.release();
    }

    final VehicleDropOffActivity activity;
}
