/*
 * Base dialog that subclasses can extend; its protected constructor gives ManagedDialog a null
 * context, and it declares an empty listener interface for callers to pass around.
 */
package app.dialog.support;

import android.content.Context;

import app.alertdialog.ManagedDialog;

public class BaseDialog extends ManagedDialog {

    protected BaseDialog() {
        super((Context) null);
    }


    public interface BaseDialogListener {

    }
}
