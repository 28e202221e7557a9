/*
 * On the handler's thread, parses a recommend result with parseMainPageResult under the fixed key
 * "51". The LoadResult is sent back to the same handler as message 502.
 */
package app.feed;

import android.os.Message;

public class InterestRunnable implements Runnable {
  public final InterestCallback callback;
  public final Object result;
  public final int code;

  public InterestRunnable(InterestCallback callback, Object result, int code) {
    this.callback = callback;
    this.result = result;
    this.code = code;
  }

  @Override
  public void run() {
    if (callback.handler != null) {
      VideoListLoader.LoadResult r = callback.owner.parseMainPageResult("51", callback.isRefresh, result, code);
      Message msg = callback.handler.obtainMessage();
      msg.what = 502;
      msg.obj = r;
      callback.handler.sendMessage(msg);
    }
  }
}
