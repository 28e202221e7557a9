package app.feed;

import app.net.callback.JsonResponseCallback;

import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

/**
 * Receives the follow-feed network result and moves it onto the handler's thread. onCancel logs,
 * then reuses onResult with code 0x05 and no bean. onResult wraps the code and bean in a
 * FollowFeedDispatch. The loader, type and fromHead are kept only for that dispatch to read.
 */
public class FollowFeedCallback implements JsonResponseCallback {
    public final VideoListLoader loader;
    public final android.os.Handler handler;
    public final int type;
    public final boolean fromHead;

    public FollowFeedCallback(VideoListLoader parser, android.os.Handler handler, int type, boolean fromHead) {
        this.loader = parser;
        this.handler = handler;
        this.type = type;
        this.fromHead = fromHead;
    }

    @Override
    public void onCancel(JSONObject json) {
        LogHelper.d("VideoListDownload", "queryFollowFeed onCancel");
        onResult(0x05, null);
    }

    @Override
    public void onResult(int code, Object bean) {
        // With a null handler, the result is dropped.
        if (handler != null) {
            handler.post(new FollowFeedDispatch(this, code, bean));
        }
    }
}
