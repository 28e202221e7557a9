/*
 * Button handler that dismisses the activity's helper dialog and clears the reference, so helper
 * must still be set when the button is clicked.
 */
package app.letter.chat.listener;

import android.content.DialogInterface;

import com.app.letter.view.chat.FamItemClickListener;

public class MyFamDismissClickListener implements DialogInterface.OnClickListener {

  public final FamItemClickListener outer;

  public MyFamDismissClickListener(FamItemClickListener outer) {
    this.outer = outer;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.outer.activity.helper.dismiss();
    this.outer.activity.helper = null;
  }
}
