/*
 * Keeps the keyboard view's draft text in step with the edit field after each change and reacts to
 * two single-character edits. Deleting a separator removes the at-mention, and typing '@' tells
 * the callback a mention was typed. The send button is refreshed after every change.
 */
package app.letter.chat.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.app.letter.view.chat.LetterChatKeyboardView;

public class KeyboardTextWatcher implements TextWatcher {

    public final LetterChatKeyboardView keyboardView;

    public KeyboardTextWatcher(LetterChatKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // A drop of exactly one character means the separator was just deleted when the old draft
        // holds the separator at the new cursor position, which is where the deleted character
        // sat.
        if (keyboardView.draftText.length() - 1 == s.length()
                && keyboardView.draftText.charAt(keyboardView.messageEdit.getSelectionStart())
                == keyboardView.separator) {
            keyboardView.draftText = s.toString();
            keyboardView.removeAtMention();
            keyboardView.updateSendButton();
            return;
        }

        // Growth by exactly one character with '@' just before the cursor means '@' was just
        // typed. The cursor check keeps the index from going below 0.
        if (keyboardView.draftText.length() + 1 == s.length()
                && keyboardView.messageEdit.getSelectionStart() > 0
                && s.toString().charAt(keyboardView.messageEdit.getSelectionStart() - 1) == '@') {
            keyboardView.callback.onMentionTyped();
        }

        // Saving the draft here gives the next change its old text to compare against.
        keyboardView.draftText = s.toString();
        keyboardView.updateSendButton();
    }
}
