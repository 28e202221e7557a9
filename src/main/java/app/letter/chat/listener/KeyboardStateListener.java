/*
 * Ties soft keyboard visibility to the chat screen. While the keyboard is shown the activity's
 * adapter is set inactive. When it hides, the adapter is reactivated and the input panel is
 * closed.
 */
package app.letter.chat.listener;

import com.app.letter.view.chat.LetterChatAct;

import app.live.ui.KeyboardVisibilityWatcher;

public class KeyboardStateListener implements KeyboardVisibilityWatcher.KeyboardListener {

    public final LetterChatAct activity;

    public KeyboardStateListener(LetterChatAct activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown(int height) {
        activity.adapter.setActive(false);
    }

    @Override
    public void onKeyboardHidden(int height) {
        activity.adapter.setActive(true);
        activity.hideInputPanel();
    }
}
