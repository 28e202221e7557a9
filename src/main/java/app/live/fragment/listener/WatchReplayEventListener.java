/*
 * Updates the coin text on WatchReplayEndFragment when a result callback reports event 1. The
 * alive check runs in the callback, and the text update is posted through the fragment's message
 * handler. Other event codes are ignored.
 */
package app.live.fragment.listener;

import android.widget.TextView;

import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge.model.PendingOrder;
import com.app.live.activity.fragment.WatchReplayEndFragment;

public class WatchReplayEventListener implements ResultCallback
{

    public final WatchReplayEndFragment replayFragment;

    public WatchReplayEventListener(WatchReplayEndFragment replayFragment) {

        this.replayFragment = replayFragment;
    }

    @Override
    public void onResult(final int event, final Object data) {
        // Results that arrive after the activity is gone are dropped before anything is posted.
        if(!this.replayFragment.isActivityAlive()) {
            return;
        }

        this.replayFragment.messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if(event == 1) {
                    // For event 1, data must be a PendingOrder, otherwise the cast throws inside
                    // the posted task. Its attempts count is what goes into coinText.
                    PendingOrder pendingOrder = (PendingOrder) data;
                    TextView view = replayFragment.coinText;
                    CommonStrings.appendIntStrView(new StringBuilder(), pendingOrder.attempts, "", view);
                }

            }
        });
    }
}
