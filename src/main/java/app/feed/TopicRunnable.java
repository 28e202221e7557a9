/*
 * On the handler's thread, parses a tag's video list under a tab key built from the tag, treating
 * a requestType of 1 as a refresh. When parsing yields data, it keeps a bounded list of cached
 * tags. It sends the LoadResult as message 1 only when the reply is a FeedListResult with at least
 * one feed.
 */
package app.feed;

import android.os.Message;

import app.dynamic.request.FeedListResult;
import com.app.homepage.presenter.HomePageDataMgr;

public class TopicRunnable implements Runnable {
  public final TopicCallback callback;
  public final int code;
  public final Object result;

  public TopicRunnable(TopicCallback callback, int code, Object result) {
    this.callback = callback;
    this.code = code;
    this.result = result;
  }

  @Override
  public void run() {
    if (callback.handler != null) {
      String cacheKey = HomePageDataMgr.Holder.INSTANCE.buildTabKey(callback.key);
      VideoListLoader.LoadResult r = callback.owner.parseFeedListResult(code, result, cacheKey, callback.requestType == 1, 4, false);
      if (r.data != null) {
        final HomePageDataMgr cache = HomePageDataMgr.Holder.INSTANCE;
        // keep at most 20 cached keys, evicting the oldest one
        if (cache.cacheKeys.size() >= 20) {
          String rm = cache.cacheKeys.remove(0);
          String removeKey = cache.buildTabKey(rm);
          cache.removeDeletableItems(removeKey);
        }

        boolean hasData = false;
        if (result instanceof FeedListResult) {
          FeedListResult json = (FeedListResult) result;
          if (json.feeds.size() > 0) {
            // A tag already in the list is not added twice.
            if (!cache.isCachedKey(callback.key)) {
              cache.cacheKeys.add(callback.key);
            }
            hasData = true;
          }
        }
        if (hasData) {
          Message msg = callback.handler.obtainMessage();
          msg.what = 1;
          msg.obj = r;
          callback.handler.sendMessage(msg);
        }
      }
    }
  }
}
