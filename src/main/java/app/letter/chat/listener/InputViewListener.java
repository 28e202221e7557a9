/*
 * Holds the chat activity for the input view callback. ChatMessageListener casts the callback to
 * this type to reach that activity.
 */
package app.letter.chat.listener;

import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatInputView;

public class InputViewListener implements LetterChatInputView.InputCallBack {

    public final LetterChatAct chatAct;

    public InputViewListener(LetterChatAct activity) {
        this.chatAct = activity;
    }

}
