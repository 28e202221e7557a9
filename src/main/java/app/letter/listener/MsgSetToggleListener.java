/*
 * Inverts the settings screen's blocked flag and refreshes its text once the completion callback
 * fires, the same change the switch listener makes on accept.
 */
package app.letter.listener;

import app.letter.chat.CompletionCallback;

import com.app.letter.view.activity.MsgSetActivity;

public class MsgSetToggleListener implements CompletionCallback {
    public final MsgSetActivity activity;

    public MsgSetToggleListener(MsgSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        MsgSetActivity activity = this.activity;
        activity.blocked = !activity.blocked;
        MsgSetActivity.updateBlockText(activity);
    }
}
