package app.letter.chat.listener;

import app.live.ui.KeyboardVisibilityWatcher;

import com.app.letter.view.chat.LetterChatKeyboardView;
import com.torrovex.video.chat.whisper.view.WhisperInputMethod;

public class KeyboardVisibilityListener implements KeyboardVisibilityWatcher.KeyboardListener {

    public final LetterChatKeyboardView keyboardView;

    public KeyboardVisibilityListener(LetterChatKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    /**
     * applyShowKeyboard receives false when the keyboard appears and true when it hides.
     */
    @Override
    public void onKeyboardShown(int height) {
        LetterChatKeyboardView.setKeyboardShown(keyboardView, false);
        LetterChatKeyboardView.KeyboardCallback cb = keyboardView.callback;
        if (cb != null) {
            // A non-null callback must be a WhisperInputMethod.InputKeyboardCallback, or this cast
            // throws.
            WhisperInputMethod.InputKeyboardCallback callback = (WhisperInputMethod.InputKeyboardCallback) cb;
        }
    }

    @Override
    public void onKeyboardHidden(int height) {
        LetterChatKeyboardView.setKeyboardShown(keyboardView, true);
        LetterChatKeyboardView.KeyboardCallback cb = keyboardView.callback;
        if (cb != null) {
            WhisperInputMethod.InputKeyboardCallback callback = (WhisperInputMethod.InputKeyboardCallback) cb;
        }
    }
}
