/*
 * Exposes the inner year, month and day spinners of a DatePicker so they can be styled together.
 * After the superclass builds its layout, each constructor looks up the three framework view ids
 * by name. Only if all three exist does it store the spinners in pickers and hide the year
 * spinner. The setters then apply one style to each stored spinner through NumberPickerStyler, and
 * they do nothing when the list is empty.
 */
package com.app.live.activity.dialog.datepicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import app.live.dialog.helper.picker.NumberPickerStyler;

import java.util.ArrayList;
import java.util.List;

public class CustomDatePicker extends DatePicker {
    /**
     * Order is year, month, day. The list is empty when any framework id was not found.
     */
    public List<NumberPicker> pickers;
    public NumberPicker yearPicker;

    public CustomDatePicker(Context context) {
        super(context);
        getAllNumberPicker();
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAllNumberPicker();
    }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAllNumberPicker();
    }

    /**
     * Resources.getIdentifier returns 0 for an unknown name. A zero id therefore means that name
     * is not a view id on this platform, and no spinner is collected.
     */
    private void getAllNumberPicker() {
        this.pickers = new ArrayList();
        Resources system = Resources.getSystem();
        int yearId = system.getIdentifier("year", "id", "android");
        int monthId = system.getIdentifier("month", "id", "android");
        int dayId = system.getIdentifier("day", "id", "android");
        if (!(dayId == 0 || monthId == 0 || yearId == 0)) {
            this.yearPicker = (NumberPicker) findViewById(yearId);
            NumberPicker monthPicker = (NumberPicker) findViewById(monthId);
            NumberPicker dayPicker = (NumberPicker) findViewById(dayId);
            // The year spinner starts hidden; setYearPickerVisible can show it again.
            this.yearPicker.setVisibility(View.GONE);
            this.pickers.add(this.yearPicker);
            this.pickers.add(monthPicker);
            this.pickers.add(dayPicker);
        }
    }

    /**
     * Applies the four values as margins to each spinner, in start, top, end, bottom order.
     */
    public void setPickerPadding(int start, int top, int end, int bottom) {
        // Null entries are skipped because findViewById returns null when a view is absent from
        // the current layout.
        for (NumberPicker picker : this.pickers) {
            if (picker != null) {
                getContext();
                NumberPickerStyler.setMargins(picker, start, top, end, bottom);
            }
        }
    }

    public void setPickerDividerColor(int color) {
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

    public void setYearPickerVisible(boolean show) {
        if (this.yearPicker != null) {
            this.yearPicker.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
