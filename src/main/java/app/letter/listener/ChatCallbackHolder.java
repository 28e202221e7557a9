package app.letter.listener;

import com.app.letter.view.activity.StartChatActivity;

/**
 * Binds StartChatActivity to its own ChatSelectListener callback interface.
 */
public class ChatCallbackHolder implements StartChatActivity.ChatSelectListener {
   public final StartChatActivity chatActivity;
   public ChatCallbackHolder(StartChatActivity activity) {
      this.chatActivity = activity;
   }
}
