package app.base.stat.report;

import app.analytics2.HiveReport;

/**
 * Reports a poster upload: the action, the poster's title or image url, its source type (2 a
 * video poster, 1 a local image), its position and the result (0 success, 1 failure).
 */
public class AppLog {

    public static void report(int action, String content, int type, int position, int result) {
        HiveReport report = HiveReport.createHiveReportQuiet("kewl_poster_upload");
        report.putInt("action", action);
        report.putString("content", content);
        report.putInt("type", type);
        report.putInt("position", position);
        report.putInt("result", result);
        report.flush();
    }
}
