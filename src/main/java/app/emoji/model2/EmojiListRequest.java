/*
 * HTTP request that fetches the sticker list. The constructor installs the caller's callback, or a
 * no-op one, and turns on signing. getBaseUrlPath encodes the current user id and a fixed type of
 * "1". parseResponse returns 1 on success or 2 on failure. On success it leaves an
 * EmojiListResponse in responseBody, the result type EmojiLoader checks for.
 */
package app.emoji.model2;

import android.text.TextUtils;

import app.api.UserSession.AccountManagerHolder;
import app.api.SessionManager.HttpRequest;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiListRequest extends HttpRequest {

    public EmojiListRequest(ResultCallback callback) {
        super(false);
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.signEnabled = true;
    }

    @Override
    public String getUrlPath() {
        String path = "/cheezmessage/emojis";
        StringBuilder buf = new StringBuilder();
        path = CommonStrings.buildPath(buf, path);

        return path;
    }

    @Override
    public int parseResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject response = new JSONObject(result);
            int status = response.optInt("status");
            // Success needs status 200, a data object and an emojis array inside it. A different
            // status, a missing part or a parse error all end in 2.
            if (status == 200) {
                JSONObject data = response.optJSONObject("data");
                if (data == null) {
                    return 2;
                }

                JSONArray array = data.optJSONArray("emojis");
                if (array == null) {
                    return 2;
                }

                EmojiListResponse res = new EmojiListResponse();
                for (int i = 0; i < array.length(); i++) {
                    // Entries that are not objects give null from optJSONObject and then from
                    // fromJson, and are skipped. The list can therefore be shorter than the array,
                    // and an empty array still succeeds with an empty list.
                    EmojiItem item = EmojiItem.fromJson(array.optJSONObject(i));
                    if (item != null) {
                        res.emojis.add(item);
                    }
                }

                this.responseBody = res;

                return 1;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        // Parameters for this request come only from getBaseUrlPath.
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tuid", AccountManagerHolder.getUid());
        params.put("type", "1");
        return ParamEncoder.encode(params);
    }

    public static class EmojiListResponse {
        public ArrayList<EmojiItem> emojis;

        public EmojiListResponse() {
            emojis = new ArrayList<>();
        }
    }
}
