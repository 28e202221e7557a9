/*
 * Asks for one user's host sticker list and turns the JSON reply into StickersItem objects.
 * getParams sends the user id as uid, and getToken picks one of two paths depending on
 * CommonsSDK.isMatchProduct. setVisitorPwd parses the reply string. On success it stores a
 * StickerListHolder in responseBody and returns 1. It returns 2 when the reply is empty, not valid
 * JSON, or has no non-empty "data" array.
 */
package app.live.chatview;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.live.utils.CommonsSDK;
import com.app.sticker.view.StickersItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostStickerRequest extends SessionManager.BaseSessionMsg {

    public static class StickerListHolder {
        public ArrayList<StickersItem> items;
    }

    public String userId;

    public HostStickerRequest(String userId, ResultCallback callback) {
        super(true);
        this.userId = userId;
        if (callback!=null) {
            callback3 = callback;
        } else {
            // With a null argument a NoopCallback is used, so callback3 is never left null.
            callback3 = new NoopCallback(this);
        }
    }

    public final ArrayList<StickersItem> parseStickers(JSONArray jSONArray) {
        if (jSONArray != null && jSONArray.length() > 0) {
            ArrayList<StickersItem> arrayList = new ArrayList();
            arrayList.clear();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject json = jSONArray.optJSONObject(i);
                StickersItem item = new StickersItem();
                item.id = json.optString("id");
                item.name = json.optString("name");
                item.setBitmapPath(json.optString("img"));
                item.url = json.optString("url");
                item.setAnchorLevel(json.optInt("anchor_level", 0));
                // type1 is fixed to "10001" for every item, while type is read from the "type2"
                // key.
                item.type1 = "10001";
                item.type = json.optString("type2");
                // Entries with a missing or empty id are dropped. A non-empty array can therefore
                // give an empty list, which setVisitorPwd still counts as success.
                if (!TextUtils.isEmpty(item.id)) {
                    arrayList.add(item);
                }
            }
            return arrayList;
        }
        // A missing or empty array gives null rather than an empty list, and setVisitorPwd treats
        // null as failure.
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("uid", userId);
        return paramsMap;
    }

    @Override
    public String getToken() {
        if (CommonsSDK.isMatchProduct()) {
            return CommonStrings.concatBuilder(new StringBuilder(), "/material/getHostStickerList");
        } else {
            return CommonStrings.concatBuilder(new StringBuilder(), "/material/getNewHostStickerList");
        }
    }

    @Override
    public int setVisitorPwd(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        } else {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray jSONArray = json.optJSONArray("data");
                StickerListHolder resp = new StickerListHolder();
                resp.items = parseStickers(jSONArray);
                if (resp.items != null) {
                    responseBody = resp;
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }
    }
}
