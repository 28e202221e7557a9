/*
 * Holds the dialogs of a level-up flow for one Activity so that they can be closed together.
 * release() closes them, marks the controller released, clears any pending Handler work and drops
 * the Activity reference. The lock observer and dialog listener are kept from construction for use
 * with those dialogs.
 */
package app.dialog.support;

import android.app.Activity;
import android.os.Handler;

import app.chat.listener.UserLevelInfo;
import app.chat.room.DialogLockHolder;

import com.app.LiveMeCommonFlavor;
import com.app.user.dialog.LevelUpDialogNew;

public class LevelUpController {
	/**
	 * Set to true by release() and never cleared, so code that checks it can tell that the
	 * controller is finished.
	 */
	public boolean released = false;
	public Activity activity;

	public Handler handler;
	public DialogLockHolder.DialogLock observer;
	public BaseDialog.BaseDialogListener dialogListener;

	public BaseDialogHolder primaryDialog;
	public BaseDialog secondaryDialog;
	public LevelUpDialogNew levelUpDialog;


	public LevelUpController(Activity activity, DialogLockHolder.DialogLock observer, BaseDialog.BaseDialogListener dialogListener) {
		this.activity = activity;
		this.dialogListener = dialogListener;
		this.observer = observer;
	}

	public void onEvent(UserLevelInfo levelInfo) {
		LiveMeCommonFlavor.isEnabled();
	}


	/**
	 * The first two dialogs are dismissed only while they are showing; levelUpDialog is dismissed
	 * whenever it is not null.
	 */
	public void dismissAll() {

		if(primaryDialog != null && primaryDialog.isShowing()) {
			primaryDialog.dismiss();
		}

		if(secondaryDialog != null && secondaryDialog.isShowing()) {
			secondaryDialog.dismiss();
		}

		if(this.levelUpDialog != null) {
			this.levelUpDialog.dismiss();
		}

	}

	/**
	 * Order matters: dialogs close first, while the Activity is still referenced. The null token
	 * then removes every pending callback and message, so none runs after the Activity is dropped.
	 */
	public void release() {
		this.dismissAll();
		this.released = true;
		if(this.handler != null) {
			this.handler.removeCallbacksAndMessages((Object)null);
		}

		this.activity = null;
	}
}
