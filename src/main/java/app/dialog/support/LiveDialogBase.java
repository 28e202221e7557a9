package app.dialog.support;

import android.content.Context;
import android.content.DialogInterface;

import app.chat.room.DialogLockHolder;

/**
 * Always passes a null Context to DialogLockHolder and adds nothing else.
 */
public class LiveDialogBase extends DialogLockHolder implements DialogInterface.OnDismissListener {

	protected LiveDialogBase() {
		super((Context) null);
	}

}
