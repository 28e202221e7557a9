package chat.vcall.cheezbeam.room;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.video.chat.vcall.sevencontrol.SevenVcallVideoListActivity;

/**
 * Loads the next page of the multi-beam list when it is scrolled to its end and more pages exist.
 */
public class SevenVideoScrollListener extends RecyclerView.OnScrollListener {
    public final SevenVcallVideoListActivity activity;

    public SevenVideoScrollListener(SevenVcallVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                && activity.hasMore && !activity.isLoading) {
            activity.loadVideoList(false);
        }
    }
}
