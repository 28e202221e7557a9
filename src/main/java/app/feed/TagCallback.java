/*
 * Receives the result of the BoysRequest sent by FeedLoader.queryMoreVideo and posts a TagRunnable
 * to the handler's thread, keeping the refresh flag.
 */
package app.feed;

import android.os.Handler;

import app.net.callback.ResultCallback;

public class TagCallback implements ResultCallback {
  public final FeedLoader owner;
  public final Handler handler;
  public final boolean isRefresh;

  public TagCallback(FeedLoader owner, Handler handler, boolean isRefresh) {
    this.owner = owner;
    this.handler = handler;
    this.isRefresh = isRefresh;
  }

  @Override
  public void onResult(int code, Object result) {
    if (handler != null) {
      handler.post(new TagRunnable(this, result, code));
    }
  }
}
