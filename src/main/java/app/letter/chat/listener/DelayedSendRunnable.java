/*
 * Defers sending a chat topic. ChatMessageListener posts it to the activity's message handler, and
 * when run it calls LetterChatAct.sendContentFor with the listener's activity, the topic and the
 * fixed value 45.
 */
package app.letter.chat.listener;

import app.family.model.ChatTopic;

import com.app.letter.view.chat.LetterChatAct;

public class DelayedSendRunnable implements Runnable {

    public final InputViewListener inputListener;
    public final ChatTopic info;

    public DelayedSendRunnable(InputViewListener inputListener, ChatTopic info) {
        this.inputListener = inputListener;
        this.info = info;
    }

    @Override
    public void run() {
        LetterChatAct.sendContentFor(inputListener.chatAct, info, 45);
    }
}
