/*
 * Sends one gift through the session message base. The constructor stores the send fields,
 * getBaseUrlPath encodes them as parameters, and parseBody turns the reply's data object into a
 * GiftSendResult that also carries the request's transData. parseBody returns 1 on success and 2
 * when the body is empty or has no usable data.
 */
package app.gift.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GiftSendRequest extends app.api.SessionManager.BaseSessionMsg {
    public String giftId;
    public String sceneType;
    public String sourceType;
    public String roomId;
    public String finanType;
    public String transData;
    public int type;
    public String resourceId;
    public String extraParams;

    /**
     * A null extra becomes "", and a null callback is replaced by a NoopCallback bound to this
     * request.
     */
    public GiftSendRequest(int sendType, String giftId, String roomId, String sceneType, String sourceType, String finanType, String resourceId, String transData, ResultCallback callback, String extra) {
        super(true);
        this.type = sendType;
        this.giftId = giftId;
        this.roomId = roomId;
        this.sceneType = sceneType;
        this.sourceType = sourceType;
        this.finanType = finanType;
        this.resourceId = resourceId;
        this.transData = transData;
        this.extraParams = extra;

        if (this.extraParams == null) this.extraParams = "";

        reportV2Enabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        reportV2Enabled = true;
    }

    @Override
    public String getApiPath() {
        // The path is built through CommonStrings from an empty builder.
        return CommonStrings.concatBuilder(new StringBuilder(), "/giftV2/sendGift");
    }

    @Override
    public int parseBody(String jsonResponse) {
        // TextUtils.isEmpty also covers a null body, which gets 2 without parsing.
        if (TextUtils.isEmpty(jsonResponse)) {
            return 2;
        }

        GiftSendResult result = parseSendResult(jsonResponse);
        if (result == null) {
            return 2;
        }

        // transData comes from the request, not from the reply.
        result.transData = transData;
        responseBody = result;
        return 1;
    }

    @Override
    public String getBaseUrlPath() {
        // Every field goes into the map, nulls included; CommonStrings helpers then add the extra
        // string with key "c" and the send type with key "send_num" before ParamEncoder encodes
        // the map.
        Map<String, String> params = new HashMap<String, String>();
        params.put("giftId", giftId);
        params.put("rid", roomId);
        params.put("sceneType", sceneType);
        params.put("sourceType", sourceType);
        params.put("finanType", finanType);
        params.put("resourceId", resourceId);
        // transData is sent under the key "trans".
        params.put("trans", transData);

        CommonStrings.putSendNum(CommonStrings.putTagged(params, "c", extraParams), type, "", params, "send_num");

        return ParamEncoder.encode(params);
    }

    /**
     * Returns null for malformed JSON, since any Exception is caught, or for a missing data
     * object; otherwise missing numbers read as 0 and missing strings as "". Example:
     * {"data":{"status":1,"send_num":10}} gives status 1, sendNum 10, and 0 or "" for the rest.
     */
    public static GiftSendResult parseSendResult(String jsonBody) {
        try {
            JSONObject root = new JSONObject(jsonBody);
            JSONObject data = root.optJSONObject("data");
            if (data == null) return null;
            GiftSendResult result = new GiftSendResult();
            result.status = data.optInt("status");
            result.sceneType = data.optInt("sceneType");
            result.sourceType = data.optInt("sourceType");
            result.remainValue = data.optInt("remainValue");
            result.sendNum = data.optInt("send_num");
            // The reply key is orderID, with capital ID.
            result.orderId = data.optString("orderID");
            result.comboCount = data.optInt("comboCount");
            result.panelStyle = data.optInt("panelStyle");
            result.comboStyle = data.optInt("comboStyle");
            result.minExpr = data.optInt("minExpr");
            result.msgValue = data.optInt("msgValue");
            result.price = data.optInt("price", 0);
            result.showContent = data.optString("showContent");
            result.showLogo = data.optString("showLogo");
            result.showContentBg = data.optString("showContentBg");
            result.showTxtColor = data.optString("showTxtColor");
            result.showHeadBg = data.optString("showHeadBg");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        // The send fields are encoded in getBaseUrlPath; this method returns null instead of a
        // map.
        return null;
    }

    /**
     * The parsed contents of the reply's data object, plus the request's transData.
     */
    public static class GiftSendResult {
        public int comboCount;
        public int comboStyle;
        public int minExpr;
        public String orderId;
        public int remainValue;
        public int panelStyle;
        public String showContent;
        public String showLogo;
        public String showContentBg;
        public String showTxtColor;
        public String showHeadBg;
        public int status;
        public int msgValue;
        public int price;
        public int sceneType;
        public int sourceType;
        public int sendNum;
        public String transData;

        public GiftSendResult() {
            // status starts at 2, but parseSendResult always overwrites it, with 0 when the key is
            // missing.
            status = 2;
        }

        @NonNull
        @Override
        public String toString() {
            // The value labelled gradeCount in this text is sendNum.
            return "status: " + status + " sceneType: " + sceneType + " sourceType: " + sourceType + " " + "remainValue: " + remainValue + " " + "gradeCount: " + sendNum + " " + "orderID: " + orderId + " comboCount: " + +comboCount + " " + "panelStyle: " + panelStyle + " " + "comboStyle: " + comboStyle + " " + "msgValue: " + msgValue;
        }
    }
}
