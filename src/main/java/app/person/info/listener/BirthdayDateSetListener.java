/*
 * Forwards the date picked in a DatePickerDialog to BaseInfoPerson.applyBirthday for the held
 * person view.
 */
package app.person.info.listener;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.app.person.page.widget.BaseInfoPerson;

public class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final BaseInfoPerson person;
    public BirthdayDateSetListener(BaseInfoPerson person) {
        this.person = person;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker gives month zero-based, with January as 0, and it is passed on unchanged.
        BaseInfoPerson.applyBirthday(person, year, month, day);
    }
}
