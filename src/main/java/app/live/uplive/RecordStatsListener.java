/*
 * Handles QoS statistics from the recorder on the UI thread. onDetailStats builds a broadcast
 * state report from the live fragment's call, beam, video and game state, sends it through the
 * activity's IM state machine, then counts the packet loss rate into low and high counters.
 * onRateStats compares remoteConsum with a remote-config threshold, but only after recording has
 * run unpaused for at least 30 seconds. Both callbacks read and write fields of the shared
 * UpLiveActivity, so each runs its work through runOnUiThread.
 */
package app.live.uplive;

import app.config.BroadcastStatReport;
import app.image.AppUtils;
import app.live.fragment.listener.QosStatsCollector;
import app.share.LiveUtils;
import app.chat.listener.UpLiveCallback;

import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.app.vcall.dimensutils.Beam9DimensUtils;

public class RecordStatsListener implements QosStatsCollector.QosCallback {
    public final UpLiveActivity activity;

    public RecordStatsListener(UpLiveActivity activity) { this.activity = activity; }

    @Override
    public void onDetailStats(final long timestamp, final long pingRtt, final long pingAvg,
            final long startTime, final long pingMax, final long pushTime,
            final long lossRate, final long endTime, final long width, final long height) {
        // Moves to the UI thread because activity fields are read and written here; the final
        // parameters are captured by the Runnable.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KsyRecordClient rc = activity.recordClient;
                // The report and onGameReset run only while the recorder is recording, liveStarted
                // is set and liveStateHolder exists; sending also needs imStateMachine.
                if (null != rc && rc.isRecording()
                        && activity.liveStarted
                        && null != activity.liveStateHolder) {
                    if (activity.imStateMachine != null) {
                        // Stays empty unless the call feature is ready and vcallControl exists, in
                        // which case it holds the streams JSON.
                        String streamsJson = "";
                        if (activity.liveStatusCallback != null) {
                            // liveStatusCallback is cast to UpLiveCallback wherever it is
                            // non-null, so any other implementation would throw ClassCastException
                            // here.
                            UpLiveCallback chatVCall = (UpLiveCallback) activity.liveStatusCallback;
                            if (chatVCall.upliveFragment.isVcallReady()
                                    && null != chatVCall.upliveFragment.vcallControl) {
                                streamsJson = chatVCall.upliveFragment.vcallControl.getStreamsJson();
                            }
                        }
                        int roomState = activity.roomState;
                        long startTimestamp = startTime;
                        long endTimestamp = endTime;
                        long pushTimestamp = pushTime;
                        int maxUser = activity.suvCount;
                        // Defaults to 1 when there is no callback or no VideoDataInfo.
                        int videoType = 1;
                        if (activity.liveStatusCallback != null) {
                            VideoDataInfo vDataInfo = ((UpLiveCallback) activity.liveStatusCallback).upliveFragment.videoInfo;
                            if (vDataInfo != null)
                                videoType = vDataInfo.getVideoType();
                        }
                        boolean currentBtVcallState = activity.anchorLeft;
                        if (activity.liveStatusCallback != null) {
                            UpLiveCallback chatVCall = (UpLiveCallback) activity.liveStatusCallback;
                        }
                        // Stays empty with no callback. Otherwise it is NINE_MODE's key, unless
                        // special live mode is on in portrait with a vcallControl; then the
                        // control's own beam mode key is used.
                        String screenDirection = "";
                        if (activity.liveStatusCallback != null) {
                            UpLiveCallback chatVCall = (UpLiveCallback) activity.liveStatusCallback;
                            if (chatVCall.upliveFragment.isSpecialLiveMode()) {
                                if (chatVCall.upliveFragment.vcallControl != null)
                                    screenDirection = chatVCall.upliveFragment.isLandscape() ? Beam9DimensUtils.NineBeamMode.NINE_MODE.getModeKey() : chatVCall.upliveFragment.vcallControl.getBeamMode().getModeKey();
                                else
                                    screenDirection = Beam9DimensUtils.NineBeamMode.NINE_MODE.getModeKey();
                            } else {
                                screenDirection = Beam9DimensUtils.NineBeamMode.NINE_MODE.getModeKey();
                            }
                        }
                        int streamWidth = (int) width;
                        int streamHeight = (int) height;
                        // Chosen like screenDirection but for capacity: 9 with no callback,
                        // otherwise the active beam mode's max or NINE_MODE's.
                        int maxBeamNum = 9;
                        if (activity.liveStatusCallback != null) {
                            UpLiveCallback chatVCall = (UpLiveCallback) activity.liveStatusCallback;
                            if (chatVCall.upliveFragment.isSpecialLiveMode()) {
                                if (chatVCall.upliveFragment.vcallControl != null)
                                    maxBeamNum = chatVCall.upliveFragment.vcallControl.getBeamMode().getMaxNum();
                                else
                                    maxBeamNum = Beam9DimensUtils.NineBeamMode.NINE_MODE.getMaxNum();
                            } else {
                                maxBeamNum = Beam9DimensUtils.NineBeamMode.NINE_MODE.getMaxNum();
                            }
                        }
                        String title = activity.liveTitle;
                        // Stays -1 when there is no live fragment callback to ask.
                        int gameType = -1;
                        if (activity.liveStatusCallback != null) {
                            gameType = ((UpLiveCallback) activity.liveStatusCallback).upliveFragment.getGameType();
                        }
                        BroadcastStatReport.ReportParams report = new BroadcastStatReport.ReportParams(
                                startTimestamp, endTimestamp, pushTimestamp, roomState, maxUser, streamsJson,
                                videoType, currentBtVcallState, 1, screenDirection, streamWidth,
                                streamHeight, maxBeamNum, title, gameType);
                        // liveType falls back to 0 without a chat fragment; roomId carries the
                        // server IP.
                        report.liveType = (null != activity.chatFragment) ? activity.chatFragment.getState() : 0;
                        report.roomId = activity.getServerIp();
                        activity.imStateMachine.send(activity.liveStateHolder.buildReportContent(report));
                    }
                    // Runs even when imStateMachine is null, as long as the outer recording checks
                    // pass.
                    activity.onGameReset();
                }

                // Read again after the report; the loss count needs recording and liveStarted, but
                // not liveStateHolder.
                KsyRecordClient rc2 = activity.recordClient;
                if (null == rc2 || !rc2.isRecording()
                        || !activity.liveStarted)
                    return;

                // Example with defaults 5 and 60: lossRate 3 increments rankedCount, 75 increments
                // guestCount, and 30 changes neither.
                if (lossRate <= AppUtils.getRemoteConfigInt("lossRate", "lowThreshold", 5)) {
                    activity.rankedCount++;
                } else if (lossRate >= AppUtils.getRemoteConfigInt("lossRate", "highThreshold", 60)) {
                    activity.guestCount++;
                }
            }
        });
    }

    @Override
    public void onRateStats(final long profileV, final long profileA, final long playTime,
            final long remoteConsum, final long retryTime) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpLiveActivity upLiveActivity = activity;
                KsyRecordClient recordClient = upLiveActivity.recordClient;
                KsyRecordClientConfig recordConfig = upLiveActivity.recordConfig;
                // Nothing happens while paused, in screen-record mode, or within 30000 ms of the
                // last resume, so a freshly resumed stream is not judged.
                if (null != recordClient && recordClient.isRecording()) {
                    if (recordClient.isPaused()) {
                        return;
                    } else if (activity.isScreenRecordMode()) {
                        return;
                    } else if (System.currentTimeMillis() < recordClient.getLastResumeWorkTick() + 30000L)
                        return;
                    // The threshold comes from rec_qos_fps on a good network and rec_qos_fps_slow
                    // otherwise; both default to 5.
                    int recBitrateMax;
                    if (LiveUtils.isGoodNetwork()) {
                recBitrateMax = AppUtils.getRemoteConfigInt("recorder", "rec_qos_fps", 5);
            } else {
                recBitrateMax = AppUtils.getRemoteConfigInt("recorder", "rec_qos_fps_slow", 5);
            }
                    // Goes on only when remoteConsum exceeds that threshold, a record config
                    // exists and the stream push is stable.
                    if (remoteConsum > recBitrateMax && null != recordConfig
                            && recordClient.isStreamPushStable()) {
                        double drF;
                        if (LiveUtils.isGoodNetwork()) {
                drF = AppUtils.getRemoteConfigDouble("recorder", "rec_qos_dr", 0.3);
            } else {
                drF = AppUtils.getRemoteConfigDouble("recorder", "rec_qos_dr_slow", 0.3);
            }
                        if ((double) profileV < (double) profileA * (1.0 - drF)) {

                        }
                    }
                }
            }
        });
    }
}
