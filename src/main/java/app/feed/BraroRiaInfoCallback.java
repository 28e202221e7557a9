/*
 * Receives the reply to a home-page game video query and moves it onto the handler's thread by
 * posting a BraroRiaInfoTask that holds this callback, the payload and the state. The task reads
 * this object's final fields, so they are set once and never change. With a null handler the reply
 * is dropped.
 */
package app.feed;

import android.os.Handler;

import app.homepage.tab.HomePageCallback;
import app.net.callback.JsonResponseCallback;

import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

/**
 * 查询首页游戏视频
 */
public class BraroRiaInfoCallback implements JsonResponseCallback {
    public final VideoListLoader owner;
    public final Handler handler;
    public final boolean refresh;
    public final HomePageCallback callback;
    public final int gameType;

    public BraroRiaInfoCallback(VideoListLoader owner, Handler handler, boolean refresh, HomePageCallback callback, int gameType) {
        this.owner = owner;
        this.handler = handler;
        this.refresh = refresh;
        this.callback = callback;
        this.gameType = gameType;
    }

    @Override
    public void onCancel(JSONObject o) {
        LogHelper.d("VideoListDownload", "queryBraroRiaInfoForHome onCancel");
        // A cancel is reported as state 5 with no payload, so the task still runs and the parser
        // receives that state.
        onResult(5, (Object) null);
    }

    @Override
    public void onResult(int state, Object object) {
        if(handler != null) {
            handler.post(new BraroRiaInfoTask(this, object, state));
        }
    }
}
