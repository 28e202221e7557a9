/*
 * Static helpers that build analytics reports and send them. reportPageAction fills a HiveReport
 * created with an empty name and flushes it. reportQuality and reportStartup fill named quiet
 * reports and pass them to CommonStrings.sendHiveReport with the caller type. sendContent sends
 * chat content as a TestMessageRequest only when a share switch and a stored preference both allow
 * it. Null tokens and live or user ids are sent as empty strings.
 */
package app.chat.room;

import com.app.common.http.HttpManager;
import com.live.immsgmodel.BaseContent;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.context.AppState;
import app.log2.CommonStrings;
import app.pk.request.TestMessageRequest;
import app.prefs2.PrefsCache;
import app.share.ShareSwitches;

public class DialogStatsReporter {
    public static void reportPageAction(int pageType, int action, String liveId, int clickType) {
        ReportEvent reportEvent = HiveReport.createHiveReport("");
        reportEvent.values.put("pagetype", Integer.valueOf(pageType));
        reportEvent.values.put("action", Integer.valueOf(action));
        reportEvent.values.put("clicktype", Integer.valueOf(clickType));
        String token = UserSession.instance.getToken();
        reportEvent.putSanitizedString("userid2", token != null ? token : "");
        reportEvent.putSanitizedString("liveid2", liveId != null ? liveId : "");
        reportEvent.flush();
    }

    public static void sendContent(BaseContent content) {
        if (ShareSwitches.enabled) {
            // Nothing is sent when ShareSwitches.enabled is false, when content is null, or when
            // the message-report preference is off.
            if (content == null || !PrefsCache.getInstance(AppState.context).isRongyunMsgReport()) {
                return;
            }
            TestMessageRequest request = new TestMessageRequest(content);
            HttpManager.getInstance().send(request);
        }
    }

    public static void reportQuality(int start, int end, int totalRecvSize, String liveId, String userId, int roomType, int callerType) {
        HiveReport report = HiveReport.createHiveReportQuiet("kewl_mliveroom_quality");
        String startString = CommonStrings.concatIntString(start, "");
        report.putSanitizedString("start_time", startString != null ? startString : "");
        String endString = "" + end;
        report.putSanitizedString("end_time", endString != null ? endString : "");
        // Duration is clamped at zero, so start 120 and end 100 report 0 instead of -20, while
        // start_time and end_time keep the raw values.
        int duration = end - start;
        if (duration < 0) {
            duration = 0;
        }
        report.values.put("duration", Integer.valueOf(duration));
        report.values.put("total_recvsize", Integer.valueOf(totalRecvSize));
        report.putSanitizedString("liveid2", liveId != null ? liveId : "");
        String token = UserSession.instance.getToken();
        report.putSanitizedString("userid1", token != null ? token : "");
        report.putSanitizedString("userid2", userId != null ? userId : "");
        report.values.put("room_type", Integer.valueOf(roomType));
        // The caller type goes with the key "sdk_type" here and "istcline" in reportStartup;
        // sendHiveReport decides how it is added and sent.
        CommonStrings.sendHiveReport(callerType, report.values, "sdk_type", report);
    }

    public static void reportStartup(String vid, int vtype, int tstep, int errorcode, String errormsg, int callerType) {
        HiveReport report = HiveReport.createHiveReportQuiet("lm_startup_live");
        String vidStr = CommonStrings.concatStrings(vid, "");
        report.putSanitizedString("vid", vidStr != null ? vidStr : "");
        report.values.put("vtype", Integer.valueOf(vtype));
        report.values.put("k_tstep", Integer.valueOf(tstep));
        report.values.put("errorcode", Integer.valueOf(errorcode));
        // String concatenation turns a null errormsg into the text "null" rather than an empty
        // string.
        String errormsgStr = "" + errormsg;
        report.putSanitizedString("errormsg", errormsgStr != null ? errormsgStr : "");
        CommonStrings.sendHiveReport(callerType, report.values, "istcline", report);
    }
}
