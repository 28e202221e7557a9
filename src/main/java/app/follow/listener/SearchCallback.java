/*
 * Passes search adapter state changes to the follow fragment: opening applies
 * TYPE_SEARCH_LIST_VIEW_TOUCH, and closing does nothing.
 */
package app.follow.listener;

import com.app.search.adapter.SearchAdapter;
import com.app.user.fra.FollowFra;

public class SearchCallback implements SearchAdapter.OnStateChangeListener {

    public final FollowFra fragment;

    public SearchCallback(FollowFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(boolean open) {
        if (open) {
            FollowFra.applySearchOperation(fragment,FollowFra.SearchOperation.TYPE_SEARCH_LIST_VIEW_TOUCH);
        }
    }
}
