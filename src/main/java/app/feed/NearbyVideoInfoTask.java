/*
 * Works like the main page task but parses under type "11". It makes an optional onRefresh call,
 * then builds a LoadResult tagged with the request type and wraps it in a message with what 101.
 * The message goes to the HomePageCallback or, if there is none, is sent to the handler.
 */
package app.feed;

import android.os.Message;

/**
 * 查询附近视频 (run on the handler's thread)
 */
public class NearbyVideoInfoTask implements Runnable {
    public final NearbyVideoInfoCallback owner;
    public final Object object;
    public final int state;

    public NearbyVideoInfoTask(NearbyVideoInfoCallback owner, Object object, int state) {
        this.owner = owner;
        this.object = object;
        this.state = state;
    }

    @Override
    public void run() {
        if(owner.handler != null) {
            // onRefresh runs only for a refresh with a listener, and always before onDataChanged.
            if (owner.refresh && owner.callback != null) {
                owner.callback.onRefresh();
            }
            VideoListLoader.LoadResult result = owner.owner.parseMainPageResult("11", owner.refresh, object, state);
            Message message = owner.handler.obtainMessage();
            message.what = 101;
            message.obj = result;
            result.requestType = owner.requestType;
            if (owner.callback != null) {
                owner.callback.onDataChanged(message);
            } else {
                owner.handler.sendMessage(message);
            }
        }
    }
}
