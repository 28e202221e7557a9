/*
 * Signals a refresh when one was asked for and a listener exists. It parses through
 * VideoListLoader.callParsePkListResult with the callback's type, then delivers the result under
 * the callback's msgWhat to the HomePageCallback or, if there is none, to the handler.
 */
package app.feed;

import android.os.Message;

/**
 * 查询PK视频列表 (run on the handler's thread)
 */
public class PKVideoListTask implements Runnable {
    public final PKVideoListCallback owner;
    public final Object response;
    public final int state;

    public PKVideoListTask(PKVideoListCallback owner, Object response, int state) {
        this.owner = owner;
        this.response = response;
        this.state = state;
    }

    @Override
    public void run() {
        if (owner.handler != null) {
            if (owner.refresh && owner.callback != null) {
                owner.callback.onRefresh();
            }

            VideoListLoader.LoadResult result = VideoListLoader.callParsePkListResult(owner.owner, owner.type, owner.refresh, response, state);
            Message message = owner.handler.obtainMessage();
            message.what = owner.msgWhat;
            message.obj = result;
            // Exactly one of onDataChanged or sendMessage receives the message, never both, and
            // which one depends only on whether a listener was given.
            if (owner.callback != null) {
                owner.callback.onDataChanged(message);
            } else {
                owner.handler.sendMessage(message);
            }
        }
    }
}
