/*
 * Adds each reported video to the fragment's videoList unless the list already contains an equal
 * item, so repeated callbacks for the same video add it only once.
 */
package app.feed;

import com.app.live.activity.VideoDataInfo;
import com.app.user.VideoListFragment;

public class VideoInfoAddListener implements VideoInfoCallback {
    public final VideoListFragment fragment;

    public VideoInfoAddListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoInfo(VideoDataInfo info) {
        if (!this.fragment.videoList.contains(info)) {
            this.fragment.videoList.add(info);
        }
    }
}
