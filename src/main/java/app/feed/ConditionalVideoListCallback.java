/*
 * Posts each result with its state as a ConditionalVideoListTask, so parsing and listener calls
 * run on the handler's thread; with a null handler the result is dropped. The type string goes to
 * the parser unchanged.
 */
package app.feed;

import android.os.Handler;

import app.homepage.tab.HomePageCallback;
import app.net.callback.ResultCallback;

/**
 * 视频列表回调
 */
public class ConditionalVideoListCallback implements ResultCallback {
    public final VideoListLoader owner;
    public final Handler handler;
    public final boolean refresh;
    public final HomePageCallback callback;
    public final String type;

    public ConditionalVideoListCallback(VideoListLoader owner, Handler handler, boolean refresh, HomePageCallback callback, String type) {
        this.owner = owner;
        this.handler = handler;
        this.refresh = refresh;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onResult(int state, Object response) {
        if (handler != null) {
            handler.post(new ConditionalVideoListTask(this, response, state));
        }
    }
}
