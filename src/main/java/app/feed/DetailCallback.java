/*
 * Receives the result of the short-video request sent by FeedLoader.queryShortVideo and posts a
 * DetailRunnable to the handler's thread. tag holds the key under which the reply is parsed.
 */
package app.feed;

import android.os.Handler;

import app.net.callback.ResultCallback;

public class DetailCallback implements ResultCallback {
  public final FeedLoader owner;
  public final Handler handler;
  public final String tag;
  public final boolean isRefresh;
  public final boolean extraFlag;

  public DetailCallback(FeedLoader owner, Handler handler, String cacheKey, boolean isRefresh, boolean extraFlag) {
    this.owner = owner;
    this.handler = handler;
    this.tag = cacheKey;
    this.isRefresh = isRefresh;
    this.extraFlag = extraFlag;
  }

  @Override
  public void onResult(int code, Object result) {
    // With a null handler the result is dropped.
    if (handler != null) {
      handler.post(new DetailRunnable(this, code, result));
    }
  }
}
