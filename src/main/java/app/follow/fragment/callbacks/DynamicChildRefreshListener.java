/*
 * Pull-to-refresh resets the feed. It marks a first load, removes the item animator and, if a
 * player exists, resets it and clears lastUid so the same URL can autoplay again. It then loads
 * from an empty cursor.
 */
package app.follow.fragment.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.follow.fragment.DynamicChildFragment;

public class DynamicChildRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final DynamicChildFragment fragment;

    public DynamicChildRefreshListener(DynamicChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.firstLoad = true;
        fragment.recyclerView.setItemAnimator(null);
        if (fragment.videoHolder != null) {
            fragment.videoHolder.resetPlayback();
            fragment.videoHolder = null;
            fragment.lastUid = "";
        }
        fragment.loadData("");
    }
}
