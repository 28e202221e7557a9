/*
 * Runnable that hands the chosen musicInfo to the video edit activity's song select fragment. It
 * sets music volume to 1.0 if muted is set and 0.5 if not, then hides the song select fragment.
 */
package app.live.fragment.listener;

import com.app.live.activity.VideoEditActivity;
import com.app.live.activity.fragment.SongLocalBaseFra;

/**
 * 选音乐确定后：
 *   - 把 musicInfo 交给 {@code VideoEditActivity} 并设置音量
 *   - 调 {@code activity.showSongSelectFragment(false)}
 */
public class VideoEditMusicTask implements Runnable {

    public final SongLocalBaseFra fragment;
    public final VideoEditActivity activity;

    public VideoEditMusicTask(SongLocalBaseFra fragment, VideoEditActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getSongSelectFragment().updateMusic(fragment.musicInfo);
        // musicInfo is dereferenced here, so it must be non-null when the task runs.
        activity.applyMusicVolume(fragment.musicInfo, fragment.musicInfo.muted ? 1.0f : 0.5f);
        activity.showSongSelectFragment(false);
    }
}
