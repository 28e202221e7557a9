/*
 * Pairs a live video's parsed info with the forbid state reported alongside it.
 */
package app.live.uplive;

import com.app.live.activity.VideoDataInfo;

public class LiveQueryResult {

    public int forbidState;
    public VideoDataInfo videoInfo;

    public LiveQueryResult(int f, VideoDataInfo vi) {
        forbidState = f;
        videoInfo = vi;
    }
}
