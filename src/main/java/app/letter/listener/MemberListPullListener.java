/*
 * Drives paging of the group member list. Pull-down reloads from page 1 and shows a loading
 * message; pull-up loads the next page. While the group reports isMuted, pull-up loads nothing and
 * only ends the pull state.
 */
package app.letter.listener;

import android.widget.ListView;

import com.app.letter.view.activity.GroupMemeberListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class MemberListPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
   public final GroupMemeberListActivity memberListActivity;
   public MemberListPullListener(GroupMemeberListActivity activity) {
      this.memberListActivity = activity;
   }
   @Override
   public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
      if (this.memberListActivity.group.isMuted()) {
         // nothing more to load: just end the refresh state
         this.memberListActivity.listView.post(new Runnable() {
            @Override
            public void run() {
               // Posted rather than called directly, so that ending the refresh happens after this
               // callback has returned.
               MemberListPullListener.this.memberListActivity.listView.onRefreshComplete();
            }
         });
         return;
      }
      // The page number is raised before the load. Since pull-down sets it back to 1, the next
      // pull-up after a refresh asks for page 2.
      this.memberListActivity.pageNo++;
      this.memberListActivity.loadMembers();
   }
   @Override
   public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
      this.memberListActivity.pageNo = 1;
      this.memberListActivity.showLoadingMessage();
      this.memberListActivity.loadMembers();
   }
}
