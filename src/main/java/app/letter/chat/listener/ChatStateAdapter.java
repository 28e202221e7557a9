/*
 * Turns chat state changes into the activity's friend-status check, passing the flag straight to
 * the static checkFriendStatusFor.
 */
package app.letter.chat.listener;

import com.app.letter.view.chat.LetterChatAct;

public class ChatStateAdapter implements ChatStateListener {
    public final LetterChatAct activity;

    public ChatStateAdapter(LetterChatAct activity) {
        this.activity = activity;
    }

    //聊天状态监听
    @Override
    public void onStateChanged(boolean z) {
        LetterChatAct.checkFriendStatusFor(this.activity, z);
    }
}
