/*
 * Loads the next page of the notice list when scrolling stops with the last item visible and more
 * data remains, as infinite scrolling.
 */
package app.notification;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.notification.RichNoticeSettingAct;

public class NoticeScrollListener extends RecyclerView.OnScrollListener {

    public final RichNoticeSettingAct activity;

    public NoticeScrollListener(RichNoticeSettingAct activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checking only when scrolling stops runs the test once per gesture instead of on every
        // scroll frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            int totalItemCount = recyclerView.getLayoutManager().getItemCount();
            // findLastVisibleItemPosition returns -1 when nothing is visible. With 20 items,
            // stopping on position 19 matches 20 - 1 and triggers a load, while stopping on 18
            // does not.
            if (lastVisiblePosition != -1 && lastVisiblePosition == totalItemCount - 1) {
                // loading prevents a second request while one is in flight; page is not reset, so
                // loadList continues from the current page.
                if (activity.hasMore && !activity.loading) {
                    // 需要加载更多的模式
                    activity.showLoadingMessage();
                    activity.loadList();
                }
            }
        }
    }
}
