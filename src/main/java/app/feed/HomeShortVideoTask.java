/*
 * On the handler's thread, drops the result when the handler is an ActivityWeakHandler whose
 * activity is no longer alive. Otherwise it signals a refresh, parses the response with the feed
 * list parser under type "22", and delivers the result, with what 101, to the HomePageCallback or
 * else the handler.
 */
package app.feed;

import android.os.Handler;
import android.os.Message;

/**
 * HomeShortVideo Callback (run on the handler's thread)
 */
public class HomeShortVideoTask implements Runnable {
    public final HomeShortVideoCallback owner;
    public final int state;
    public final Object response;

    public HomeShortVideoTask(HomeShortVideoCallback owner, int state, Object response) {
        this.owner = owner;
        this.state = state;
        this.response = response;
    }

    @Override
    public void run() {
        Handler handler = owner.handler;
        if (handler != null) {
            // The liveness check applies only to an ActivityWeakHandler; any other Handler type
            // always goes on to parsing and delivery.
            if (handler instanceof ActivityWeakHandler && !((ActivityWeakHandler) handler).isActivityAlive()) {
                return;
            }
            if (owner.refresh && owner.callback != null) {
                owner.callback.onRefresh();
            }
            VideoListLoader.LoadResult result = owner.owner.parseFeedListResult(state, response, "22", owner.refresh, 4, false);
            Message message = owner.handler.obtainMessage();
            message.what = 101;
            message.obj = result;
            if (owner.callback != null) {
                owner.callback.onDataChanged(message);
            } else {
                owner.handler.sendMessage(message);
            }
        }
    }
}
