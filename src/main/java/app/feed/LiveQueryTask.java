package app.feed;

import android.os.Message;

import app.homepage.tab.HomePageCallback;

/**
 * Parses a waterfall result from a stored arg and type through
 * VideoListLoader.callParseWaterfallResult under key "80". It delivers the result as message 0x65,
 * unlike the 0x66 used by the dispatch classes. Like LiveQueryDispatch, it does nothing with a
 * null handler and calls onRefresh first when notifyStart is set.
 */
public class LiveQueryTask implements Runnable {
    public final VideoListLoader owner;
    public final android.os.Handler handler;
    public final boolean notifyStart;
    public final HomePageCallback listener;
    public final Object arg;
    public final int type;

    public LiveQueryTask(VideoListLoader owner, android.os.Handler handler, boolean start, HomePageCallback cb, Object arg, int type) {
        this.owner = owner;
        this.handler = handler;
        this.notifyStart = start;
        this.listener = cb;
        this.arg = arg;
        this.type = type;
    }

    @Override
    public void run() {
        if (handler == null) {
            return;
        }
        if (notifyStart && listener != null) {
            listener.onRefresh();
        }

        VideoListLoader.LoadResult result = VideoListLoader.callParseWaterfallResult(owner, "80", notifyStart, arg, type);
        Message msg = handler.obtainMessage();
        msg.what = 0x65;
        msg.obj = result;
        // When a listener exists it takes the message, and the handler is used only to obtain it,
        // never to send it.
        if (listener != null) {
            listener.onDataChanged(msg);
        } else {
            handler.sendMessage(msg);
        }
    }
}
