/*
 * Sends host and guest details for a room to /tqavlive/interactmsg as a signed request that is
 * always built with the visitor flag true. All fields go out through getBaseUrlPath as one encoded
 * string, and getParams returns null. The reply is logged and counts as success whenever it parses
 * as JSON.
 */
package app.vcall.tqav;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连麦时 发跟消息
 */
public class InteractMsgRequest extends BaseSessionMsg {

    public String roomId;
    public String hostUserId;
    public String hostNickName;
    public String hostHeadUrl;
    public String guestUserId;
    public String isPreviewing = "0"; // 是否处于仅预览中
    /**
     * Starts at -1 and is overwritten by the constructor with the caller's value; it is sent under
     * "guestAgreed".
     */
    public int guestAgreed = -1;
    public int roomType = 0;
    public int solution;

    public boolean isCameraOn;

    /**
     * type is stored as roomType, newVcallType as solution and userId as hostUserId.
     */
    public InteractMsgRequest(String roomid, int type, int newVcallType, String userId,
                              String hostNickName, String hostHeadUrl, String guestUserId, int guestAgreed, boolean isCameraOn, ResultCallback cb) {
        super(true);
        this.roomId = roomid;
        this.hostUserId = userId;
        this.hostNickName = hostNickName;
        this.hostHeadUrl = hostHeadUrl;
        this.guestUserId = guestUserId;
        this.guestAgreed = guestAgreed;
        this.roomType = type;
        this.solution = newVcallType;
        this.isCameraOn = isCameraOn;
        signEnabled = true;
        this.callback3 = cb != null ? cb : new NoopCallback(this);
    }

    @Override
    public String getUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/tqavlive/interactmsg");
    }

    @Override
    public int setVisitorPwd(String result) {
        if (TextUtils.isEmpty(result))
            return 2;
        KewlLiveLogger.log("SevenVcallHost", "onRawResultContent: " + result);
        try {

            new JSONObject(result);
            responseBody = null;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        final HashMap<String, String> entries = new HashMap<>();
        entries.put("roomId", roomId);

        entries.put("hostUserId", hostUserId);
        entries.put("hostNickName", hostNickName);
        // The key is spelled "hostHeadURL", with an uppercase URL.
        entries.put("hostHeadURL", hostHeadUrl);
        // Adds guestUserId, then guestAgreed, roomType and solution as ints through the chained
        // CommonStrings helpers.
        CommonStrings.appendIntValue(CommonStrings.appendIntField(CommonStrings.appendIntField(CommonStrings.putEntry(entries, "guestUserId", guestUserId), guestAgreed, "", entries, "guestAgreed"), roomType, "", entries, "roomType"), solution, "", entries, "solution");
        entries.put("isPreviewing", isPreviewing);
        // The boolean is sent as "1" or "0".
        entries.put("isCameraOn", isCameraOn ? "1" : "0");
        return ParamEncoder.encode(entries);
    }
}
