/*
 * Receives the reply logged as queryNineVcallVideoList and posts it to the handler's thread as a
 * NineVcallVideoListTask. It carries a caller-chosen msgWhat that becomes the delivered message's
 * what code, in place of the fixed 101 most tasks here use. A cancel goes through onResult as
 * state 5 with a null payload.
 */
package app.feed;

import android.os.Handler;

import app.homepage.tab.HomePageCallback;
import app.net.callback.JsonResponseCallback;

import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

/**
 * NineVcall video list callback
 */
public class NineVcallVideoListCallback implements JsonResponseCallback {

    public final VideoListLoader owner;
    public final Handler handler;
    public final HomePageCallback callback;
    public final String type;
    public final boolean refresh;
    public final int msgWhat;

    public NineVcallVideoListCallback(VideoListLoader owner, Handler handler, HomePageCallback callback, String type, boolean refresh, int msgWhat) {
         this.owner = owner;
         this.handler = handler;
         this.callback = callback;
         this.type = type;
         this.refresh = refresh;
         this.msgWhat = msgWhat;
    }

    @Override
    public void onCancel(JSONObject jsonObject) {
        LogHelper.d("VideoListDownload" , "queryNineVcallVideoList onCancel");
        onResult(5 , null);
    }

    /**
     * i is the state and o the payload; they reach the task in payload, state order.
     */
    @Override
    public void onResult(int i, Object o) {
        if(handler != null) {
            handler.post(new NineVcallVideoListTask(this, o, i));
        }
    }
}
