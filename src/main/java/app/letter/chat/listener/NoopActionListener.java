/*
 * Completion callback that ignores completion; the activity passed in is not stored.
 */
package app.letter.chat.listener;

import app.letter.chat.CompletionCallback;

import com.app.letter.view.chat.LetterChatAct;

public class NoopActionListener implements CompletionCallback {
    public NoopActionListener(LetterChatAct letterChatAct) {
    }

    @Override
    public void onComplete() {
    }
}
