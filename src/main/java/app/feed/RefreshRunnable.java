/*
 * On the handler's thread, parses a FeedResponse result with FeedLoader.parseHomeData under the
 * fixed key "31". The LoadResult is sent back with the message code held by the callback.
 */
package app.feed;

import android.os.Message;

public class RefreshRunnable implements Runnable {
  public final RefreshCallback callback;
  public final Object result;
  public final int code;

  public RefreshRunnable(RefreshCallback callback, Object result, int code) {
    this.callback = callback;
    this.result = result;
    this.code = code;
  }

  @Override
  public void run() {
    if (callback.handler != null) {
      VideoListLoader.LoadResult r = FeedLoader.parseHomeData(callback.owner, "31", callback.isRefresh, result, code);
      Message msg = callback.handler.obtainMessage();
      msg.what = callback.requestWhat;
      msg.obj = r;
      callback.handler.sendMessage(msg);
    }
  }
}
