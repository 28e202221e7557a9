/*
 * Card callback for VideoShortFra that sets reportPending on every card event, whatever its type,
 * extra or position. Item updates are ignored.
 */
package app.feed;

import app.homepage.card.VideoCardCallback;
import app.homepage.data.HomeDataItem;

import com.app.user.VideoShortFra;

public class VideoShortEventListener implements VideoCardCallback {
    public final VideoShortFra fragment;

    public VideoShortEventListener(VideoShortFra videoShortFra) {
        fragment = videoShortFra;
    }

    @Override
    public void onCardEvent(byte type, Object extra, int position) {

        fragment.reportPending = true;
    }

    @Override
    public void onCardItemUpdate(int type, HomeDataItem item) {
    }
}
