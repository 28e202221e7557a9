/*
 * Rewinds each finished MediaPlayer to position zero so it replays from the start.
 */
package com.app.user.lib_zxing.activity;

import android.media.MediaPlayer;

public class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
