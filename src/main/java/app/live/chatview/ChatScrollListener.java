/*
 * Keeps the chat controller's bottom flag and new-message tip in step with scrolling. Each
 * scroll-state change recomputes isAtBottom from isNearBottom. Once the last visible row reaches
 * newMsgStartIndex, it resets that index to -1 and hides the tip. onScrolled only logs.
 */
package app.live.chatview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;

import com.torrovex.video.chat.msgcontent.ChatMessageListController;

public class ChatScrollListener extends RecyclerView.OnScrollListener {
    public final ChatMessageListController controller;

    public ChatScrollListener(ChatMessageListController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        CommonStrings.logInt("onScrollStateChanged:", newState);
        ChatMessageListController controller = this.controller;
        // This is recomputed on every state change, including the move to idle.
        controller.isAtBottom = controller.isNearBottom();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
            controller = this.controller;
            // For example, with a start index of 20, a last visible row of 18 keeps the tip and 21
            // clears it. When the index is already -1, any visible row passes and the tip is
            // hidden again.
            if (lastVisible >= controller.newMsgStartIndex) {
                controller.newMsgStartIndex = -1;
                controller.updateNewTipVisibility(false);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        CommonStrings.logValues("onScrolled:", dx, "_", dy);
    }
}
