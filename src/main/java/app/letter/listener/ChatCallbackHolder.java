/*
 * Keeps the start-chat screen as its chat selection listener, adding no behavior of its own.
 */
package app.letter.listener;

import com.app.letter.view.activity.StartChatActivity;

public class ChatCallbackHolder implements StartChatActivity.ChatSelectListener {
   public final StartChatActivity activity;
   public ChatCallbackHolder(StartChatActivity activity) {
      this.activity = activity;
   }
}
