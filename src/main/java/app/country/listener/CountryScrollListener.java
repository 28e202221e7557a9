/*
 * Watches scroll state on the country list and saves each state change on the fragment. The
 * periodic report is switched on when scrolling stops and off while the list moves. An idle list
 * showing its last item fetches the next page unless the fragment says there is no more data.
 */
package app.country.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.user.global.view.GlobalCountryFragment;

public class CountryScrollListener extends RecyclerView.OnScrollListener {
    public final GlobalCountryFragment fragment;

    public CountryScrollListener(GlobalCountryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The raw state is stored, where 0 is RecyclerView's idle state.
        fragment.lastPosition = newState;
        if (newState == 0) {
            // Reached the last item while idle: load the next page
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1 && !fragment.noMoreData) {
                // The adapter is updated and redrawn before the next page is requested.
                fragment.adapter.onItemChanged(0);
                fragment.adapter.notifyDataSetChanged();
                fragment.fetchPage(false);
            }
            // The report is scheduled on every idle state, whether or not a page was requested.
            fragment.scheduleReport(true);
        } else {
            fragment.scheduleReport(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
