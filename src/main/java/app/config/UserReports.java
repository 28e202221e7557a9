package app.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the reports the signed-in account made in this run: the reported user's id and the
 * reason given in the report dialog.
 */
public class UserReports {
    /** Reported user id to the reason given, latest report kept. */
    public static final Map<String, String> reports = new HashMap<>();

    /** Records that the user with this id was reported for this reason. */
    public static synchronized void recordReport(String uid, String reason) {
        reports.put(uid, reason);
    }
}
