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
        // Passes the path of the photo cropper's current result file to the sender; it is null
        // before a pick has started.
        android.net.Uri result = activity.getChatPhotoCropper().cropUri;
        String name = result != null ? result.getPath() : null;
        sender.onResult(name);
    }
}
