/*
 * Fetches the lucky-draw setup: description, activity id, the two draw options and the prize list.
 * getParams sends an empty map, and parseResponse requires only the "data" object. "drawCount" and
 * "prizeList" are optional, and LuckyDrawInfo keeps its built-in defaults when they are missing.
 * Prizes are built by the static parseAwards. Only JSONException is caught, so the method returns
 * 2 on JSON errors and on an empty response, and 1 otherwise.
 */
package app.activity.reward;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;

import com.app.game.livestar.LuckyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuckyDrawInfoRequest extends BaseSessionMsg {

    /**
     * A null callback becomes a NoopCallback; no other state is needed because the request sends
     * no parameters.
     */
    public LuckyDrawInfoRequest(ResultCallback callback) {
        super(true);
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    /**
     * The defaults pair chance 1 with value 10 and chance 10 with value 90. They remain when
     * "drawCount" is missing or has fewer than two entries.
     */
    public static class LuckyDrawInfo {
        public String actId;
        public String drawDescription;
        public ArrayList<LuckyView.Prize> prizeList;
        public int firstChance = 1;
        public int secondChance = 10;
        public int firstValue = 10;
        public int secondValue = 90;
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/comdrawv2/drawinfo");
    }

    /**
     * 入参
     */
    @Override
    public Map<String, String> getParams() {
        return new HashMap<String, String>();
    }

    @Override
    public String getBody() {
        return null;
    }

    /**
     * Returns null for a null array and otherwise a new list. Entries with an empty or missing
     * "award_id" are dropped, so three objects where one has "award_id":"" give a list of two. A
     * non-object element throws JSONException to the caller.
     */
    public static ArrayList<LuckyView.Prize> parseAwards(JSONArray array) throws JSONException {
        ArrayList<LuckyView.Prize> list = null;
        if (array != null) {
            list = new ArrayList<LuckyView.Prize>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject sub = array.getJSONObject(i);
                if (sub == null)
                    continue;
                LuckyView.Prize award = new LuckyView.Prize();
                award.awardId = (sub.optString("award_id"));
                award.name = (sub.optString("name"));
                award.imageUrl = (sub.optString("img"));
                sub.optInt("price");
                award.type = (sub.optInt("type"));
                if (!TextUtils.isEmpty(award.awardId)) {
                    list.add(award);
                }
            }
        }
        return list;
    }

    @Override
    public int parseResponse(String s) {
        int resultCode = 2;
        if (TextUtils.isEmpty(s)) {
            return resultCode;
        }

        LuckyDrawInfo info = null;
        try {
            // "data" must be an object, or the exception leaves info unassigned to responseBody
            // and returns 2.
            JSONObject jsonObj = new JSONObject(s).getJSONObject("data");
            info = new LuckyDrawInfo();
            info.drawDescription = (jsonObj.optString("drawDescription"));
            info.actId = (jsonObj.optString("act_id"));
            // The has check makes "drawCount" optional. If it is present but not an array,
            // getJSONArray throws and the whole parse fails.
            if (jsonObj.has("drawCount")) {
                JSONArray array = jsonObj.getJSONArray("drawCount");
                // Only the first two entries are read and any extras are ignored. A single entry
                // keeps all four defaults.
                if (array != null && array.length() >= 2) {
                    // Inside each entry, a missing "chance" or "value" falls back to the same
                    // default the field already holds.
                    info.firstChance = array.getJSONObject(0).optInt("chance", 1);
                    info.firstValue = array.getJSONObject(0).optInt("value", 10);
                    info.secondChance = array.getJSONObject(1).optInt("chance", 10);
                    info.secondValue = array.getJSONObject(1).optInt("value", 90);
                }
            }
            // When "prizeList" is absent, prizeList stays null rather than becoming an empty list.
            if (jsonObj.has("prizeList")) {
                info.prizeList = parseAwards(jsonObj.getJSONArray("prizeList"));
            }
            resultCode = 1;
            responseBody = info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }
}
