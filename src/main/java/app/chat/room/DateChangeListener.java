/*
 * Copies each date the picker reports into the owning DatePickDialog's year, monthIndex and day,
 * keeping the month zero-based, and sets its dateChanged flag.
 */
package app.chat.room;

import android.widget.DatePicker;

public class DateChangeListener implements DatePicker.OnDateChangedListener {
    public final DatePickDialog owner;

    public DateChangeListener(DatePickDialog datePickDialog) {
        this.owner = datePickDialog;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        owner.year = year;
        owner.monthIndex = monthOfYear;
        owner.day = dayOfMonth;
        owner.dateChanged = true;
    }
}
