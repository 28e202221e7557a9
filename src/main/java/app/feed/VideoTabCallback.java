package app.feed;

import android.os.Handler;
import android.os.Message;

import app.net.callback.ResultCallback;

/**
 * Receives the reply of a home tab video request, parses it into list `type` on the handler's
 * thread and sends the result as message 101.
 */
public class VideoTabCallback implements ResultCallback {
    public final VideoListLoader owner;
    public final Handler handler;
    public final String type;
    public final boolean fromHead;

    public VideoTabCallback(VideoListLoader owner, Handler handler, String type, boolean fromHead) {
        this.owner = owner;
        this.handler = handler;
        this.type = type;
        this.fromHead = fromHead;
    }

    @Override
    public void onResult(int state, Object response) {
        if (handler == null) {
            return;
        }
        handler.post(() -> {
            VideoListLoader.LoadResult result = owner.parseMainPageResult(type, fromHead, response, state);
            Message msg = handler.obtainMessage();
            msg.what = 101;
            msg.obj = result;
            handler.sendMessage(msg);
        });
    }
}
