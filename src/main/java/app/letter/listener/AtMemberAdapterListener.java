/*
 * Wraps the at-member screen as the member list adapter's selection listener. It adds nothing
 * beyond keeping that screen reference.
 */
package app.letter.listener;

import com.app.letter.view.activity.GroupAtMemberActivity;
import com.app.letter.view.adapter.GroupMemberListAdapter;

public class AtMemberAdapterListener implements GroupMemberListAdapter.SelectionListener {
   public final GroupAtMemberActivity atMemberActivity;
   public AtMemberAdapterListener(GroupAtMemberActivity activity) {
      this.atMemberActivity = activity;
   }
}
