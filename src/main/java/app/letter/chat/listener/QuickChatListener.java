/*
 * Binds the chat input view to the quick chat view's callback role, keeping it in a final field.
 */
package app.letter.chat.listener;

import com.app.letter.view.chat.LetterChatInputView;
import com.app.letter.view.chat.LetterQuickChatView;

public class QuickChatListener implements LetterQuickChatView.QuickChatCallBack {

    public final LetterChatInputView inputView;

    public QuickChatListener(LetterChatInputView inputView) {
        this.inputView = inputView;
    }

}
