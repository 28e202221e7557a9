/*
 * Inverts the settings screen's blocked flag and refreshes its text when the chat action is
 * accepted; rejection changes nothing.
 */
package app.letter.listener;

import app.letter.chat.ChatActionListener;

import com.app.letter.view.activity.MsgSetActivity;

public class MsgSetSwitchListener implements ChatActionListener {
    public final MsgSetActivity activity;

    public MsgSetSwitchListener(MsgSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept() {
        MsgSetActivity activity = this.activity;
        activity.blocked = !activity.blocked;
        MsgSetActivity.updateBlockText(activity);
    }

    @Override
    public void onReject() {
    }
}
