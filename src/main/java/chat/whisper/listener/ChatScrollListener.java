/*
 * Watches chat list scrolling to decide when pull-to-refresh may start, and closes the input panel
 * once a scroll is large enough.
 */
package chat.whisper.listener;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

import com.torrovex.video.chat.whisper.view.WhisperChatFra;

public class ChatScrollListener extends RecyclerView.OnScrollListener {

    public final WhisperChatFra fragment;

    public ChatScrollListener(WhisperChatFra fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstCompletelyVisibleItemPosition;
        // An empty or missing list counts as 0, which enables refresh.
        if (recyclerView == null || recyclerView.getChildCount() == 0) {
            firstCompletelyVisibleItemPosition = 0;
        } else {
            // Despite the name, this is the top edge of the last attached child, not a position.
            // Refresh is enabled only while that top is zero or more.
            firstCompletelyVisibleItemPosition = recyclerView.getChildAt(recyclerView.getChildCount() - 1).getTop();
        }
        this.fragment.refreshLayout.setEnabled(firstCompletelyVisibleItemPosition >= 0);
        // Scrolls under 2 dp leave the panel open.
        if (Math.abs(dy) > ScreenUtils2.dpToPx(2.0f)) {
            this.fragment.inputView.dismissPanel();
        }
    }
}
