/*
 * Runnable that passes the fragment's musicInfo to the recorder activity. It reads the field when
 * it runs, not when it is built, so a later choice still reaches the activity.
 */
package app.live.fragment.listener;

import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.fragment.SongLocalBaseFra;

/**
 * 选音乐确定后：把 musicInfo 设置给录制页。
 */
public class ShortVideoRecorderTask implements Runnable {

    public final SongLocalBaseFra fragment;
    public final ShortVideoRecorderActivity activity;

    public ShortVideoRecorderTask(SongLocalBaseFra fragment, ShortVideoRecorderActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setMusicInfo(fragment.musicInfo);
    }
}
