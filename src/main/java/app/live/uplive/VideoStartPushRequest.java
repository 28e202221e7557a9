/*
 * Builds the request that starts a live video push at /cheezlive/videostartpush. It sends its
 * parameters as one encoded string from getBaseUrlPath, and getParams returns null. That string
 * carries the ids, video type, subtype, stream suffix, time zone, a nine-cell layout description,
 * and the mute and camera flags. setVisitorPwd returns the reply's own status field and falls back
 * to 2.
 */
package app.live.uplive;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import com.app.vcall.dimensutils.Beam9DimensUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始视频推流请求类
 * 用于开始直播视频推流
 */
public class VideoStartPushRequest extends BaseSessionMsg {
    public String userId;           // 用户ID
    public String videoId;          // 视频ID
    public int videoType;           // 视频类型
    public int subType = 1;         // 子类型，默认为1
    public Beam9DimensUtils.NineBeamMode beamMode;       // 九宫格模式
    public String sdkStreamSuffix = "";  // SDK流ID
    public boolean mute;            // 是否静音
    public boolean cameraClosed;    // 是否关闭摄像头
    public float timeZoneOffset = 0.0f;  // 时区偏移

    /**
     * 构造函数
     * @param userId 用户ID
     * @param videoId 视频ID
     * @param videoType 视频类型
     * @param subType 子类型
     * @param sdkStreamSuffix SDK流ID
     * @param mute 是否静音
     * @param cameraClosed 是否关闭摄像头
     * @param callback 回调接口
     */
    public VideoStartPushRequest(String userId, String videoId, int videoType,
            int subType, String sdkStreamSuffix,
            boolean mute, boolean cameraClosed,
            ResultCallback callback) {
        super(true);

        this.userId = userId;
        this.videoId = videoId;
        this.videoType = videoType;
        this.subType = subType;
        // beamMode is always NINE_MODE because the constructor takes no mode argument.
        // getBaseUrlPath reads it for the per-cell flags and for tqavtype.
        this.beamMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
        this.sdkStreamSuffix = sdkStreamSuffix;
        this.mute = mute;
        this.cameraClosed = cameraClosed;

        // 计算时区偏移（以小时计的时区偏移 + 12）
        this.timeZoneOffset = TimeZone.getDefault().getRawOffset() * 1.0f / 3600000.0f + 12.0f;
        // The time zone value above comes from getRawOffset in milliseconds, which ignores
        // daylight saving. Dividing by 3600000 gives hours and adding 12 keeps the result
        // non-negative: UTC+8 gives 20.0, UTC-5 gives 7.0 and UTC+5:30 gives 17.5.
        if (null != callback) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.reportV2Enabled = true;
    }

    /**
     * 获取请求URL
     * @return 完整的请求URL
     */
    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/cheezlive/videostartpush");
    }

    /**
     * 解析响应数据
     * @param visitorPassword 响应字符串
     * @return 响应中的status，无法解析时为2
     */
    @Override
    public int setVisitorPwd(String visitorPassword) {
        // The reply's status is returned as sent. If the reply is empty, is not JSON, or lacks an
        // int status, 2 is returned. responseBody stays null only when the reply is empty or not
        // JSON.
        JSONObject response = null;
        int status = 2;  // 默认为解析失败

        // 解析响应数据
        if (!TextUtils.isEmpty(visitorPassword)) {
            try {
                response = new JSONObject(visitorPassword);
                try {
                    status = response.getInt("status");
                } catch (JSONException e) {
                    // 忽略JSON解析异常
                }
            } catch (JSONException e) {
                // 忽略JSON解析异常
            }
        }

        this.responseBody = response;
        return status;
    }

    /**
     * 获取字符串形式的请求参数
     * @return 编码后的参数字符串
     */
    @Override
    public String getBaseUrlPath() {
        Map<String, String> params = new HashMap<>();

        // 添加用户ID和视频ID参数
        params.put("userid", this.userId);
        params.put("videoid", this.videoId);

        // 添加视频类型参数
        params.put("vtype", this.videoType + "");

        // 添加子类型参数
        params.put("subtype", this.subType + "");

        // 构建SDK流ID参数
        StringBuilder sdkStreamId = new StringBuilder();
        // Appending "" changes nothing, so sdkstreamid equals sdkStreamSuffix. A null suffix
        // becomes the text "null" through StringBuilder.
        sdkStreamId.append(this.sdkStreamSuffix)
                .append("");

        params.put("sdkstreamid", sdkStreamId.toString());

        // 添加时区偏移参数
        params.put("tmzone", this.timeZoneOffset + "");

        // 构建九宫格位置参数数组
        JSONArray offsetArray = new JSONArray();
        // Builds one JSON object per cell index, 0 to 8. Each holds that cell's rectangle from
        // Beam9DimensUtils and a fixed 368x640 stream size. curposition is 1 when the index is
        // enabled for beamMode and 0 otherwise.
        for (int i = 0; i < 9; i++) {
            try {
                JSONObject offset = new JSONObject();
                offset.put("interviewx", Beam9DimensUtils.getCellRect(i).left);
                offset.put("interviewy", Beam9DimensUtils.getCellRect(i).top);
                offset.put("interviewwidth", Beam9DimensUtils.getCellRect(i).width());
                offset.put("interviewheight", Beam9DimensUtils.getCellRect(i).height());
                offset.put("streamwidth", 368);
                offset.put("streamheight", 640);
                offset.put("index", i);
                int showable = 0;
                if (Beam9DimensUtils.isIndexEnabled(i, this.beamMode)) {
                    showable = 1;
                }
                offset.put("curposition", showable);
                offsetArray.put(offset);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 添加九宫格模式和位置信息参数
        params.put("tqavtype", this.beamMode.getModeKey());
        // The array is sent as its JSON text, normally nine objects each carrying its index.
        params.put("tqavinfo", offsetArray.toString());

        // 添加静音和摄像头状态参数
        params.put("mute", this.mute ? "1" : "0");
        // Booleans are sent as "1" or "0".
        params.put("cameraclose", this.cameraClosed ? "1" : "0");

        // 返回编码后的参数字符串
        return ParamEncoder.encode(params);
    }

    /**
     * 获取请求参数（不使用）
     * @return null 因为使用getBaseUrlPath()构建参数
     */
    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
