/*
 * Shows a date picker in a title-less dialog that touches outside cannot dismiss, seeded with a
 * one-based month that is stored zero-based in monthIndex. DateChangeListener writes each picked
 * date back into year, monthIndex and day. formatDate renders those fields as a year-MM-dd string,
 * and a cancel passes that string to cancelCallback. The close and OK buttons get their own
 * listeners, and DismissClearListener nulls dialog after dismissal.
 */
package app.chat.room;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.app.livesdk.R;
import com.torrovex.video.chat.util.DatePickCloseListener;
import com.torrovex.video.chat.util.DatePickOkListener;

import java.util.Calendar;

import app.alertdialog.ManagedDialog;
import app.anim.AppSettings;
import app.log2.CommonStrings;

public class DatePickDialog implements DialogInterface.OnCancelListener {
	public DatePicker datePicker;
	public Context context;
	public TextView yearView;
	public TextView monthView;
	public TextView dayView;

	public Dialog pickerDialog;
	public int year;
	public int monthIndex;
	public int day;
	public Dialog dialog;
	public boolean cancelable = true;
	public boolean dateChanged;
    public View closeView;
    public PickCancelCallback cancelCallback;

	public DatePickDialog(Context context, int year, int month, int day, boolean cancelable) {
		// HTC devices on API 22 keep the caller's context unwrapped; every other device gets the
		// Holo light dialog theme.
		if (AppSettings.isBrand("htc") && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)
		{
			this.context = context;
		} else {
			this.context = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
		}
		this.year = year;
		// Calendar months run 0 to 11, so a month argument of 3 (March) is stored as 2.
		this.monthIndex = month - 1;
		this.day = day;
		this.cancelable = cancelable;
        
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_my_date_picker, null);
        
		dialog = new ManagedDialog(this.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(new DismissClearListener(this));
		
		datePicker = (DatePicker) contentView.findViewById(R.id.date_picker);
		try {
			Calendar minDate = Calendar.getInstance();
			// Calendar months are zero-based, so 1 here is February: the earliest date is February
			// 1, 1900 at 23:00, and the latest is the current moment.
			minDate.set(1900, 1, 1, 23, 00, 00);
			datePicker.setMinDate(minDate.getTimeInMillis());
			datePicker.setMaxDate(System.currentTimeMillis());
			datePicker.init(this.year, this.monthIndex, this.day, new DateChangeListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		closeView = contentView.findViewById(R.id.close);
		closeView.setOnClickListener(new DatePickCloseListener(this));
        
		contentView.findViewById(R.id.btn_ok).setOnClickListener(new DatePickOkListener(this));
	}

	// Formats the selected date as year-MM-dd
	public String formatDate()
	{
		// Month and day are zero-padded to two digits, so monthIndex 2 and day 5 give "03" and
		// "05"; the day is appended after what appendDateParts writes.
		String month = (monthIndex + 1) < 10 ? new StringBuilder().append("0").append(String.valueOf(monthIndex + 1)).toString() : String.valueOf(monthIndex + 1);
		String day = this.day < 10 ? new StringBuilder().append("0").append(this.day).toString() : String.valueOf(this.day);
		StringBuilder builder = new StringBuilder();
		CommonStrings.appendDateParts(builder, this.year, "-", month, "-");
		return builder.append(day).toString();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
        // cancelCallback hears of the cancel with the date the picker showed.
        if (cancelCallback != null) {
            cancelCallback.onCancel(formatDate());
        }
	}

    public interface PickCancelCallback {
        /** The picker was closed without setting a date; date is the one it showed. */
        void onCancel(String date);
    }
}
