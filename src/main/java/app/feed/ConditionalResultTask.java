/*
 * On the handler's thread, rechecks the activity condition and parses the response under a type
 * key built from the int type. It then tags the result with the request type and sends it back to
 * the same handler with what 101.
 */
package app.feed;

import android.os.Message;

import app.log2.CommonStrings;

import com.app.live.activity.fragment.LiveVideoPlayerActivity;

/**
 * Called Result Callback (run on the handler's thread)
 */
public class ConditionalResultTask implements Runnable {
    public final ConditionalResultCallback owner;
    public final Object response;
    public final int state;

    public ConditionalResultTask(ConditionalResultCallback owner, Object response, int state) {
        this.owner = owner;
        this.response = response;
        this.state = state;
    }

    @Override
    public void run() {
        if (owner.handler != null) {
            if (owner.condition == null || owner.condition != null &&
                    ((LiveVideoPlayerActivity.ActivityRef) owner.condition).isActivityAlive()) {
                VideoListLoader.LoadResult result = owner.owner.parseMainPageResult(CommonStrings.appendToString(new StringBuilder(),
                        owner.type, ""), owner.refresh, response, state);

                Message message = owner.handler.obtainMessage();
                message.what = 101;
                message.obj = result;
                // requestType is written before sendMessage, so it is in place when the handler
                // handles the message. Because message.obj holds this same object, assigning it
                // after obj still takes effect.
                result.requestType = owner.requestType;
                owner.handler.sendMessage(message);
            }
        }
    }
}
