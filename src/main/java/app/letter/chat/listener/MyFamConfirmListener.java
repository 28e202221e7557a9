/*
 * On confirm, dismisses and clears the activity's helper dialog, shows a loading message, then
 * requests group categories with a GroupInviteResultCallback bound to the same activity.
 */
package app.letter.chat.listener;

import android.content.DialogInterface;

import app.group.request.GroupRequests;

import com.app.letter.view.chat.FamItemClickListener;

public class MyFamConfirmListener implements DialogInterface.OnClickListener {

  public final FamItemClickListener outer;

  public MyFamConfirmListener(FamItemClickListener outer) {
    this.outer = outer;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.outer.activity.helper.dismiss();
    // helper must be non-null on entry, because dismiss is called on it before it is cleared.
    this.outer.activity.helper = null;
    this.outer.activity.showLoadingMessage();
    GroupRequests.Holder.INSTANCE.requestGroupCategories(new GroupInviteResultCallback(this.outer.activity));
  }
}
