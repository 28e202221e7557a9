/*
 * Keeps the date-time dialog's chosen date in step with the date picker: each change stores year,
 * month and day on the dialog, marks the date as changed, hides the year picker, and narrows or
 * frees the hour range of the time picker.
 */
package app.live.dialog.helper.picker;

import android.widget.DatePicker;

import com.app.live.activity.dialog.datepicker.CustomDatePicker;
import com.app.live.activity.dialog.datepicker.CustomTimePicker;
import com.app.live.activity.dialog.datepicker.DateTimePickerDialog;

public class DatePickerChangeListener implements DatePicker.OnDateChangedListener {

    public final DateTimePickerDialog dialog;
    public final CustomTimePicker timePicker;
    public final CustomDatePicker datePicker;

    public DatePickerChangeListener(DateTimePickerDialog dialog, CustomTimePicker timePicker, CustomDatePicker datePicker) {
        this.dialog = dialog;
        this.timePicker = timePicker;
        this.datePicker = datePicker;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        this.dialog.year = year;
        this.dialog.month = month;
        // The initial date restores initialHour as the hour minimum; any other date resets it to 0.
        if (year == this.dialog.initialYear && month == this.dialog.initialMonth && day == this.dialog.initialDay) {
            // For example, with initialHour 14, returning to the initial date sets the hour
            // minimum back to 14.
            this.timePicker.setHourMinValue(this.dialog.initialHour);
        } else {
            this.timePicker.setHourMinValue(0);
        }
        this.dialog.day = day;
        this.dialog.dateChanged = true;
        this.datePicker.setYearPickerVisible(false);
    }
}
