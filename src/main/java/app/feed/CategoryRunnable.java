/*
 * On the handler's thread, parses a category result through FeedLoader.handleInterests into a
 * LoadResult. It then sends that result back to the same handler under the message code the
 * callback carries.
 */
package app.feed;

import android.os.Message;

public class CategoryRunnable implements Runnable {
  public final CategoryCallback callback;
  public final Object result;
  public final int code;

  public CategoryRunnable(CategoryCallback callback, Object result, int code) {
    this.callback = callback;
    this.result = result;
    this.code = code;
  }

  @Override
  public void run() {
    if (callback.handler != null) {
      VideoListLoader.LoadResult r = FeedLoader.handleInterests(callback.owner, callback.key, callback.isRefresh, result, code);
      Message msg = Message.obtain();
      msg.what = callback.requestWhat;
      msg.obj = r;
      callback.handler.sendMessage(msg);
    }
  }
}
