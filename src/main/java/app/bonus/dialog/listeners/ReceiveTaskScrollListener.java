/*
 * Loads the next page of receive records when the user scrolls to the bottom. onScrolled sets
 * dialog.pending only while scrolling downward with no room left below. Once scrolling goes idle
 * on the last item while pending is set, the listener marks the footer as loading and calls
 * requestRecords.
 */
package app.bonus.dialog.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;

public class ReceiveTaskScrollListener extends RecyclerView.OnScrollListener {

    public final BonusReceiveTaskDialog dialog;

    public ReceiveTaskScrollListener(BonusReceiveTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        CommonStrings.concatInt("onScrollStateChanged: newState: ", newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The cast assumes the RecyclerView uses a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            // For example, with 20 items, loading triggers only when position 19 is the last
            // visible item.
            if (lastItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                if (dialog.pending) {
                    // Load state 0 is set and that row refreshed before requesting, so the last
                    // row redraws before the reply comes back.
                    dialog.recordAdapter.setLoadState(0);
                    dialog.recordAdapter.notifyItemChanged(lastItem);
                    dialog.requestRecords();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        CommonStrings.logValues("onScrolled: dx : ", dx, " dy: ", dy);
        // Any upward scroll, or a downward one that still has room, clears pending, so stopping at
        // the bottom after scrolling up does not load.
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            dialog.pending = true;
        } else {
            dialog.pending = false;
        }
    }
}
