/*
 * Builds the request that queries a live video's info at /live/queryinfo from a user id, a video
 * id and an optional programme id. Parameters come from getParams. setVisitorPwd stores the parsed
 * reply in responseBody and returns 1 for valid JSON and 2 for an empty or malformed reply.
 */
package app.live.uplive;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询视频信息请求类
 * 用于查询视频的详细信息
 */
public class VideoInfoRequest extends BaseSessionMsg {
    public String userId;           // 用户ID
    public String videoId;          // 视频ID
    public int programId;           // 节目ID

    /**
     * 构造函数
     * @param userId 用户ID
     * @param videoId 视频ID
     * @param programId 节目ID
     * @param callback 回调接口
     */
    public VideoInfoRequest(String userId, String videoId, int programId,
            ResultCallback callback) {
        super(true);

        this.userId = userId;
        this.videoId = videoId;
        this.programId = programId;
        // Without a caller callback a no-op one is used instead, so callback3 is never null after
        // construction.
        if (null != callback) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        canBatch = false;
        reportV2Enabled = true;
    }

    /**
     * 获取字符串形式的请求参数
     * @return null 使用getParams()提供参数
     */
    @Override
    public String getBaseUrlPath() {
        return null;
    }

    /**
     * 获取请求URL
     * @return 完整的请求URL
     */
    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/live/queryinfo");
    }

    /**
     * 解析响应数据
     * @param visitorPassword 响应字符串
     * @return 解析状态：1=解析成功，2=解析失败
     */
    @Override
    public int setVisitorPwd(String visitorPassword) {
        // A null or empty reply skips parsing and leaves responseBody null. A reply that is not
        // JSON does the same.
        JSONObject response = null;
        int status = 2;  // 默认为解析失败

        // 解析响应数据
        if (!TextUtils.isEmpty(visitorPassword)) {
            try {
                response = new JSONObject(visitorPassword);
                status = 1;
            } catch (JSONException e) {
                status = 2;
            }
        }

        this.responseBody = response;
        return status;
    }

    /**
     * 获取请求参数
     * @return 包含请求参数的Map
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        // 添加用户ID和视频ID参数
        params.put("userid", this.userId);
        // Both ids are put without checks, so a null id becomes a null map value.
        params.put("videoid", this.videoId);
        // programme_id is sent only for positive ids: 0 or a negative value leaves it out, and 42
        // is sent as "42".
        if (programId > 0) {
            params.put("programme_id", programId + "");
        }

        return params;
    }
}
