/*
 * Stores the loaded group detail on GroupUpdateActivity when the result code is 1, and any other
 * code leaves the previous detail as it was. The cast assumes the payload is a GroupDetailBo.
 */
package app.letter.listener;

import app.net.callback.ResultCallback;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.activity.GroupUpdateActivity;

public class UpdateDetailListener implements ResultCallback {
   public final GroupUpdateActivity updateActivity;
   public UpdateDetailListener(GroupUpdateActivity activity) {
      this.updateActivity = activity;
   }
   @Override
   public void onResult(int i, Object object) {
      if (i == 1) {
         this.updateActivity.groupDetail = (GroupDetailBo) object;
      }
   }
}
