/*
 * Receives the reply logged as queryFollowVideoInfo and posts it to the handler's thread as a
 * FollowVideoInfoTask, along with the request type and refresh flag. A cancel is passed on as
 * state 5 with a null payload, so the task still runs and a message still reaches the handler.
 */
package app.feed;

import android.os.Handler;

import app.net.callback.JsonResponseCallback;

import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

/**
 * Follow Video Info Callback
 */
public class FollowVideoInfoCallback implements JsonResponseCallback {
    public final VideoListLoader owner;
    public final Handler handler;
    public final boolean refresh;
    public final int requestType;
    public FollowVideoInfoCallback(VideoListLoader owner, Handler handler, boolean refresh, int requestType) {
        this.owner = owner;
        this.handler = handler;
        this.refresh = refresh;
        this.requestType = requestType;
    }

    @Override
    public void onCancel(JSONObject o) {
        LogHelper.d("VideoListDownload", "queryFollowVideoInfo onCancel");
        onResult(5, (Object) null);
    }

    @Override
    public void onResult(int state, Object object) {
        if(handler != null) {
            handler.post(new FollowVideoInfoTask(this, object, state));
        }
    }
}
