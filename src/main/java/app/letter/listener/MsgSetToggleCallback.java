/*
 * Handles the reply to a transOpen change on the UI handler. transIdle is set again on every
 * reply, and any code other than 1 inverts transOpen and redraws its icon from the inverted value.
 */
package app.letter.listener;

import app.net.callback.ResultCallback;

import com.app.letter.view.activity.MsgSetActivity;

public class MsgSetToggleCallback implements ResultCallback {
    public final MsgSetActivity activity;

    public MsgSetToggleCallback(MsgSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int resultCode, Object obj) {
        final MsgSetActivity activity = this.activity;
        MsgSetActivity.getUiHandler7(activity).post(new Runnable() {
            @Override
            public void run() {
                activity.transIdle = true;
                if (resultCode != 1) {
                    activity.transOpen = !activity.transOpen;
                    activity.updateTransIcon();
                }
            }
        });
    }
}
