/*
 * Receives the result of the RecommendRequest sent by FeedLoader.queryRecommend and posts an
 * InterestRunnable to the handler's thread, keeping only the refresh flag.
 */
package app.feed;

import android.os.Handler;

import app.net.callback.ResultCallback;

public class InterestCallback implements ResultCallback {
  public final FeedLoader owner;
  public final Handler handler;
  public final boolean isRefresh;

  public InterestCallback(FeedLoader owner, Handler handler, boolean isRefresh) {
    this.owner = owner;
    this.handler = handler;
    this.isRefresh = isRefresh;
  }

  @Override
  public void onResult(int code, Object result) {
    if (handler != null) {
      handler.post(new InterestRunnable(this, result, code));
    }
  }
}
