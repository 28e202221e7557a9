/*
 * Applies the reply to a save of the topOpen setting on the UI handler. Success refreshes the user
 * info of the matching main-list conversation, shows a success toast and pushes topOpen to the
 * dispatcher and the conversation manager. Failure inverts topOpen, redraws its icon and toasts
 * the server tip or a default message.
 */
package app.letter.listener;

import android.text.TextUtils;
import android.widget.Toast;

import app.net.callback.ResultCallback;
import app.util.ToastUtils;
import app.letter.chat.LetterDispatcher;
import app.group.request.ConversationManager;
import app.family.model.Conversation2;

import com.app.letter.data.DataController;
import com.app.letter.view.activity.MsgSetActivity;
import com.joyinme.cheezlive.R;

public class MsgSetSaveCallback implements ResultCallback {
    public final MsgSetActivity activity;

    public MsgSetSaveCallback(MsgSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int resultCode, Object obj) {
        final MsgSetActivity activity = this.activity;
        MsgSetActivity.getUiHandler6(this.activity).post(new Runnable() {
            @Override
            public void run() {
                // Set on every reply, before the code is checked.
                activity.topIdle = true;
                String tip = (String) obj;
                int i = resultCode;
                if (i == 1) {
                    // Looked up by key type 1 and the user id; if no such conversation exists, the
                    // user-info refresh is skipped.
                    Conversation2 conv = ConversationManager.getInstance().mainList.getByKey(1, activity.userInfo.userId);
                    if (conv != null) {
                        DataController.getInstance().sendUserInfoRequest(conv.convInfo);
                    }
                    String success = activity.getResources().getString(R.string.letter_set_up_success);
                    ToastUtils.showToast(activity, success, Toast.LENGTH_SHORT);
                    // topOpen is sent as 1 when on and 0 when off.
                    LetterDispatcher.getInstance().setGroupStatus(activity.userInfo.userId, activity.topOpen ? 1 : 0);
                    ConversationManager.Holder.INSTANCE.update(activity.userInfo.userId);
                } else {
                    activity.topOpen = !activity.topOpen;
                    activity.updateTopIcon(activity.topOpen);

                    // An empty or null server tip is replaced with the default failure text.
                    if (TextUtils.isEmpty(tip)) {
                        tip = activity.getResources().getString(R.string.letter_set_up_failed);
                    }
                    ToastUtils.showToast(activity, tip, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
