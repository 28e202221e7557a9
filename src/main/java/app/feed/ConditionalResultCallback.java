/*
 * Forwards a result to the handler's thread only while an optional activity condition holds. The
 * posted ConditionalResultTask checks the condition again, because the activity can stop being
 * alive between the post and the run.
 */
package app.feed;

import android.os.Handler;

import app.net.callback.ResultCallback;

import com.app.live.activity.fragment.LiveVideoPlayerActivity;

/**
 * Called Result Callback
 */
public class ConditionalResultCallback implements ResultCallback {
    public final VideoListLoader owner;
    public final Handler handler;
    public final ActivityAliveCallback condition;
    public final int type;
    public final boolean refresh;
    public final int requestType;

    public ConditionalResultCallback(VideoListLoader owner, Handler handler, ActivityAliveCallback condition, int type, boolean refresh, int requestType) {
        this.owner = owner;
        this.handler = handler;
        this.condition = condition;
        this.type = type;
        this.refresh = refresh;
        this.requestType = requestType;
    }

    @Override
    public void onResult(int state, Object response) {
        // A null condition means there is no liveness gate. A non-null condition must be a
        // LiveVideoPlayerActivity.ActivityRef, because it is cast to that type before
        // isActivityAlive is called.
        if (handler != null && (condition == null || condition != null &&
                ((LiveVideoPlayerActivity.ActivityRef) condition).isActivityAlive())) {
            handler.post(new ConditionalResultTask(this, response, state));
        }
    }
}
