/*
 * Receives the nearby video query reply and posts it to the handler's thread as a
 * NearbyVideoInfoTask, along with the refresh flag, listener and request type. A cancel is logged
 * and passed on through onResult as state 5 with a null payload. When the handler is null, both
 * paths drop the reply without notifying the listener.
 */
package app.feed;

import android.os.Handler;

import app.homepage.tab.HomePageCallback;
import app.net.callback.JsonResponseCallback;

import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

/**
 * 查询附近视频
 */
public class NearbyVideoInfoCallback implements JsonResponseCallback {
    public final VideoListLoader owner;
    public final Handler handler;
    public final boolean refresh;
    public final HomePageCallback callback;
    public final int requestType;

    public NearbyVideoInfoCallback(VideoListLoader owner, Handler handler, boolean refresh, HomePageCallback callback, int requestType) {
        this.owner = owner;
        this.handler = handler;
        this.refresh = refresh;
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    public void onCancel(JSONObject o) {
        LogHelper.d("VideoListDownload", "queryNearbyVideoInfo onCancel");
        onResult(5, (Object) null);
    }

    @Override
    public void onResult(int state, Object object) {
        if(handler != null) {
            handler.post(new NearbyVideoInfoTask(this, object, state));
        }
    }
}
