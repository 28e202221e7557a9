/*
 * Shows a bottom-anchored, full-screen picker over a dimmed backdrop, holding a CustomDatePicker
 * and a 24-hour CustomTimePicker. The year, month, day, hour and minute fields hold the current
 * choice. onCreate seeds them from the clock and hands this dialog to the date and time change
 * listeners. The OK button turns the fields into a yyyy-MM-dd HH:mm string and rejects a time in
 * the past or beyond seven days ahead with a toast, keeping the dialog open. Otherwise it passes
 * the area-formatted text and epoch millis to the callback and closes. The static helpers convert
 * between that string form and millis.
 */
package com.app.live.activity.dialog.datepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.context.AppState;
import app.util.ToastUtils;
import app.api.UserSession;
import app.live.dialog.helper.picker.DatePickerChangeListener;
import app.live.dialog.helper.picker.TimePickerChangeListener;
import app.alertdialog.ManagedDialog;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dialog for picking a date and a quarter-hour time within the next seven days.
 */

public class DateTimePickerDialog extends ManagedDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {
    /**
     * month is zero-based as in Calendar, so January is 0.
     */
    public int year;
    public int month;
    public int day;
    public int hour;
    /**
     * Holds a label from minuteOptions rather than a number, so it can go straight into the time
     * string.
     */
    public String minute;
    public String[] minuteOptions = new String[]{"00", "15", "30", "45"};
    public int initialYear;
    public int initialMonth;
    public int initialDay;
    public int initialHour;
    public boolean detailExpanded = false;
    /**
     * When null, OK closes the dialog without validating or reporting anything.
     */
    public OnDateSelectedListener callback;
    public TextView tipsText;
    public TextView okText;
    public ImageView tipsArrow;
    public ImageView detailImage;
    public Context context;
    public long selectedTime;

    public DateTimePickerDialog(@NonNull Context context) {
        super(context, R.style.AppTheme);
        this.context = context;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String date, long millis);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_picker);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            params.x = 0;
            params.y = 0;
            String color = "#80000000";
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(color));
            window.setBackgroundDrawable(colorDrawable);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        this.tipsText = (TextView) findViewById(R.id.picker_tips);
        this.tipsArrow = (ImageView) findViewById(R.id.picker_tips_arrow);
        this.detailImage = (ImageView) findViewById(R.id.picker_detail);
        this.okText = (TextView) findViewById(R.id.picker_ok);

        if (CommonsSDK.isThemeColorEnabled()) {
            this.okText.setTextColor(AppState.application.getResources().getColor(R.color.color_text_theme));
        } else {
            // Fixed ARGB colour used when the theme colour is off.
            this.okText.setTextColor(-6480385);
        }

        CustomDatePicker datePicker = (CustomDatePicker) findViewById(R.id.date_picker);
        CustomTimePicker timePicker = (CustomTimePicker) findViewById(R.id.time_picker);
        datePicker.setPickerWidth(50);
        // Blocking descendant focus keeps the spinners' text fields from taking focus and opening
        // the keyboard.
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        datePicker.setPickerPadding(9, 0, 0, 0);
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        // Calendar field 1 is YEAR, 2 is MONTH and 5 is DAY_OF_MONTH; below, 11 is HOUR_OF_DAY.
        this.year = cal.get(1);
        this.month = cal.get(2);
        this.day = cal.get(5);
        this.initialYear = this.year;
        this.initialMonth = this.month;
        this.initialDay = this.day;
        this.hour = cal.get(11);
        this.initialHour = this.hour;
        this.minute = this.minuteOptions[0];
        datePicker.init(this.year, this.month, this.day, new DatePickerChangeListener(this,timePicker,datePicker));
        timePicker.setIs24HourView(true);
        timePicker.setPickerWidth(50);
        timePicker.setMinusValues(this.minuteOptions);
        // Hours before the current one are removed from the hour spinner at first.
        timePicker.setHourMinValue(this.hour);
        timePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setOnTimeChangedListener(new TimePickerChangeListener(this));
        // Tapping the blank area outside the picker panel closes the dialog.
        findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DateTimePickerDialog.this.dismiss();
            }
        });
        okText.setOnClickListener(this);
        detailImage.setOnClickListener(this);
    }

    public boolean dateChanged,timeChanged;

    /**
     * Parses a yyyy-MM-dd HH:mm string and reformats it for the account's area. For example, A_US
     * gives "MM/dd hh:mm a" with a 12-hour clock and marker, several areas use day-first order,
     * and any other area falls back to "MM-dd HH:mm". An unparsable input becomes 0, so the epoch
     * moment is formatted.
     */
    public static String formatForLocale(String dateTimeString) {
        long dateTime = parseMillis(dateTimeString);
        String format;
        switch (UserSession.instance.getAccount().getArea()) {
            case "A_US":
                format = "MM/dd hh:mm a";
                break;
            case "A_IN":
            case "A_AR":
            case "A_BR":
            case "A_ID":
                format = "dd/MM HH:mm";
                break;
            case "A_JP":
            case "A_CN":
                format = "MM/dd HH:mm";
                break;
            default:
                format = "MM-dd HH:mm";
        }
        SimpleDateFormat dateFormatter = new SimpleDateFormat(format, Locale.getDefault());
        // DateFormat.format(Object) accepts a Number and treats it as epoch millis.
        return dateFormatter.format(dateTime);
    }

    public static String formatMillis(long dateTime) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return dateFormatter.format(new Date(dateTime));
    }

    /**
     * Any failure, including a null input, yields 0 instead of an exception. Because 0 lies in the
     * past, the OK check rejects it.
     */
    public static long parseMillis(String dateTimeString) {
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            return dateFormatter.parse(dateTimeString).getTime();
        } catch (Throwable t) {
            return 0;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.picker_detail) {
            if (this.detailExpanded) {
                this.detailExpanded = false;
                this.tipsText.setVisibility(View.GONE);
                this.tipsArrow.setVisibility(View.GONE);
                return;
            }
            this.detailExpanded = true;
            this.tipsText.setVisibility(View.VISIBLE);
            this.tipsArrow.setVisibility(View.VISIBLE);
        } else if (id == R.id.picker_ok) {
            if (this.callback != null) {

                // The month is shifted by one and the parts are not zero-padded. For example,
                // month index 2, day 7, hour 9 and minute "15" give "year-3-7 9:15", which the
                // lenient parse still accepts.
                String time = this.year + "-" + (this.month + 1) + "-" + this.day + " " + this.hour + ":" + this.minute;

                String shown = formatForLocale(time);

                this.selectedTime = parseMillis(time);

                Calendar calendar = Calendar.getInstance();
                // A lenient Calendar rolls past the end of the year, so the bound is exactly seven
                // days from now at the same clock time.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7);
                long sevenDaysAfter = calendar.getTime().getTime();
                long now = System.currentTimeMillis();
                // A rejected choice returns early so the dialog stays open for another try.
                if (now > this.selectedTime) {
                    ToastUtils.showToast(this.context, AppState.application.getString(R.string.other_time_not_vaild), 0);
                    return;
                } else if (this.selectedTime > sevenDaysAfter) {
                    ToastUtils.showToast(this.context, AppState.application.getString(R.string.other_time_not_vaild), 0);
                    return;
                } else {
                    this.callback.onDateSelected(shown, this.selectedTime);
                }
            }
            dismiss();
        }
    }
}
