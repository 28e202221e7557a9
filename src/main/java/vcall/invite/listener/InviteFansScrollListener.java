/*
 * Scroll listener that asks the fans fragment for the next page once scrolling stops with the last
 * item visible. It does nothing while a request is running or when no more pages exist.
 */
package vcall.invite.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteFansFra;

/**
 * 粉丝列表滚动到底部时加载下一页
 */
public class InviteFansScrollListener extends RecyclerView.OnScrollListener {
    private final VcallInviteFansFra fragment;

    public InviteFansScrollListener(VcallInviteFansFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Checking only on idle sends one request per stop rather than one per frame; the cast
        // assumes a LinearLayoutManager.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();

            if (lastVisibleItem == totalItemCount - 1 && !fragment.loading && fragment.hasMore) {
                // The page is bumped before requestFans so the request reads the new index. For
                // example, 20 items with item 19 visible moves page 1 to 2.
                fragment.pageIndex++;
                fragment.requestFans();
            }
        }
    }
}
