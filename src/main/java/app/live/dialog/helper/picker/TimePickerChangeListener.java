/*
 * Records time changes on the date-time dialog and marks the time as changed; the minute argument
 * is an index into minuteOptions, so if those held 0, 15, 30, 45, index 2 stores 30.
 */
package app.live.dialog.helper.picker;

import android.widget.TimePicker;

import com.app.live.activity.dialog.datepicker.DateTimePickerDialog;

public class TimePickerChangeListener implements TimePicker.OnTimeChangedListener  {

    public final DateTimePickerDialog dialog;

    public TimePickerChangeListener(DateTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minuteIndex) {
        this.dialog.hour = hourOfDay;
        this.dialog.minute = this.dialog.minuteOptions[minuteIndex];
        this.dialog.timeChanged = true;
    }
}
