package com.torrovex.video.chat.whisper.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.api.UserSession;
import app.chat.room.ToastHelper;
import app.config.EventTracker;
import app.family.model.FamilyListState;
import app.util.ToastUtils;
import app.whisper.chat.WhisperChatPresenter;

import com.app.BloodEyeApplication;
import com.app.letter.view.chat.LetterChatKeyboardView;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.wordcheck.WordChecker;

/**
 * Send button handler. Checks run in this order and the first failing one shows its toast: empty
 * text, sensitive words, chat restriction, first-message restriction, rejected conversation, then
 * gold.
 */
public class WhisperInputMethod$5 implements View.OnClickListener {
    public final WhisperInputMethod inputMethod;

    public WhisperInputMethod$5(WhisperInputMethod inputMethod) {
        this.inputMethod = inputMethod;
    }

    @Override
    public void onClick(View v) {
        String text = this.inputMethod.inputEdit.getText().toString();
        // Whitespace-only text counts as empty, but a passing message is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtils.showToast(BloodEyeApplication.instance, BloodEyeApplication.instance.getString(R.string.send_content_empty), Toast.LENGTH_SHORT);
        } else if (WordChecker.getInstance().matchWithMode(text, "", true)) {
            ToastUtils.showToast(BloodEyeApplication.instance, BloodEyeApplication.instance.getString(R.string.sensitive_word_tip), Toast.LENGTH_SHORT);
        } else if (((WhisperChatPresenter) this.inputMethod.presenter).isOwnProfile() || !LetterChatKeyboardView.isChatRestricted()) {
            EventTracker.getInstance(BloodEyeApplication.instance.getApplicationContext()).countPrivateLetter();
            if (this.inputMethod.presenter == null || !((WhisperChatPresenter) this.inputMethod.presenter).isFirstMsgRestricted()) {
                FamilyListState conversation = ((WhisperChatPresenter) this.inputMethod.presenter).conversation;
                // A conversation whose currentIndex is 1 cannot be sent to. A missing conversation
                // is allowed.
                if (conversation == null || conversation.currentIndex != 1) {
                    // When sending costs gold, fewer than 20 gold blocks the send. For example, 19
                    // is refused and 20 goes through.
                    if (((WhisperChatPresenter) this.inputMethod.presenter).canSendGift() && UserSession.AccountManagerHolder.getInstance().gold < 20) {
                        ToastHelper.showToast(BloodEyeApplication.instance, BloodEyeApplication.instance.getString(R.string.gift_no_souch_money), 1000);
                        return;
                    } else {
                        WhisperInputMethod.sendMessage(this.inputMethod, 1, this.inputMethod.inputEdit.getText().toString());
                        // The field is cleared only after a message has been handed to
                        // sendMessage.
                        this.inputMethod.inputEdit.setText("");
                        return;
                    }
                }
                ToastUtils.showToast(BloodEyeApplication.instance, BloodEyeApplication.instance.getString(R.string.letter_chat_tip_rejected), Toast.LENGTH_SHORT);
            } else {
                ToastHelper.showToast(BloodEyeApplication.instance, BloodEyeApplication.instance.getString(R.string.letter_chat_tip_too_many), 1000);
            }
        } else {
            ToastUtils.showToast(BloodEyeApplication.instance, BloodEyeApplication.instance.getString(R.string.letter_chat_tip_too_frequently), Toast.LENGTH_SHORT);
        }
    }
}
