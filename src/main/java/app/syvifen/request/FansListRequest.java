/*
 * Loads the list of the user's fans. params are encoded as the request text. parseResponse hands
 * the raw reply to the static parseFansList, which other code can also call with reply text. That
 * method reads the user's rank, the fan total, createTag and each "fansList" entry, through
 * FanInfo.fromJson, into a FansListResult.
 */
package app.syvifen.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.syvifen.model.FanInfo;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansListRequest extends SessionManager.BaseSessionMsg {

    /**
     * Counts that are missing from the reply read as 0. fans is null unless the reply lists at
     * least one fan.
     */
    public static class FansListResult {
        // myRank 粉丝排名
        public int myRank;
        // fansNum 粉丝总数
        public int fansNum;
        public ArrayList<FanInfo> fans;
        public int createTag;
    }


    /**
     * Returns null only on malformed JSON. A missing "data" object throws a NullPointerException
     * at optJSONArray, and an element of "fansList" that is not an object throws a
     * ClassCastException at the cast. Neither is caught here, so direct callers must handle them.
     */
    public static FansListResult parseFansList(String resultJson) {
        FansListResult result = null;
        try {
            JSONObject json = new JSONObject(resultJson);
            json = json.optJSONObject("data");

            result = new FansListResult();
            JSONArray jsonArray = json.optJSONArray("fansList");
            result.myRank = json.optInt("myRank");
            result.fansNum = json.optInt("fansNum");
            result.createTag = json.optInt("createTag");
            json.optString("fgUrl");

            // A missing or empty list, for example "fansList":[], leaves fans null rather than an
            // empty list, so readers must check it for null.
            if (jsonArray != null && jsonArray.length() > 0) {
                result.fans = new ArrayList<>();

                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    FanInfo fanInfo = FanInfo.fromJson(jsonObject);
                    if (fanInfo != null) {
                        result.fans.add(fanInfo);
                    }
                }
            }

        } catch (JSONException e) {
            // Clears a result that may have been partly filled before the exception, so callers
            // never see a half-parsed list.
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Encoded by getTextParam when the request text is built, so entries must be added before
     * sending.
     */
    public HashMap<String, String> params = new HashMap<>();
    public ResultCallback resultCallback;

    public FansListRequest(ResultCallback callback) {
        super(false);
        this.resultCallback = callback;
    }

    @Override
    public String getBaseUrlPath() {
        final StringBuilder sb = new StringBuilder();
        return CommonStrings.appendToString(sb, "/fanstag/v1/fans/getMyFans");
    }

    @Override
    public String getTextParam() {
        return ParamEncoder.encode(params);
    }


    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Catches the exceptions parseFansList lets through and turns them into 2. A non-empty reply
     * with malformed JSON also returns 2, with a null responseBody.
     */
    @Override
    public int parseResponse(String resultJson) {
        try {
            if (!TextUtils.isEmpty(resultJson)) {
                this.responseBody = parseFansList(resultJson);
                // parseFansList returns null for malformed JSON, and that case maps to 2 here.
                return this.responseBody != null ? 1 : 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

}
