/*
 * Builds a session message that requests a mall draw of a given count under one activity id and
 * turns the JSON reply into a DrawResult. The constructor fixes count, actId and a callback.
 * getToken supplies the /comdrawv2/mallDraw path and getParams carries cnt and act_id.
 * setVisitorPwd parses the reply into responseBody. getBaseUrlPath returns null, so the parameters
 * travel only in the getParams map.
 */
package app.game.luckydraw;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;

import com.app.game.livestar.LuckyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallDrawRequest extends BaseSessionMsg {
    public int count;
    public String actId;

    /**
     * Holds the parsed reply. drawList stays null when the data object has no drawList array, and
     * returnGold defaults to 0 when it is absent.
     */
    public static class DrawResult {
        public ArrayList<LuckyView.AwardItem> drawList;
        public int returnGold;
    }

    public MallDrawRequest(String str, ResultCallback callback, int num) {
        super(true);
        this.count = num;
        this.actId = str;
        // A null callback is replaced by a NoopCallback, so callback3 is never null after
        // construction.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/comdrawv2/mallDraw");
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // count goes through CommonStrings.appendAndPut under the key "cnt", together with the
        // same map that receives act_id.
        CommonStrings.appendAndPut(new StringBuilder(), this.count, "", params, "cnt");
        params.put("act_id", this.actId);
        return params;
    }

    /**
     * Returns 1 and stores a DrawResult in responseBody whenever the reply has a data object, even
     * one without drawList. An empty body, a missing data object or any exception during parsing
     * returns 2.
     */
    @Override
    public int setVisitorPwd(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jSONObj = new JSONObject(result);
                JSONObject data = jSONObj.optJSONObject("data");
                DrawResult LotteryPrizeResponse = null;
                if (data != null) {
                    LotteryPrizeResponse = new DrawResult();
                    LotteryPrizeResponse.returnGold = data.optInt("returnGold", 0);
                    JSONArray drawList = data.optJSONArray("drawList");
                    if (drawList != null) {
                        LotteryPrizeResponse.drawList = new ArrayList<>();
                        for (int i = 0; i < drawList.length(); i++) {
                            // optJSONObject returns null for an entry that is not an object. The
                            // next line then throws, the catch swallows it, and the whole reply
                            // returns 2 with no partial list kept.
                            JSONObject optObj = drawList.optJSONObject(i);
                            LuckyView.AwardItem itemData = new LuckyView.AwardItem();
                            itemData.awardId = optObj.optString("award_id");
                            itemData.name = optObj.optString("name");
                            itemData.img = optObj.optString("img");
                            optObj.optInt("price", 0);
                            itemData.type = optObj.optInt("type");
                            itemData.value = optObj.optInt("value");
                            LotteryPrizeResponse.drawList.add(itemData);
                        }
                    }
                }
                if (LotteryPrizeResponse != null) {
                    this.responseBody = LotteryPrizeResponse;
                    return 1;
                }
            } catch (Exception e) {
            }
        }
        return 2;
    }
}
