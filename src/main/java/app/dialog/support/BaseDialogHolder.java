/*
 * Base dialog for subclasses; its protected constructor gives ManagedDialog a null context.
 */
package app.dialog.support;

import android.content.Context;

import app.alertdialog.ManagedDialog;

public class BaseDialogHolder extends ManagedDialog {

	protected BaseDialogHolder() {
		super((Context) null);
	}
}
