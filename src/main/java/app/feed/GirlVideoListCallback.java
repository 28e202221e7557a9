/*
 * Receives the reply logged as queryGirlVideoList and posts it to the handler's thread as a
 * GirlVideoListTask, along with its type string and refresh flag. A cancel becomes state 5 with a
 * null payload and follows the same path through onResult. No HomePageCallback is involved.
 */
package app.feed;

import android.os.Handler;

import app.net.callback.JsonResponseCallback;

import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

/**
 * 查询视频列表 (queryGirlVideoList)
 */
public class GirlVideoListCallback implements JsonResponseCallback {
    public final VideoListLoader owner;
    public final Handler handler;
    public final String type;
    public final boolean refresh;
    public GirlVideoListCallback(VideoListLoader owner, Handler handler, String type, boolean refresh) {
        this.owner = owner;
        this.handler = handler;
        this.type = type;
        this.refresh = refresh;
    }

    @Override
    public void onCancel(JSONObject o) {
        LogHelper.d("VideoListDownload", "queryGirlVideoList onCancel");
        onResult(5, (Object) null);
    }

    @Override
    public void onResult(int state, Object object) {
        if (handler != null) {
            handler.post(new GirlVideoListTask(this, object, state));
        }
    }
}
