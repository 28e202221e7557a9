/*
 * Passes keyboard visibility changes from the watcher to the keyboard view through the static
 * LetterChatKeyboardView.setKeyboardShown, with the flag inverted relative to the event. The
 * keyboard height the watcher reports is not used in either case.
 */
package app.letter.chat.listener;

import app.live.ui.KeyboardVisibilityWatcher;

import com.app.letter.view.chat.LetterChatKeyboardView;

public class KeyboardVisibilityListener implements KeyboardVisibilityWatcher.KeyboardListener {

    public final LetterChatKeyboardView keyboardView;

    public KeyboardVisibilityListener(LetterChatKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    /**
     * setKeyboardShown receives false when the keyboard appears and true when it hides.
     */
    @Override
    public void onKeyboardShown(int height) {
        LetterChatKeyboardView.setKeyboardShown(keyboardView, false);
    }

    @Override
    public void onKeyboardHidden(int height) {
        LetterChatKeyboardView.setKeyboardShown(keyboardView, true);
    }
}
