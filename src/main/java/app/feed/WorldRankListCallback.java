/*
 * Receives the reply logged as continueQueryWorldCurrentRankList and posts it to the handler's
 * thread as a WorldRankListTask, along with its type string. It has no refresh flag or listener. A
 * cancel is passed on as state 5 with a null payload.
 */
package app.feed;

import android.os.Handler;

import app.net.callback.JsonResponseCallback;

import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

/**
 * 查询世界排行
 */
public class WorldRankListCallback implements JsonResponseCallback {
    public final VideoListLoader owner;
    public final Handler handler;
    public final String type;

    public WorldRankListCallback(VideoListLoader owner, Handler handler, String type) {
        this.owner = owner;
        this.handler = handler;
        this.type = type;
    }

    @Override
    public void onCancel(JSONObject o) {
        LogHelper.d("VideoListDownload", "continueQueryWorldCurrentRankList onCancel");
        onResult(5, (Object) null);
    }

    @Override
    public void onResult(int state, Object object) {
        if (handler != null) {
            handler.post(new WorldRankListTask(this, object, state));
        }
    }
}
