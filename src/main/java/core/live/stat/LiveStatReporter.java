package core.live.stat;

import app.analytics2.HiveReport;

/**
 * Sends one live-room stat event ("live_stat") carrying every value the room hands over.
 */
public class LiveStatReporter {

    public static void report(int type, int value1, int value2, int value3, String text1, String text2,
                              int value4, String text3, String text4, int value5, String text5, String text6,
                              String text7, long time1, int value6, long time2, String text8, String text9,
                              int value7, int value8) {
        HiveReport report = HiveReport.createHiveReportQuiet("live_stat");
        report.putInt("type", type);
        report.putInt("value1", value1);
        report.putInt("value2", value2);
        report.putInt("value3", value3);
        report.putString("text1", text1);
        report.putString("text2", text2);
        report.putInt("value4", value4);
        report.putString("text3", text3);
        report.putString("text4", text4);
        report.putInt("value5", value5);
        report.putString("text5", text5);
        report.putString("text6", text6);
        report.putString("text7", text7);
        report.putLong("time1", time1);
        report.putInt("value6", value6);
        report.putLong("time2", time2);
        report.putString("text8", text8);
        report.putString("text9", text9);
        report.putInt("value7", value7);
        report.putInt("value8", value8);
        report.flush();
    }
}
