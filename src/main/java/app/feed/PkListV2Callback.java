package app.feed;

import android.os.Handler;
import android.os.Message;

import app.homepage.tab.HomePageCallback;
import app.net.callback.ResultCallback;

/**
 * Result of a paged PK list request: parsed as a PK list under the caller's type on the handler's
 * thread and delivered with the caller's message code.
 */
public class PkListV2Callback implements ResultCallback {
    public final VideoListLoader owner;
    public final Handler handler;
    public final HomePageCallback callback;
    public final String type;
    public final boolean refresh;
    public final int msgWhat;

    public PkListV2Callback(VideoListLoader owner, Handler handler, HomePageCallback callback, String type,
            boolean refresh, int msgWhat) {
        this.owner = owner;
        this.handler = handler;
        this.callback = callback;
        this.type = type;
        this.refresh = refresh;
        this.msgWhat = msgWhat;
    }

    @Override
    public void onResult(final int state, final Object response) {
        // A null handler drops the result.
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refresh && callback != null) {
                    callback.onRefresh();
                }
                VideoListLoader.LoadResult result = VideoListLoader.callParsePkListResult(owner, type, refresh, response, state);
                Message message = handler.obtainMessage();
                message.what = msgWhat;
                message.obj = result;
                if (callback != null) {
                    callback.onDataChanged(message);
                } else {
                    handler.sendMessage(message);
                }
            }
        });
    }
}
