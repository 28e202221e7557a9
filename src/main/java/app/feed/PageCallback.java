/*
 * Receives the result of the request sent by FeedLoader.queryProgramList and posts a PageRunnable
 * to the handler's thread. gameType later selects the cache key, and pageType is copied onto the
 * LoadResult.
 */
package app.feed;

import android.os.Handler;

import app.net.callback.ResultCallback;

public class PageCallback implements ResultCallback {
  public final FeedLoader owner;
  public final Handler handler;
  public final int gameType;
  public final boolean isRefresh;
  public final int pageType;

  /**
   * The last argument is stored as pageType; queryProgramList passes its requestType here.
   */
  public PageCallback(FeedLoader owner, Handler handler, int type, boolean isRefresh, int extra) {
    this.owner = owner;
    this.handler = handler;
    this.gameType = type;
    this.isRefresh = isRefresh;
    this.pageType = extra;
  }

  @Override
  public void onResult(int code, Object result) {
    if (handler != null) {
      handler.post(new PageRunnable(this, result, code));
    }
  }
}
