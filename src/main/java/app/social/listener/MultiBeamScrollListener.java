/*
 * Loads the next page of the multi-beam grid when scrolling stops at its end. It also tells the
 * fragment whether the list is idle, for reporting.
 */
package app.social.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.user.social.fragment.MultiBeamListFra;

public class MultiBeamScrollListener extends RecyclerView.OnScrollListener {
    public final MultiBeamListFra fragment;

    public MultiBeamScrollListener(MultiBeamListFra listFra) {
        this.fragment = listFra;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Pages only when scrolling is idle, the last visible position is the final item, no query
        // is running and the data is valid. For example, with 20 items a last visible position of
        // 19 triggers it. The layout manager must be a GridLayoutManager.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && ((GridLayoutManager) (recyclerView.getLayoutManager())).
                findLastVisibleItemPosition() == ((recyclerView
                .getLayoutManager()).getItemCount() - 1) && !MultiBeamListFra.isQuerying(fragment)
                && fragment.dataValid) {
            fragment.adapter.onItemChanged(0);
            fragment.adapter.notifyDataSetChanged();
            fragment.queryData(false);
        }
        // Every state change reschedules the report: true when idle, false while dragging or
        // settling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.scheduleReport(true);
        } else {
            fragment.scheduleReport(false);
        }
    }

}
