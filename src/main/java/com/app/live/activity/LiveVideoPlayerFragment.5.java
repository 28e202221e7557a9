package com.app.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import androidx.fragment.app.Fragment;
import app.analytics2.HiveReport;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.config.AlgDataReporter;
import app.base.config.AudienceStatLogger;
import app.alertdialog.AlertDialog2;
import app.live.fragment.listener.QosStatsCollector;
import app.base.media.LiveSession;
import app.media.proxy.MuteControl;
import app.media.proxy.PlaybackStats;
import app.media.proxy.PlayerCallback;
import app.base.vcall.VcallReportListener;
import app.chat.listener.GroupCallListener;
import app.log2.CommonStrings;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.livesdk.ChatFraSdk;
import com.app.user.fra.BaseFra;
import com.app.util.VideoUtil;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.live.imutil.IMManager;
import app.image.AppUtils;

/**
 * 直播播放器
 */
public class LiveVideoPlayerFragment extends BaseFra implements LiveSession,
        MuteControl, GroupCallListener,
        ChatFraSdk.ChatControlListener, VcallReportListener,
        ChatFraSdk.ChatEventListener, ChatFraSdk.JoinChatroomListener,
        VideoUtil.OnCommandListener, ChatFraSdk.ChatRoomInfoProvider,
        PlayerCallback {

    public KewlPlayerVideoHolder playerHolder;
    /**
     * volatile, so a write made on one thread is seen by reads on other threads without a lock.
     */
    public volatile boolean isDestroyed = false;
    public boolean isInitialized = false;
    public boolean isLoading = false;

    public ViewGroup backgroundContainer = null;
    public LowMemImageView coverImage = null;
    public int lastPlayIndex = -1;
    public boolean isFinishing = false;
    public long lastEventTime;
    public int beamMode;
    public boolean isCompleted;
    public AlertDialog2 beamSwitchHelper;

    public ChatFraSdk chatFragment;
    public PopupWindow popupWindow = null;

    public boolean canScroll;
    public boolean useVcallPlayer = false;
    public VideoDataInfo videoInfo;
    public String userId;

    /**
     * Baseline for user_frame_time, which is computed as stats.renderStartTime minus this value.
     */
    public long firstFrameTime = 0L;

    public AlgDataReporter playbackStats = new AlgDataReporter();
    public boolean autoPlay = true;

    public byte sourceType;
    public QosStatsCollector statsHolder;
    /**
     * Compared by getCurrentCount against the main and small source URLs. The empty default
     * matches no source unless a source is also empty.
     */
    public String captureUrl = "";
    public boolean autoPlay2 = false;
    public long createTime;

    /**
     * 是否在连麦 [true:在连麦，false:没有在连麦]
     *
     * @return
     */
    public boolean isInVcall() {
        // A lost IM connection means not in a vcall, whatever chatSystem says. The connection
        // check runs first, so videoInfo is never read while disconnected.
        if (!IMManager.getInstance().isConnected())
            return false;
        return videoInfo != null && videoInfo.getChatSystem() == 3;
    }

    @Override
    public void onClose() {
        // The dialog is dismissed on close only while a chat is in progress.
        if (isChatInProgress()) {
            this.dismissDialogIfShowing();
        }
    }

    public boolean isVcallEnabled() {
        return this.useVcallPlayer;
    }

    public QosStatsCollector getPlayerController() {
        return this.statsHolder;

    }

    /**
     * 0 when the capture url is one of the main sources, 1 when it is one of the small sources.
     */
    @Override
    public int getCurrentCount() {
        if (videoInfo == null)
            return 0;
        // The single main source is checked first, so a URL equal to both the main and the small
        // source counts as main (0). All main list entries are checked before any small list entry
        // for the same reason.
        if (TextUtils.equals(videoInfo.getVideoSource(), captureUrl)) {
            return 0;
        } else if (TextUtils.equals(videoInfo.getSmallSource(), captureUrl)) {
            return 1;
        }
        for (String an : videoInfo.getVideoSources()) {
            if (TextUtils.equals(an, captureUrl)) {
                return 0;
            }
        }

        for (String an : videoInfo.getSmallSources()) {
            if (TextUtils.equals(an, captureUrl)) {
                return 1;
            }
        }

        // An unmatched capture URL, including the empty default, falls back to the main value 0.
        return 0;
    }

    /**
     * 是否拉流
     **/

    public final void updateVcallPlayState() {
        // Leaves useVcallPlayer at its previous value when there is no info, or when play mode is
        // -1 and there is no video source.
        if (videoInfo == null) {
            return;
        }
        if (videoInfo != null && videoInfo.getPlayMode() == -1 && AppUtils.isEmptyString(videoInfo.getVideoSource())) {
            return;
        }

        // reportStats reads this flag to skip all reporting while the vcall player is in use.
        useVcallPlayer = isRelVcallPlay(videoInfo);

        KewlLiveLogger.log("AudienceVcallPlayer",
                "vcallPlayEnable  getVcallPlayer:  " + useVcallPlayer + " getVcallPlyeyMode: " + videoInfo.getPlayMode() +
                        "  isJoinRoom:  " + videoInfo.canPlay() + "  exitVcall:  " + videoInfo.hasPlayModeBitTwo() + "  VcallPlayServer :  " + videoInfo.hasPlayModeBit16() + "  IsIJKDecode : " + videoInfo.hasPlayModeBit17());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before super.onActivityCreated, so anything that runs inside the super call already
        // sees the creation time.
        createTime = System.currentTimeMillis();
        super.onActivityCreated(savedInstanceState);

    }

    public Runnable audienceLogTask = new Runnable() {
        @Override
        public void run() {
            AudienceStatLogger.log(1, "Audience", null, null);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chat fragment's activity results arrive here rather than at that fragment itself, so
        // they are forwarded to it. The assignment compiles only because ChatFraSdk is a Fragment.
        Fragment vcallFragment = this.chatFragment;
        if (null != vcallFragment) {
            vcallFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void reportStats(int reason) {
        // Reports only for a player holder with status-zero info that is neither a backup stream
        // nor played through the vcall player. Every later read of stats and videoInfo relies on
        // these guards.
        if (videoInfo == null || !videoInfo.isStatusZero() || playerHolder == null) {
            return;
        }

        if (videoInfo.isBackupStream()) {
            return;
        }

        if (useVcallPlayer)
            return;

        PlaybackStats stats = playerHolder.getStats();
        long playTimestamp, timeVideoDelay, timeAudioDelay, firstpkgtime,
                rtmpVideoDelay, rtmpAudioDelay, rtmpfirstpkgtime;
        playTimestamp = stats.startTime;

        long firstVideoPacketTime = stats.firstVideoPacketTime;
        // Each delay is measured from stats.startTime and clamped at 0. A packet time earlier than
        // the start therefore reports 0 rather than a negative number.
        timeVideoDelay = firstVideoPacketTime - playTimestamp;
        timeVideoDelay = Math.max(timeVideoDelay, 0L);

        long firstAudioPacketTime = stats.firstAudioPacketTime;
        timeAudioDelay = firstAudioPacketTime - playTimestamp;
        timeAudioDelay = Math.max(timeAudioDelay, 0L);

        // When both first-packet delays are positive the earlier one wins, otherwise the single
        // non-zero one is used: video 120 and audio 80 give 80, video 120 and audio 0 give 120,
        // both 0 give 0.
        firstpkgtime = (timeVideoDelay > 0 && timeAudioDelay > 0) ? Math
                .min(timeVideoDelay, timeAudioDelay) : Math.max(timeVideoDelay,
                timeAudioDelay);

        rtmpVideoDelay = stats.rtmpFirstVideoPacket - playTimestamp;
        rtmpVideoDelay = Math.max(rtmpVideoDelay, 0L);
        rtmpAudioDelay = stats.rtmpFirstAudioPacket - playTimestamp;
        rtmpAudioDelay = Math.max(rtmpAudioDelay, 0L);

        rtmpfirstpkgtime = (rtmpVideoDelay > 0 && rtmpAudioDelay > 0) ? Math
                .min(rtmpVideoDelay, rtmpAudioDelay) : Math.max(
                rtmpVideoDelay, rtmpAudioDelay);

        long eagain = 0;
        if (stats.packetReadTries > 0) {
            // Share of packet reads that hit EAGAIN, in parts per ten thousand: 25 of 1000 tries
            // gives 250. With no tries the value stays 0, so there is never a division by zero.
            eagain = Math.round(stats.readEagainCount * 10000.0 / stats.packetReadTries);
        }

        String[] tmps = getVideoId().split(":/");

        if (tmps != null && tmps.length > 0) {
            String dd = tmps[0];

        }
        // Wall-clock length of the session. It is clamped to 0 only at the point where it is
        // reported.
        long duration = System.currentTimeMillis() - stats.startWallTime;
        String resolution = playerHolder.getmVideoWidth() + "x" + playerHolder.getmVideoHeight();
        if (reason == 0) {
            // Only reason 0 sends the full end-of-play set: kewl_140004 twice, lm_stream_play, and
            // possibly kewl_140003.
            ReportEvent report = new KewlReport("kewl_140004");
            String vid = videoInfo.getVid();
            report.putSanitizedString("liveid2", vid == null ? "" : vid);

            playTimestamp = stats.startWallTime;
            // Milliseconds to whole seconds by integer division: 12345 ms becomes 12.
            playTimestamp /= 1000L;
            report.values.put("playtime", playTimestamp);

            timeVideoDelay = stats.renderStartTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            report.values.put("firsttime", timeVideoDelay);

            timeVideoDelay = stats.userStopTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            report.values.put("quittime", timeVideoDelay);

            timeVideoDelay = stats.pauseTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            report.values.put("playendtime", timeVideoDelay);

            report.putSanitizedString("serverip", stats.sourceUrl == null ? "" : stats.sourceUrl);
            report.values.put("vrecvsize", stats.videoPacketSize);
            report.values.put("arecvsize", stats.audioPacketSize);
            report.values.put("vrecvpack", stats.videoPacketCount);
            report.values.put("arecvpack", stats.audioPacketCount);
            report.values.put("blockcnt", stats.seekTime);
            report.values.put("blocktime", stats.getTotalBufferingTime());
            report.putSanitizedString("streamname", stats.remoteAddress == null ? "" : stats.remoteAddress);
            timeVideoDelay = stats.rtmpConnectTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            report.values.put("dnstime", timeVideoDelay);

            timeVideoDelay = stats.downloadStartTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);

            report.values.put("connecttime", timeVideoDelay);
            report.values.put("firstpkgtime", firstpkgtime);
            report.values.put("blockquittime", stats.bufferingTimeAtStop);
            report.values.put("rtmpfirstpkg", rtmpfirstpkgtime);
            report.values.put("eagain", eagain);
            report.values.put("status", videoInfo.getVideoType());
            report.values.put("video_width", playerHolder.getmVideoWidth());
            report.flush();

            // Second copy of kewl_140004 sent through Hive with the same fields, except that the
            // play time key is spelled "playTime" here. Any field added to one copy has to be
            // added to the other by hand.
            ReportEvent e2Report = HiveReport.instance
                    .createHiveReportQuiet("kewl_140004");
            vid = videoInfo.getVid();
            e2Report.putSanitizedString("liveid2", vid == null ? "" : vid);

            playTimestamp = stats.startWallTime;
            playTimestamp /= 1000L;
            e2Report.values.put("playTime", playTimestamp);

            timeVideoDelay = stats.renderStartTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            e2Report.values.put("firsttime", timeVideoDelay);

            timeVideoDelay = stats.userStopTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            e2Report.values.put("quittime", timeVideoDelay);

            timeVideoDelay = stats.pauseTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            e2Report.values.put("playendtime", timeVideoDelay);

            e2Report.putSanitizedString("serverip", stats.sourceUrl == null ? "" : stats.sourceUrl);
            e2Report.values.put("vrecvsize", stats.videoPacketSize);
            e2Report.values.put("arecvsize", stats.audioPacketSize);
            e2Report.values.put("vrecvpack", stats.videoPacketCount);
            e2Report.values.put("arecvpack", stats.audioPacketCount);
            e2Report.values.put("blockcnt", stats.seekTime);
            e2Report.values.put("blocktime", stats.getTotalBufferingTime());
            e2Report.putSanitizedString("streamname", stats.remoteAddress == null ? "" : stats.remoteAddress);
            timeVideoDelay = stats.rtmpConnectTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            e2Report.values.put("dnstime", timeVideoDelay);

            timeVideoDelay = stats.downloadStartTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);

            e2Report.values.put("connecttime", timeVideoDelay);
            e2Report.values.put("firstpkgtime", firstpkgtime);
            e2Report.values.put("blockquittime", stats.bufferingTimeAtStop);
            e2Report.values.put("rtmpfirstpkg", rtmpfirstpkgtime);
            e2Report.values.put("eagain", eagain);
            e2Report.values.put("status", videoInfo.getVideoType());
            e2Report.values.put("video_width", playerHolder.getmVideoWidth());
            e2Report.flush();

            ReportEvent qualityReport = HiveReport.instance
                    .createHiveReportQuiet("lm_stream_play");
            qualityReport.values.put("start_time", stats.startWallTime);
            qualityReport.values.put("end_time", System.currentTimeMillis()); // 播放结束时间
            vid = videoInfo.getVid();
            qualityReport.putSanitizedString("vid", vid == null ? "" : vid);
            qualityReport.values.put("liveroom_type", videoInfo.getVideoType());
            qualityReport.values.put("liveroom_subtype", videoInfo.getSubType());
            qualityReport.values.put("play_type", videoInfo.isStatusZero() ? 0 : 1); // 播放类型
            qualityReport.values.put("enter_type", sourceType); // 进入类型
            // Each per-sample average divides a running total by decodeMode and reports 0 when
            // decodeMode is 0, so a session with no samples does not throw.
            long average_fps = stats.decodeMode == 0 ? 0
                    : (stats.lastBufferStartTime / stats.decodeMode);
            qualityReport.values.put("average_fps", average_fps); // 平均帧率。
            timeVideoDelay = stats.renderStartTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            qualityReport.values.put("first_frame_time", timeVideoDelay); // 首帧时间
            qualityReport.values.put("block_count", stats.seekTime); // 卡顿次数
            qualityReport.values
                    .put("block_time", stats.getTotalBufferingTime()); // 卡顿时间
            qualityReport.putSanitizedString("protocol_new", stats.audioDecoder == null ? "" : stats.audioDecoder); // 下载协议
            timeVideoDelay = stats.rtmpConnectTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            qualityReport.values.put("dns_time", timeVideoDelay); // DNS解析时间
            timeVideoDelay = stats.downloadStartTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            qualityReport.values.put("connect_time", timeVideoDelay); // 连接时间。
            qualityReport.values.put("server_agent", videoInfo.getServerAgent()); // server服务器节点
            qualityReport.putSanitizedString("server_host", stats.remoteAddress == null ? "" : stats.remoteAddress); // server主机头。
            qualityReport.putSanitizedString("server_ip", stats.sourceUrl == null ? "" : stats.sourceUrl); // 连接的server地址。
            qualityReport.putSanitizedString("server_port", stats.port == null ? "" : stats.port); // 端口号
            qualityReport.values
                    .put("bitrate_avg",
                            stats.decodeMode == 0 ? 0
                                    : (stats.lastSeekTime / stats.decodeMode));
            qualityReport.values.put("bitrate_min", stats.lastReadTries);
            qualityReport.values.put("bitrate_max", stats.lastReadLoops);
            qualityReport.values.put("errtype", stats.videoDecodeType);
            String errmsg = CommonStrings.appendErrorCode(new StringBuilder(),
                    stats.audioDecodeType, "");
            qualityReport.putSanitizedString(
                    "errmsg", errmsg == null ? "" : errmsg); // 错误信息。
            qualityReport.values.put("user_frame_time", stats.renderStartTime
                    - firstFrameTime); // 用户端首帧时间。
            qualityReport.values.put("rtt_avg", stats.decodeMode == 0 ? 0
                    : (stats.lastPacketTime / stats.decodeMode));
            qualityReport.values.put("rtt_max", stats.lastVideoTime);
            qualityReport.values.put("pull_pkt_lost_rate0", stats.lastAudioTime);
            qualityReport.values.put("pull_pkt_lost_rate1", stats.lastSizeTime);
            qualityReport.values.put("pull_pkt_lost_rate2", stats.maxBufferTime);
            qualityReport.values.put("pull_pkt_lost_rate3", stats.minBufferTime);
            qualityReport.values.put("first_frame_delay", stats.keyframeDelayFirst);
            qualityReport.values.put("avg_delay", Math.round(stats.keyframeDelayAvg));
            qualityReport.values.put("block_1st_time", stats.lastVideoBytes);
            qualityReport.values.put("block_2nd_time", (stats.lastAudioBytes));
            qualityReport.values.put("block_3rd_time", (stats.lastTcpBytes));
            qualityReport.values.put("duration", (duration < 0 ? 0 : duration));
            qualityReport.putSanitizedString("pull_video_resolution", resolution == null ? "" : resolution);// 视频分辨率
            qualityReport.flush();

            // The delay event needs both keyframe delays to be non-zero. keid has the form
            // "first,roundedAvg", so 300 and 412.6 give "300,413".
            if (stats.keyframeDelayFirst != 0 && stats.keyframeDelayAvg != 0) {
                ReportEvent delayReport = new KewlReport("kewl_140003");
                String keid = CommonStrings.newStringBuilder("").append(stats.keyframeDelayFirst).append(",")
                        .append(Math.round(stats.keyframeDelayAvg)).toString();
                delayReport.putSanitizedString("keid", keid == null ? "" : keid);
                vid = videoInfo.getVid();
                delayReport.putSanitizedString("liveid2", vid == null ? "" : vid); // 直播流ID
                delayReport.putSanitizedString("userid2", userId == null ? "" : userId); // 用户ID
                delayReport.putSanitizedString("streamname", stats.remoteAddress == null ? "" : stats.remoteAddress);
                delayReport.flush();
            }
        }

        // Only this start event normalizes errtype. The lm_stream_play event above reports the raw
        // videoDecodeType.
        int errtype = stats.videoDecodeType;
        // Order matters here. -110 must be mapped to 2 before the general negative check, or it
        // would fall into that check and become 1. Zero and positive codes pass through unchanged.
        if (errtype == -110) {
            errtype = 2;
        }

        if (errtype < 0) {
            errtype = 1;
        }

        // This event is sent for every reason value, while the events inside the reason == 0
        // branch are sent only for that reason. Compared with lm_stream_play, it adds play_url,
        // fixes server_port at 0 and sends the normalized errtype.
        ReportEvent qualityReport = HiveReport.instance
                .createHiveReportQuiet("lm_stream_play_start");

        String vid = videoInfo.getVid();
        qualityReport.putSanitizedString("vid", vid == null ? "" : vid);
        String playUrl = getVideoId();
        qualityReport.putSanitizedString("play_url", playUrl == null ? "" : playUrl);
        qualityReport.values.put("enter_type", sourceType); // 进入类型
        qualityReport.values.put("start_time", stats.startWallTime);
        qualityReport.values.put("end_time", System.currentTimeMillis()); // 播放结束时间
        qualityReport.values.put("liveroom_type", videoInfo.getVideoType());
        qualityReport.values.put("liveroom_subtype", videoInfo.getSubType());
        qualityReport.values.put("play_type", videoInfo.isStatusZero() ? 0 : 1); // 播放类型

        long average_fps = stats.decodeMode == 0 ? 0
                : (stats.lastBufferStartTime / stats.decodeMode);
        qualityReport.values.put("average_fps", average_fps); // 平均帧率。
        timeVideoDelay = stats.renderStartTime - stats.startTime;
        timeVideoDelay = Math.max(timeVideoDelay, 0L);
        qualityReport.values.put("first_frame_time", timeVideoDelay); // 首帧时间
        qualityReport.values.put("block_count", stats.seekTime); // 卡顿次数
        qualityReport.values.put("block_time", stats.getTotalBufferingTime()); // 卡顿时间
        qualityReport.putSanitizedString("protocol_new", stats.audioDecoder == null ? "" : stats.audioDecoder); // 下载协议
        timeVideoDelay = stats.rtmpConnectTime - stats.startTime;
        timeVideoDelay = Math.max(timeVideoDelay, 0L);
        qualityReport.values.put("dns_time", timeVideoDelay); // DNS解析时间
        timeVideoDelay = stats.downloadStartTime - stats.startTime;
        timeVideoDelay = Math.max(timeVideoDelay, 0L);
        qualityReport.values.put("connect_time", timeVideoDelay); // 连接时间。
        qualityReport.values.put("server_agent", videoInfo.getServerAgent()); // server服务器节点
        qualityReport.putSanitizedString("server_host", stats.remoteAddress == null ? "" : stats.remoteAddress); // server主机头。
        qualityReport.putSanitizedString("server_ip", stats.sourceUrl == null ? "" : stats.sourceUrl); // 连接的server地址。
        qualityReport.values.put("server_port", 0); // 端口号
        qualityReport.values
                .put("bitrate_avg",
                        stats.decodeMode == 0 ? 0
                                : (stats.lastSeekTime / stats.decodeMode));
        qualityReport.values.put("bitrate_min", stats.lastReadTries);
        qualityReport.values.put("bitrate_max", stats.lastReadLoops);
        qualityReport.values.put("errtype", errtype);
        String errmsg = CommonStrings.appendErrorCode(new StringBuilder(),
                stats.audioDecodeType, "");
        qualityReport.putSanitizedString(
                "errmsg", errmsg == null ? "" : errmsg); // 错误信息。
        qualityReport.values.put("user_frame_time", stats.renderStartTime
                - firstFrameTime); // 用户端首帧时间。
        qualityReport.values.put("rtt_avg", stats.decodeMode == 0 ? 0
                : (stats.lastPacketTime / stats.decodeMode));
        qualityReport.values.put("rtt_max", stats.lastVideoTime);
        qualityReport.values.put("pull_pkt_lost_rate0", stats.lastAudioTime);
        qualityReport.values.put("pull_pkt_lost_rate1", stats.lastSizeTime);
        qualityReport.values.put("pull_pkt_lost_rate2", stats.maxBufferTime);
        qualityReport.values.put("pull_pkt_lost_rate3", stats.minBufferTime);
        qualityReport.values.put("first_frame_delay", stats.keyframeDelayFirst);
        qualityReport.values.put("avg_delay", Math.round(stats.keyframeDelayAvg));
        qualityReport.values.put("block_1st_time", stats.lastVideoBytes);
        qualityReport.values.put("block_2nd_time", stats.lastAudioBytes);
        qualityReport.values.put("block_3rd_time", stats.lastTcpBytes);
        qualityReport.values.put("duration", duration < 0 ? 0 : duration);
        qualityReport.putSanitizedString("pull_video_resolution", resolution != null ? resolution : "");// 视频分辨率

        qualityReport.flush();

    }

}
