/*
 * Receives the result of the FeedResponse request sent by FeedLoader.queryFollowList and posts a
 * RefreshRunnable to the handler's thread. requestWhat, which queryFollowList fills from its query
 * argument, becomes the reply's message code.
 */
package app.feed;

import android.os.Handler;

import app.net.callback.ResultCallback;

public class RefreshCallback implements ResultCallback {
  public final FeedLoader owner;
  public final Handler handler;
  public final boolean isRefresh;
  public final int requestWhat;

  public RefreshCallback(FeedLoader owner, Handler handler, boolean isRefresh, int requestWhat) {
    this.owner = owner;
    this.handler = handler;
    this.isRefresh = isRefresh;
    this.requestWhat = requestWhat;
  }

  @Override
  public void onResult(int code, Object result) {
    if (handler != null) {
      handler.post(new RefreshRunnable(this, result, code));
    }
  }
}
