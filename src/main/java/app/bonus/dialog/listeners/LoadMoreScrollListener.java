/*
 * Loads more records when the list has been scrolled to its end. onScrolled stores in the dialog's
 * isPending whether the latest downward scroll reached the bottom. When scrolling stops with the
 * last item visible, onScrollStateChanged uses that flag to set the record adapter's load state to
 * 0, redraw that row and call loadRecords.
 */
package app.bonus.dialog.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.video.chat.bonus.BonusSettingDialog;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final BonusSettingDialog dialog;

    public LoadMoreScrollListener(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The layout manager must be a LinearLayoutManager, or this cast throws.
            LinearLayoutManager lm = ((LinearLayoutManager) recyclerView.getLayoutManager());
            int lastPosition = lm.findLastVisibleItemPosition();
            // Example: with 20 items, this only passes when position 19 is the last one visible.
            if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                if (dialog.isPending) {
                    dialog.recordAdapter.setLoadState(0);
                    dialog.recordAdapter.notifyItemChanged(lastPosition);
                    dialog.loadRecords();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // canScrollVertically(1) returns false when there is no more content below. An upward
        // scroll or a zero dy clears the flag, so only a downward scroll into the bottom arms a
        // load.
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            dialog.isPending = true;
        } else {
            dialog.isPending = false;
        }
    }
}
