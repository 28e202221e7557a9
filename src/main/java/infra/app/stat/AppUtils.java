package infra.app.stat;

import app.analytics2.HiveReport;
import app.api.UserSession;

/**
 * Reports what the viewer does with one moment (open its comments, like, tab switch ...) under the
 * moments category, by feed id and action code.
 */
public class AppUtils {

    public static void reportMoments(String feedId, int act) {
        HiveReport hive = HiveReport.createHiveReportQuiet("lm_moments");
        String uid = UserSession.instance.getUid();
        hive.putSanitizedString("uid", uid == null ? "" : uid);
        hive.putSanitizedString("mm_id", feedId == null ? "" : feedId);
        hive.values.put("act", Integer.valueOf(act));
        hive.flush();
    }
}
