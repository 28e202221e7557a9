/*
 * Card callback for VideoFollowFra. Event type 14 redraws the whole list, and item update type 1
 * goes to VideoFollowFra.handleFeedItem. All other types are ignored.
 */
package app.feed;

import app.homepage.card.VideoCardCallback;
import app.homepage.data.HomeDataItem;

import com.app.user.VideoFollowFra;

public class VideoFollowListener implements VideoCardCallback {
    public final VideoFollowFra fragment;

    public VideoFollowListener(VideoFollowFra videoFollowFra) {
        fragment = videoFollowFra;
    }

    @Override
    public void onCardEvent(byte type, Object extra, int position) {
        if (type == 14) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCardItemUpdate(int type, HomeDataItem item) {
        if (type == 1) {
            VideoFollowFra.handleFeedItem(fragment, item);
        }
    }

}
