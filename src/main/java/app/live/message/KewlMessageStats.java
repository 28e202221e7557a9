/*
 * Reports a "kewl_msg_act" analytics event with the current user id, the static liveId and kid,
 * and the given message type and action. A null user id or liveId is sent as an empty string.
 */
package app.live.message;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;

public class KewlMessageStats {
    /**
     * kid and liveId are static, so every report sends whatever values were set last.
     */
    public static int kid = 0;
    public static String liveId = "";

    public static void sendKewlAction(int msgType, int act) {
        ReportEvent event = HiveReport.createHiveReportQuiet("kewl_msg_act");
        String token = UserSession.instance.getUserId();
        if (token == null) {
            token = "";
        }
        event.putSanitizedString("userid2", token);
        String liveidStr = liveId;
        if (liveidStr == null) {
            liveidStr = "";
        }
        event.putSanitizedString("liveid2", liveidStr);
        event.values.put("msg_type", Integer.valueOf(msgType));
        event.values.put("act", Integer.valueOf(act));
        event.values.put("kid", Integer.valueOf(kid));
        event.flush();
    }
}
