/*
 * Callback that hands a receiver one VideoDataInfo together with an int position.
 */
package app.search.callback;

import com.app.live.activity.VideoDataInfo;

public interface VideoInfoListener {
    void onVideoInfo(VideoDataInfo videoDataInfo, int position);
}
