package app.feed;

import android.os.Handler;
import android.os.Message;

import app.net.callback.ResultCallback;

/**
 * Hands the page configuration reply to the handler as message 101, with the result code and
 * the raw reply in a LoadResult.
 */
public class PageConfigCallback implements ResultCallback {
    public final VideoListLoader owner;
    public final Handler handler;

    public PageConfigCallback(VideoListLoader owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onResult(int state, Object response) {
        if (handler == null) {
            return;
        }
        VideoListLoader.LoadResult result = new VideoListLoader.LoadResult();
        result.code = state;
        result.data = state == 1 ? response : null;
        Message msg = handler.obtainMessage();
        msg.what = 101;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
