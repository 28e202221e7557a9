package app.feed;

import android.os.Message;

/**
 * Parses a live-query result on the handler's thread with parseMainPageResult under key "13" and
 * wraps the LoadResult in message 0x66. It returns early if the handler is null.
 */
public class LiveQueryDispatch implements Runnable {
    public final LiveQueryCallback callback;
    public final Object payload;
    public final int status;

    public LiveQueryDispatch(LiveQueryCallback callback, Object payload, int status) {
        this.callback = callback;
        this.payload = payload;
        this.status = status;
    }

    @Override
    public void run() {
        if (callback.handler == null) {
            return;
        }
        if (callback.notifyStart && callback.listener != null) {
            // onRefresh runs before parsing, and only when notifyStart is set and a listener
            // exists.
            callback.listener.onRefresh();
        }

        VideoListLoader.LoadResult result = callback.loader.parseMainPageResult(
                "13", callback.notifyStart, payload, status);
        Message msg = callback.handler.obtainMessage();
        msg.what = 0x66;
        msg.obj = result;
        // A listener gets the message through onDataChanged instead of the handler; the handler
        // sends it only when there is no listener.
        if (callback.listener != null) {
            callback.listener.onDataChanged(msg);
        } else {
            callback.handler.sendMessage(msg);
        }
    }
}
