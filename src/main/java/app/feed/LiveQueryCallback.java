package app.feed;

import app.homepage.tab.HomePageCallback;
import app.net.callback.JsonResponseCallback;

import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

/**
 * Receives the result of the hot/new live query and posts a LiveQueryDispatch to the handler.
 * onCancel logs and then goes through onResult with code 0x05 and a null bean. The stored loader,
 * notifyStart flag and listener are read later by that dispatch.
 */
public class LiveQueryCallback implements JsonResponseCallback {
    public final VideoListLoader loader;
    public final android.os.Handler handler;
    public final boolean notifyStart;
    public final HomePageCallback listener;

    public LiveQueryCallback(VideoListLoader parser, android.os.Handler handler, boolean start, HomePageCallback cb) {
        this.loader = parser;
        this.handler = handler;
        this.notifyStart = start;
        this.listener = cb;
    }

    @Override
    public void onCancel(JSONObject json) {
        LogHelper.d("VideoListDownload", "queryHotNewLive onCancel");
        onResult(0x05, null);
    }

    @Override
    public void onResult(int code, Object bean) {
        // No handler means nothing is posted, so the result is lost.
        if (handler != null) {
            handler.post(new LiveQueryDispatch(this, bean, code));
        }
    }
}
