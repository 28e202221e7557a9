/*
 * Handles pull-to-refresh on the post detail screen by pausing any playing video, marking a
 * refresh as pending, and reloading comments with an empty id, where paging passes lastId.
 */
package app.dynamic.detail.callback;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.dynamic.view.activity.DynamicDetailsActivity;

/**
 * 动态详情刷新
 */

public class PostRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final DynamicDetailsActivity activity;

    public PostRefreshListener(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.videoHolder != null) {
            activity.videoHolder.pause();
        }
        activity.refreshPending = true;
        // Item animations are turned off before the list is reloaded.
        activity.recyclerView.setItemAnimator(null);
        activity.loadComments("");
    }

}
