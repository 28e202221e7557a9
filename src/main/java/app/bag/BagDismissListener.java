/*
 * Clears the activity's productInfoDialog field when that dialog is dismissed, so the item-click
 * handler finds no open dialog the next time.
 */
package app.bag;

import android.content.DialogInterface;

import com.app.user.bag.MyBagActivity;

public class BagDismissListener implements DialogInterface.OnDismissListener {
    public final MyBagActivity activity;
    public BagDismissListener(MyBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.productInfoDialog = null;
    }
}
