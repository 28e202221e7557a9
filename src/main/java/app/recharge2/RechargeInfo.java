/*
 * Reads a recharge server response into flat fields. The order comes from "order_info", finance
 * gold from "finan_info", a bonus item count from "extro_info" and a bind reward from
 * "bind_award". Every section is optional: a null object or a missing section leaves its fields at
 * 0 or null.
 */
package app.recharge2;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeInfo {
    public int finanGold = 0;
    public int orderGold = 0;
    public int extroCount = 0;

    public int bindGold = 0;
    public String bindUrl;
    public String orderId;
    public int state = 0;

    public RechargeInfo(JSONObject jsonObject) {
        if (null != jsonObject) {
            JSONObject orderInfo = jsonObject.optJSONObject("order_info");
            if (orderInfo != null) {
                // Inside a present section a missing key still becomes "" for strings and 0 for
                // numbers. orderId is null only when order_info itself is missing.
                orderId = orderInfo.optString("code");
                state = orderInfo.optInt("state", 0);
                orderGold = orderInfo.optInt("gold", 0);
            }
            JSONObject finanInfo = jsonObject.optJSONObject("finan_info");
            if (finanInfo != null) {
                finanGold = finanInfo.optInt("gold", 0);
            }
            JSONArray extroArray = jsonObject.optJSONArray("extro_info");
            // Takes cnt from the first entry whose type is "999" and whose item_id is "1", then
            // stops. Later matches and non-object entries are ignored. For
            // [{type:"999",item_id:"2",cnt:5},{type:"999",item_id:"1",cnt:3}], extroCount becomes
            // 3. optString also turns numeric values into text, so type 999 written as a number
            // matches too.
            if (extroArray != null && extroArray.length() > 0) {
                for (int i = 0; i < extroArray.length(); i++) {
                    JSONObject tmpObj = extroArray
                            .optJSONObject(i);
                    if (tmpObj != null
                            && TextUtils.equals("999",
                            tmpObj.optString("type"))
                            && TextUtils.equals("1",
                            tmpObj.optString("item_id"))) {
                        extroCount = tmpObj.optInt("cnt", 0);
                        break;
                    }
                }

            }
            JSONObject bindAward = jsonObject.optJSONObject("bind_award");
            if (null != bindAward) {
                // Without a fallback argument, optInt gives 0 and optString gives "" when a key is
                // absent. bindUrl stays null only when bind_award is missing.
                bindGold = bindAward.optInt("gold");
                bindUrl = bindAward.optString("url");
            }
        }
    }
}
