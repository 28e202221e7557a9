package app.live.uplive;

import app.api.SessionManager;
import app.net.callback.ResultCallback;

import java.util.List;

/**
 * One page of the short-video editor's stickers (FeedPresenter). The code names no path for it,
 * so it gives no URL and nothing is sent: the dispatcher reports the send error to the callback,
 * and the panel stays empty.
 */
public class StickerListRequest extends SessionManager.BaseSessionMsg {

    /** A page of stickers; hasNext above 0 when more pages follow. */
    public static class StickerPage {
        public int hasNext;
        public List<StickerItem> items;
    }

    /** One sticker: its id, the image shown in the list and the cover it loads when picked. */
    public static class StickerItem {
        public int id;
        public String imageUrl;
        public String coverUrl;
    }

    public final int page;
    public final int pageSize;

    public StickerListRequest(int page, int pageSize, ResultCallback callback) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        setCallback(callback);
    }
}
