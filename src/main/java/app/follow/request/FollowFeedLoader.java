/*
 * Loads the first page of the follow feed. A cache hit under key "3" ends the call; otherwise
 * FollowRequests is asked for page 1 with a FollowFeedCallback. The response later reaches
 * createSection, which turns a FeedListResult into a section with id "5" holding one HomeDataItem
 * per non-null feed.
 */
package app.follow.request;

import android.os.Handler;

import app.dynamic.feed.presenter.FollowRequests;
import app.dynamic.request.FeedListResult;
import app.homepage.data.HomeDataItem;
import app.homepage.datasource.CachedDataLoader;
import app.homepage.datasource.LoadCallback;
import app.follow.model.FollowBatchResult;

import com.app.dynamic.presenter.bo.FeedBO;

import java.util.List;

public class FollowFeedLoader extends CachedDataLoader {

    @Override
    public void loadData(boolean refresh, String tag, Handler dataHandler,
                         LoadCallback callback) {
        // When loadCachedData reports a hit for key "3", no feed request is sent.
        if (loadCachedData(refresh, "3", dataHandler, callback)) {
            return;
        }
        // The page is fixed at 1, so this loader only ever fetches the first page.
        final int page = 1;

        FollowRequests.Holder.INSTANCE.loadFollowFeed(page, tag, new FollowFeedCallback(this, dataHandler, refresh, callback));
    }

    @Override
    public FollowBatchResult createSection(boolean refresh, int resultCode, Object data) {
        FollowBatchResult result = new FollowBatchResult();
        result.id = "5";
        // Type 1 is set before parsing, so a failed cast or another exception still leaves type 1
        // and keeps any items added before the failure.
        if (resultCode == 1 && data != null) {
            result.type = 1;
            try {
                FeedListResult listResult = (FeedListResult) data;
                List<FeedBO> dataList = listResult.feeds;
                if (dataList != null && !dataList.isEmpty()) {
                    HomeDataItem item;
                    for (int index = 0; index < dataList.size(); index++) {
                        FeedBO feed = dataList.get(index);
                        // Null feeds are skipped. Feeds [INS_IMAGE, null, REPLAY] give two items,
                        // with types 1003 and 3, in feed order.
                        if (feed != null) {
                            item = new HomeDataItem();
                            FeedBO.FeedType feedType = feed.getType();

                            // 按动态类型设置数据项类型，其他类型保持默认值
                            if (feedType == FeedBO.FeedType.INS_IMAGE) {
                                item.type = 1003;
                            } else if (feedType == FeedBO.FeedType.INS_VIDEO) {
                                item.type = 1004;
                            } else if (feedType == FeedBO.FeedType.REPLAY) {
                                item.type = 3;
                            } else if (feedType == FeedBO.FeedType.SHORT_VIDEO) {
                                item.type = 4;
                            }
                            item.payload = feed;
                            result.items.add(item);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result.type = 0;
        }

        return result;
    }
}
