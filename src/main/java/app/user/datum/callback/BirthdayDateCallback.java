package app.user.datum.callback;

import com.app.user.datum.activity.BirthdayWriteActivity;
import com.app.user.login.view.ui.DateFormatEditText;

/**
 * Date change callback bound to a BirthdayWriteActivity.
 */
public class BirthdayDateCallback implements DateFormatEditText.DateChangeCallback {

	/**
	 * Set once in the constructor and kept for the life of this callback.
	 */
	public final BirthdayWriteActivity activity;

	public BirthdayDateCallback(BirthdayWriteActivity activity) {
		this.activity = activity;
	}
	
	
}
