/*
 * Passes the date picked in a DatePickerDialog straight to activity.setBirthday. The month arrives
 * zero-based from DatePickerDialog, so January is 0, and it is forwarded unchanged.
 */
package app.user.personal.listener;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.app.user.personal.activity.BasicInfoActivity;

/**
 * 日期选择监听
 */
public class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {
    public final BasicInfoActivity activity;

    public BirthdayPickerListener(BasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        activity.setBirthday(year, month, dayOfMonth);
    }
}
