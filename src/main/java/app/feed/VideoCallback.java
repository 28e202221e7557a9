/*
 * Receives the result of the UserListRequest sent by FeedLoader.queryKeywordVideo and posts a
 * VideoRunnable to the handler's thread, keeping the refresh flag.
 */
package app.feed;

import android.os.Handler;

import app.net.callback.ResultCallback;

public class VideoCallback implements ResultCallback {
  public final FeedLoader owner;
  public final Handler handler;
  public final boolean isRefresh;

  public VideoCallback(FeedLoader owner, Handler handler, boolean isRefresh) {
    this.owner = owner;
    this.handler = handler;
    this.isRefresh = isRefresh;
  }

  @Override
  public void onResult(int code, Object result) {
    if (handler != null) {
      handler.post(new VideoRunnable(this, result, code));
    }
  }
}
