/*
 * Handles pull-up on the find-friend list. While hasMore is set it loads more friends; otherwise
 * it only ends the pull state. Pull-down does nothing.
 */
package app.letter.listener;

import android.widget.ListView;

import com.app.letter.view.activity.GroupFindFriendActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class FindFriendRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
   public final GroupFindFriendActivity findFriendActivity;
   public FindFriendRefreshListener(GroupFindFriendActivity activity) {
      this.findFriendActivity = activity;
   }
   @Override
   public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
      if (this.findFriendActivity.hasMore) {
         this.findFriendActivity.loadFriends();
      } else {
         // nothing more to load: just end the refresh state
         this.findFriendActivity.listView.post(new Runnable() {
            @Override
            public void run() {
               // onRefreshComplete is posted rather than called directly, so it runs after the
               // current refresh callback has returned and the list leaves its pulling state.
               FindFriendRefreshListener.this.findFriendActivity.listView.onRefreshComplete();
            }
         });
      }
   }
   @Override
   public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
   }
}
