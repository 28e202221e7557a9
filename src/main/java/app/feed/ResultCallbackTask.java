/*
 * Runs for GameHubCallback on the handler's thread. Since there is no refresh flag, it calls
 * onRefresh whenever a listener exists. It parses through callParseGameHubResult, which takes no
 * type key, and delivers the result with what 101 to the listener or else the handler.
 */
package app.feed;

import android.os.Message;

/**
 * GameHubCallback (run on the handler's thread)
 */
public class ResultCallbackTask implements Runnable {
    public final GameHubCallback owner;
    public final Object response;
    public final int state;

    public ResultCallbackTask(GameHubCallback owner, Object response, int state) {
        this.owner = owner;
        this.response = response;
        this.state = state;
    }

    @Override
    public void run() {
        if (owner.handler != null) {
            if (owner.callback != null) {
                owner.callback.onRefresh();
            }
            VideoListLoader.LoadResult result = VideoListLoader.callParseGameHubResult(owner.owner, response, state);
            Message message = owner.handler.obtainMessage();
            message.what = 101;
            message.obj = result;
            if (owner.callback != null) {
                owner.callback.onDataChanged(message);
            } else {
                owner.handler.sendMessage(message);
            }
        }
    }
}
