/*
 * Turns one push action into an analytics event and flushes it, and it is posted to the IO handler
 * to run there. The action code picks the event name, and a code without a name ends the task with
 * no report. The event gets message parameters, the user id, the in-app state and a passthrough
 * flag. Clicks also get a delay, and illegal messages get a code and a reason.
 */
package app.push.report;

import android.os.SystemClock;
import android.text.TextUtils;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.hostcheck.AppHelper;
import app.lifecycle.AppVisibility;

import com.torrovex.push.common.bean.PushMessage;

public class ReportActionTask implements Runnable {

    public final int action;
    public final PushMessage message;
    public final int code;
    public final String reason;

    /**
     * The manager argument is not kept; only the action data is stored.
     */
    public ReportActionTask(FcmReportManager r, int action, PushMessage message, int code, String reason) {
        this.action = action;
        this.message = message;
        this.code = code;
        this.reason = reason;
    }

    @Override
    public void run() {
        int action = this.action;
        PushMessage message = this.message;
        int code = this.code;
        String reason = this.reason;

        if (null == message) {
            return;
        }
        String eventName = "";
        // The mapping is 1 to arrival, 5 to receive, 2 to click, and 6 or -1 to illegal. For
        // example, action 3 leaves the name empty, and the next check returns.
        if (action == 1) {
            eventName = "lm_push_arrival";
        } else if (action == 5) {
            eventName = "lm_push_receive";
        } else if (action == 2) {
            eventName = "lm_push_click";
        } else if (action == 6 ||
                action == -1) {
            eventName = "lm_push_illegal";
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        String pushId = message.getParam("pushid");
        String object = message.getParam("action");
        String pushType = message.getParam("source");
        String picUrl = message.getParam("url");
        String text = message.getParam("content");
        String bUid = message.getParam("uid");
        String vid = message.getParam("vid");

        ReportEvent event = HiveReport.createHiveReportQuiet(eventName);

        // Each parameter goes through AppHelper.orEmpty and then a null check, so a null never
        // reaches the event and an absent value becomes an empty string.
        String objectValue = AppHelper.orEmpty(object);
        event.putSanitizedString("object", objectValue == null ? "" : objectValue);
        String pushIdValue = AppHelper.orEmpty(pushId);
        event.putSanitizedString("notifyid", pushIdValue == null ? "" : pushIdValue);
        String pushTypeValue = AppHelper.orEmpty(pushType);
        event.putSanitizedString("pushtype", pushTypeValue == null ? "" : pushTypeValue);
        String picUrlValue = AppHelper.orEmpty(picUrl);
        event.putSanitizedString("picurl", picUrlValue == null ? "" : picUrlValue);
        String textValue = AppHelper.orEmpty(text);
        event.putSanitizedString("text", textValue == null ? "" : textValue);
        String bUidValue = AppHelper.orEmpty(bUid);
        event.putSanitizedString("b_uid", bUidValue == null ? "" : bUidValue);
        String uid = UserSession.instance.getUserId();
        event.putSanitizedString("uid", uid == null ? "" : uid);
        int inapp = AppVisibility.getInAppState();
        event.params.put("inapp", Integer.valueOf(inapp));
        String vidValue = AppHelper.orEmpty(vid);
        event.putSanitizedString("vid", vidValue == null ? "" : vidValue);
        event.putSanitizedString("pform", "fcm");
        int passthrough = 1;
        // Message status 2 gives passthrough 2; every other status gives 1.
        if (message.getStatus() == 2) {
            passthrough = 2;
        }
        event.params.put("passthrough", Integer.valueOf(passthrough));

        if (action == 2) {
            long msgTime = message.getTime();
            long curTime = SystemClock.elapsedRealtime();
            // The delay is the time difference in whole seconds, clamped at 0. For example, a
            // message time of 10000 and a current time of 25500 give 15, and a message time later
            // than now gives 0.
            long length = (curTime - msgTime) / 1000;

            if (length < 0) {
                length = 0L;
            }
            event.params.put("length", Long.valueOf(length));
        } else if (action == 6 ||
                action == -1) {
            event.params.put("code", Integer.valueOf(code));
            event.putSanitizedString("reason", reason == null ? "" : reason);
        }

        event.flush();
    }
}
