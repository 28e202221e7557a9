/*
 * Batched session request that reads the coin balance from /cheezdata/getcoins. parseResponse
 * builds a CoinInfo directly from the data object of a status-200 JSON body, stores it in
 * responseBody and returns 1; any other body returns 2. Unlike the check-in requests,
 * getBaseUrlPath always returns null and getParams adds nothing.
 */
package app.checkin.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.checkin.legacy.CoinInfo;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinsRequest extends SessionManager.BaseSessionMsg{
    
    public CoinsRequest(ResultCallback callback) {
        super(true);
        // A NoopCallback replaces a null callback, keeping callback3 non-null.
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
        
        signEnabled = true;
        canBatch = true;
    }

    @Override
    public String getUrlPath() {
        StringBuilder builder = new StringBuilder();
        return CommonStrings.concatBuilder(builder, "/cheezdata/getcoins");
    }
    
    @Override
    public int parseResponse(String response) {
        // A null or empty body returns 2 without parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(response);
            int status = obj.optInt("status");
            
            if (status == 200) {
                JSONObject data = obj.optJSONObject("data");
                if (data != null) {
                    CoinInfo coinInfo = new CoinInfo();
                    // Missing keys fall back to defaults, e.g. {"status":200,"data":{"gold":5}}
                    // yields gold 5 with empty title and subtitles.
                    coinInfo.gold = data.optInt("gold");
                    coinInfo.title = data.optString("title");
                    coinInfo.subtitle1 = data.optString("subtitle_1");
                    coinInfo.subtitle2 = data.optString("subtitle_2");
                    
                    if (coinInfo != null) {
                        responseBody = coinInfo;
                        return 1;
                    }
                }
            } 
        } catch (JSONException e) {
            // Bad JSON is logged and ends in code 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
