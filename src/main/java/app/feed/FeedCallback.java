/*
 * Receives the result of the user-dynamics load started by FeedLoader.queryTopicList and posts a
 * FeedRunnable to the handler's thread. It keeps the tag, the request kind and the page type.
 */
package app.feed;

import android.os.Handler;

import app.net.callback.ResultCallback;

public class FeedCallback implements ResultCallback {
  public final FeedLoader owner;
  public final Handler handler;
  public final String tag;
  public final int requestType;
  public final int pageType;

  public FeedCallback(FeedLoader owner, Handler handler, String tag, int requestType, int pageType) {
    this.owner = owner;
    this.handler = handler;
    this.tag = tag;
    this.requestType = requestType;
    this.pageType = pageType;
  }

  @Override
  public void onResult(int code, Object result) {
    if (handler != null) {
      handler.post(new FeedRunnable(this, code, result));
    }
  }
}
