/*
 * Signals a refresh when asked, parses the payload under type "1", and tags the result with the
 * request type. It then delivers the result with what 101 to the HomePageCallback, or to the
 * handler when there is no callback.
 */
package app.feed;

import android.os.Message;

/**
 * Video list load callbacks (run on the handler's thread)
 */
public class MainPageResultTask implements Runnable {
    public final MainPageCallback owner;
    public final Object object;
    public final int state;
    public MainPageResultTask(MainPageCallback owner, Object object, int state) {
        this.owner = owner;
        this.object = object;
        this.state = state;
    }

    @Override
    public void run() {
        if(owner.handler != null) {
            if (owner.refresh && owner.callback != null) {
                owner.callback.onRefresh();
            }
            VideoListLoader.LoadResult result = owner.owner.parseMainPageResult("1", owner.refresh, object, state);
            Message message = owner.handler.obtainMessage();
            message.what = 101;
            message.obj = result;
            // Set before delivery; onDataChanged and the handler both see the same LoadResult
            // object held in message.obj.
            result.requestType = owner.requestType;
            if (owner.callback != null) {
                owner.callback.onDataChanged(message);
            } else {
                owner.handler.sendMessage(message);
            }
        }
    }
}
