/*
 * On the handler's thread, parses the result with parseMainPageResult under the fixed key "25".
 * The LoadResult is sent as message 101, the same code FeedRunnable uses.
 */
package app.feed;

import android.os.Message;

public class TagRunnable implements Runnable {
  public final TagCallback callback;
  public final Object result;
  public final int code;

  public TagRunnable(TagCallback callback, Object result, int code) {
    this.callback = callback;
    this.result = result;
    this.code = code;
  }

  @Override
  public void run() {
    if (callback.handler != null) {
      VideoListLoader.LoadResult r = callback.owner.parseMainPageResult("25", callback.isRefresh, result, code);
      Message msg = callback.handler.obtainMessage();
      msg.what = 101;
      msg.obj = r;
      callback.handler.sendMessage(msg);
    }
  }
}
