/*
 * Exposes the hour, minute and AM/PM spinners inside a TimePicker so they can be styled and
 * reconfigured together. They are found by framework id names once the superclass has built its
 * layout, and all three ids must resolve or none is collected. Besides the shared styling setters,
 * callers can raise the lowest hour and replace the minute values with custom labels.
 */
package com.app.live.activity.dialog.datepicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import app.live.dialog.helper.picker.NumberPickerStyler;

import java.util.ArrayList;
import java.util.List;

public class CustomTimePicker extends TimePicker {
    public List<NumberPicker> pickers;
    public NumberPicker hourPicker;
    public NumberPicker minutePicker;

    public CustomTimePicker(Context context) {
        super(context);
        getAllNumberPicker();
    }

    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAllNumberPicker();
    }

    public CustomTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAllNumberPicker();
    }

    /**
     * A zero id from getIdentifier means the name is unknown, and then the list stays empty.
     */
    private void getAllNumberPicker() {
        this.pickers = new ArrayList();
        Resources system = Resources.getSystem();
        int hour = system.getIdentifier("hour", "id", "android");
        int minute = system.getIdentifier("minute", "id", "android");
        int amPm = system.getIdentifier("amPm", "id", "android");
        if (!(hour == 0 || minute == 0 || amPm == 0)) {
            this.hourPicker = (NumberPicker) findViewById(hour);
            this.minutePicker = (NumberPicker) findViewById(minute);
            NumberPicker amPmPicker = (NumberPicker) findViewById(amPm);
            this.pickers.add(this.hourPicker);
            this.pickers.add(this.minutePicker);
            this.pickers.add(amPmPicker);
        }
    }

    /**
     * Raises the lowest selectable hour. For example, 14 removes hours 0 to 13 from a 24-hour
     * view.
     */
    public void setHourMinValue(int min) {
        if (this.hourPicker != null) {
            this.hourPicker.setMinValue(min);
        }
    }

    /**
     * Turns the minute spinner into an index over data. The range becomes 0 to data.length - 1 and
     * the labels are shown instead of numbers, so with four labels, value 2 displays the third
     * label. The range is set before the labels so the two agree, and the value resets to the
     * first label.
     */
    public void setMinusValues(String[] data) {
        if (this.minutePicker != null) {
            this.minutePicker.setMaxValue(data.length - 1);
            this.minutePicker.setMinValue(0);
            this.minutePicker.setDisplayedValues(data);
            this.minutePicker.setValue(0);
        }
    }

    public void setPickerDividerColor(int color) {
        // Null entries are skipped in case a spinner is missing from the layout.
        for (NumberPicker picker : this.pickers) {
            if (picker != null) {
                NumberPickerStyler.setDividerColor(picker, color);
            }
        }
    }

    public void setPickerDividerHeight(int height) {
        for (NumberPicker picker : this.pickers) {
            if (picker != null) {
                NumberPickerStyler.setDividerHeight(picker, height);
            }
        }
    }

    public void setPickerTextColor(int color) {
        for (NumberPicker picker : this.pickers) {
            if (picker != null) {
                getContext();
                NumberPickerStyler.setTextColor2(picker, color);
            }
        }
    }

    public void setPickerWidth(int width) {
        for (NumberPicker picker : this.pickers) {
            if (picker != null) {
                NumberPickerStyler.setWidth(picker, width);
            }
        }
    }
}
