/*
 * Times the start-up stages of a broadcast and reports analytics for it, and builds the live stat
 * message for a heartbeat report. Callers set type, vid and vidResult, and call recordStage with
 * codes 1 to 5 as each stage happens, in any order. Code 6 stamps the push time and flushes one
 * analytics event holding every stage's offset from createTime. buildReportContent uses vid and
 * the two callbacks. It turns ReportParams into a LiveStatMsgContent and, when vid is non-empty,
 * also sends a heartbeat request, a data report request, or both through HttpManager.
 */
package app.config;

import android.app.Activity;
import android.text.TextUtils;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.context.AppState;
import app.live.uplive.DataReportRequest;
import app.live.uplive.VideoHeartbeatRequest;
import app.log2.CommonStrings;
import app.util.NtpClock;

import com.app.common.http.HttpManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.live.immsgmodel.LiveStatMsgContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastStatReport {
    /**
     * The stage timestamps below are wall-clock milliseconds. Each stays 0 until recordStage
     * stamps it.
     */
    public long clickTime;
    /**
     * Baseline for every offset reported at stage 6, taken when the object is constructed.
     */
    public long createTime = System.currentTimeMillis();
    /**
     * When null, buildReportContent skips the data report request.
     */
    public DataReportRequest.DataReportCallback dataReportCallback;
    /**
     * When null, buildReportContent skips the heartbeat request.
     */
    public VideoHeartbeatRequest.HeartbeatCallback heartbeatCallback;
    public long netEndTime;
    public long netStartTime;
    public long pushTime;
    public long recordTime;
    public long surfaceCreatedTime;
    public int type;
    public int vidResult;
    public String vid;

    /**
     * Plain holder for one stat report. The constructor does not set roomId or liveType, so
     * callers assign them directly before buildReportContent, which passes both to the outgoing
     * requests.
     */
    public static class ReportParams {
        public int code;
        public int count;
        public String label;
        public String roomId;
        public long duration;
        public long startTime;
        public long endTime;
        public int roomType;
        public int mode;
        public String userList;
        public int msgType;
        public boolean flag;
        public int level;
        public String tag;
        public int total;
        public int index;
        public int liveType;

        public ReportParams(long startTime, long endTime, long duration, int roomType, int mode, String userList, int msgType, boolean flag, int level, String tag, int code, int count, int total, String label, int index) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.duration = duration;
            this.roomType = roomType;
            this.mode = mode;
            this.userList = userList;
            this.msgType = msgType;
            this.flag = flag;
            this.level = level;
            this.tag = tag;
            this.code = code;
            this.count = count;
            this.total = total;
            this.label = label;
            this.index = index;
        }
    }

    public BroadcastStatReport() {
    }

    /**
     * Stage codes: 1 surface created, 2 network start, 3 network end, 4 click, 5 record, 6 push
     * plus report. Any other code is ignored. A repeated code overwrites the earlier timestamp.
     */
    public void recordStage(int stage) {
        switch (stage) {
            case 1:
                surfaceCreatedTime = System.currentTimeMillis();
                return;
            case 2:
                netStartTime = System.currentTimeMillis();
                return;
            case 3:
                netEndTime = System.currentTimeMillis();
                return;
            case 4:
                clickTime = System.currentTimeMillis();
                return;
            case 5:
                recordTime = System.currentTimeMillis();
                return;
            case 6:
                pushTime = System.currentTimeMillis();
                // A stage that was never recorded gives an offset of minus createTime. For
                // example, createTime 1000 with surfaceCreatedTime still 0 reports -1000. Each
                // further call with code 6 sends another event with a new pushTime.
                long createToSurfaceCreated = surfaceCreatedTime - createTime;
                long createToNetStart = netStartTime - createTime;
                long createToRecord = recordTime - createTime;
                long createToClick = clickTime - createTime;
                long createToNetEnd = netEndTime - createTime;
                long createToPush = pushTime - createTime;
                int reportType = type;
                String reportVid = vid;
                int reportVidResult = vidResult;
                ReportEvent reportEvent = HiveReport.createHiveReportQuiet("lm_broadcast_push");
                reportEvent.values.put("vtype", Integer.valueOf(reportType));
                // A null vid is sent as an empty string.
                reportEvent.putSanitizedString("vid", reportVid != null ? reportVid : "");
                reportEvent.values.put("vid_result", Integer.valueOf(reportVidResult));
                reportEvent.values.put("create_to_surface_created", Long.valueOf(createToSurfaceCreated));
                reportEvent.values.put("create_to_net_start", Long.valueOf(createToNetStart));
                reportEvent.values.put("create_to_net_end", Long.valueOf(createToNetEnd));
                reportEvent.values.put("create_to_click", Long.valueOf(createToClick));
                reportEvent.values.put("create_to_record", Long.valueOf(createToRecord));
                reportEvent.values.put("create_to_push", Long.valueOf(createToPush));
                reportEvent.values.put("create_time", Long.valueOf(createTime));
                reportEvent.values.put("pushcompletetime", Long.valueOf(pushTime));
                reportEvent.flush();
                return;
            default:
                return;
        }
    }

    /**
     * Builds a JSON user list from params.userList, wraps it with the timing fields in a
     * LiveStatMsgContent marked as the user's own, and then fires the side requests. The returned
     * content does not depend on whether those requests are sent.
     */
    public LiveStatMsgContent buildReportContent(ReportParams params) {
        KewlLiveLogger.log(CommonStrings.newBuilder("reportHeartBeat:     vid { ")
                .append(vid)
                .append(" }")
                .toString());
        JSONArray messageArr;
        String userList = params.userList;
        int msgType = params.msgType;
        messageArr = new JSONArray();
        try {
            // Message type 8 leaves out the current user. Every other type puts the current user
            // first with index "0".
            if (msgType != 8) {
                JSONObject self = new JSONObject();
                self.put("uid", UserSession.instance.getUid());
                self.put("index", "0");
                messageArr.put(self);
            }
            // userList must be JSON array text. A JSONException is printed, and the list keeps the
            // entries added before the failure.
            JSONArray users = new JSONArray(userList);
            for (int i = 0; i < users.length(); i++) {
                JSONObject messageObj = users.getJSONObject(i);
                JSONObject u = new JSONObject();
                // optString gives an empty string when an entry has no uid or index.
                u.put("uid", messageObj.optString("uid"));
                u.put("index", messageObj.optString("index"));
                messageArr.put(u);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String msgListStr = messageArr.toString();

        long ts = NtpClock.currentTime();
        // A negative clock reading is clamped to 0 before it is stored in the content.
        if (ts < 0) {
            ts = 0;
        }
        LiveStatMsgContent content = new LiveStatMsgContent(
                UserSession.instance.getUid(),
                params.startTime,
                params.endTime,
                params.duration,
                ts,
                params.roomType,
                params.mode,
                msgListStr,
                params.msgType,
                params.flag ? 2 : 0,
                params.level,
                params.tag,
                params.code,
                params.count,
                params.total,
                params.label,
                params.index);
        content.setIsMine(true);
        // Requests go out only when vid is non-empty. Each request is gated by its own callback,
        // so none, one or both may be sent.
        if (!TextUtils.isEmpty(vid)) {
            HttpManager manager;
            int type;
            if (heartbeatCallback != null) {
                Activity top = ((ChatWindowHost) AppState.config).getTopActivity();
                // The heartbeat type is 0 only when there is a top activity whose page state is 2.
                // Otherwise it is 1. AppState.config must implement ChatWindowHost, or the cast
                // throws.
                if (top == null || ((ChatWindowHost) AppState.config).getPageState(top) != 2) {
                    type = 1;
                } else {
                    type = 0;
                }
                VideoHeartbeatRequest heartbeatRequest = new VideoHeartbeatRequest(vid, params.roomId, String.valueOf(type), heartbeatCallback);
                manager = HttpManager.getInstance();
                manager.send(heartbeatRequest);
            }
            if (dataReportCallback != null) {
                DataReportRequest dataReportRequest = new DataReportRequest(vid, params.roomId, true, params.liveType, params.userList, params.msgType, 8, dataReportCallback);
                manager = HttpManager.getInstance();
                manager.send(dataReportRequest);
            }
        }
        return content;
    }
}
