/*
 * Logs whether an action report upload succeeded, calling the manager's onReportDone first in
 * either case. The value it logs is the id it was given as regId.
 */
package app.push.report;

import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

public class ReportCallback implements ResultCallback {

    public final FcmReportManager manager;

    public final int type;

    public final String regId;

    public ReportCallback(FcmReportManager m, int type, String regId) {
        this.manager = m;
        this.type = type;
        this.regId = regId;
    }

    @Override
    public void onResult(int result, Object objParam) {
        // Result 1 means success; every other value logs as a failure.
        if (result == 1) {
            manager.onReportDone();
            CommonStrings.appendAndLog(new StringBuilder().append("reportAction:uploadData ->success: pushId = "), regId, "FcmPushReport");
        } else {
            manager.onReportDone();
            CommonStrings.appendAndLog(new StringBuilder().append("reportAction:uploadData ->fail: pushId = "), regId, "FcmPushReport");
        }
    }
}
