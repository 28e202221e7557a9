package app.feed;

import android.os.Message;

/**
 * Runs on the handler's thread. It parses a follow-feed result through the callback's loader, then
 * sends the LoadResult back through the same handler as message 0x66.
 */
public class FollowFeedDispatch implements Runnable {
    public final FollowFeedCallback callback;
    public final int status;
    public final Object bean;

    public FollowFeedDispatch(FollowFeedCallback callback, int status, Object bean) {
        this.callback = callback;
        this.status = status;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (callback.handler != null) {
            // type == 1 becomes the boolean argument, while "10" and 1 are the same for every
            // follow-feed parse.
            VideoListLoader.LoadResult result = callback.loader.parseFeedListResult(
                    status, bean, "10", callback.type == 1, 1, callback.fromHead);
            Message msg = callback.handler.obtainMessage();
            msg.what = 0x66;
            msg.obj = result;
            callback.handler.sendMessage(msg);
        }
    }
}
