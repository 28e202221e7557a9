/*
 * Handles a date picked in the dialog: it logs the choice as a report, then stores it as the
 * header layout's next live time and refreshes the layout.
 */
package app.common.dialog;

import android.text.TextUtils;

import app.analytics2.HiveReport;

import com.app.live.activity.dialog.datepicker.DateTimePickerDialog;
import com.app.user.view.AnchorHeaderLayout;

public class DateTimeSetListener implements DateTimePickerDialog.OnDateSelectedListener {
    public final AnchorHeaderLayout layout;

    public DateTimeSetListener(AnchorHeaderLayout layout) {
        this.layout = layout;
    }

    public void onDateSelected(String date, long millis) {
        // An empty date string skips both the report and every layout update.
        if (!TextUtils.isEmpty(date)) {
            // Milliseconds become whole seconds by integer division, so 90500 becomes 90.
            long timestamp = millis / 1000;
            HiveReport report = new HiveReport("kewl_set_time");
            report.setRemoteFlag(false);
            report.setLocalFlag(true);
            report.putSanitizedString("uid", layout.userId == null ? "" : layout.userId);
            report.values.put("set_time", Long.valueOf(timestamp));
            report.values.put("source", Byte.valueOf((byte) 2));
            report.flush();

            if (layout.nextLiveLayout != null) {
                layout.showNextBroadcast(date);
            }
            // initState runs only after the new time has been stored on accountInfo.
            layout.accountInfo.setLiveTime(timestamp);
            layout.initState();
        }
    }
}
