/*
 * Reads the consume reply's data object into public fields. A null object leaves comId and code
 * null, newGold 0 and forceConsume false.
 */
package app.recharge2;

import org.json.JSONObject;

/**
 * 消耗购买项反馈信息
 */
public class ConsumeResult {
    public String comId;
    public String code;
    public int newGold;
    public boolean forceConsume;

    public ConsumeResult(JSONObject joData) {
        if (null != joData) {
            comId = joData.optString("com_id");
            code = joData.optString("code");
            newGold = joData.optInt("new_gold");
            joData.optInt("delta_gold");
            joData.optInt("old_gold");
            // True only for exactly 1; a missing key defaults to 0, giving false.
            forceConsume = 1 == joData.optInt("force_consume", 0);
        }
    }
}
