/*
 * Receives the result of the category request sent by FeedLoader.queryTypeVideo and posts a
 * CategoryRunnable to the handler's thread with the loader, cache key, refresh flag and reply
 * message code.
 */
package app.feed;

import android.os.Handler;

import app.net.callback.ResultCallback;

public class CategoryCallback implements ResultCallback {
  public final FeedLoader owner;
  public final Handler handler;
  public final String key;
  public final boolean isRefresh;
  public final int requestWhat;

  public CategoryCallback(FeedLoader owner, Handler handler, String key, boolean isRefresh, int requestWhat) {
    this.owner = owner;
    this.handler = handler;
    this.key = key;
    this.isRefresh = isRefresh;
    this.requestWhat = requestWhat;
  }

  @Override
  public void onResult(int code, Object result) {
    // With a null handler the result is dropped.
    if (handler != null) {
      handler.post(new CategoryRunnable(this, result, code));
    }
  }
}
