/*
 * Handles the date picker's OK button. If the date is unchanged and the picker is cancelable, it
 * builds and shows a birthday confirmation dialog, with the chosen date highlighted in its text.
 * It stores that dialog and its views on the shared DatePickDialog so that the yes and no
 * listeners can act on them. In every other case it closes the picker and passes the formatted
 * date to the cancel callback.
 */
package com.torrovex.video.chat.util;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;
import app.chat.room.DatePickDialog;
import app.chat.room.PickerDismissListener;

import com.app.livesdk.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatePickOkListener implements View.OnClickListener {
    public final DatePickDialog picker;

    public DatePickOkListener(DatePickDialog datePickDialog) {
        this.picker = datePickDialog;
    }

    @Override
    public void onClick(View v) {
        // Both flags pick the path: an unchanged date on a cancelable picker asks for
        // confirmation, and any other combination applies the date at once.
        if (!this.picker.dateChanged && this.picker.cancelable) {
            // ask the user to confirm the chosen birthday before applying it
            if (this.picker.pickerDialog == null) {
                View view = LayoutInflater.from(this.picker.context).inflate(R.layout.layout_birthday_confirm, null);
                this.picker.pickerDialog = new ManagedDialog(this.picker.context);
                // The title feature must be requested before setContentView.
                this.picker.pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.picker.pickerDialog.setContentView(view);
                this.picker.pickerDialog.setCanceledOnTouchOutside(false);
                this.picker.yearView = (TextView) view.findViewById(R.id.title);
                // monthView holds btn_no and dayView holds btn_yes; BirthdayConfirmNoListener
                // closes only the confirmation, and BirthdayConfirmYesListener also closes the
                // picker and reports.
                this.picker.monthView = (TextView) view.findViewById(R.id.btn_no);
                this.picker.dayView = (TextView) view.findViewById(R.id.btn_yes);
                this.picker.monthView.setOnClickListener(new BirthdayConfirmNoListener(this.picker));
                this.picker.dayView.setOnClickListener(new BirthdayConfirmYesListener(this.picker));
                this.picker.pickerDialog.setOnDismissListener(new PickerDismissListener(this.picker));
                // The Date constructor takes years since 1900 and a zero-based month, and
                // monthIndex is passed as is; for example, year 1995, monthIndex 4 and day 7
                // format as "May 07,1995" in an English locale.
                String date = new SimpleDateFormat("MMM dd,yyyy").format(new Date(this.picker.year - 1900, this.picker.monthIndex, this.picker.day));
                String str = this.picker.context.getString(R.string.birthday_confirm, date);
                SpannableString spannableString = new SpannableString(str);
                // The birthday_confirm string must contain the formatted date, or start is -1 and
                // setSpan rejects the range; the span covers exactly the date's characters.
                int start = str.indexOf(date);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9D1DFF")), start, start + date.length(), 18);
                this.picker.yearView.setText(spannableString);
                Window window = this.picker.pickerDialog.getWindow();
                // An empty BitmapDrawable draws nothing, so only the inflated layout is visible
                // behind the dialog.
                window.setBackgroundDrawable(new BitmapDrawable());
                WindowManager.LayoutParams lp = window.getAttributes();
                // getDimension returns pixels as a float, and the cast truncates them to whole
                // pixels.
                lp.height = (int) this.picker.context.getResources().getDimension(R.dimen.confirm_height);
                lp.width = (int) this.picker.context.getResources().getDimension(R.dimen.birthday_dialog_width);
                window.setGravity(Gravity.CENTER);
                window.setAttributes(lp);
                this.picker.pickerDialog.show();
                // Returns without dismissing the picker, so it stays open behind the confirmation.
                return;
            }
            // If a confirmation dialog already exists, the tap does nothing.
            return;
        }
        // The picker is closed before the callback runs, so the callback sees it already
        // dismissed.
        this.picker.dialog.dismiss();
        if (this.picker.cancelCallback != null) {
            this.picker.cancelCallback.onCancel(this.picker.formatDate());
        }
    }
}
