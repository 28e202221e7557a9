/*
 * Parses the payload under type "10", tags the LoadResult with the request type and sends it to
 * the handler with what 101.
 */
package app.feed;

import android.os.Message;

/**
 * Follow Video Info Callback (run on the handler's thread)
 */
public class FollowVideoInfoTask implements Runnable {
    public final FollowVideoInfoCallback owner;
    public final Object object;
    public final int state;
    public FollowVideoInfoTask(FollowVideoInfoCallback owner, Object object, int state) {
        this.owner = owner;
        this.object = object;
        this.state = state;
    }

    @Override
    public void run() {
        // There is no handler null check here. When the task is posted from
        // FollowVideoInfoCallback.onResult, the final handler field was already checked to be
        // non-null.
        VideoListLoader.LoadResult result = owner.owner.parseMainPageResult("10", owner.refresh, object, state);
        Message message = owner.handler.obtainMessage();
        message.what = 101;
        message.obj = result;
        result.requestType = owner.requestType;
        owner.handler.sendMessage(message);
    }
}
