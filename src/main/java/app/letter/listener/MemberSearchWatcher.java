/*
 * Debounces the member list search box. Each edit saves the keyword and cancels the pending
 * KeyedTask, unless that task was posted for the same keyword. It then resets paging to page 1 and
 * posts a new task that calls filterMembers 100 ms later. The task reuses the KeyedTask type from
 * the at-member screen and is stored in the list screen's atMemberCallback field.
 */
package app.letter.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.app.letter.view.activity.GroupAtMemberActivity;
import com.app.letter.view.activity.GroupMemeberListActivity;

public class MemberSearchWatcher implements TextWatcher {
   public final GroupMemeberListActivity memberListActivity;
   public MemberSearchWatcher(GroupMemeberListActivity activity) {
      this.memberListActivity = activity;
   }
   @Override
   public void afterTextChanged(Editable editable) {
      this.memberListActivity.searchKeyword = editable.toString();
      GroupAtMemberActivity.KeyedTask pendingTask = this.memberListActivity.atMemberCallback;
      if (pendingTask != null) {
         // If a stored task already carries the same keyword, nothing is reposted.
         if (TextUtils.equals(pendingTask.key, this.memberListActivity.searchKeyword)) {
            return;
         } else {
            this.memberListActivity.handler.removeCallbacks(this.memberListActivity.atMemberCallback);
         }
      }
      this.memberListActivity.pageNo = 1;
      // debounce the search by 100 ms
      this.memberListActivity.atMemberCallback = new GroupAtMemberActivity.KeyedTask(this.memberListActivity.searchKeyword) {
         @Override
         public void run() {
            // searchKeyword is read when the task runs, not taken from the key the task was posted
            // with.
            MemberSearchWatcher.this.memberListActivity.filterMembers(MemberSearchWatcher.this.memberListActivity.searchKeyword);
         }
      };
      this.memberListActivity.handler.postDelayed(this.memberListActivity.atMemberCallback, 100L);
   }
   @Override
   public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
   }
   @Override
   public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
   }
}
