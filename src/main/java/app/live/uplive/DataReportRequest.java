/*
 * Builds and sends a live-room data report. getToken supplies the /live/dataReport path, getParams
 * adds the user and video ids, and getBaseUrlPath pulls QoS samples and network info from the
 * DataReportCallback into an encoded form body. setVisitorPwd parses the reply and hands its data
 * object back through onReportData, while callback3 passes result codes other than 1 to
 * onReportResult together with statList. The callback is both the data source and the result sink,
 * so statList holds samples only after getBaseUrlPath has run.
 */
package app.live.uplive;

import app.api.SessionManager;
import app.api.UserSession;
import app.live.fragment.listener.QosStatsCollector;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.im.imlogic.IMNetworkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataReportRequest extends SessionManager.BaseSessionMsg {
    public String videoId;
    /**
     * Source of samples and network info, and receiver of results; when it is null, no statinfo or
     * net_* fields are sent and no results are delivered.
     */
    public DataReportCallback reportCallback;
    public boolean host;
    public int commentCount;
    public int videoType = 1;
    public int roomType;
    /**
     * Refilled on each getBaseUrlPath call from reportCallback.getStatList(), so a failure report
     * carries the samples of the latest body built.
     */
    public ArrayList<QosStatsCollector.QosSample> statList;
    /**
     * Encoded as poorstreaming 2 when true and 1 when false.
     */
    public boolean poorStreaming;

    public DataReportRequest(String videoId, String loginType, boolean host, int commentCount, String poorStreaming, int videoType, int roomType, DataReportCallback callback) {
        super(false);
        this.videoId = videoId;
        this.host = host;
        this.reportCallback = callback;
        this.videoType = videoType;
        this.commentCount = commentCount;
        this.roomType = roomType;
        // Only codes other than 1 reach onReportResult; every code, 1 included, is logged with the
        // video id.
        callback3 = new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (code != 1 && reportCallback != null) {
                    reportCallback.onReportResult(code, data, statList);
                }
                CommonStrings.logPair(CommonStrings.concatWithInt("heart result: ", code, ", vid : "), DataReportRequest.this.videoId);
            }
        };
    }

    @Override
    public String getToken() {
        StringBuilder builder = new StringBuilder();
        return CommonStrings.concatBuilder(builder, "/live/dataReport");
    }

    public interface DataReportCallback {
        void onReportResult(int code, Object data, ArrayList<QosStatsCollector.QosSample> statList);

        void onReportData(JSONObject jsonObject);

        ArrayList<QosStatsCollector.QosSample> getStatList();

        IMNetworkHelper.IMNetworkInfo getNetInfo();

    }

    /**
     * Returns 2 for unparseable JSON, a missing integer status, or status 200 without a data
     * object; otherwise 1. Example: {"status":500} returns 1 with no callback, while status 200
     * with a data object calls onReportData and returns 1.
     */
    @Override
    public int setVisitorPwd(String json) {
        try {
            JSONObject rootJson = new JSONObject(json);
            boolean parseSuccess = false;
            try {
                int status = rootJson.getInt("status");
                if (status == 200) {
                    JSONObject jsonObject = rootJson.getJSONObject("data");
                    if (jsonObject != null) {
                        if (reportCallback != null)
                            reportCallback.onReportData(jsonObject);
                    }
                }
                parseSuccess = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return parseSuccess ? 1 : 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        // Query parameters: the current user id from UserSession and this report's video id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", UserSession.instance.getUserId());
        map.put("videoid", videoId);
        return map;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> dataMap = new HashMap<String, String>();
        if (null != reportCallback) {
            statList = reportCallback.getStatList();
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Each sample becomes one object with short keys; a JSONException while filling an
            // object skips the array put, so that sample is dropped.
            for (QosStatsCollector.QosSample stat : statList) {
                JSONObject object = new JSONObject();
                try {
                    object.put("t", stat.timestamp);
                    object.put("pg", stat.pingRttSample);
                    object.put("pksy", stat.pingAvgSample);
                    object.put("pws", stat.pingMaxSample);
                    object.put("vss", stat.videoOutBytes);
                    object.put("vsp", stat.videoOutFrames);
                    object.put("ass", stat.audioOutBytes);
                    object.put("asp", stat.audioOutFrames);
                    object.put("vds", stat.videoDropBytes);
                    object.put("vdp", stat.videoDropFrames);
                    object.put("ads", stat.audioDropBytes);
                    object.put("adp", stat.audioDropFrames);
                    object.put("serverip", stat.serverIp);
                    object.put("mem", stat.memoryMb);
                    object.put("cpu", stat.cpuUserPercent);
                    object.put("cpu_me", stat.cpuSystemPercent);
                    object.put("sdk_type", stat.extraA);
                    object.put("audioFramesPer5s", stat.extraB);
                    object.put("videoFramesPer5s", stat.extraC);
                    object.put("appState", stat.marked);
                    object.put("lossRate", stat.lossRate);
                    object.put("zego_net", stat.zegoNetQuality);
                    object.put("vBitrate", stat.videoBitrate);
                    object.put("vWidth", stat.videoWidth);
                    object.put("vHeight", stat.videoHeight);
                    object.put("vFps", stat.videoFps);
                    jsonArray.put(object);
                } catch (JSONException e) {
                }
            }
            // Stays "exp" if the stat object cannot be serialized; newlines are stripped so
            // statinfo is sent as a single line.
            String meta = "exp";
            try {
                jsonObject.put("stat", jsonArray);
                meta = jsonObject.toString(0).replaceAll("\n", "");
            } catch (JSONException e) {
            }
            dataMap.put("statinfo", meta);
            String logText = "getPostTextParam: " + meta;
            IMNetworkHelper.IMNetworkInfo net = reportCallback.getNetInfo();
            if (null != net) {
                CommonStrings.newBuilder("reportHeartBeat: ").append(net.available).append("   net.connected:   ").append(net.connected).toString();
                String netLog = "reportHeartBeat: " + net.mobileStrengths + "   net.type:   " + net.type + "   net.wifiStrengths:   " + net.wifiStrengths;
                // Example: type 1 with wifiStrengths -45 gives 55. Types 2 to 4 scale 0..31 to
                // 0..100, so 20 gives 2000/31 = 64 and 31 gives 100. Other types stay -1.
                int strengths = -1;
                if (net.type == 1) {
                    strengths = 100 + net.wifiStrengths;
                } else if (net.type == 2 || net.type == 3 || net.type == 4) {
                    if (net.mobileStrengths > 31 || net.mobileStrengths < 0) {
                        strengths = -1;
                    } else {
                        strengths = net.mobileStrengths * 100 / 31;
                    }
                }
                // Any value outside 0..100, such as a wifi result above 100, is sent as -1.
                dataMap.put("net_strengths", strengths <= 100 && strengths >= 0 ? CommonStrings.concatIntStr(strengths, "") : "-1");
                // The flags are inverted: 0 means available or connected, 1 means not.
                dataMap.put("net_available", net.available ? "0" : "1");
                String intStr = CommonStrings.putParam(dataMap, "net_connected", net.connected ? "0" : "1").toString();
                intStr = CommonStrings.putIntParam(intStr, net.type, "", dataMap, "net_type");
            }
        }
        dataMap.put("poorstreaming", poorStreaming ? "2" : "1");
        // ishost is 1 for the host and 0 otherwise; comment count, video type and room type go
        // through CommonStrings helpers that receive dataMap, and ParamEncoder encodes the whole
        // map.
        String result = CommonStrings.putParam(dataMap, "ishost", host ? "1" : "0").toString();
        result = CommonStrings.putCountParam(result, commentCount, "", dataMap, "comment_cnt");
        result = CommonStrings.putCountParam(result, videoType, "", dataMap, "vtype");
        result = CommonStrings.putIntParam(result, roomType, "", dataMap, "roomtype");
        return ParamEncoder.encode(dataMap);
    }

    @Override
    public void onError(Exception e) {
    }
}
