/*
 * Decides whether a touch on the input field may start typing. A rejected conversation or a
 * restricted first message blocks input: a toast shows, the keyboard hides, the field loses focus,
 * an event is reported, and the touch is consumed. Otherwise the gift entry is reset and the touch
 * passes through to the field.
 */
package chat.whisper.listener;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import app.api.UserSession;
import app.chat.room.ToastHelper;
import app.recharge2.ParamEncoder;
import app.whisper.chat.WhisperChatPresenter;

import com.app.BloodEyeApplication;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.whisper.view.WhisperInputMethod;

public class InputTouchListener implements View.OnTouchListener {

    public final WhisperInputMethod inputMethod;

    public InputTouchListener(WhisperInputMethod inputMethod) {
        this.inputMethod = inputMethod;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A conversation that refuses sends (currentIndex 1, as the send button checks) stops input: the user sees a toast, the keyboard hides, the field
        // loses focus, and an event is reported.
        if (inputMethod.presenter != null && ((WhisperChatPresenter) inputMethod.presenter).conversation != null
                && ((WhisperChatPresenter) inputMethod.presenter).conversation.currentIndex == 1) {
            Application application = BloodEyeApplication.instance;
            ToastHelper.showToast(application, application.getString(R.string.letter_chat_tip_rejected), 1000);
            inputMethod.setKeyboardVisible(false);
            inputMethod.inputEdit.setFocusable(false);
            if (inputMethod.presenter != null) {
                int fromType;
                String accountId;
                // fromType tells whose chat this is: 1 when isSelfChat() is true, otherwise 2.
                if (((WhisperChatPresenter) inputMethod.presenter).isSelfChat()) {
                    fromType = 1;
                } else {
                    fromType = 2;
                }
                // Without a target account, the reported peer id is an empty string.
                if (((WhisperChatPresenter) inputMethod.presenter).targetAccount != null) {
                    accountId = ((WhisperChatPresenter) inputMethod.presenter).targetAccount.uid;
                } else {
                    accountId = "";
                }
                // Reports the fixed codes 3 and 23, fromType, the peer id, the current user's uid,
                // and the video info as JSON, or an empty string when there is none.
                ParamEncoder.report(3, 23, fromType, accountId, UserSession.AccountManagerHolder.getUid(), ((WhisperChatPresenter) inputMethod.presenter).videoInfo != null ? ((WhisperChatPresenter) inputMethod.presenter).videoInfo.toJson() : "");
            }
            // Returning true consumes the touch, so the field gets no further handling of it.
            return true;
        } else if (inputMethod.presenter == null || !((WhisperChatPresenter) inputMethod.presenter).isFirstMsgRestricted()) {
            // Calls resetToGiftEntry with false, then returns false so the field handles the touch
            // normally.
            WhisperInputMethod.resetToGiftEntry(inputMethod, false);
            return false;
        } else {
            Application application = BloodEyeApplication.instance;
            // Takes the same blocking steps as the rejected case and sends the same report, but
            // shows the too-many-messages text.
            ToastHelper.showToast(application, application.getString(R.string.letter_chat_tip_too_many), 1000);
            inputMethod.setKeyboardVisible(false);
            inputMethod.inputEdit.setFocusable(false);
            if (inputMethod.presenter != null) {
                int fromType;
                String accountId;
                if (((WhisperChatPresenter) inputMethod.presenter).isSelfChat()) {
                    fromType = 1;
                } else {
                    fromType = 2;
                }
                if (((WhisperChatPresenter) inputMethod.presenter).targetAccount != null) {
                    accountId = ((WhisperChatPresenter) inputMethod.presenter).targetAccount.uid;
                } else {
                    accountId = "";
                }
                ParamEncoder.report(3, 23, fromType, accountId, UserSession.AccountManagerHolder.getUid(), ((WhisperChatPresenter) inputMethod.presenter).videoInfo != null ? ((WhisperChatPresenter) inputMethod.presenter).videoInfo.toJson() : "");
            }
            return true;
        }
    }
}
