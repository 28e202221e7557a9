/*
 * Tracks the visible range of the edit fragment's selected-tag list. Each time the scroll state
 * changes, it writes the first and last visible positions into the fragment, and
 * ScrollOnInsertCallback later reads them.
 */
package app.user.interest.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.user.interest.view.InterestEditFragment;
import com.google.android.flexbox.FlexboxLayoutManager;

public class FlexboxScrollListener extends RecyclerView.OnScrollListener {
    public final InterestEditFragment fragment;

    public FlexboxScrollListener(InterestEditFragment f) {
        this.fragment = f;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a FlexboxLayoutManager is queried. With any other layout manager, or none, the
        // fragment keeps its previously stored positions.
        if (manager instanceof FlexboxLayoutManager) {
            FlexboxLayoutManager fManager = (FlexboxLayoutManager) manager;
            fragment.lastIndex = fManager.findLastVisibleItemPosition();
            // scrollState receives the first visible position, and ScrollOnInsertCallback uses it
            // as the lower bound of the visible range.
            fragment.scrollState = fManager.findFirstVisibleItemPosition();
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
