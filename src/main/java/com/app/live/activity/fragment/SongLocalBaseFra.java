/*
 * Lets the user pick a background song: it fills a list of MediaEntry items from the device's
 * audio store, plays previews through SongAdapter, and cuts the chosen range into a wav file. When
 * a preview starts, adapterListener attaches a TailorBar to that row and drives it with
 * progressTimer; the bar's seek bar later gives the start of the cut. When onCached is reported
 * for a song, MusicCallback queues a TailorTask, whose DownloadCallback either applies the song to
 * the host activity or posts a failure toast. onCreate saves and lowers the editor's volumes, and
 * restoreVolumes puts them back when a subclass hands control back.
 */
package com.app.live.activity.fragment;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import app.bgm.BgmPresenter;
import app.stream.model.MediaEntry;
import app.live.fragment.listener.SongAdapterResetTask;
import app.live.fragment.listener.ShortVideoRecorderTask;
import app.live.fragment.listener.VideoEditMusicTask;
import app.util.ToastUtils;

import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoEditActivity;
import com.app.shortvideo.view.adapter.SongAdapter;
import com.app.shortvideo.view.ui.TailorBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;

import java.io.File;
import java.util.List;
import java.util.Timer;

public class SongLocalBaseFra extends EditBaseFra {
    /**
     * Runs the current TailorBar's task every 500 ms; it is replaced on each new preview and
     * cancelled on pause and on destroy.
     */
    public Timer progressTimer;
    public PullToRefreshListView listView;
    public SongAdapter songAdapter;
    /**
     * Subclasses set this to the presenter's processedItems, so loadLocalMusic fills the
     * presenter's own list.
     */
    public List<MediaEntry> musicList;
    public BgmPresenter tailorHelper;
    /**
     * The seek bar of the latest TailorBar; onCached and TailorTask read its progress as the start
     * of the cut.
     */
    public SeekBar tailorSeekBar;
    /**
     * Ties row playback events to the tailor bar UI: the bar is attached when a song is prepared
     * and removed when it is paused or another row is selected.
     */
    public SongAdapter.MusicActionListener adapterListener = new SongAdapter.MusicActionListener() {
        @Override
        public void onMusicPrepared(SongAdapter.ViewHolder holder, final SongAdapter.PlaybackState playback) {
            // Outside edit mode 1, the video input is sought back to 0 and the preview volume
            // follows musicInfo.muted: 1.0 when it is set, 0.5 otherwise.
            if (SongLocalBaseFra.this.musicInfo.editMode != 1) {
                if (SongLocalBaseFra.this.getMp4InputProcessor() != null) {
                    SongLocalBaseFra.this.getMp4InputProcessor().seek(0, 2147483647L, true);
                }
                if (SongLocalBaseFra.this.songAdapter.getPlayer() != null) {
                    if (SongLocalBaseFra.this.musicInfo.muted) {
                        SongLocalBaseFra.this.songAdapter.getPlayer().setVolume(1.0f, 1.0f);
                    } else {
                        SongLocalBaseFra.this.songAdapter.getPlayer().setVolume(0.5f, 0.5f);
                    }
                }
            }
            // A fresh bar is inflated for each prepared song and bound to its playback, which the
            // seek listener below also uses.
            View view = LayoutInflater.from(SongLocalBaseFra.this.getContext()).inflate(R.layout.fra_short_vid_bgm_tailor_bar, null);
            TailorBar bar = (TailorBar) view;
            bar.bindPlayer(playback);
            SongLocalBaseFra.this.tailorSeekBar = bar.getTailor();
            SongLocalBaseFra.this.tailorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Only the end of a drag seeks: the player jumps to the bar's progress, and
                    // the video input is sought back to 0 as well.
                    if (!(playback == null || playback.player == null)) {
                        playback.player.seekTo(seekBar.getProgress());
                    }
                    if (SongLocalBaseFra.this.getMp4InputProcessor() != null) {
                        SongLocalBaseFra.this.getMp4InputProcessor().seek(0, 2147483647L, true);
                    }
                }
            });
            // A cancelled java.util.Timer cannot schedule again, so the old one is cancelled and a
            // new one is created; the first tick comes at once, then every 500 ms.
            if (SongLocalBaseFra.this.progressTimer != null) {
                SongLocalBaseFra.this.progressTimer.cancel();
            }
            SongLocalBaseFra.this.progressTimer = new Timer();
            SongLocalBaseFra.this.progressTimer.schedule(bar.getTimerTask(), 0, 500);
            holder.tailor.addView(bar);
            holder.tailor.setVisibility(View.VISIBLE);
        }

        @Override
        public void onItemPaused(SongAdapter.ViewHolder holder) {
            // A null holder is tolerated; the timer is cancelled but left in the field, and the
            // next prepare replaces it.
            if (holder != null) {
                holder.tailor.setVisibility(View.GONE);
                holder.tailor.removeAllViews();
            }
            if (SongLocalBaseFra.this.progressTimer != null) {
                SongLocalBaseFra.this.progressTimer.cancel();
            }
        }

        @Override
        public void onItemSelected(SongAdapter.ViewHolder holder, SongAdapter.ViewHolder holder_) {
            // Only the second holder's tailor bar is taken down, and then the subclass hook runs.
            if (holder_ != null) {
                holder_.tailor.removeAllViews();
                holder_.tailor.setVisibility(View.GONE);
            }
            SongLocalBaseFra.this.onSongDeselected();
        }
    };
    /**
     * Defaults that restoreVolumes uses when saveAndMuteVolumes stored nothing, for example when
     * hasBgm became true only after onCreate.
     */
    public float bgmVolumeSaved = 0.5f;

    public float originalVolumeSaved = 1.0f;

    public View rootView24;

    public SongSelectFra.MusicInfo musicInfo;
    public BgmPresenter.BgmItemListener tailorCallback = new MusicCallback(this);

    /**
     * This accessor and the two below all return the same mainHandler, for use from the static
     * nested callbacks.
     */
    public static Handler getUiHandler(SongLocalBaseFra fra) {
        return fra.mainHandler;
    }

    /**
     * Shows the tailor-failure toast only while an activity is attached, but always dismisses the
     * loading view that RefreshRunnable showed.
     */
    public static void showTailorFailure(SongLocalBaseFra fra) {
        if (fra.activity != null) {
            ToastUtils.showToast(fra.activity, fra.activity.getString(R.string.short_video_tailor_fail), 0);
        }
        fra.cancelLoading();
    }

    public static Handler getUiHandlerForCallback(SongLocalBaseFra fra) {
        return fra.mainHandler;
    }

    public static Handler getUiHandlerForRetry(SongLocalBaseFra fra) {
        return fra.mainHandler;
    }

    /**
     * Runs from DownloadCallback.onFinished on whatever thread the presenter calls back on.
     * Handler.post only queues SongAdapterResetTask, so the three reads below still see the
     * current selection.
     */
    public static void applySelectedMusic(final SongLocalBaseFra fra, final MediaEntry entry) {
        fra.mainHandler.post(new SongAdapterResetTask(fra));
        fra.musicInfo.coverUrl = fra.songAdapter.getSelectedUrl();
        fra.musicInfo.name = fra.songAdapter.getSongTitle();
        fra.musicInfo.startPosition = fra.songAdapter.getSelectedId();
        // Cleared only now: clearing resets the adapter and with it the selection read above.
        fra.mainHandler.post(fra::clearSearchInput);
        // In the host-specific branch, the editor cuts the bgm in and posts its update, while the
        // recorder sets the bgm on its short video fragment, posts its update and pops this
        // fragment; other hosts get only the musicInfo updates and the two posts above.
        fra.musicInfo.hasBgm = true;
        if ((fra.activity != null) && ((fra.activity instanceof VideoEditActivity))) {
            VideoEditActivity videoEditActivity = (VideoEditActivity) fra.activity;
            videoEditActivity.tailorBgm(entry);
            fra.mainHandler.post(new VideoEditMusicTask(fra, videoEditActivity));
        } else if ((fra.activity != null) && ((fra.activity instanceof ShortVideoRecorderActivity))) {
            ShortVideoRecorderActivity shortVideoRecorderActivity = (ShortVideoRecorderActivity) fra.activity;
            shortVideoRecorderActivity.getShortVidFra().setBgm(true, entry);
            fra.mainHandler.post(new ShortVideoRecorderTask(fra, shortVideoRecorderActivity));
            shortVideoRecorderActivity.popFragment(false);
        }
    }

    /**
     * Hook run from onItemSelected after the old tailor bar is removed; SongSearchFra hides the
     * keyboard here.
     */
    public void onSongDeselected() {
    }

    /**
     * Hook called once the tailored song's selection has been read; empty here.
     */
    public void clearSearchInput() {
    }

    // Starts tailoring the selected song once the presenter reports it as cached
    public static class MusicCallback implements BgmPresenter.BgmItemListener {

        /**
         * The outer fragment, which every nested task reaches through this chain of references.
         */
        private final SongLocalBaseFra fra;

        public MusicCallback(SongLocalBaseFra fra) {
            this.fra = fra;
        }

        @Override
        public void onDownloadStarted(MediaEntry entry) {
        }

        @Override
        public void onCached(MediaEntry entry) {
            // Without a player or a seek bar nothing happens: no task is queued and no loading
            // view is shown.
            if (fra.songAdapter != null && fra.songAdapter.getPlayer() != null) {
                if (fra.tailorSeekBar != null) {
                    // The tailored part is at most 17 seconds long
                    int duration = fra.songAdapter.getPlayer().getDuration() - fra.tailorSeekBar.getProgress();
                    // Example: a 30000 ms song cut from 5000 gives 25000, which is capped to
                    // 17000; a cut from 20000 gives 10000, which is kept.
                    if (duration > 17000) {
                        duration = 17000;
                    }
                    TailorTask tailorTask = new TailorTask(this, entry, duration);
                    // As in the editor's tailorBgm, the presenter's sounds stop and its executor is
                    // made ready before the task is queued.
                    fra.tailorHelper.stopAllSounds();
                    fra.tailorHelper.initExecutor();
                    // The cut runs on the presenter's static executor; the loading view is posted
                    // after the task is queued, and showTailorFailure dismisses it on failure.
                    BgmPresenter.executor.execute(tailorTask);
                    fra.mainHandler.post(new RefreshRunnable(this));
                }
            }
        }

        @Override
        public void onDownloadFinished(MediaEntry entry) {

        }

        @Override
        public void onDownloadFailed(MediaEntry entry) {

        }

        // Runs on the presenter's executor and cuts the chosen range of the song into a wav file
        public static class TailorTask implements Runnable {

            private final MediaEntry entry;
            private final MusicCallback musicCallback;
            /**
             * Length of the cut in milliseconds, already capped in onCached.
             */
            private final int duration;

            public TailorTask(MusicCallback musicCallback, MediaEntry entry, int duration) {
                this.musicCallback = musicCallback;
                this.entry = entry;
                this.duration = duration;
            }

            @Override
            public void run() {
                // Start and length are multiplied by 1000 before the call, so a start of 5000 and
                // a length of 17000 pass as 5000000 and 17000000. The start is read from the seek
                // bar when the task runs, not when it was queued.
                musicCallback.fra.tailorHelper.generateWavFile(entry, new DownloadCallback(this), musicCallback.fra.tailorSeekBar.getProgress() * 1000, duration * 1000, true);
            }
        }

        public static class DownloadCallback implements BgmPresenter.ProcessCallback {
            private final TailorTask task;

            public DownloadCallback(TailorTask tailorTask) {
                this.task = tailorTask;
            }

            @Override
            public void onError(String errorMessage) {
                // Errors pass through two posts on the main handler, NotifyRunnable and then
                // TailorFailPostRunnable, before the toast appears.
                SongLocalBaseFra.getUiHandlerForRetry(task.musicCallback.fra).post(new NotifyRunnable(this));
            }

            @Override
            public void onFinished() {
                // Success is judged by the file at entry.album, which must exist and be non-empty;
                // otherwise the failure toast is posted. A valid file is applied directly on the
                // callback's thread.
                File fileCheck = new File(task.entry.album);
                if (fileCheck.exists() && fileCheck.length() > 0) {
                    applySelectedMusic(task.musicCallback.fra, task.entry);
                } else {
                    SongLocalBaseFra.getUiHandler(task.musicCallback.fra).post(new TailorFailRunnable(this));
                }
            }
        }

        /**
         * Main-thread step taken when the output file is missing or empty.
         */
        public static class TailorFailRunnable implements Runnable {
            private final DownloadCallback downloadCallback;

            public TailorFailRunnable(DownloadCallback downloadCallback) {
                this.downloadCallback = downloadCallback;
            }

            @Override
            public void run() {
                SongLocalBaseFra.showTailorFailure(downloadCallback.task.musicCallback.fra);
            }
        }

        /**
         * Posted from onCached so that the loading view is shown on the main thread.
         */
        public static class RefreshRunnable implements Runnable {
            private final MusicCallback musicCallback;

            public RefreshRunnable(MusicCallback musicCallback) {
                this.musicCallback = musicCallback;
            }

            @Override
            public void run() {
                musicCallback.fra.showLoading();
            }
        }

        /**
         * First hop of the error path; it only re-posts TailorFailPostRunnable.
         */
        public static class NotifyRunnable implements Runnable {
            private final DownloadCallback downloadCallback;

            public NotifyRunnable(DownloadCallback downloadCallback) {
                this.downloadCallback = downloadCallback;
            }

            @Override
            public void run() {
                SongLocalBaseFra.getUiHandlerForCallback(downloadCallback.task.musicCallback.fra).post(new TailorFailPostRunnable(this));
            }
        }

        /**
         * Second hop of the error path; it shows the toast and dismisses loading.
         */
        public static class TailorFailPostRunnable implements Runnable {
            private final NotifyRunnable notifyRunnable;

            public TailorFailPostRunnable(NotifyRunnable notifyRunnable) {
                this.notifyRunnable = notifyRunnable;
            }

            @Override
            public void run() {
                SongLocalBaseFra.showTailorFailure(notifyRunnable.downloadCallback.task.musicCallback.fra);
            }
        }
    }

    /**
     * Acts only for a VideoEditActivity host. If muted, the original volume is saved and set to 0;
     * otherwise, if hasBgm, both volumes are saved, the bgm is set to 0 and the original to 0.5;
     * if neither flag is set, nothing changes.
     */
    public void saveAndMuteVolumes() {
        if (activity instanceof VideoEditActivity) {
            if (this.musicInfo.muted) {
                this.originalVolumeSaved = getMediaEditHelper().getOriginalVolume();
                getMediaEditHelper().setOriginalVolume(0.0f);
            } else if (this.musicInfo.hasBgm) {
                this.bgmVolumeSaved = getMediaEditHelper().getBgmVolume();
                this.originalVolumeSaved = getMediaEditHelper().getOriginalVolume();
                getMediaEditHelper().setBgmVolume(0.0f);
                getMediaEditHelper().setOriginalVolume(0.5f);
            }
        }
    }

    /**
     * Mirrors saveAndMuteVolumes using the flags' current values: if hasBgm became true after
     * onCreate, the bgm goes to 0.5 and the original to 1.0, the field defaults.
     */
    public void restoreVolumes() {
        if (activity instanceof VideoEditActivity) {
            if (this.musicInfo.muted) {
                getMediaEditHelper().setOriginalVolume(this.originalVolumeSaved);
            } else if (this.musicInfo.hasBgm) {
                getMediaEditHelper().setBgmVolume(this.bgmVolumeSaved);
                getMediaEditHelper().setOriginalVolume(this.originalVolumeSaved);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // musicInfo comes only from the param_music_info argument; onCreateView and both volume
        // methods read it.
        if (getArguments() != null) {
            this.musicInfo = (SongSelectFra.MusicInfo) getArguments().getParcelable("param_music_info");
        }
        this.flagReady = true;
        saveAndMuteVolumes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and the field cleared, so a later onItemPaused finds no timer to
        // cancel.
        Timer timer = this.progressTimer;
        if (timer != null) {
            timer.cancel();
            this.progressTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Relies on onCreateView having set songAdapter.
        this.songAdapter.pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        SongAdapter songAdapter = this.songAdapter;
        // The player resumes only if a playback exists and the adapter's paused flag is clear; the
        // flag is cleared either way.
        if (songAdapter.playback != null && songAdapter.playback.player != null && !songAdapter.paused) {
            songAdapter.playback.player.start();
        }
        songAdapter.paused = false;
    }

    public void loadLocalMusic(boolean reset, String keyword) {
        String[] projection = new String[]{"title", "_data", "artist", "album_id", "duration"};
        // With reset true, the list is cleared and keyword is used as the selection for a search.
        // With reset false, the list is kept and keyword is replaced by the .mp3 path filter.
        if (reset) {
            this.musicList.clear();
        } else {
            keyword = "(_data like'%.mp3' )";
        }
        // Rows are sorted by title_key; passing a null projection returns every column, including
        // the _id read below.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, keyword, null, "title_key");
        // When the query returns no rows, the cursor is closed, loading cancelled and, without
        // reset, the empty view shown if the list holds nothing.
        if ((cursor == null) || (!cursor.moveToFirst())) {
            if (cursor != null) {
                cursor.close();
            }
            cancelLoading();
            if (!reset && this.musicList.isEmpty()) {
                this.rootView24.findViewById(R.id.local_music_no_music).setVisibility(View.VISIBLE);
                this.listView.setVisibility(View.GONE);
            }
        } else {
            int columnIndex = cursor.getColumnIndex("title");
            int columnIndex2 = cursor.getColumnIndex("_data");
            int columnIndex3 = cursor.getColumnIndex("artist");
            int columnIndex4 = cursor.getColumnIndex("album_id");
            int columnIndex5 = cursor.getColumnIndex("duration");
            int columnIndex6 = cursor.getColumnIndex("_id");
            do {
                MediaEntry mediaEntry = new MediaEntry();
                mediaEntry.order = 1;
                mediaEntry.key = cursor.getString(columnIndex);
                mediaEntry.path = cursor.getString(columnIndex2);
                mediaEntry.artist = cursor.getString(columnIndex2);
                mediaEntry.tag = cursor.getString(columnIndex3);
                mediaEntry.label = "";
                mediaEntry.priority = -2;
                mediaEntry.extra = TailorBar.formatTime(cursor.getLong(columnIndex5));
                mediaEntry.uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, (long) cursor.getInt(columnIndex6));
                this.musicList.add(mediaEntry);
            } while (cursor.moveToNext());
            cursor.close();
            // The empty view is toggled only for the unfiltered load; search results leave both
            // views as they are.
            this.songAdapter.notifyDataSetChanged();
            cancelLoading();
            if (!reset) {
                if (this.musicList.isEmpty()) {
                    this.rootView24.findViewById(R.id.local_music_no_music).setVisibility(View.VISIBLE);
                    this.listView.setVisibility(View.GONE);
                } else {
                    this.rootView24.findViewById(R.id.local_music_no_music).setVisibility(View.GONE);
                    this.listView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
