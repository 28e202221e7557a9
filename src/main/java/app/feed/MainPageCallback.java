/*
 * Receives the main page query reply, logs its state, and posts it to the handler's thread as a
 * MainPageResultTask, along with the refresh flag, listener and request type. A cancel is logged
 * and then routed through onResult as state 5 with a null payload. So a cancel is logged twice:
 * once as cancel and once as result = 5.
 */
package app.feed;

import android.os.Handler;

import app.homepage.tab.HomePageCallback;
import app.net.callback.JsonResponseCallback;

import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

/**
 * Video list load callbacks
 */
public class MainPageCallback implements JsonResponseCallback {
    public final VideoListLoader owner;
    public final Handler handler;
    public final boolean refresh;
    public final HomePageCallback callback;
    public final int requestType;
    public MainPageCallback(VideoListLoader owner, Handler handler, boolean refresh, HomePageCallback callback, int requestType) {
        this.owner = owner;
        this.handler = handler;
        this.refresh = refresh;
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    public void onCancel(JSONObject o) {
        LogHelper.d("VideoListDownload", "queryMainPageInfo onCancel");
        onResult(5, (Object) null);
    }

    @Override
    public void onResult(int state, Object object) {
        LogHelper.d("VideoListDownload", "queryMainPageInfo result = " + state);
        if(handler != null) {
            handler.post(new MainPageResultTask(this, object, state));
        }
    }
}
