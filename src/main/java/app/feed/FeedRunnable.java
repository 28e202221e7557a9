/*
 * Parses a user-dynamics result on the handler's thread and sends the LoadResult as message 101. A
 * requestType of 1 sets both the refresh argument and the last flag of parseFeedListResult; any
 * other value clears both.
 */
package app.feed;

import android.os.Message;

public class FeedRunnable implements Runnable {

  public final FeedCallback callback;
  public final int code;
  public final Object result;

  public FeedRunnable(FeedCallback callback, int code, Object result) {
    this.callback = callback;
    this.code = code;
    this.result = result;
  }

  @Override
  public void run() {
    if (callback.handler != null) {
      VideoListLoader.LoadResult r = callback.owner.parseFeedListResult(code, result, callback.tag, callback.requestType == 1, callback.pageType, callback.requestType == 1);
      Message msg = callback.handler.obtainMessage();
      msg.what = 101;
      msg.obj = r;
      callback.handler.sendMessage(msg);
    }
  }
}
