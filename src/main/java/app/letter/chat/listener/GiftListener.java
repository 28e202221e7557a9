/*
 * Binds the chat input view to the gift fragment's selection callback role, holding it in a final
 * field.
 */
package app.letter.chat.listener;

import com.app.letter.view.chat.LetterChatInputView;
import com.app.ralrovex.LetterChatGiftFragment;

public class GiftListener implements LetterChatGiftFragment.GiftSelectionCallback {

    public final LetterChatInputView inputView;

    public GiftListener(LetterChatInputView inputView) {
        this.inputView = inputView;
    }

}
