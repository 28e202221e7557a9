/*
 * Receives the result of the UserVideoListRequest sent by FeedLoader.queryByKey and posts a
 * TopicRunnable. key is the tag, and requestType is the bs value the request was sent with.
 */
package app.feed;

import android.os.Handler;

import app.net.callback.ResultCallback;

public class TopicCallback implements ResultCallback {
  public final FeedLoader owner;
  public final Handler handler;
  public final String key;
  public final int requestType;

  public TopicCallback(FeedLoader owner, Handler handler, String key, int requestType) {
    this.owner = owner;
    this.handler = handler;
    this.key = key;
    this.requestType = requestType;
  }

  @Override
  public void onResult(int code, Object result) {
    if (handler != null) {
      handler.post(new TopicRunnable(this, code, result));
    }
  }
}
