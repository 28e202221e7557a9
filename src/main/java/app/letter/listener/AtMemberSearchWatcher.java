/*
 * Filters the group's members by nickname as the user types in the at-member search box, with a
 * 100 ms debounce. Each edit stores the keyword on the activity and cancels any pending task,
 * unless that task was posted for the same keyword. It then posts a new KeyedTask on the
 * activity's handler. The task rebuilds allMembers from members and switches between the empty
 * view and the list. It then adds or removes the at-all entry, depending on whether the keyword is
 * empty and on the group role.
 */
package app.letter.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import android.view.View;
import app.api.UserSession;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.activity.GroupAtMemberActivity;
import com.app.letter.view.adapter.GroupMemberListAdapter;

public class AtMemberSearchWatcher implements TextWatcher {
   public final GroupAtMemberActivity atMemberActivity;
   public AtMemberSearchWatcher(GroupAtMemberActivity activity) {
      this.atMemberActivity = activity;
   }
   @Override
   public void afterTextChanged(Editable editable) {
      this.atMemberActivity.keyword = editable.toString();
      // The pending task is still stored on the activity, so its key shows which keyword the last
      // posted filter was for.
      GroupAtMemberActivity.KeyedTask pendingTask = this.atMemberActivity.task;
      if (pendingTask != null) {
         // If the keyword equals the pending task's key, the edit did not change the search, so no
         // new task is posted.
         if (TextUtils.equals(pendingTask.key, this.atMemberActivity.keyword)) {
            return;
         } else {
            // Dropping the older task ensures that only the most recent keyword gets filtered.
            this.atMemberActivity.handler.removeCallbacks(this.atMemberActivity.task);
         }
      }
      // A new search starts paging again from the first page.
      this.atMemberActivity.pageIndex = 1;
      // debounce the local filtering by 100 ms
      this.atMemberActivity.task = new GroupAtMemberActivity.KeyedTask(this.atMemberActivity.keyword) {
         @Override
         public void run() {
            // The keyword is read when the task runs, not taken from the key it was posted with.
            String keyword = AtMemberSearchWatcher.this.atMemberActivity.keyword;
            // allMembers is cleared and refilled on each run, so results never pile up across
            // keywords. An empty keyword matches every nickname because contains("") is true.
            AtMemberSearchWatcher.this.atMemberActivity.allMembers.clear();
            // Matching is case-insensitive and skips the logged-in user. For example, keyword "An"
            // matches nickname "Joanna" but never the current account.
            for (int i = 0;i < AtMemberSearchWatcher.this.atMemberActivity.members.size();i++) {
               // match by nickname, skipping the current user
               if (AtMemberSearchWatcher.this.atMemberActivity.members.get(i).userNickName.toLowerCase().contains(keyword.toLowerCase()) && !AtMemberSearchWatcher.this.atMemberActivity.members.get(i).userId.equals(UserSession.AccountManagerHolder.getUid())) {
                  AtMemberSearchWatcher.this.atMemberActivity.allMembers.add(AtMemberSearchWatcher.this.atMemberActivity.members.get(i));
               }
            }
            // When nothing matches, the list is hidden and the empty view shown. The adapter only
            // receives new members when at least one member matched.
            if (AtMemberSearchWatcher.this.atMemberActivity.allMembers.size() == 0) {
               AtMemberSearchWatcher.this.atMemberActivity.emptyView.setVisibility(View.VISIBLE);
               AtMemberSearchWatcher.this.atMemberActivity.listView.setVisibility(View.GONE);
            } else {
               AtMemberSearchWatcher.this.atMemberActivity.emptyView.setVisibility(View.GONE);
               AtMemberSearchWatcher.this.atMemberActivity.listView.setVisibility(View.VISIBLE);
               AtMemberSearchWatcher.this.atMemberActivity.memberAdapter.setMembers(AtMemberSearchWatcher.this.atMemberActivity.allMembers);
            }
            // With no keyword, the at-all entry is added back, but only for role 1 or the
            // GroupDetailBo.sDefault role.
            if (TextUtils.isEmpty(keyword)) {
               if (AtMemberSearchWatcher.this.atMemberActivity.groupDetail.getRole() == 1 || AtMemberSearchWatcher.this.atMemberActivity.groupDetail.getRole() == GroupDetailBo.sDefault) {
                  AtMemberSearchWatcher.this.atMemberActivity.memberAdapter.addAtAllEntry();
               }
            } else {
               GroupMemberListAdapter adapter = AtMemberSearchWatcher.this.atMemberActivity.memberAdapter;
               // The check relies on ListItem equality treating this type-6 probe as equal to the
               // stored entry. When found, the entry is removed from the top of the list.
               if (adapter.items.contains(new GroupMemberListAdapter.ListItem(6, null))) {
                  adapter.items.remove(0);
               }
               // A refresh is needed here because the removal edits the adapter's items directly.
               adapter.notifyDataSetChanged();
            }
         }
      };
      // Fast keystrokes each replace the pending task within 100 ms, so only the last keyword is
      // filtered.
      this.atMemberActivity.handler.postDelayed(this.atMemberActivity.task, 100);
   }
   @Override
   public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
   }
   @Override
   public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
   }
}
