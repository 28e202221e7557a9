package app.letter.fragment.listener;

import app.net.callback.ResultCallback;

import com.app.letter.view.fragment.BannedListFragment;

/**
 * Passes a request result and its query to BannedListFragment.handleRemoveResult with false, on
 * the thread of fragment.handler. It does so only while the activity is alive.
 */
public class BannedSearchCallback implements ResultCallback {

    public final BannedListFragment fragment;
    public final String query;

    public BannedSearchCallback(BannedListFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public void onResult(final int code, final Object result) {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isActivityAlive()) {
                    // The final false is the only thing that sets this handling apart from
                    // BannedRemoveCallback, which passes true.
                    BannedListFragment.handleRemoveResult(fragment, code, query, false);
                }
            }
        });
    }
}
