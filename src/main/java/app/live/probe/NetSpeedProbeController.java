package app.live.probe;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.config.ConnectivityChecker;

/**
 * Reports a network probe started for a stream (AppHelper.startNetSpeedProbe) as a kewl_80007
 * event: whether the check site answered and how long it took.
 */
public class NetSpeedProbeController implements ConnectivityChecker.ResultCallback {
    public final int source;
    public final String streamUrl;
    public final int probeType;

    public NetSpeedProbeController(int source, String streamUrl, int probeType) {
        this.source = source;
        this.streamUrl = streamUrl;
        this.probeType = probeType;
    }

    @Override
    public void onResult(boolean success, long elapseTime) {
        ReportEvent event = HiveReport.createHiveReportQuiet("kewl_80007");
        event.props.put("source", source);
        event.putSanitizedString("cgoogle", success ? "1" : "0");
        event.putSanitizedString("tgoogle", String.valueOf(elapseTime));
        event.putSanitizedString("pinggoogle", "");
        event.putSanitizedString("vid", streamUrl == null ? "" : streamUrl);
        event.props.put("parsed_dns", probeType);
        event.flush();
    }
}
