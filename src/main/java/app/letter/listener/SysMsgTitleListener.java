/*
 * Handles title bar taps on the system message screen. Component 2 closes the screen with a
 * result, and component 3 opens the message menu dialog. When that dialog reports code 1, the
 * screen's onFooterHidden is called.
 */
package app.letter.listener;

import android.view.View;

import app.net.callback.ResultCallback;

import com.app.letter.view.activity.SysMsgActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.login.view.ui.ActCustomTitleLayout;

public class SysMsgTitleListener implements ActCustomTitleLayout.ComponentClickListener {
   public final SysMsgActivity sysMsgActivity;
   public SysMsgTitleListener(SysMsgActivity activity) {
      this.sysMsgActivity = activity;
   }
   @Override
   public void onComponentClick(View view, byte component) {
      if (component == 2) {
         SysMsgActivity.finishWithResult(this.sysMsgActivity);
      } else if (component == 3) {
         this.sysMsgActivity.progressDialog = NotiShowConfig.createMessageMenuDialog(this.sysMsgActivity, new ResultCallback() {
            @Override
            public void onResult(int i, Object object) {
               // Any result code other than 1 from the menu dialog is ignored.
               if (i == 1) {
                  SysMsgTitleListener.this.sysMsgActivity.onFooterHidden();
               }
            }
         });
         // The dialog is shown only if the factory returned one and the activity is not finishing.
         // Showing a dialog on a finishing activity fails because its window is going away.
         if (this.sysMsgActivity.progressDialog != null && !this.sysMsgActivity.isFinishing()) {
            this.sysMsgActivity.progressDialog.show();
         }
      }
   }
}
