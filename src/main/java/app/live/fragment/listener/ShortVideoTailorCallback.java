/*
 * Finishes a background-music tailoring job started from SongSelectFra. On error, or when the
 * tailored file named by tailorTask.album is missing or empty, a failure toast is shown and
 * loading is cancelled through one of the fragment's handlers. On success it stops any song
 * preview and stores the selected song's label, title and start position in the fragment's
 * MusicInfo, along with hasBgm. It then hands the task to the host activity: VideoEditActivity
 * applies volume and closes the panel, while ShortVideoRecorderActivity sets BGM and music info
 * and pops the fragment.
 */
package app.live.fragment.listener;

import android.app.Activity;

import app.bgm.BgmPresenter;
import app.stream.model.MediaEntry;
import app.util.ToastUtils;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoEditActivity;
import com.app.live.activity.fragment.SongSelectFra;
import com.app.shortvideo.view.adapter.SongAdapter;
import com.joyinme.cheezlive.R;

import java.io.File;

public class ShortVideoTailorCallback implements BgmPresenter.ProcessCallback
{

    public final SongSelectFra songFragment;

    /**
     * The tailoring job. Its album field holds the path of the output file that onFinished checks.
     */
    public final MediaEntry tailorTask;

    public ShortVideoTailorCallback(SongSelectFra songFragment, MediaEntry tailorTask) {
        this.songFragment = songFragment;
        this.tailorTask = tailorTask;
    }

    @Override
    public void onError(String error) {
        // The toast and cancelLoading run through the fragment's task handler, not inside the
        // callback itself.
        SongSelectFra.getTaskHandler(this.songFragment).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(songFragment.activity, songFragment.activity.getString(R.string.short_video_tailor_fail), 0);
                songFragment.cancelLoading();
            }
        });
    }

    @Override
    public void onFinished() {
        // album is used as the output path. new File throws NullPointerException if it is null.
        File file = new File(this.tailorTask.album);
        // only a non-empty output file counts as a successful tailoring
        if(file.exists() && file.length() > 0L) {
            // Preview teardown is posted to the UI handler. The player is released only when a
            // playback state with a player exists, and playback is then cleared so the adapter no
            // longer points at a released player.
            SongSelectFra.getUiHandler(this.songFragment).post(new Runnable() {
                @Override
                public void run() {
                    songFragment.cancelLoading();
                    SongAdapter adapter = songFragment.songAdapter;
                    SongAdapter.PlaybackState playbackState = adapter.playback;
                    if(playbackState != null && playbackState.player != null) {
                        adapter.releasePlayer(playbackState);
                        adapter.playback = null;
                    }

                }
            });
            SongSelectFra.MusicInfo musicInfo = this.songFragment.data;
            SongAdapter adapter = this.songFragment.songAdapter;
            String coverUrl = "";
            // The cover label comes from the selected song. With no selection (selectedPosition
            // below 0) coverUrl stays empty; with selectedPosition 2 it is songs.get(2).label.
            if(adapter.selectedPosition >= 0) {
                coverUrl = this.songFragment.songAdapter.songs.get(this.songFragment.songAdapter.selectedPosition).label;
            }

            musicInfo.coverUrl = coverUrl;
            this.songFragment.data.name = this.songFragment.songAdapter.getSongTitle();
            musicInfo = this.songFragment.data;
            adapter = this.songFragment.songAdapter;
            // The start position is the selected song's priority field, or 0 when nothing is
            // selected.
            int startPosition = 0;
            if(adapter.selectedPosition >= 0) {
                startPosition = this.songFragment.songAdapter.songs.get(this.songFragment.songAdapter.selectedPosition).priority;
            }

            musicInfo.startPosition = startPosition;
            // SongItemClickListener reads hasBgm during previews to decide whether to save and
            // restore the bgm volume.
            this.songFragment.data.hasBgm = true;
            Activity activity = this.songFragment.activity;
            // The host type decides the hand-off. A host that is neither of the two activity types
            // gets only the MusicInfo updates above, and loading is not cancelled here for it.
            if(activity != null && activity instanceof VideoEditActivity) {

                VideoEditActivity editActivity = (VideoEditActivity) activity;
                // tailorBgm runs straight away in this callback. Applying the volume and closing
                // the panel are deferred to the main handler.
                editActivity.tailorBgm(this.tailorTask);
                this.songFragment.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The volume is the music bar's fraction, so progress 50 with max 100
                        // gives 0.5. A max of 0 would give a non-finite value.
                        float f = (float) ShortVideoTailorCallback.this.songFragment.musicEditBar.getSeekBar().getProgress() / (float) ShortVideoTailorCallback.this.songFragment.musicEditBar.getMax();
                        editActivity.applyMusicVolume(ShortVideoTailorCallback.this.songFragment.data, f);
                        // As the recorder pops it, the editor closes the song panel once the music is applied.
                        editActivity.closeCurrentFragment();
                    }

                });
            } else {
                activity = this.songFragment.activity;
                if(activity != null && activity instanceof ShortVideoRecorderActivity) {
                    final ShortVideoRecorderActivity recorder = (ShortVideoRecorderActivity) activity;
                    // The recorder's short-video fragment receives the tailored task as its BGM
                    // before anything is posted.
                    recorder.getShortVidFra().setBgm(true, this.tailorTask);
                    this.songFragment.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // setMusicInfo is posted to the main handler, while popFragment(false)
                            // below runs directly in this callback.
                            recorder.setMusicInfo(ShortVideoTailorCallback.this.songFragment.data);
                        }
                    });

                    recorder.popFragment(false);
                }
            }
        } else {
            // On the failure path the refresh handler checks that the activity is still alive
            // first. When it is not, neither the toast nor cancelLoading happens.
            SongSelectFra.getRefreshHandler(this.songFragment).post(new Runnable() {
                @Override
                public void run() {
                    if(!songFragment.isActivityAlive()) {
                        return;
                    }
                    ToastUtils.showToast(SongSelectFra.getHostActivity(songFragment), songFragment.getString(R.string.short_video_tailor_fail), 0);
                    songFragment.cancelLoading();
                }
            });
        }
    }


}
