/*
 * On the handler's thread, signals a refresh if one was requested and parses the response under
 * the callback's type string. It delivers the LoadResult, with what 101, to the HomePageCallback,
 * or to the handler when no callback is set.
 */
package app.feed;

import android.os.Message;

/**
 * 视频列表回调 (run on the handler's thread)
 */
public class ConditionalVideoListTask implements Runnable {
    public final ConditionalVideoListCallback owner;
    public final Object response;
    public final int state;

    public ConditionalVideoListTask(ConditionalVideoListCallback owner, Object response, int state) {
        this.owner = owner;
        this.response = response;
        this.state = state;
    }

    @Override
    public void run() {
        if (owner.handler != null) {
            if (owner.refresh && owner.callback != null) {
                owner.callback.onRefresh();
            }
            VideoListLoader.LoadResult result = owner.owner.parseMainPageResult(owner.type, owner.refresh, response, state);
            Message message = owner.handler.obtainMessage();
            message.what = 101;
            message.obj = result;
            // When a callback is set, the message goes only to onDataChanged and is not sent to
            // the handler.
            if (owner.callback != null) {
                owner.callback.onDataChanged(message);
            } else {
                owner.handler.sendMessage(message);
            }
        }
    }
}
