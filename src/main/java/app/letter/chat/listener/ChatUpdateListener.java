/*
 * Dismisses the activity's tip when an operation finishes, posting the dismissal to a handler so
 * it runs on that handler's thread.
 */
package app.letter.chat.listener;

import androidx.annotation.Nullable;

import app.dialog.support.StatusCallback;

import com.app.letter.view.chat.LetterChatAct;

/**
 * 结果回调：在对应的 Handler 上关闭提示
 */
public class ChatUpdateListener implements StatusCallback {
    public final LetterChatAct activity;
    public ChatUpdateListener(LetterChatAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@Nullable Object obj, boolean succ) {
        LetterChatAct.getMainHandler(activity).post(() -> {
            activity.dismissTip();
        });
    }

    @Override
    public void onSuccess(Object obj, boolean succ) {
        // Success posts to the message handler and failure to the main handler; both run the same
        // dismissal.
        LetterChatAct.getMessageHandler(activity).post(() -> {
            activity.dismissTip();
        });
    }
}
