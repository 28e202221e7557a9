/*
 * Holds like state for one feed item: the FeedBO, a LikeConfig that collects fetched likes, a
 * loading flag, and a page counter starting at 1 that LikeResultCallback advances. requestLike
 * sends a LikeAddRequest built from the feed's id, legacy url and type, and relays codes 1, 2 and
 * 4 to the caller without a payload.
 */
package app.dynamic.feed.presenter;

import app.dynamic.request.LikeAddRequest;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.dynamic.presenter.bo.LikeConfig;

import java.util.List;

public class LikeManager {
    public FeedBO feed = null;
    public LikeConfig likeConfig = null;
    public boolean loading;
    public int page = 1;

    public LikeManager(FeedBO feedBO) {
        this.feed = feedBO;
        this.likeConfig = new LikeConfig();
    }

    /**
     * The flag becomes the request's numeric value: true sends 2 and false sends 1. Any code other
     * than 1, 2 or 4 is not relayed.
     */
    public void requestLike(boolean z, final ResultCallback resultCallback) {
        HttpManager.getInstance().send(new LikeAddRequest(this.feed.getFeedId(), this.feed.getLegacyUrl(), this.feed.getType(), z ? 2 : 1, new ResultCallback() {
            @Override
            public void onResult(int i, Object obj) {
                if (i == 1) {
                    resultCallback.onResult(1, null);
                } else if (i == 2) {
                    resultCallback.onResult(2, null);
                } else if (i == 4) {
                    resultCallback.onResult(4, null);
                }
            }
        }));
    }

    public List<LikeBO> getLikeList() {
        // LikeResultCallback prepends each fetched page to this list, so callers see every page
        // loaded so far.
        return this.likeConfig.getLikeList();
    }
}
