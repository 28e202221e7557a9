/*
 * Clears the activity's helper reference whenever the dialog is dismissed, however that happens,
 * so later code does not hold a stale dialog.
 */
package app.letter.chat.listener;

import android.content.DialogInterface;

import com.app.letter.view.chat.FamItemClickListener;

public class MyFamDismissListener implements DialogInterface.OnDismissListener {

  public final FamItemClickListener outer;

  public MyFamDismissListener(FamItemClickListener outer) {
    this.outer = outer;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    this.outer.activity.helper = null;
  }

}
