/*
 * Runs when the update dialog is confirmed. If totalCost is positive, it asks for a further
 * confirmation showing the stored text. Otherwise it reports the event and updates the group at
 * once, using the selected badge and the typed name and declaration.
 */
package app.letter.listener;

import com.app.letter.view.activity.GroupUpdateActivity;
import com.app.letter.view.dialog.KindomUpdateDialog;
import com.app.notification.NotiShowConfig;

public class UpdateConfirmDialogListener implements KindomUpdateDialog.KindomUpdateCallback {
   public final GroupUpdateActivity updateActivity;
   public final String text;
   public UpdateConfirmDialogListener(GroupUpdateActivity activity, String text) {
      this.updateActivity = activity;
      this.text = text;
   }
   @Override
   public void onConfirm() {
      // A totalCost of 0 or below skips the second dialog entirely.
      if (this.updateActivity.totalCost > 0) {
         this.updateActivity.showConfirmDialog(this.text);
      } else {
         NotiShowConfig.reportFamCreate(1, this.updateActivity.groupId, "", 0, "", "", 4);
         this.updateActivity.updateGroup(this.updateActivity.groupId, this.updateActivity.currentUid, this.updateActivity.selectedBadge, this.updateActivity.nameEdit.getText().toString(), this.updateActivity.declarationEdit.getText().toString());
      }
   }
}
