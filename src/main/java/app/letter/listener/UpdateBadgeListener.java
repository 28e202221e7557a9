/*
 * Serves GroupUpdateActivity as the badge adapter's update target, holding only a reference to
 * that screen.
 */
package app.letter.listener;

import com.app.letter.view.activity.GroupUpdateActivity;
import com.app.letter.view.adapter.GroupBadgeAdapter;

public class UpdateBadgeListener implements GroupBadgeAdapter.BadgeUpdateTarget {
   public final GroupUpdateActivity updateActivity;
   public UpdateBadgeListener(GroupUpdateActivity activity) {
      this.updateActivity = activity;
   }
}
