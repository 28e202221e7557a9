package app.live.probe;

import app.config.ConnectivityChecker;
import app.hostcheck.AppHelper;

/**
 * Reports a live disconnect (AppHelper.startDisconnectProbe) once a connectivity check has run,
 * with the check's result and time.
 */
public class DisconnectProbeReporter implements ConnectivityChecker.ResultCallback {
    public final int role, liveTime, videoType, sdkType, mainCode, subCode, serverCode, probeType, videoStatus,
            playMode, exitFlag;
    public final String vid, reason;

    public DisconnectProbeReporter(int role, String vid, int liveTime, int videoType, int sdkType, int mainCode,
            int subCode, int serverCode, String reason, int probeType, int videoStatus, int playMode, int exitFlag) {
        this.role = role;
        this.vid = vid;
        this.liveTime = liveTime;
        this.videoType = videoType;
        this.sdkType = sdkType;
        this.mainCode = mainCode;
        this.subCode = subCode;
        this.serverCode = serverCode;
        this.reason = reason;
        this.probeType = probeType;
        this.videoStatus = videoStatus;
        this.playMode = playMode;
        this.exitFlag = exitFlag;
    }

    @Override
    public void onResult(boolean success, long elapseTime) {
        AppHelper.reportLiveDisconnect(role, vid, liveTime, videoType, sdkType, mainCode, subCode, serverCode, reason,
                probeType, success ? 1 : 0, (int) elapseTime, videoStatus, playMode, exitFlag);
    }
}
