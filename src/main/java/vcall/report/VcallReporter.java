/*
 * Builds analytics events about video calls and live beams, and sends each one through HiveReport.
 * Each public static method creates a report under a fixed event name. It fills the report's
 * ContentValues with numbers, and passes strings through putSanitizedString after replacing null
 * with an empty string. It then calls flush. Pull statistics fan out: reportPullData walks the
 * per-remote-user map and calls reportPullUserLeave once for each remote user that qualifies. It
 * uses the static roleSwapPending flag to decide whether the role stored in the shared pull data
 * is rewritten before each event. The push event adds a send duration clamped at zero and the
 * device hardware string taken from CpuInfo.
 */
package vcall.report;

import android.content.ContentValues;

import app.api.UserSession;
import app.analytics2.HiveReport;
import app.analytics.ReportEvent;

import com.ralviria.recordlib.service.model.processor.CpuInfo;
import com.ralviria.recordlib.service.model.processor.VcallReportDataForOther;
import com.ralviria.recordlib.service.model.processor.VcallReportPullData;
import com.ralviria.recordlib.service.model.processor.VcallReportPushData;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, and roleSwapPending is the only state kept between calls; everything
 * else is read from the arguments, the user session or CpuInfo at call time.
 */
public class VcallReporter {

    /**
     * Set by reportPullData when the first qualifying remote user is reported with role 2, and
     * reset to false at the end of its non-empty branch; because it is public and static, writes
     * from outside change how the next pull loop assigns roles.
     */
    public static boolean roleSwapPending = false;

    /**
     * Booleans are encoded as 1 for true and 2 for false, not 0 and 1, so isKid=false,
     * isBroadcaster=true and isThird=false produce kid=2, isbroadcaster=1 and isthird=2; a null
     * liveId or errorCode is sent as an empty string.
     */
    public static void reportBeamStatistics(boolean isKid, boolean isBroadcaster, String liveId, int type, int sdkType, boolean isThird, String errorCode) {
        HiveReport report = HiveReport.createHiveReportQuiet("kewl_beam_statistics");
        // The user id is read from the session at call time, so the event carries whoever is
        // logged in when it is sent, with an empty string when no id is available.
        String userId = UserSession.instance.getUserId();
        ContentValues values = report.values;
        if (userId == null) {
            userId = "";
        }
        report.putSanitizedString("userid2", userId);
        if (liveId == null) {
            liveId = "";
        }
        report.putSanitizedString("liveid2", liveId);
        int flag = isBroadcaster ? 1 : 2;
        values.put("isbroadcaster", flag);
        // Reads the same report.values field again, so values and values2 refer to one map and
        // every put lands in the same event.
        ContentValues values2 = report.values;
        values2.put("type2", type);
        int flag2 = !isKid ? 2 : 1;
        values2.put("kid", flag2);
        values2.put("sdk_type", sdkType);
        int flag3 = !isThird ? 2 : 1;
        values2.put("isthird", flag3);
        if (errorCode == null) {
            errorCode = "";
        }
        report.putSanitizedString("errcode1", errorCode);
        // Nothing is recorded until flush; each call builds and flushes its own report, so no
        // report object is shared between calls.
        report.flush();
    }

    /**
     * Fixes isBroadcaster to true and passes a null error code, which reportBeamStatistics records
     * as an empty errcode1.
     */
    public static void reportBroadcasterStats(boolean isKid, String liveId, int type, int sdkType, boolean isThird) {
        reportBeamStatistics(isKid, true, liveId, type, sdkType, isThird, null);
    }

    /**
     * Same as the broadcaster variant but with isBroadcaster false, so the event carries
     * isbroadcaster=2 and an empty errcode1.
     */
    public static void reportViewerStats(boolean isKid, String liveId, int type, int sdkType, boolean isThird) {
        reportBeamStatistics(isKid, false, liveId, type, sdkType, isThird, null);
    }

    /**
     * Viewer event that keeps the caller's error code; a null code still ends up as an empty
     * errcode1.
     */
    public static void reportViewerStatsWithError(boolean isKid, String liveId, int type, int sdkType, boolean isThird, String errorCode) {
        reportBeamStatistics(isKid, false, liveId, type, sdkType, isThird, errorCode);
    }

    /**
     * Broadcaster event that keeps the caller's error code, recorded with isbroadcaster=1.
     */
    public static void reportBroadcasterStatsWithError(boolean isKid, String liveId, int type, int sdkType, boolean isThird, String errorCode) {
        reportBeamStatistics(isKid, true, liveId, type, sdkType, isThird, errorCode);
    }

    /**
     * Logs a readable summary first and then sends the same fields as an event; the debug line is
     * built from the raw arguments, so a null string shows there as the text null, while the event
     * receives an empty string instead.
     */
    public static void reportStreamDisconnect(int role, String videoId, String roomId, int sdkType, int errorCode, String errorMsg) {
        StringBuilder sb = new StringBuilder();
        // Role
        sb.append("role : ");
        sb.append(role);
        // Video ID
        sb.append(", vid : ");
        sb.append(videoId);
        // Sdk type
        sb.append(", sdk_type : ");
        sb.append(sdkType);
        // Room ID
        sb.append(", room_id : ");
        sb.append(roomId);
        // Error code
        sb.append(", error_code : ");
        sb.append(errorCode);
        // Error msg
        sb.append(", error_msg : ");
        sb.append(errorMsg);
        // The log tag is the same string as the event name, so log lines and events for one
        // disconnect can be matched by name.
        LogHelper.d("lm_sdk_stream_disconnect", sb.toString());
        HiveReport streamDisconnectInfo = HiveReport.createHiveReportQuiet("lm_sdk_stream_disconnect");
        streamDisconnectInfo.values.put("role", role);
        if (videoId == null) {
            videoId = "";
        }
        streamDisconnectInfo.putSanitizedString("vid", videoId);
        streamDisconnectInfo.values.put("sdk_type", sdkType);
        if (roomId == null) {
            roomId = "";
        }
        streamDisconnectInfo.putSanitizedString("room_id", roomId);
        streamDisconnectInfo.values.put("error_code", errorCode);
        if (errorMsg == null) {
            errorMsg = "";
        }
        streamDisconnectInfo.putSanitizedString("error_msg", errorMsg);
        // report_source is written as 0 on every call through this method.
        streamDisconnectInfo.values.put("report_source", 0);
        streamDisconnectInfo.flush();
    }

    /**
     * Does nothing for null data. With an empty per-user map it sends a single event under the key
     * "". Otherwise it sends one event per remote user, skipping null entries and the entry whose
     * beam user id matches the logged-in user, compared case-insensitively.
     */
    public static void reportPullData(VcallReportPullData vcallReportPullData, int vcallSdkVersion, boolean isAnchor) {
        if (vcallReportPullData == null) {
            return;
        }

        Map<String, VcallReportDataForOther> tmpOtherReportDataMap = vcallReportPullData.getOtherReportMap();
        if (tmpOtherReportDataMap.size() == 0) {
            // With no remote users, reportPullUserLeave finds no per-user data for the empty key
            // and falls back to a fresh VcallReportDataForOther, so the event still carries the
            // local role, timing and stream fields.
            reportPullUserLeave("", vcallReportPullData, vcallSdkVersion);
        } else {
            for (Map.Entry<String, VcallReportDataForOther> tmpEntry : tmpOtherReportDataMap.entrySet()) {
                if (tmpEntry == null || tmpEntry.getValue() == null) {
                    continue;
                }

                VcallReportDataForOther tmpView = tmpEntry.getValue();
                if (UserSession.instance.getUserId()
                        .equalsIgnoreCase(tmpView.getBeamUserID())) {
                    continue;
                }

                // Role swap
                if (!roleSwapPending && vcallReportPullData.getRole() == 2) {
                    // The first qualifying entry seen while the role is 2 keeps role 2, and sets
                    // the flag so that later entries in the same loop take the else branch.
                    roleSwapPending = true;
                } else {
                    // Writes the role into the shared pull data object, so it persists for the
                    // rest of the loop and for the caller. Example: role 2, isAnchor false, three
                    // remote users; the first event has role 2 with timing fields, and the second
                    // and third have role 0 with those fields zeroed.
                    vcallReportPullData.setRole(isAnchor ? 1 : 0);
                }

                // The map key, not the beam user id, selects the per-user data in
                // reportPullUserLeave.
                reportPullUserLeave(tmpEntry.getKey(), vcallReportPullData, vcallSdkVersion);
            }

            // Reset even when every entry was skipped, so the next call can again keep role 2 for
            // its first reported user.
            roleSwapPending = false;
        }
    }

    /**
     * Builds one lm_beam_downline event. It combines the local call data with the stats for one
     * remote user, looked up by userId, and uses an empty VcallReportDataForOther with its default
     * values when no data exists for that key.
     */
    public static void reportPullUserLeave(String userId, VcallReportPullData vcallReportPullData, int vcallSdkVersion) {
        VcallReportDataForOther tmpView;
        if (vcallReportPullData == null) {
            return;
        }

        tmpView = new VcallReportDataForOther();
        VcallReportDataForOther otherData = vcallReportPullData.getOtherInfoForKey(userId);
        if (otherData != null) tmpView = otherData;
        String uid = UserSession.instance.getUserId();
        String enterType = "reportUserLeave: " + vcallReportPullData.getPlayDra() + "  isok:  " + vcallReportPullData.isPlayOK();
        String firsFrameT = "getFirstFrameTime: " + vcallReportPullData.getFirstFrameTime();
        // Starts as 2 when playback succeeded and 1 when it did not; it is forced to 0 further
        // down when the role is not 2.
        int enterRoomStatus = vcallReportPullData.isPlayOK() ? 2 : 1;

        HiveReport report = HiveReport.createHiveReportQuiet("lm_beam_downline");

        ContentValues values = report.values;
        if (uid == null) {
            uid = "";
        }
        report.putSanitizedString("userid2", uid);

        values.put("sdk_type", vcallSdkVersion);

        // end_time is the wall-clock time at report time, not a value carried in the pull data.
        long now = System.currentTimeMillis();

        values.put("end_time", now);

        int roomType = vcallReportPullData.getRoomType();

        values.put("room_type", roomType);

        String roomId = vcallReportPullData.getRoomID();
        if (roomId == null) {
            roomId = "";
        }
        report.putSanitizedString("roomid", roomId);

        int role = vcallReportPullData.getRole();
        values.put("role", role);
        String vid = vcallReportPullData.getVideoID();
        if (vid == null) {
            vid = "";
        }
        report.putSanitizedString("vid", vid);

        // This field and the other timing and stream-count fields below are reported only for role
        // 2; every other role sends 0, so role must be final before this method runs.
        long firstFreamTime = vcallReportPullData.getRole() == 2 ? vcallReportPullData.getFirstFrameTime() : 0;

        values.put("first_frame_time", firstFreamTime);

        long anchorFrameTime = vcallReportPullData.getRole() == 2 ? vcallReportPullData.getHostFrameTime() : 0;
        values.put("host_frame_time", anchorFrameTime);
        long initSdkTime =  vcallReportPullData.getRole() == 2 ? vcallReportPullData.getSdkInitTime() : 0;
        values.put("sdk_init_time", initSdkTime);
        long enterRoomTime = vcallReportPullData.getRole() == 2 ? vcallReportPullData.getLoginRoomTime() : 0;
        values.put("login_room_time", enterRoomTime);
        
        int roomStreamCount = vcallReportPullData.getRole() == 2 ? vcallReportPullData.getRoomStreamCount() : 0;
        values.put("room_stream_count", roomStreamCount);
        int pullStreamCount = vcallReportPullData.getRole() == 2 ? vcallReportPullData.getPulledStreamCount() : 0;
        values.put("pulled_stream_count", pullStreamCount);
        
        String vcallMyStreamId = vcallReportPullData.getStreamID();
        if (vcallMyStreamId == null) {
            vcallMyStreamId = "";
        }
        report.putSanitizedString("my_streamid", vcallMyStreamId);


        int netType = vcallReportPullData.getNetType();
        values.put("net_type", netType);
        int streamSource = vcallReportPullData.getStreamSource();
        values.put("stream_source", streamSource);
        // The errtype column is filled from getEnterType.
        int errType = vcallReportPullData.getEnterType();
        values.put("errtype", errType);
        String errMsg = vcallReportPullData.getErrmsg();
        if (errMsg == null) {
            errMsg = "";
        }
        report.putSanitizedString("errmsg", errMsg);

        // Example: role 2 with isPlayOK true gives first_frame_status 2, and with false gives 1;
        // role 0 or 1 gives 0 either way.
        if (vcallReportPullData.getRole() != 2) {
            enterRoomStatus = 0;
        }

        int firstFrameStatus = enterRoomStatus;
        values.put("first_frame_status", firstFrameStatus);
        // Stay duration comes from the local playback duration, and is zeroed like the other
        // timing fields when the role is not 2.
        long vcallStayDuration = vcallReportPullData.getRole() == 2 ? vcallReportPullData.getPlayDra() : 0;
        values.put("stay_duration", vcallStayDuration);
        // start_time and the fields below come from the selected remote user's stats, not from the
        // shared local data.
        long vcallStartTime = tmpView.getFirstFreamTS();

        values.put("start_time", vcallStartTime);

        String vcallOthersBeamUserId = tmpView.getBeamUserID();
        if (vcallOthersBeamUserId == null) {
            vcallOthersBeamUserId = "";
        }
        report.putSanitizedString("beam_userid", vcallOthersBeamUserId);
        long vcallOthersAverageFps = tmpView.getAverageFps();

        values.put("average_fps", vcallOthersAverageFps);

        String vcallOthersStreamId = tmpView.getStreamID();
        if (vcallOthersStreamId == null) {
            vcallOthersStreamId = "";
        }
        report.putSanitizedString("stream_id", vcallOthersStreamId);


        // The five fps counters and five interval counters are copied as they stand, with no
        // totals or ratios computed here.
        int gear1FpsCount = tmpView.getGear1FpsCount();

        values.put("gear1_fps_count", gear1FpsCount);

        int gear2FpsCount = tmpView.getGear2FpsCount();

        values.put("gear2_fps_count", gear2FpsCount);

        int gear3FpsCount = tmpView.getGear3FpsCount();

        values.put("gear3_fps_count", gear3FpsCount);

        int gear4FpsCount = tmpView.getGear4FpsCount();

        values.put("gear4_fps_count", gear4FpsCount);

        int gear5FpsCount = tmpView.getGear5FpsCount();

        values.put("gear5_fps_count", gear5FpsCount);

        int gear1IntervalCount = tmpView.getGear1IntervalCount();

        values.put("gear1_interval_count", gear1IntervalCount);

        int gear2IntervalCount = tmpView.getGear2IntervalCount();

        values.put("gear2_interval_count", gear2IntervalCount);

        int gear3IntervalCount = tmpView.getGear3IntervalCount();

        values.put("gear3_interval_count", gear3IntervalCount);

        int gear4IntervalCount = tmpView.getGear4IntervalCount();

        values.put("gear4_interval_count", gear4IntervalCount);

        int gear5IntervalCount = tmpView.getGear5IntervalCount();

        values.put("gear5_interval_count", gear5IntervalCount);

        long streamFrameTime = tmpView.getFirstFrameTime();
        values.put("stream_frame_time", streamFrameTime);

        int vcallOthersPullPktLostRate0 = tmpView.getPullPktLostRate0();

        values.put("pull_pkt_lost_rate0", vcallOthersPullPktLostRate0);

        int vcallOthersPullPktLostRate1 = tmpView.getPullPktLostRate1();

        values.put("pull_pkt_lost_rate1", vcallOthersPullPktLostRate1);

        int vcallOthersPullPktLostRate2 = tmpView.getPullPktLostRate2();

        values.put("pull_pkt_lost_rate2", vcallOthersPullPktLostRate2);

        int vcallOthersPullPktLostRate3 = tmpView.getPullPktLostRate3();

        values.put("pull_pkt_lost_rate3", vcallOthersPullPktLostRate3);

        String vcallSreamVideoBitrateAvgTotal = "";
        // The average is the summed bitrate divided by the sample count. Example: a total of 9000
        // over 3 samples gives "3000". A count of zero skips the division and sends "0".
        if (tmpView.getTotalNum() != 0) {
            vcallSreamVideoBitrateAvgTotal = tmpView.getPullVideobitrateTotal() / tmpView.getTotalNum() + "";
        } else {
            vcallSreamVideoBitrateAvgTotal = "0";
        }

        // Pull bitrates are sent as strings through putSanitizedString, while the push event puts
        // its bitrates as numbers.
        report.putSanitizedString("pull_video_bitrate_avg", vcallSreamVideoBitrateAvgTotal);
        // Min and max are turned into text by concatenation, with no zero-sample check, so they
        // carry whatever the stats object holds.
        String vcallSreamVideoBitrateMin = tmpView.getPullVideoBitrateMin() + "";
        String videoBitrateMinKey = "pull_video_bitrate_min";
        report.putSanitizedString(videoBitrateMinKey, vcallSreamVideoBitrateMin);
        
        String vcallSreamVideoBitrateMax = tmpView.getPullVideoBitrateMax() + "";
        String videoBitrateMaxKey = "pull_video_bitrate_max";
        report.putSanitizedString(videoBitrateMaxKey, vcallSreamVideoBitrateMax);
        
        String vcallSreamAudioBitrateAvgTotal = "";
        // Same guarded average as the video bitrate, using the audio total over the same sample
        // count.
        if (tmpView.getTotalNum() != 0) {
            vcallSreamAudioBitrateAvgTotal = tmpView.getPullAudiobitrateTotal() / tmpView.getTotalNum() + "";
        } else {
            vcallSreamAudioBitrateAvgTotal = "0";
        }
        String audioBitrateAvgKey = "pull_audio_bitrate_avg";
        report.putSanitizedString(audioBitrateAvgKey, vcallSreamAudioBitrateAvgTotal);
        
        String vcallSreamAudioBitrateMin = tmpView.getPullAudioBitrateMin() + "";
        String audioBitrateMinKey = "pull_audio_bitrate_min";
        report.putSanitizedString(audioBitrateMinKey, vcallSreamAudioBitrateMin);
        
        String vcallSreamAudioBitrateMax = tmpView.getPullAudioBitrateMax() + "";
        String audioBitrateMaxKey = "pull_audio_bitrate_max";
        report.putSanitizedString(audioBitrateMaxKey, vcallSreamAudioBitrateMax);
        
        // isgame is 1 when isDrawStart reports true and 0 otherwise.
        int isGame = vcallReportPullData.isDrawStart() ? 1 : 0;
        values.put("isgame", isGame);
        report.flush();
    }


    /**
     * Builds one lm_beam_upline event from the local push data. It reads every metric straight
     * from the data object except the duration, which is derived, and the cpu field, which is read
     * from the device.
     */
    public static void reportPushData(VcallReportPushData vcallReportPushData) {
        if (vcallReportPushData == null) {
            return;
        }

        // Computed from end minus start before any field is written. It is clamped at zero just
        // before being put, so start 1000 and end 900 give -100, which is reported as 0.
        long vcallSendDuration = vcallReportPushData.getEndTime() - vcallReportPushData.getStartTime();

        ReportEvent report = HiveReport.createHiveReportQuiet("lm_beam_upline");

        int sdkType = vcallReportPushData.getSdkType();
        
        report.values.put("sdk_type", sdkType);

        long vcallStartTime = vcallReportPushData.getStartTime();
        
        report.values.put("start_time", vcallStartTime);

        long vcallEndTime = vcallReportPushData.getEndTime();

        report.values.put("end_time", vcallEndTime);

        String vcallMyStreamId = vcallReportPushData.getStreamID();
        if (vcallMyStreamId == null) {
            vcallMyStreamId = "";
        }
        String streamIdKey = "stream_id";

        report.putSanitizedString(streamIdKey, vcallMyStreamId);

        String vid = vcallReportPushData.getVideoID();
        if (vid == null) {
            vid = "";
        }
        report.putSanitizedString("vid", vid);

        int roomType = vcallReportPushData.getRoomType();
        report.values.put("room_type", roomType);

        String roomId = vcallReportPushData.getRoomID();
        if (roomId == null) {
            roomId = "";
        }
        report.putSanitizedString("roomid", roomId);

        int role = vcallReportPushData.getRole();
        
        report.values.put("role", role);

        int vcallOthersPullPktLostRate0 = vcallReportPushData.getPushPktLostRate0();
        
        report.values.put("push_pkt_lost_rate0", vcallOthersPullPktLostRate0);

        int vcallOthersPullPktLostRate1 = vcallReportPushData.getPushPktLostRate1();
        
        report.values.put("push_pkt_lost_rate1", vcallOthersPullPktLostRate1);

        int vcallOthersPullPktLostRate2 = vcallReportPushData.getPushPktLostRate2();
        
        report.values.put("push_pkt_lost_rate2", vcallOthersPullPktLostRate2);

        int vcallOthersPullPktLostRate3 = vcallReportPushData.getPushPktLostRate3();
        
        report.values.put("push_pkt_lost_rate3", vcallOthersPullPktLostRate3);

        int sys_output_frame_rate = vcallReportPushData.getSysOutputFrameRate();
        report.values.put("sys_output_frame_rate", sys_output_frame_rate);
        int push_frame_rate0 = vcallReportPushData.getPushFrameRate0();
        report.values.put("push_frame_rate0", push_frame_rate0);
        int push_frame_rate1 = vcallReportPushData.getPushFrameRate1();
        report.values.put("push_frame_rate1", push_frame_rate1);

        int push_frame_rate2 = vcallReportPushData.getPushFrameRate2();
        report.values.put("push_frame_rate2", push_frame_rate2);

        int push_frame_rate3 = vcallReportPushData.getPushFrameRate3();
        report.values.put("push_frame_rate3", push_frame_rate3);

        int push_frame_rate4 = vcallReportPushData.getPushFrameRate4();
        report.values.put("push_frame_rate4", push_frame_rate4);

        // Push bitrates go in as longs through values.put, not through putSanitizedString as the
        // pull bitrates do.
        long push_video_bitrate_avg = vcallReportPushData.getPush_video_bitrate_avg();
        report.values.put("push_video_bitrate_avg", push_video_bitrate_avg);

        long push_video_bitrate_min = vcallReportPushData.getPush_video_bitrate_min();
        report.values.put("push_video_bitrate_min", push_video_bitrate_min);

        long push_video_bitrate_max = vcallReportPushData.getPush_video_bitrate_max();
        report.values.put("push_video_bitrate_max", push_video_bitrate_max);

        long push_audio_bitrate_avg = vcallReportPushData.getPush_audio_bitrate_avg();
        report.values.put("push_audio_bitrate_avg", push_audio_bitrate_avg);

        long push_audio_bitrate_min = vcallReportPushData.getPush_audio_bitrate_min();
        report.values.put("push_audio_bitrate_min", push_audio_bitrate_min);

        long push_audio_bitrate_max = vcallReportPushData.getPush_audio_bitrate_max();
        report.values.put("push_audio_bitrate_max", push_audio_bitrate_max);

        String push_video_resolution = vcallReportPushData.getPush_video_resolution();
        if (push_video_resolution == null) {
            push_video_resolution = "";
        }
        report.putSanitizedString("push_video_resolution", push_video_resolution);

        String push_video_mix_resolution = vcallReportPushData.getPush_video_mix_resolution();
        if (push_video_mix_resolution == null) {
            push_video_mix_resolution = "";
        }
        report.putSanitizedString("push_video_mix_resolution", push_video_mix_resolution);

        long push_video_mix_bitrate = vcallReportPushData.getPush_video_mix_bitrate();
        report.values.put("push_video_mix_bitrate", push_video_mix_bitrate);

        // The cpu field comes from the CpuInfo singleton's hardware string rather than from the
        // push data; an empty string is sent when none is available.
        String cpu_type = CpuInfo.getInstance().getHardware();
        if (cpu_type == null) {
            cpu_type = "";
        }
        report.putSanitizedString("cpu", cpu_type);

        // Guards against an end time earlier than the start time, so the duration column never
        // goes below zero.
        if (vcallSendDuration < 0) {
            vcallSendDuration = 0;
        }

        report.values.put("duration", vcallSendDuration);

        // push_min_bitrate is a separate getter from the min video bitrate above, and both are
        // sent.
        int vcallMinBitrate = vcallReportPushData.getPush_min_bitrate();

        report.values.put("push_min_bitrate", vcallMinBitrate);

        report.flush();
    }


    /**
     * Uses the caller's user id instead of the session's, and records flag as reason and err_type
     * as error_type.
     */
    public static void reportRoomQuit(String vcallMyUserId, String liveId, int roomType, int sdkType, int flag, int err_type) {
        HiveReport eventT = HiveReport.createHiveReportQuiet("kewl_liveroom_quit");

        // Concatenation with an empty string turns a null id into the text null, so a missing id
        // reaches the event as that word rather than as an empty string.
        String myId = vcallMyUserId + "";

        ContentValues oT = eventT.values;

        // liveId gets the same concatenation, so a null live id is also sent as the text null.
        String liveIdS = liveId + "";
        if (myId == null) {
            myId = "";
        }
        eventT.putSanitizedString("userid2", myId);

        if (liveIdS == null) {
            liveIdS = "";
        }
        eventT.putSanitizedString("liveid2", liveIdS);

        oT.put("room_type", roomType);
        oT.put("sdk_type", sdkType);
        oT.put("reason", flag);
        oT.put("error_type", err_type);
        eventT.flush();
    }

    
    /**
     * Sends one task outcome. The current user comes from the session, the target user is sent as
     * vcalluserid, and the result string is sent as value; every null argument becomes an empty
     * string.
     */
    public static void reportTaskResult(String videoId, String targetId, String taskId, String taskResult) {
        HiveReport eventT = HiveReport.createHiveReportQuiet("cheez_vcalltaskreport");
        String vcallMyUserId = UserSession.instance.getUserId();
        if (vcallMyUserId == null) {
            vcallMyUserId = "";
        }
        eventT.putSanitizedString("uid", vcallMyUserId);
        if (videoId == null) {
            videoId = "";
        }
        eventT.putSanitizedString("vid", videoId);
        if (targetId == null) {
            targetId = "";
        }
        eventT.putSanitizedString("vcalluserid", targetId);
        if (taskId == null) {
            taskId = "";
        }
        eventT.putSanitizedString("taskid", taskId);
        if (taskResult == null) {
            taskResult = "";
        }
        eventT.putSanitizedString("value", taskResult);
        eventT.flush();
    }
    
}
