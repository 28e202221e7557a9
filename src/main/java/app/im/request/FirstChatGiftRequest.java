/*
 * Fetches chat-related flags for a room id from /converse/selruidoff, along with an optional
 * first-chat gift. getTextParam sends rid plus the shared parameters from
 * CommonParams.buildCommonParams. parseResponse reads the data object into a FamilyListState,
 * storing the flags in its fields and the Gift in owner, and puts it in responseBody. Status 404
 * returns 4, 200 returns 1 and anything else returns 2.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.family.model.FamilyListState;
import app.gift.model.Gift;
import app.letter.chat.CommonParams;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FirstChatGiftRequest extends BaseSessionMsg {
    public String roomId;

    public FirstChatGiftRequest(String roomId, ResultCallback callback) {
        super(false);
        this.roomId = roomId;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback();
        }
        signEnabled = true;
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.appendPath(new StringBuilder(), "/converse/selruidoff");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("rid", roomId);
        // putAll runs after rid is set, so a common parameter with the key rid would replace it.
        params.putAll(CommonParams.buildCommonParams());
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseResponse(String resultStr) {
        // returns 1 on success, 2 on failure
        if(TextUtils.isEmpty(resultStr))  return 2;
        // Every exception is caught here, not only JSONException. A missing data object, or a
        // gold, expAdd or diamondAdd value that is not a number, therefore ends in return 2
        // instead of propagating.
        try {
            String debugContent = "content============" + resultStr;
            JSONObject result = new JSONObject(resultStr);
            if(result.optInt("status") == 404){
                return 4;
            }else if (result.optInt("status") == 200) {
                JSONObject b = result.optJSONObject("data");
                Gift gift = null;
                // gift stays null when first_chat_gift is absent, and owner is then null too.
                JSONObject o = b.optJSONObject("first_chat_gift");
                if (o != null) {
                    gift = new Gift();
                    gift.id = o.optString("id");
                    // gold and diamondAdd are parsed with Integer.parseInt and expAdd with
                    // Double.parseDouble from their string forms. For example, "12" gives 12 and
                    // "1.5" gives 1.5.
                    gift.gold = Integer.parseInt(o.optString("gold"));
                    gift.name = o.optString("name");
                    gift.imgUrl = o.optString("img");
                    gift.expAdd = Double.parseDouble(o.optString("expAdd"));
                    gift.diamondAdd = Integer.parseInt(o.optString("diamondAdd"));
                }
                FamilyListState bo = new FamilyListState();
                int isblack = b.optInt("isblack");
                int followoff = b.optInt("followoff");
                int sid_hasChat_rid = b.optInt("sid_hasChat_rid");
                int rid_hasChat_sid = b.optInt("rid_hasChat_sid");
                int relation = b.optInt("relation");
                int sendStrangerGT20 = b.optInt("sendStrangerGT20");
                int isfirstchat = b.optInt("isfirstchat");
                int in_bubble = b.optInt("inbubble");
                int allow_newuser_onetime_msg = b.optInt("allow_newuser_onetime_msg");
                String worn_badge = b.optString("worn_badge");
                int trans_status = b.optInt("trans_status");

                int pin = b.optInt("pin");
                // Flags land in FamilyListState fields whose names differ from the reply keys.
                // isblack goes to totalCount, followoff to currentIndex, relation to pageSize,
                // inbubble to errorCode, allow_newuser_onetime_msg to sortMode and pin to status,
                // each as the raw int.
                bo.totalCount = isblack;
                bo.currentIndex = followoff;
                // sid_hasChat_rid, rid_hasChat_sid, sendStrangerGT20 and isfirstchat become true
                // only when the value is exactly 1. A value of 2 or 0 gives false.
                bo.isLoading = (sid_hasChat_rid == 1);
                bo.hasMore = (rid_hasChat_sid == 1);
                bo.pageSize = relation;
                bo.isRefreshing = (sendStrangerGT20 == 1);
                bo.isEmpty = (isfirstchat == 1);
                bo.errorCode = in_bubble;
                bo.sortMode = allow_newuser_onetime_msg;
                // enabled is the reverse case: it is true only when trans_status is 0, which is
                // also what a missing field reads as.
                bo.enabled = (trans_status == 0);
                bo.owner = gift;
                bo.status = pin;


                this.responseBody = bo;
                return 1;
            }else {
                return 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }
}
