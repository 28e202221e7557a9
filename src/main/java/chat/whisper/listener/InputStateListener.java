/*
 * Tracks the soft keyboard for the input method: when the keyboard appears while the input state
 * is 0, the state becomes -1. Hiding the keyboard changes nothing.
 */
package chat.whisper.listener;

import app.live.ui.KeyboardVisibilityWatcher;

import com.torrovex.video.chat.whisper.view.WhisperInputMethod;

public class InputStateListener implements KeyboardVisibilityWatcher.KeyboardListener {

    public final WhisperInputMethod inputMethod;

    public InputStateListener(WhisperInputMethod inputMethod) {
        this.inputMethod = inputMethod;
    }

    @Override
    public void onKeyboardShown(int height) {
        if (this.inputMethod.state == 0) {
            this.inputMethod.state = -1;
        }
    }

    @Override
    public void onKeyboardHidden(int height) {
    }
}
