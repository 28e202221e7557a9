/*
 * Request for the live gift list: it supplies the API path and query parameters and turns the JSON
 * reply into a GiftListResponse kept in responseBody. The constructor fixes the parameters, and
 * ptVersion is set only for scene type 1. parseResponse reads gift entries only for scene types 2
 * and 3.
 */
package app.ralrovex.core;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.gift.model.Gift;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftListRequest extends BaseSessionMsg {
    public String videoId;
    public int sceneType;
    public String receiveUid;
    public int ptVersion = -1;

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public String getRequestPath() {
        return CommonStrings.buildApiPath(new StringBuilder(), "/giftV2/liveGiftList");
    }

    public GiftListRequest(String videoId, int sceneType, String receiveUid, ResultCallback callback) {
        super(false);
        this.videoId = videoId;
        this.sceneType = sceneType;
        this.receiveUid = receiveUid;
        // Only scene type 1 gets a protocol version. For any other type ptVersion stays -1, and
        // getParams leaves out "ptver".
        if(sceneType == 1) {
            ptVersion = 18;
        }

        // A null callback is replaced with a no-op one, so callback3 is never null after
        // construction.
        this.callback3 = callback != null ? callback : new BaseSessionMsg.NoopCallback(this);
        this.canBatch = true;
        this.reportV2Enabled = true;
    }

    // returns 1 when the response was parsed, 2 otherwise
    @Override
    public int parseResponse(String responseText) {
        if(TextUtils.isEmpty(responseText)) {
            return 2;
        } else {
            try {
                GiftListResponse response = new GiftListResponse();
                response.gifts = new ArrayList();
                // A reply without a "data" object throws here and the method returns 2; for
                // example, the text {} gives 2 rather than an empty list.
                JSONObject json = (new JSONObject(responseText)).getJSONObject("data");
                json.optInt("danmakuGold", 0);
                json.optString("countryCode");
                json.optString("defaultTip");
                json.optString("panelImage");
                json.optInt("hardware", 1);
                json.optDouble("star_to_exp");
                // For other scene types the list stays empty and the parse still counts as
                // success. RalroVexRepository always asks for type 2.
                if(this.sceneType == 2 || this.sceneType == 3) {
                    JSONArray gifts = json.optJSONArray("dataList");
                    if(gifts != null) {
                        for(int i = 0; i < gifts.length(); ++i) {
                            // One entry that is not a JSON object throws, which discards the whole
                            // response rather than just that gift.
                            Gift gift = Gift.parse(gifts.getJSONObject(i));
                            response.gifts.add(gift);
                        }
                    }
                }

                // responseBody is set only on success, so after a result of 2 it keeps whatever
                // value it had.
                this.responseBody = response;
                return 1;
            } catch (JSONException exps) {
                exps.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> node = new HashMap();
        node.put("vid", this.videoId);
        if(this.ptVersion != -1) {
            node.put("ptver", String.valueOf(this.ptVersion));
        }

        node.put("sceneType", String.valueOf(this.sceneType));
        // String.valueOf on a null receiveUid sends the text "null", while a null videoId is put
        // into the map as null.
        node.put("receiveUid", String.valueOf(this.receiveUid));
        return node;
    }

    public static class GiftListResponse {
        public List<Gift> gifts;
    }
}
