/*
 * On the handler's thread, parses a user-list result with parseMainPageResult under the fixed key
 * "16". The LoadResult is sent back to the same handler as message 1.
 */
package app.feed;

import android.os.Message;

public class VideoRunnable implements Runnable {
  public final VideoCallback callback;
  public final Object result;
  public final int code;

  public VideoRunnable(VideoCallback callback, Object result, int code) {
    this.callback = callback;
    this.result = result;
    this.code = code;
  }

  @Override
  public void run() {
    if (callback.handler != null) {
      VideoListLoader.LoadResult r = callback.owner.parseMainPageResult("16", callback.isRefresh, result, code);
      Message msg = callback.handler.obtainMessage();
      msg.what = 1;
      msg.obj = r;
      callback.handler.sendMessage(msg);
    }
  }
}
