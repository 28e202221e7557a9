/*
 * Receives the result of loading interest labels and applies it inside a Runnable posted to the
 * activity's handler. On result code 1 with an InterestData payload, it stores that data on the
 * activity and replaces the shown list with its interests. It then tells the adapter to redraw.
 * Any other code or payload is ignored.
 */
package app.user.datum.callback;

import app.interest.InterestData;
import app.net.callback.ResultCallback;

import com.app.user.datum.activity.InterestLabelActivity;

public class InterestLabelLoadCallback implements ResultCallback {

    public final InterestLabelActivity activity;

    public InterestLabelLoadCallback(InterestLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int resultCode, final Object data) {
        this.activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 1) {
                    // replace the shown labels with the loaded ones
                    if (data instanceof InterestData) {
                        activity.labelStore = (InterestData) data;
                        // Clearing first makes this a replacement rather than an append.
                        activity.interestBeans.clear();
                        activity.interestBeans.addAll(activity.labelStore.interests);
                        activity.adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
