package app.user.datum.callback;

import app.context.AppState;
import app.prefs2.PrefsCache;

import com.app.user.datum.activity.BirthdayWriteActivity;
import com.app.user.login.view.ui.DateFormatEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

	/**
	 * A real past date typed as yyyy-MM-dd becomes the account copy's birthday, is kept with the
	 * other fill-in answers (as FillInfoAct keeps it) and enables Next; any other text disables it.
	 */
	@Override
	public void onDateChanged(String date) {
		boolean valid;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			format.setLenient(false);
			valid = date != null && date.matches("\\d{4}-\\d{2}-\\d{2}") && format.parse(date).before(new Date());
		} catch (ParseException e) {
			valid = false;
		}
		if (valid) {
			activity.accountInfo.birthday = date;
			PrefsCache.getInstance(AppState.application).setBirthday(date);
		}
		activity.nextButton.setEnabled(valid);
	}
}
