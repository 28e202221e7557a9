/*
 * On swipe-to-refresh, reloads the contact list from page 1 and empties the search box.
 */
package app.letter.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.letter.view.activity.MsgContactActivity;

public class MsgContactRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MsgContactActivity activity;

    public MsgContactRefreshListener(MsgContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Reset before loading so the load starts again from the first page.
        activity.page = 1;
        MsgContactActivity.loadNextPage(activity);

        activity.searchEdit.getText().clear();
    }
}
