/*
 * Jumps the chat list to its last item without animation and marks the controller as at the
 * bottom; for example, with 30 items it scrolls to position 29.
 */
package app.live.chatview;

import com.torrovex.video.chat.msgcontent.ChatMessageListController;

public class ScrollToBottomTask implements Runnable {
    public final ChatMessageListController controller;

    public ScrollToBottomTask(ChatMessageListController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ChatMessageListController controller = this.controller;
        int itemCount = controller.adapter.getItemCount();
        controller.recyclerView.scrollToPosition(itemCount - 1);
        controller.isAtBottom = true;
    }
}
