/*
 * Fetches one page of the user list for a red packet and parses it into a BonusConfig with one
 * BonusItem per listed user. getBaseUrlPath sends redPacketId, page and the app headers;
 * setVisitorPwd reads summary fields and the userList array from the data object. Any missing
 * required field makes the result null with state 2; a full parse stores the BonusConfig and
 * returns 1.
 */
package app.live.request3;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.live.gift.bonus.BonusConfig;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import com.app.live.utils.CommonsSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketUserListRequest extends SessionManager.BaseSessionMsg {
    public int page;
    public String redPacketId;

    public RedPacketUserListRequest(String redPacketId, int page, ResultCallback callback) {
        super(false);
        this.redPacketId = redPacketId;
        this.page = page;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildPath(new StringBuilder(), "/redPacket/userList");
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap();
        // the helper stores the red packet id and returns a builder for the page value
        params.put("page", CommonStrings.putAndNewBuilder(params, "redPacketId", this.redPacketId).append(this.page).append("").toString());
        HashMap<String, String> headers = CommonsSDK.getAppHeaders();
        // Headers are added last, so a header named page or redPacketId would replace the value
        // set above.
        if (headers != null) {
            params.putAll(headers);
        }
        return ParamEncoder.encode(params);
    }

    @Override
    public int setVisitorPwd(String result) {
        int status = 2;
        BonusConfig data = null;
        if (!TextUtils.isEmpty(result)) {
            List<BonusConfig.BonusItem> items = new ArrayList();
            BonusConfig parsed = new BonusConfig();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result).getJSONObject("data");
                // userCount, grabGold, sender, senderIcon and userList are read with get methods
                // and throw when missing, while count falls back to 0 and desc to an empty string.
                int total = jsonObject.getInt("userCount");
                int used = jsonObject.optInt("count");
                int remaining = jsonObject.getInt("grabGold");
                String startTime = jsonObject.getString("sender");
                String endTime = jsonObject.getString("senderIcon");
                String message = jsonObject.optString("desc");
                JSONArray userArray = jsonObject.getJSONArray("userList");
                // Each user needs uid, name, logo, gender, gold and top, and a field missing on
                // any one entry discards the whole page, not just that user.
                for (int i = 0; i < userArray.length(); i++) {
                    JSONObject object = userArray.getJSONObject(i);
                    BonusConfig.BonusItem item = new BonusConfig.BonusItem();
                    object.getString("uid");
                    item.title = object.getString("name");
                    item.subtitle = object.getString("logo");
                    item.count = object.getInt("gender");
                    item.imageUrl = object.getString("gold");
                    item.rank = object.getInt("top");
                    item.points = object.optInt("verified");
                    items.add(item);
                }
                // The summary is copied only after every entry has parsed, so a caught exception
                // leaves data null.
                parsed.total = total;
                parsed.used = used;
                parsed.remaining = remaining;
                parsed.startTime = startTime;
                parsed.endTime = endTime;
                parsed.message = message;
                parsed.items = items;
                data = parsed;
            } catch (JSONException e) {
            }
        }
        this.responseBody = data;
        // The status depends only on whether data was built, so an empty userList still returns 1.
        if (data == null) {
            status = 2;
        } else {
            status = 1;
        }
        return status;
    }
}
