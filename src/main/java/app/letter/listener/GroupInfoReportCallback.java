/*
 * Handles the text chosen in a group report dialog. On code 1 it always sends a group modify
 * request carrying that text. For text matching none of the compared preset reasons, it also files
 * a privacy report with the activity's image, video and text URL lists. Any other code does
 * nothing. Both outcomes of the privacy report are logged as an analytics event.
 */
package app.letter.listener;

import app.api.UserSession;
import app.analytics2.ReportUtils;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.hostcheck.AppHelper;
import app.group.request.GroupRequests;

import com.app.letter.view.activity.GroupInfoActivity;
import com.app.user.dialog.ReportDialog;
import com.joyinme.cheezlive.R;

public class GroupInfoReportCallback implements ResultCallback {
    public final GroupInfoActivity activity;

    public GroupInfoReportCallback(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object o) {
        if (code == 1) {
            boolean isContain = false;
            final String report = (String) o;
            // Sent before the preset check, so it runs even when the method returns early below;
            // its success toast is posted to the activity's event handler.
            GroupRequests.Holder.INSTANCE
                    .requestModifyGroup(activity.gid, report, new ResultCallback() {
                        @Override
                        public void onResult(int code, Object o) {
                            if (code == 1) {
                                GroupInfoActivity.getEventHandler(activity).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.showToastRes(R.string.report_submit);
                                    }
                                });
                            }
                        }
                    });
            // The bound length - 1 leaves the last type-4 option out of the comparison.
            for (int i = 0; i < ReportDialog.type4ReasonOptions.length - 1; i++) {
                String reason = AppState.application.getResources().getString(ReportDialog.type4ReasonOptions[i]);
                if (report.equals(reason)) {
                    isContain = true;
                    break;
                }
            }
            for (int i = 0; i < ReportDialog.kingdomType9ReasonOptions.length; i++) {
                String reason = AppState.application.getResources().getString(ReportDialog.kingdomType9ReasonOptions[i]);
                if (report.equals(reason)) {
                    isContain = true;
                    break;
                }
            }
            // A report equal to any compared preset reason is not sent as a privacy report.
            if (isContain) {
                return;
            }
            String token = UserSession.instance.getToken();
            AppHelper.sendPrivacyReport(token, activity.gid, 2, report,
                    activity.reportImgUrls, activity.reportVideoUrls, activity.reportTextUrls, new ResultCallback() {
                        @Override
                        public void onResult(int code, Object o) {
                            // Success logs the event with last argument 2, failure with 1.
                            if (code == 1) {
                                ReportUtils.reportKewlEvent(11, 2, 2);
                            } else {
                                ReportUtils.reportKewlEvent(11, 2, 1);
                            }
                        }
                    });
        }
    }
}
