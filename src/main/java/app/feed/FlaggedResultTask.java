/*
 * Parses the response with the nearby-list parser under type "75" and sends the result to the
 * handler with what 101. There is no HomePageCallback path.
 */
package app.feed;

import android.os.Message;

/**
 * Flagged Result Callback (run on the handler's thread)
 */
public class FlaggedResultTask implements Runnable {
    public final FlaggedResultCallback owner;
    public final Object response;
    public final int state;

    public FlaggedResultTask(FlaggedResultCallback owner, Object response, int state) {
        this.owner = owner;
        this.response = response;
        this.state = state;
    }

    @Override
    public void run() {
        if (owner.handler != null) {
            VideoListLoader.LoadResult result = VideoListLoader.callParseNearbyResult(owner.owner, "75", response, state, owner.flag);
            // fromHead is overwritten with the flag after parsing, whatever the parser set, so it
            // always matches the flag given for this request.
            result.fromHead = owner.flag;

            Message message = owner.handler.obtainMessage();
            message.what = 101;
            message.obj = result;
            owner.handler.sendMessage(message);
        }
    }
}
