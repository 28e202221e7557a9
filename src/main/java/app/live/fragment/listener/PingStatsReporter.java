/*
 * Turns the outcome of a connectivity check into one analytics event. onResult creates a quiet
 * report named kewl_80007 and fills it with the check result, its elapsed time and the three
 * values captured at construction. It then flushes the report.
 */
package app.live.fragment.listener;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.config.ConnectivityChecker;

public final class PingStatsReporter implements ConnectivityChecker.ResultCallback {
  public final int dnsReturnFlag;
  public final int source;
  public final String vid;

  public PingStatsReporter(int source, String vid, int dnsReturnFlag) {
    this.source = source;
    this.vid = vid;
    this.dnsReturnFlag = dnsReturnFlag;
  }

  @Override
  public void onResult(boolean success, long time) {
    ReportEvent event = HiveReport.createHiveReportQuiet("kewl_80007");
    int value = this.source;
    event.values.put("source", value);
    // "1" when the check succeeded, "2" otherwise
    if(success) {
      event.putSanitizedString("cgoogle", "1");
    } else {
      event.putSanitizedString("cgoogle", "2");
    }

    event.values.put("tgoogle", time);
    // pinggoogle is always sent as an empty string, whatever the check returned.
    event.putSanitizedString("pinggoogle", "");
    String vid = this.vid;
    // A null vid becomes an empty string before it goes into the event, so the vid key is always
    // set.
    if(vid == null) {
      vid = "";
    }

    event.putSanitizedString("vid", vid);
    value = this.dnsReturnFlag;
    event.values.put("parsed_dns", value);
    event.flush();
  }
}
