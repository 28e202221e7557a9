/*
 * Shows a bottom-anchored list of report reasons and passes the reason the user picks to a
 * ResultCallback. onCreate inflates the layout and wires the cancel and "other" views. It then
 * sizes the window and calls addOptions with one of the static arrays, chosen by reportType (and
 * by isLive when the type is 2). addOptions turns each string resource id into a tappable row in
 * contentLayout, so it needs onCreate to have found that layout first. Row, cancel and "other"
 * taps each log a kewl_report_cl event carrying reportType as kid and a click code; "other" also
 * opens a ReportInputDialog that shares the same callback.
 */
package com.app.user.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.analytics2.ReportUtils;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.dialog.support.ReportInputDialog;
import app.alertdialog.ManagedDialog;

import com.app.livesdk.R;

public class ReportDialog extends ManagedDialog {

    /**
     * Each array holds string resource ids in display order; onCreate picks exactly one of them
     * for the current reportType, and addOptions maps each id to the click code it logs.
     */
    public static final int[] liveReasonOptions = new int[]{R.string.report_dialog_item_23, R.string.report_dialog_item_2, R.string.report_dialog_item_24, R.string.report_dialog_item_4, R.string.report_dialog_item_5, R.string.report_dialog_item_6, R.string.report_dialog_item_7, R.string.report_dialog_item_8};
    public static final int[] defaultReasonOptions = new int[]{R.string.report_dialog_item_1, R.string.report_dialog_item_10, R.string.report_dialog_item_11, R.string.report_dialog_item_12, R.string.report_dialog_item_13, R.string.report_dialog_item_14, R.string.report_dialog_item_4};
    public static final int[] type6ReasonOptions = new int[]{R.string.report_dialog_item_1, R.string.report_dialog_item_2, R.string.report_dialog_item_3, R.string.report_dialog_item_4, R.string.report_dialog_item_6, R.string.report_dialog_item_7, R.string.report_dialog_item_8};
    public static final int[] type1ReasonOptions = new int[]{R.string.report_dialog_item_14, R.string.report_dialog_item_15, R.string.report_dialog_item_16};
    public static final int[] type5ReasonOptions = new int[]{R.string.report_dialog_item_21};
    public static final int[] type4ReasonOptions = new int[]{R.string.report_dialog_item_17, R.string.report_dialog_item_18, R.string.report_dialog_item_19, R.string.report_dialog_item_20};
    public static final int[] kingdomReasonOptions = new int[]{R.string.report_dialog_item_17_kingdom, R.string.report_dialog_item_18_kingdom, R.string.report_dialog_item_19_kingdom, R.string.report_dialog_item_20_kingdom};
    public static final int[] type7ReasonOptions = new int[]{R.string.report_dialog_item_17, R.string.report_dialog_item_18, R.string.report_dialog_item_19};
    public static final int[] kingdomType9ReasonOptions = new int[]{R.string.report_dialog_item_17_kingdom, R.string.report_dialog_item_18_kingdom, R.string.report_dialog_item_19_kingdom};

    public Context context;
    /**
     * Stays null until onCreate finds it, so addOptions must not run before onCreate.
     */
    public LinearLayout contentLayout;
    public View cancelView, otherView;
    /**
     * Created and shown by OtherReasonClickListener only while this field is still null, so for
     * one ReportDialog instance it is built once and then kept.
     */
    public ReportInputDialog inputDialog;

    /**
     * Receives (1, displayed row text) when a reason row is tapped; it may be null, which the row
     * listener checks, and it is also handed to the input dialog.
     */
    public ResultCallback reportCallback;
    /**
     * Chooses the option array in onCreate and is sent as "kid" with every click event.
     */
    public int reportType = 0;
    /**
     * Consulted only when reportType is 2, to choose between the live and default arrays.
     */
    public boolean isLive;

    public ReportDialog(@NonNull Context context, int reportType, boolean isLive, ResultCallback callback) {
        super(context, R.style.ContactDialog);
        this.context = context;
        this.reportType = reportType;
        this.isLive = isLive;
        this.reportCallback = callback;
    }

    /**
     * Appends one 48dp full-width row per id, with a 1dp divider after every row including the
     * last; a null array adds nothing, and an empty one adds nothing either.
     */
    public final void addOptions(int[] options) {
        if (options == null) {
            return;
        }

        // A single LayoutParams instance is shared by all rows built in this call.
        LinearLayout.LayoutParams lytParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(48.0F));
        for (int i = 0; i < options.length; i++) {
            TextView optionView = new TextView(context);
            optionView.setLayoutParams(lytParam);
            optionView.setGravity(Gravity.CENTER);
            optionView.setText(options[i]);
            optionView.setTextColor(Color.parseColor("#FF333333"));
            optionView.setTextSize(16);
            optionView.setBackgroundResource(R.drawable.bg_login_signup);
            // Click code sent with the report for the chosen option
            int clickCode = 0;
            // Ids not matched below keep code 0, the same code report_cancel gets; for example
            // report_dialog_item_4 gives 6, so the fourth row of liveReasonOptions logs Click 6.
            if (options[i] == R.string.report_cancel) {
                clickCode = 0;
            } else if (options[i] == R.string.report_dialog_item_1) {
                clickCode = 2;
            } else if (options[i] == R.string.report_dialog_item_2) {
                clickCode = 4;
            } else if (options[i] == R.string.report_dialog_item_3) {
                clickCode = 9;
            } else if (options[i] == R.string.report_dialog_item_4) {
                clickCode = 6;
            } else if (options[i] == R.string.report_dialog_item_5) {
                clickCode = 10;
            } else if (options[i] == R.string.report_dialog_item_6) {
                clickCode = 8;
            } else if (options[i] == R.string.report_dialog_item_7) {
                clickCode = 11;
            } else if (options[i] == R.string.report_dialog_item_8) {
                clickCode = 12;
            } else if (options[i] == R.string.report_dialog_item_9) {
                clickCode = 13;
            } else if (options[i] == R.string.report_dialog_item_10) {
                clickCode = 14;
            } else if (options[i] == R.string.report_dialog_item_11) {
                clickCode = 15;
            } else if (options[i] == R.string.report_dialog_item_12) {
                clickCode = 16;
            } else if (options[i] == R.string.report_dialog_item_13) {
                clickCode = 17;
            } else if (options[i] == R.string.report_dialog_item_14) {
                clickCode = 19;
            } else if (options[i] == R.string.report_dialog_item_15) {
                clickCode = 20;
            } else if (options[i] == R.string.report_dialog_item_16) {
                clickCode = 21;
            }
            // clickCode is reassigned above, so a final copy is needed for the anonymous listener
            // to capture it.
            final int finalClickCode = clickCode;
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Order on tap: log the event, report the text to the callback, then dismiss.
                    ReportEvent event = new KewlReport("kewl_report_cl");
                    event.params.put("kid", reportType);
                    event.params.put("Click", finalClickCode);
                    event.flush();
                    if (reportCallback != null) {
                        // The callback gets the row's displayed text, not the resource id or the
                        // click code.
                        reportCallback.onResult(1, optionView.getText().toString());
                    }
                    ReportDialog.this.dismiss();
                }
            });
            contentLayout.addView(optionView);

            // Divider row that separates this option from the next.
            LinearLayout.LayoutParams lineLytParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(1.0F));
            TextView lineView = new TextView(context);
            lineView.setLayoutParams(lineLytParam);
            lineView.setBackgroundColor(Color.parseColor("#E0E0E0"));
            contentLayout.addView(lineView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_report);
        // Must be assigned here, before the addOptions calls below use it.
        contentLayout = findViewById(R.id.content_layout);
        cancelView = findViewById(R.id.cancel_tv);
        cancelView.setOnClickListener(new ReasonCancelClickListener(this));
        otherView = findViewById(R.id.other_tv);
        otherView.setOnClickListener(new OtherReasonClickListener(this));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Makes the dialog full width, as tall as its content, and pinned to the bottom of the
        // screen.
        Window win = this.getWindow();
        if (win != null) {
            WindowManager.LayoutParams windowParams = win.getAttributes();
            windowParams.x = 0;
            windowParams.y = 0;
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(windowParams);
            win.setGravity(Gravity.BOTTOM);
        }

        // For example, reportType 2 with isLive false adds defaultReasonOptions (seven rows), and
        // any value not listed here, such as 0 or 3, also falls through to defaultReasonOptions.
        if (reportType == 2) {
            if (isLive) {
                addOptions(liveReasonOptions);
            } else {
                addOptions(defaultReasonOptions);
            }
        } else if (reportType == 1) {
            addOptions(type1ReasonOptions);
        } else if (reportType == 4) {
            addOptions(type4ReasonOptions);
        } else if (reportType == 8) {
            addOptions(kingdomReasonOptions);
        }else if (reportType == 5) {
            addOptions(type5ReasonOptions);
            if (otherView != null) {
                otherView.setVisibility(View.GONE);
            }
        } else if (reportType == 6) {
            addOptions(type6ReasonOptions);
        } else if (reportType == 7) {
            addOptions(type7ReasonOptions);
        } else if (reportType == 9) {
            addOptions(kingdomType9ReasonOptions);
        } else {
            addOptions(defaultReasonOptions);
        }

        // Logs that the dialog was shown, with arguments (reportType, 1, 0).
        ReportUtils.reportKewlEvent(reportType, 1, 0);
    }

    /**
     * Dismisses without a result, then logs Click 0 and a reportKewlEvent with (reportType, 2, 1);
     * the callback is not called.
     */
    public static class ReasonCancelClickListener implements View.OnClickListener {
        public final ReportDialog dialog;

        public ReasonCancelClickListener(ReportDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
            ReportEvent event = new KewlReport("kewl_report_cl");
            event.params.put("kid", dialog.reportType);
            event.params.put("Click", 0);
            event.flush();
            ReportUtils.reportKewlEvent(dialog.reportType, 2, 1);
        }

    }

    /**
     * Replaces this dialog with a free-text ReportInputDialog and logs Click 13, the same code
     * addOptions assigns to report_dialog_item_9.
     */
    public static class OtherReasonClickListener implements View.OnClickListener {
        public final ReportDialog dialog;

        public OtherReasonClickListener(ReportDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
            if (dialog.inputDialog == null) {
                // The input dialog gets this dialog's callback, so its result goes to the same
                // listener as a row tap.
                dialog.inputDialog = new ReportInputDialog(dialog.context, dialog.reportCallback);
                dialog.inputDialog.show();
            }
            ReportEvent event = new KewlReport("kewl_report_cl");
            event.params.put("kid", dialog.reportType);
            event.params.put("Click", 13);
            event.flush();
        }

    }
}
