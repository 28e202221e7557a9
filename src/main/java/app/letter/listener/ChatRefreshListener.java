/*
 * On swipe-to-refresh, restarts the start-chat list from page 1, loads it, refreshes the title and
 * empties the search input.
 */
package app.letter.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.letter.view.activity.StartChatActivity;

public class ChatRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
   public final StartChatActivity chatActivity;
   public ChatRefreshListener(StartChatActivity activity) {
      this.chatActivity = activity;
   }
   @Override
   public void onRefresh() {
      // pageIndex is reset before loadNextPage so that the reload begins at the first page.
      this.chatActivity.pageIndex = 1;
      StartChatActivity.loadNextPage(this.chatActivity);
      this.chatActivity.refreshTitle();
      this.chatActivity.searchInput.getText().clear();
   }
}
