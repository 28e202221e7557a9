/*
 * Shows the device's music on top of SongLocalBaseFra. onCreateView wires the list, the back and
 * search buttons, a new BgmPresenter and a SongAdapter built on it, then loads the .mp3 files if
 * the presenter's list is empty. onEditPrepare hands control back to the host activity on the main
 * thread after stopping playback. The search button opens the host's search screen and resets the
 * adapter.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.bgm.BgmPresenter;

import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoEditActivity;
import com.app.shortvideo.view.adapter.SongAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.ClickBlocker;
import com.ralviria.recordlib.service.util.MediaEditHelper;

/**
 * Fragment listing the music stored on the device.
 * */
public class SongLocalMusicFra extends SongLocalBaseFra implements View.OnClickListener {

    /**
     * Static accessor used by the anonymous Runnable in onEditPrepare.
     */
    public static Activity getHostActivity(SongLocalMusicFra SongLocalMusicFra) {
        return SongLocalMusicFra.activity;
    }

    @Override
    public void onEditPrepare() {
        if (this.activity != null) {
            // For an editor host, playback stops, the song select fragment is shown and the
            // volumes are restored; for a recorder host, playback stops and musicInfo is handed
            // over. Nothing is posted if no activity is attached at call time.
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (SongLocalMusicFra.getHostActivity(SongLocalMusicFra.this) instanceof VideoEditActivity) {
                        VideoEditActivity videoEditActivity = (VideoEditActivity) SongLocalMusicFra.this.activity;
                        SongLocalMusicFra.this.songAdapter.stopPlayback();
                        videoEditActivity.showSongSelectFragment(true);
                        SongLocalMusicFra.this.restoreVolumes();
                    } else {
                        Activity MusicFraActivity = SongLocalMusicFra.this.activity;
                        if (MusicFraActivity instanceof ShortVideoRecorderActivity) {
                            ShortVideoRecorderActivity shortVideoRecorderActivity = (ShortVideoRecorderActivity) MusicFraActivity;
                            SongLocalMusicFra.this.songAdapter.stopPlayback();
                            shortVideoRecorderActivity.setMusicInfo(SongLocalMusicFra.this.musicInfo);
                        }
                    }
                }
            });
        }
    }

    /**
     * Releases the presenter if onCreateView created one.
     */
    public void cancelLoading2() {
        if (this.tailorHelper != null) {
            this.tailorHelper.release();
        }
    }

    @Override
    public void onClick(View view) {
        // ClickBlocker throttles repeated taps, and blocked clicks are dropped.
        if (!ClickBlocker.shouldBlock()) {
            int viewId = view.getId();

            if ((viewId == R.id.img_back) || (viewId == R.id.local_music_list_back)) {
                this.activity.onBackPressed();
            }
            // 歌曲搜索
            else if (viewId == R.id.local_music_search_container) {
                Activity MusicFraActivity = activity;
                if (MusicFraActivity instanceof ShortVideoRecorderActivity) {
                    ((ShortVideoRecorderActivity) MusicFraActivity).showSongSearch();
                } else if (MusicFraActivity instanceof VideoEditActivity) {
                    ((VideoEditActivity) MusicFraActivity).showSongSearchFragment();
                }
                // The adapter is reset for any host, even one that is neither type.
                songAdapter.reset();
            }

        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.rootView24 = layoutInflater.inflate(R.layout.fra_short_vid_bgn_local, null);
        this.listView = (PullToRefreshListView) rootView24.findViewById(R.id.local_music_list);
        this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        this.rootView24.findViewById(R.id.local_music_list_back).setOnClickListener(this);
        this.rootView24.findViewById(R.id.img_back).setOnClickListener(this);
        this.rootView24.findViewById(R.id.local_music_search_container).setOnClickListener(this);
        this.tailorHelper = new BgmPresenter(getActivity(), new MediaEditHelper(getContext()));
        this.musicList = this.tailorHelper.processedItems;
        // startPosition is set to -1 before the adapter is built with musicInfo.
        this.musicInfo.startPosition = -1;
        this.songAdapter = new SongAdapter(activity, mainHandler, this.tailorHelper, tailorCallback, musicInfo);
        this.songAdapter.actionListener = adapterListener;

        this.listView.setAdapter(this.songAdapter);
        // Loading is shown only for an empty list; the null keyword is ignored because reset is
        // false, so the .mp3 filter applies.
        if (this.musicList.size() == 0) {
            showLoading();
            loadLocalMusic(false, null);
        }
        return rootView24;
    }
}
