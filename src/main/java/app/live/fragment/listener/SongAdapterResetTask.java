/*
 * Runnable that ends the fragment's loading display and releases the song adapter's current
 * playback player.
 */
package app.live.fragment.listener;

import com.app.live.activity.fragment.SongLocalBaseFra;
import com.app.shortvideo.view.adapter.SongAdapter;

/**
 * 重置任务：{@code hideLoading()}，然后释放 {@link SongAdapter} 当前的 playback。
 */
public class SongAdapterResetTask implements Runnable {

    public final SongLocalBaseFra fragment;

    public SongAdapterResetTask(SongLocalBaseFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.cancelLoading();
        // 释放 playback 资源
        SongAdapter sa = fragment.songAdapter;
        // Releases only when both playback and its player exist, then clears playback, so running
        // again does nothing more.
        if (sa.playback != null && sa.playback.player != null) {
            sa.releasePlayer(sa.playback);
            sa.playback = null;
        }
    }
}
