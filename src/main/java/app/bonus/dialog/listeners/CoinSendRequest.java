/*
 * Sends coins for a user and video and reports whether the server accepted the send. The
 * constructor captures every send field and the callback, falling back to a NoopCallback when the
 * callback is null. getBaseUrlPath returns the encoded parameter string, while getParams returns
 * null. setVisitorPwd turns the "data" object into a CoinSendResult.
 */
package app.bonus.dialog.listeners;

import android.text.TextUtils;

import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinSendRequest extends SessionManager.BaseSessionMsg {

    @Override
    public String getRequestUrl() {
        return CommonStrings.buildUrl(new StringBuilder(), "/redPacket/coinSend");
    }

    public String userId;
    public String videoId;
    public int type;
    public String coinNumber;
    public String shareNumber;
    public String desc;
    public String giftId;
    public int taskType;
    public String taskNumber;

    public CoinSendRequest(String userId, String videoId, int type, String coinNumber, String shareNumber, String desc, int taskType, String giftId, String taskNumber, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.videoId = videoId;
        this.type = type;
        this.coinNumber = coinNumber;
        this.shareNumber = shareNumber;
        this.desc = desc;
        this.taskType = taskType;
        this.giftId = giftId;
        this.taskNumber = taskNumber;

        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    /**
     * Returns 1 only when data.cstatus is non-zero; a missing cstatus defaults to 0 and counts as
     * failure. On failure the CoinSendResult is still stored in responseBody, with success false.
     * For example, {"data":{"cstatus":1,"remainGold":40}} stores remainGold 40 and returns 1. An
     * empty response or invalid JSON returns 2.
     */
    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject data = obj.getJSONObject("data");
            CoinSendResult result = null;
            if (data != null) {
                result = new CoinSendResult();
                int cStatus = data.optInt("cstatus", 0);
                if (cStatus == 0) {
                    result.success = false;
                } else {
                    result.remainGold = data.optInt("remainGold");
                    result.success = true;
                }
            }

            if (result != null) {
                responseBody = result;
                if (result.success) {
                    return 1;
                }
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Builds the full parameter map and returns it passed through ParamEncoder.encode. For type 0
     * the map holds only uid, vid, coin_type, coin_number, coin_share_number and coin_desc.
     */
    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        CommonStrings.putJoined(CommonStrings.putAndCreateBuilder(params, "vid", videoId), type, "", params, "coin_type");
        params.put("coin_number", coinNumber);
        params.put("coin_share_number", shareNumber);
        params.put("coin_desc", desc);
        // task parameters are only sent for non-zero coin types
        if (type != 0) {
            CommonStrings.putJoined(new StringBuilder(), taskType, "", params, "task_type");
            params.put("gift_id", giftId);
            params.put("task_number", taskNumber);
        }
        return ParamEncoder.encode(params);
    }

    /**
     * remainGold is only filled on success and stays 0 when cstatus is 0.
     */
    public static class CoinSendResult {
        public int remainGold;
        public boolean success = false;
    }
}
