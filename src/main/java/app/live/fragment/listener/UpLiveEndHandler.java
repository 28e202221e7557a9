/*
 * Retry loop: each message 1 that arrives while fragment.hasResult is false raises statusCode and
 * schedules another message 1 on retryHandler one second later. Once statusCode passes 10 it marks
 * the request done and posts the network-error runnable instead; starting from 0, the eleventh
 * message ends the loop.
 */
package app.live.fragment.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.live.activity.fragment.UpLiveEndFragment;

public class UpLiveEndHandler extends Handler {
    public final UpLiveEndFragment fragment;

    public UpLiveEndHandler(UpLiveEndFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1 && !fragment.hasResult) {
            fragment.statusCode++;
            if (fragment.statusCode > 10) {
                fragment.isRequestDone = true;
                fragment.mainHandler.post(new UpLiveEndNetErrorRunnable(fragment));
                return;
            }
            fragment.retryHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }
}
