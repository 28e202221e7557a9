/*
 * On the handler's thread, turns GameType.braroRiaKey(gameType) into a string cache key and parses
 * the result under that key. The LoadResult is sent back as message 105.
 */
package app.feed;

import android.os.Message;

import app.braroria.GameType;

public class PageRunnable implements Runnable {
  public final PageCallback callback;
  public final Object result;
  public final int code;

  public PageRunnable(PageCallback callback, Object result, int code) {
    this.callback = callback;
    this.result = result;
    this.code = code;
  }

  @Override
  public void run() {
    if (callback.handler != null) {
      String cacheKey = GameType.braroRiaKey(callback.gameType) + "";
      VideoListLoader.LoadResult r = callback.owner.parseMainPageResult(cacheKey, callback.isRefresh, result, code);
      Message msg = callback.handler.obtainMessage();
      msg.what = 105;
      msg.obj = r;
      // Set before sendMessage, so whoever handles message 105 sees the stored pageType on the
      // result.
      r.requestType = callback.pageType;
      callback.handler.sendMessage(msg);
    }
  }
}
