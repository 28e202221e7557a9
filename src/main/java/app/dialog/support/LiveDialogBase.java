package app.dialog.support;

import android.content.DialogInterface;

import app.chat.room.DialogLockHolder;
import app.chat.room.DialogLockHolder.DialogLock;

/**
 * Base for live dialogs that listen for their own dismissal; it passes no lock to DialogLockHolder.
 */
public abstract class LiveDialogBase extends DialogLockHolder implements DialogInterface.OnDismissListener {

	protected LiveDialogBase() {
		super((DialogLock) null);
	}

}
