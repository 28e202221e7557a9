/*
 * Runnable that puts the contact screen's refresh layout into its refreshing state when run. It
 * never switches the state off.
 */
package app.letter.listener;

import com.app.letter.view.activity.MsgContactActivity;

public class ContactRefreshTask implements Runnable {
   public final MsgContactActivity contactActivity;
   public ContactRefreshTask(MsgContactActivity activity) {
      this.contactActivity = activity;
   }
   @Override
   public void run() {
      this.contactActivity.refreshLayout.setRefreshing(true);
   }
}
