package core.stat;

import app.analytics2.HiveReport;

/**
 * Sends a stat event whose name comes from the caller, with its three texts and seven numbers.
 */
public class EncodedStatReporter {

    public static void send(String name1, String name2, String name3, int tab, int value1, int value2,
                            int tabId, int status, int interval1, int interval2) {
        HiveReport report = HiveReport.createHiveReportQuiet(name1);
        report.putString("name2", name2);
        report.putString("name3", name3);
        report.putInt("tab", tab);
        report.putInt("value1", value1);
        report.putInt("value2", value2);
        report.putInt("tab_id", tabId);
        report.putInt("status", status);
        report.putInt("interval1", interval1);
        report.putInt("interval2", interval2);
        report.flush();
    }
}
