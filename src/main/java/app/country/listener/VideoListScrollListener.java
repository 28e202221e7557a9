/*
 * Tracks scroll state on the global video list and saves each new state on the activity. Whenever
 * the list comes to rest showing its last item, and the activity's hasMore flag is false, it
 * redraws the adapter and asks the activity for another page.
 */
package app.country.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.global.view.GlobalVideoListActivity;

public class VideoListScrollListener extends RecyclerView.OnScrollListener {
    public final GlobalVideoListActivity activity;

    public VideoListScrollListener(GlobalVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The raw state is stored, where 0 is RecyclerView's idle state.
        activity.position = newState;
        if (newState == 0) {
            // Reached the last item while idle: load the next page
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1 && !activity.hasMore) {
                activity.adapter.onItemChanged(0);
                activity.adapter.notifyDataSetChanged();
                // The page request passes the data manager's cache state for key "16" and a count
                // of 30.
                activity.requestPage(false, HomePageDataMgr.Holder.INSTANCE.getCacheState("16"), 30);
            }
            // Refreshes are scheduled whenever scrolling stops and turned off while scrolling.
            activity.scheduleRefresh(true);
        } else {
            activity.scheduleRefresh(false);
        }
    }
}
