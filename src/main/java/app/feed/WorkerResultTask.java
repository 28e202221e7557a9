/*
 * Parses the response under type "67" with refresh passed as true, and sends the result to the
 * handler with what 234. That code differs from the 101 used by most tasks here.
 */
package app.feed;

import android.os.Message;

/**
 * Worker Runnable (run on the handler's thread)
 */
public class WorkerResultTask implements Runnable {
    public final ResultPostCallback owner;
    public final Object response;
    public final int state;

    public WorkerResultTask(ResultPostCallback owner, Object response, int state) {
        this.owner = owner;
        this.response = response;
        this.state = state;
    }

    @Override
    public void run() {
        if (owner.handler != null) {
            VideoListLoader.LoadResult loadResult = owner.owner.parseMainPageResult("67", true, response, state);
            Message message = owner.handler.obtainMessage();
            message.what = 234;
            message.obj = loadResult;
            owner.handler.sendMessage(message);
        }
    }
}
