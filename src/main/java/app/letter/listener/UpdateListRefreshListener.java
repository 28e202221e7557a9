/*
 * On a result with code 1 and an IconList payload, passes the icons to the badge adapter and
 * notifies it. Both steps run through BackgroundExecutor. Any other code or payload type is
 * ignored.
 */
package app.letter.listener;

import app.family.model.IconList;
import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;

import com.app.letter.view.activity.GroupUpdateActivity;

public class UpdateListRefreshListener implements ResultCallback {
   public final GroupUpdateActivity updateActivity;
   public UpdateListRefreshListener(GroupUpdateActivity activity) {
      this.updateActivity = activity;
   }
   @Override
   public void onResult(int i, final Object object) {
      // The instanceof check also rejects a null payload, so the cast inside the runnable cannot
      // fail.
      if (i == 1 && object instanceof IconList) {
         BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
               UpdateListRefreshListener.this.updateActivity.badgeAdapter.setBadges((IconList) object);
               UpdateListRefreshListener.this.updateActivity.badgeAdapter.notifyDataSetChanged();
            }
         });
      }
   }
}
