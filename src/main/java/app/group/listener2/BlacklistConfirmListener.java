/*
 * Confirm callback for a blacklist dialog that carries the adapter and the view it was built for
 * as public final fields, where code holding the listener can read them.
 */
package app.group.listener2;

import android.view.View;

import com.app.letter.view.adapter.BlacklistAdapter;
import com.app.letter.view.dialog.ConfirmDialog;

public class BlacklistConfirmListener implements ConfirmDialog.ConfirmCallback {
    public final BlacklistAdapter adapter;
    public final View view;


    public BlacklistConfirmListener(BlacklistAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    public void onConfirm() {
    }

    /** Cancelling runs no action here either. */
    public void onCancel() {
    }
}
