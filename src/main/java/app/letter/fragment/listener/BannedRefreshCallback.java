package app.letter.fragment.listener;

import android.view.View;
import app.net.callback.ResultCallback;

import com.app.letter.view.fragment.BannedListFragment;

/**
 * Takes the result of a request for one named user and updates the banned list on the thread of
 * fragment.handler. It does this only while the activity is alive.
 */
public class BannedRefreshCallback implements ResultCallback {

    public final BannedListFragment fragment;
    public final String name;

    public BannedRefreshCallback(BannedListFragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }

    @Override
    public void onResult(final int code, final Object result) {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // If the activity is gone, the result is dropped without touching any views.
                if (fragment.isActivityAlive()) {
                    // The loading view is hidden for every code, but only code 1 removes the user.
                    fragment.loadingView.setVisibility(View.GONE);
                    if (code == 1) {
                        fragment.adapter.removeItemByName(name);
                        // The list is hidden once removing the last row leaves the adapter empty.
                        // updateEmptyView then refreshes the empty view.
                        if (fragment.adapter.getItemCount() == 0) {
                            fragment.list.setVisibility(View.GONE);
                        } else {
                            fragment.list.setVisibility(View.VISIBLE);
                        }
                        fragment.updateEmptyView();
                    }
                }
            }
        });
    }
}
