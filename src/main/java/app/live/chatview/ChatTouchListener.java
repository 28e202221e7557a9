/*
 * On each drag move, marks the chat as not at the bottom and reposts the controller's
 * scrollRunnable with a 5-second delay, cancelling the pending one first, so it runs only 5 s
 * after the last move.
 */
package app.live.chatview;

import android.view.MotionEvent;
import android.view.View;

import com.torrovex.video.chat.msgcontent.ChatMessageListController;

public class ChatTouchListener implements View.OnTouchListener {
    public final ChatMessageListController controller;
    
    public ChatTouchListener(ChatMessageListController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_MOVE) {
            this.controller.handler.removeCallbacks(this.controller.scrollRunnable);
            this.controller.handler.postDelayed(this.controller.scrollRunnable, 5000L);
            this.controller.isAtBottom = false;
        }
        // Returning false leaves the event to the view's other handlers.
        return false;
    }

}
