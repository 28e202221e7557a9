/*
 * Applies a toggle on the chat activity reached through the presenter's auxListener: mode 1 turns
 * it on, mode 2 off, and any other mode does nothing.
 */
package app.letter.chat.listener;

import com.app.letter.view.chat.LetterChatAct;

public class ChatToggleTask implements Runnable {
    public final LetterChatPresenter chat;
    public final int mode;
    public ChatToggleTask(LetterChatPresenter chat, int mode) {
        this.chat = chat;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            if (chat.auxListener != null) {
                // auxListener must be a LetterChatActListener, or this cast throws.
                LetterChatAct.applyToggle(((LetterChatActListener) chat.auxListener).act, true);
            }
        } else if (mode == 2) {
            if (chat.auxListener != null) {
                LetterChatAct.applyToggle(((LetterChatActListener) chat.auxListener).act, false);
            }
        }
    }
}
