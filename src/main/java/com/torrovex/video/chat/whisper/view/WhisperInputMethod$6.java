package com.torrovex.video.chat.whisper.view;

import android.view.View;

import app.api.UserSession;
import app.gift.request.GiftReporter;
import app.recharge2.ParamEncoder;
import app.whisper.chat.WhisperChatPresenter;

/**
 * Entry-slot click handler. The current icon decides the direction of the toggle.
 */
public class WhisperInputMethod$6 implements View.OnClickListener {
    public final WhisperInputMethod inputMethod;

    public WhisperInputMethod$6(WhisperInputMethod inputMethod) {
        this.inputMethod = inputMethod;
    }

    @Override
    public void onClick(View v) {
        // An empty slot ignores the click.
        if (this.inputMethod.funcEntryContainer.getChildCount() > 0) {
            View child = this.inputMethod.funcEntryContainer.getChildAt(0);
            if (child == this.inputMethod.giftIcon) {
                // 1 is FEATURE_KEYBOARD: the keyboard icon now shows while the gift panel is open.
                this.inputMethod.state = 1;
                this.inputMethod.funcEntryContainer.removeAllViews();
                this.inputMethod.funcEntryContainer.addView(this.inputMethod.keyboardIcon, 0);
                // The keyboard is hidden before the panel opens, so the two never show at once.
                this.inputMethod.setKeyboardVisible(false);
                this.inputMethod.switchFuncPanel(true);
                if (this.inputMethod.presenter != null) {
                    int chatSource = ((WhisperChatPresenter) this.inputMethod.presenter).isSelfChat() ? 1 : 2;
                    String targetUid = "";
                    if (((WhisperChatPresenter) this.inputMethod.presenter).targetAccount != null) {
                        targetUid = ((WhisperChatPresenter) this.inputMethod.presenter).targetAccount.uid;
                    }
                    String accountId = UserSession.AccountManagerHolder.getUid();
                    String vid = "";
                    if (((WhisperChatPresenter) this.inputMethod.presenter).videoInfo != null) {
                        vid = ((WhisperChatPresenter) this.inputMethod.presenter).videoInfo.getVid();
                    }
                    ParamEncoder.report(3, 41, chatSource, targetUid, accountId, vid);
                    // The gift report is sent only when both the target account and the video info
                    // are present.
                    if (((WhisperChatPresenter) this.inputMethod.presenter).targetAccount != null && ((WhisperChatPresenter) this.inputMethod.presenter).videoInfo != null) {
                        GiftReporter.instance.reportSendGift(30, -1, 2, 1, "", "", -1, "", "-1", -1, "", ((WhisperChatPresenter) this.inputMethod.presenter).videoInfo.getVid(), ((WhisperChatPresenter) this.inputMethod.presenter).targetAccount.uid, ((WhisperChatPresenter) this.inputMethod.presenter).targetAccount.anchorLevel, ((WhisperChatPresenter) this.inputMethod.presenter).targetAccount.isVerified, ((WhisperChatPresenter) this.inputMethod.presenter).targetAccount.verifyFlag, ((WhisperChatPresenter) this.inputMethod.presenter).targetAccount.nickname, "", -1, 2);
                    }
                }
            } else if (child == this.inputMethod.keyboardIcon) {
                // The keyboard icon returns the slot to the gift icon and reopens the keyboard.
                WhisperInputMethod.resetToGiftEntry(this.inputMethod, true);
            }
        }
    }
}
