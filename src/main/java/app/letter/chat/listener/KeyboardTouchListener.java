/*
 * Gates touches on the chat message field. The touch is consumed and the user told why when
 * following is off or the user is blacklisted, when no more messages may be sent, or when the user
 * is a visitor; otherwise the chooser group is hidden and the field gets focus. In the first two
 * cases the field is also emptied and made unfocusable, and the activity prepares to exit.
 */
package app.letter.chat.listener;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.config.ChatWindowHost;
import app.api.UserSession;
import app.context.AppState;
import app.util.ToastUtils;

import com.app.chatview.R;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatKeyboardView;

public class KeyboardTouchListener implements View.OnTouchListener {

    public final LetterChatKeyboardView keyboardView;

    public KeyboardTouchListener(LetterChatKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LetterChatKeyboardView kv = keyboardView;
        if (kv.followOff || kv.blacklisted) {
            // Only ACTION_DOWN shows the blocked notice, so it fires once per gesture. Clearing the
            // text and focus runs on every event.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ((LetterChatAct) keyboardView.context).onInputBlocked();
            }
            keyboardView.messageEdit.setText("");
            ((LetterChatAct) keyboardView.context).prepareExit();
            keyboardView.messageEdit.setFocusable(false);
            // Returning true consumes the event, so the edit field does not process this touch.
            return true;
        }
        // Handled like the blocked case, but the notice is a toast about too many messages, with
        // 1000 as its duration, shown once per gesture on ACTION_DOWN.
        if (!kv.canSendMore()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ToastUtils.showToast(
                        keyboardView.context,
                        keyboardView.context.getString(R.string.letter_chat_tip_too_many),
                        1000
                );
            }
            keyboardView.messageEdit.setText("");
            ((LetterChatAct) keyboardView.context).prepareExit();
            keyboardView.messageEdit.setFocusable(false);
            return true;
        }
        // Visitors get only the login guide, once per gesture and only when the context is an
        // Activity. The field's text and focus are left as they are.
        if (UserSession.AccountManagerHolder.isVisitor()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Context ctx = keyboardView.context;
                if (ctx instanceof Activity) {
                    ((ChatWindowHost) AppState.config)
                            .showLoginGuide((Activity) ctx, false);
                }
            }
            return true;
        }
        // Returning false lets the edit field handle the touch itself once the chooser group is
        // hidden.
        keyboardView.chooserGroup.setVisibility(View.GONE);
        keyboardView.messageEdit.requestFocus();
        return false;
    }
}
