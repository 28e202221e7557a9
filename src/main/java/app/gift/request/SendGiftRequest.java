/*
 * Sends one gift for a room and parses the reply into a GiftSendRequest.GiftSendResult. Its
 * values, including the current user id as sid, are encoded by ParamEncoder in getBaseUrlPath,
 * while getParams returns null. setVisitorPwd returns 1 with the result in responseBody when the
 * reply has a "data" object, and 2 otherwise.
 */
package app.gift.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendGiftRequest extends BaseSessionMsg {

    public String giftId;
    public String roomId;
    public String sceneType;
    public String resourceId;

    /**
     * A null callback2 is replaced with a NoopCallback so callback3 is set; sceneType is fixed
     * rather than taken from a parameter.
     */
    public SendGiftRequest(String giftId, String roomId, String resourceId, ResultCallback callback2) {
        super(true);
        this.giftId = giftId;
        this.roomId = roomId;
        // A letter's gift, picked from the letter chat's gift list (scene 2).
        this.sceneType = "2";
        this.resourceId = resourceId;
        this.signEnabled = true;
        if (callback2 != null) {
            this.callback3 = callback2;
        } else {
            this.callback3 = new NoopCallback(this);
        }

        this.reportV2Enabled = true;
    }

    @Override
    public String getToken() {
        StringBuilder builder = new StringBuilder();
        return CommonStrings.concatBuilder(builder, "/cheezgift/send");
    }

    @Override
    public String getBaseUrlPath() {
        Map map = new HashMap();
        map.put("giftId", this.giftId);
        map.put("rid", this.roomId);
        // The sender id is read when encoding, so UserSession.instance must be set by then.
        map.put("sid", UserSession.instance.getUid());
        map.put("sceneType", this.sceneType);
        map.put("resourceId", this.resourceId);
        // The map is rebuilt on each call, so the current field values and session user are what
        // get encoded.
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Success depends only on a "data" object being present; its status is copied but not checked.
     * Missing keys give 0 or an empty string, so {"data":{"status":3,"send_num":5}} yields status
     * 3 and sendNum 5 and returns 1. Empty input or invalid JSON returns 2.
     */
    @Override
    public int setVisitorPwd(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            return 2;
        } else {
            GiftSendRequest.GiftSendResult gsr = null;
            try {
                JSONObject jobj = new JSONObject(dataStr);
                JSONObject data = jobj.optJSONObject("data");
                if (data != null) {
                    GiftSendRequest.GiftSendResult parsed = new GiftSendRequest.GiftSendResult();
                    parsed.status = data.optInt("status");
                    parsed.sceneType = data.optInt("sceneType");
                    parsed.sourceType = data.optInt("sourceType");
                    parsed.remainValue = data.optInt("remainValue");
                    parsed.sendNum = data.optInt("send_num");
                    // The order id key is "orderID", unlike the camelCase and snake_case keys
                    // around it.
                    parsed.orderId = data.optString("orderID");
                    parsed.comboCount = data.optInt("comboCount");
                    parsed.panelStyle = data.optInt("panelStyle");
                    parsed.comboStyle = data.optInt("comboStyle");
                    parsed.minExpr = data.optInt("minExpr");
                    parsed.msgValue = data.optInt("msgValue");
                    parsed.price = data.optInt("price", 0);
                    parsed.showContent = data.optString("showContent");
                    parsed.showLogo = data.optString("showLogo");
                    parsed.showContentBg = data.optString("showContentBg");
                    parsed.showTxtColor = data.optString("showTxtColor");
                    parsed.showHeadBg = data.optString("showHeadBg");
                    gsr = parsed;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != gsr) {
                this.responseBody = gsr;
                return 1;
            } else {
                return 2;
            }
        }
    }
}
