/*
 * Receives the reply to the home short video query and posts it to the handler's thread as a
 * HomeShortVideoTask. Unlike the sibling callbacks, it passes the state before the response to the
 * task's constructor. A cancel arrives through onResult as state 5 with a null response.
 */
package app.feed;

import android.os.Handler;

import app.homepage.tab.HomePageCallback;
import app.net.callback.JsonResponseCallback;

import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

/**
 * Short video callback
 */
public class HomeShortVideoCallback implements JsonResponseCallback {
    public final VideoListLoader owner;
    public final Handler handler;
    public final boolean refresh;
    public final HomePageCallback callback;

    public HomeShortVideoCallback(VideoListLoader owner, Handler handler, boolean refresh, HomePageCallback callback) {
        this.owner = owner;
        this.handler = handler;
        this.refresh = refresh;
        this.callback = callback;
    }

    @Override
    public void onCancel(JSONObject o) {
        LogHelper.d("VideoListDownload", "queryHomeShortVideo onCancel");
        onResult(5, null);
    }

    @Override
    public void onResult(int state, Object response) {
        if (handler != null) {
            handler.post(new HomeShortVideoTask(this, state, response));
        }
    }
}
