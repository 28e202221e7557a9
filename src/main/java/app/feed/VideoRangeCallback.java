package app.feed;

import android.os.Handler;

import app.net.callback.ResultCallback;

/**
 * Result of a video range request: the page goes to the loader's postVideoPageResult, which parses
 * it on the handler's thread.
 */
public class VideoRangeCallback implements ResultCallback {
    public final VideoListLoader owner;
    public final Handler handler;
    public final boolean fromHead;
    public final int requestType;

    public VideoRangeCallback(VideoListLoader owner, Handler handler, boolean fromHead, int requestType) {
        this.owner = owner;
        this.handler = handler;
        this.fromHead = fromHead;
        this.requestType = requestType;
    }

    @Override
    public void onResult(int state, Object response) {
        VideoListLoader.callPostVideoPageResult(owner, handler, fromHead, state, response, requestType, false, null);
    }
}
