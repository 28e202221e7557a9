/*
 * Posts each result to the handler's thread as a ResultCallbackTask, which parses it with the game
 * hub parser and informs the HomePageCallback. It carries no refresh flag, so the task calls
 * onRefresh whenever a listener exists.
 */
package app.feed;

import android.os.Handler;

import app.homepage.tab.HomePageCallback;
import app.net.callback.ResultCallback;

/**
 * GameHubCallback
 */
public class GameHubCallback implements ResultCallback {
    public final VideoListLoader owner;
    public final Handler handler;
    public final HomePageCallback callback;

    public GameHubCallback(VideoListLoader owner, Handler handler, HomePageCallback callback) {
        this.owner = owner;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onResult(int state, Object response) {
        if (handler != null) {
            handler.post(new ResultCallbackTask(this, response, state));
        }
    }
}
