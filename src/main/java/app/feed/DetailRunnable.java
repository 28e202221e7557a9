/*
 * On the handler's thread, parses a short-video result through parseFeedListResult with the stored
 * tag and flags and the fixed value 6. The LoadResult is sent back to the same handler as message
 * 337.
 */
package app.feed;

import android.os.Message;

public class DetailRunnable implements Runnable {

  public final DetailCallback callback;
  public final int code;
  public final Object result;

  public DetailRunnable(DetailCallback callback, int code, Object result) {
    this.callback = callback;
    this.code = code;
    this.result = result;
  }

  @Override
  public void run() {
    if (callback.handler != null) {
      VideoListLoader.LoadResult r = callback.owner.parseFeedListResult(code, result, callback.tag, callback.isRefresh, 6, callback.extraFlag);
      Message msg = callback.handler.obtainMessage();
      msg.what = 337;
      msg.obj = r;
      callback.handler.sendMessage(msg);
    }
  }
}
