/*
 * Receives the reply logged as queryPKVideoList and posts it to the handler's thread as a
 * PKVideoListTask, which parses it with the PK list parser. The caller's msgWhat becomes the what
 * code of the delivered message, and the type string goes to the parser unchanged. A cancel is
 * passed on through onResult as state 5 with a null payload.
 */
package app.feed;

import android.os.Handler;

import app.homepage.tab.HomePageCallback;
import app.net.callback.JsonResponseCallback;

import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

/**
 * 查询PK视频列表
 */
public class PKVideoListCallback implements JsonResponseCallback {
    public final VideoListLoader owner;
    public final Handler handler;
    public final boolean refresh;
    public final HomePageCallback callback;
    public final String type;
    public final int msgWhat;

    public PKVideoListCallback(VideoListLoader owner, Handler handler, boolean refresh, HomePageCallback callback, String type, int msgWhat) {
        this.owner = owner;
        this.handler = handler;
        this.refresh = refresh;
        this.callback = callback;
        this.type = type;
        this.msgWhat = msgWhat;
    }

    @Override
    public void onCancel(JSONObject jsonObject) {
        LogHelper.d("VideoListDownload", "queryPKVideoList onCancel");
        onResult(5, (Object) null);
    }

    @Override
    public void onResult(int state, Object response) {
        if (handler != null) {
            handler.post(new PKVideoListTask(this, response, state));
        }
    }
}
