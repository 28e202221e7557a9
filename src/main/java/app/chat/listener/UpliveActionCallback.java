/*
 * Handles an action from the invite dialog. Type 1 opens the invite details URL in an activity.
 * Type 2 resumes the live broadcast. Every other type is ignored.
 */
package app.chat.listener;

import app.live.dialog.helper.InviteDialogController;

import com.app.notification.ActivityAct;
import com.app.util.UserUtils;
import com.torrovex.video.chat.activity.ChatFraUplive;

/**
 * 操作回调
 */
public class UpliveActionCallback implements InviteDialogController.InviteDismissCallback {
    public final ChatFraUplive fragment;
    public UpliveActionCallback(ChatFraUplive fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(int actionType) {
        if (actionType == 1) {
            ActivityAct.openActivity(fragment.getContext(), UserUtils.getInviteDetailsUrl(), false);
        } else if (actionType == 2 && !fragment.isLiveEnded) {
            fragment.continueLive();
        }
    }
}
