package app.letter.chat.listener;

import app.letter.callback.ChatResultCallback;

import com.app.letter.view.chat.LetterChatAct;

public class GameInviteTask implements Runnable {
    public final LetterChatAct activity;
    public final ChatResultCallback sender;
    public GameInviteTask(LetterChatAct activity, ChatResultCallback sender) {
        this.activity = activity;
        this.sender = sender;
    }

    @Override
    public void run() {
        // Passes the photo cropper's current result to the sender as is; it may be null.
        String name = activity.getChatPhotoCropper().result;
        sender.onResult(name);
    }
}
