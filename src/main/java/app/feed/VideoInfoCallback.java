/*
 * Callback that receives one VideoDataInfo per call.
 */
package app.feed;

import com.app.live.activity.VideoDataInfo;

public interface VideoInfoCallback {
    void onVideoInfo(VideoDataInfo data);
}
