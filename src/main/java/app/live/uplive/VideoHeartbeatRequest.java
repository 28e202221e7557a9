/*
 * Sends a video heartbeat to /cheezlive/videoheartbeat with user id, video id and isStateBack as
 * query parameters and an empty encoded body. setVisitorPwd parses the reply and hands its data
 * object to HeartbeatCallback.onHeartData. callback3 forwards result codes other than 1 to
 * onHeartResult and logs every code with the video id.
 */
package app.live.uplive;

import app.api.SessionManager;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoHeartbeatRequest extends SessionManager.BaseSessionMsg {

    public String videoId;
    public String stateBack;
    public HeartbeatCallback listener;

    public VideoHeartbeatRequest(String videoId, String loginType,
                                 String stateBack, HeartbeatCallback listener) {
        // Unlike DataReportRequest, this passes true to the base class and also sets
        // reportV2Enabled.
        super(true);
        this.stateBack = stateBack;
        this.videoId = videoId;
        this.listener = listener;
        callback3 = new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (code != 1 && VideoHeartbeatRequest.this.listener != null) {
                    VideoHeartbeatRequest.this.listener.onHeartResult(code, data);
                }
                CommonStrings.logPair(CommonStrings.concatWithInt("heart result: ", code, ", vid : "), VideoHeartbeatRequest.this.videoId);
            }
        };
        reportV2Enabled = true;
    }

    @Override
    public String getToken() {
        StringBuilder builder = new StringBuilder();
        return CommonStrings.concatBuilder(builder, "/cheezlive/videoheartbeat");
    }

    public interface HeartbeatCallback {
        void onHeartResult(int code, Object data);

        void onHeartData(JSONObject jsonObject);
    }

    /**
     * Returns 2 for unparseable JSON, a missing integer status, or status 200 without a data
     * object; otherwise it returns 1, and onHeartData is called only for status 200.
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
                        if (listener != null)
                            listener.onHeartData(jsonObject);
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
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", UserSession.instance.getUserId());
        map.put("videoid", videoId);
        // stateBack is sent exactly as given to the constructor.
        map.put("isStateBack", stateBack);
        return map;
    }

    @Override
    public String getBaseUrlPath() {
        // The body has no fields: an empty map is encoded.
        return ParamEncoder.encode(new HashMap<String, String>());
    }

    @Override
    public void onError(Exception e) {
    }
}
