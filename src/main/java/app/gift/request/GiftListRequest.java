/*
 * Describes the gift list API call: it sends vid, sceneType and receiveUid, plus ptver for scene
 * 1, and parses the JSON reply into a GiftListResponse. Scene 1 yields tabs, each with its own
 * gift list. Scenes 2 and 3 yield one flat gift list. The parse hook stores the response in
 * responseBody and returns 1 on success, or 2 on empty or unparsable content; GiftQueryResultTask
 * treats 1 as success.
 */
package app.gift.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.gift.model.Gift;
import app.gift.model.GiftTab;
import app.net.callback.ResultCallback;
import app.util.HashUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物列表请求
 */
public class GiftListRequest extends SessionManager.BaseSessionMsg {
    public String vid;
    public String receiveUid;
    /**
     * The value -1 means ptver is left out of the request parameters.
     */
    public int ptver = -1;
    public int sceneType = 0;

    /**
     * Only sceneType 1 sets ptver to 18. A null callback is replaced by NoopCallback, so callback3
     * is never null.
     */
    public GiftListRequest(String vid, int sceneType, String receiveUid, ResultCallback cb) {
        super(false);
        this.vid = vid;
        this.sceneType = sceneType;
        this.receiveUid = receiveUid;
        if (sceneType == 1) {
            ptver = 18;
        }
        callback3 = cb != null ? cb : new NoopCallback(this);
        this.canBatch = true;
        this.reportV2Enabled = true;
    }

    /**
     * giftTabs is filled only for scene 1 and giftList only for scenes 2 and 3. Both start as
     * empty lists, so neither is null after parsing.
     */
    public static class GiftListResponse {
        public List<GiftTab> giftTabs;
        public List<Gift>  giftList;
        public int danmakuGold;
        public String panelImage;
        public double starToExp;
        public int hardware;
    }

    @Override
    public String getPath() {
        return app.log2.CommonStrings.buildApiPath(new StringBuilder(), "/giftV2/liveGiftList");
    }

    /**
     * Parses the reply body. Any exception, including a missing "data" object, returns 2 and
     * leaves responseBody unassigned.
     */
    @Override
    public int setVisitorPwd(String content) {
        JSONObject jsonObject;

        //解析失败
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        GiftListResponse res = new GiftListResponse();
        res.giftTabs = new ArrayList<>();
        res.giftList = new ArrayList<>();
        try {
            jsonObject = new JSONObject(content);
            JSONObject data = jsonObject.getJSONObject("data");

            // danmakuGold defaults to 0 and hardware to 1 when absent. org.json optDouble gives
            // NaN when star_to_exp is missing.
            res.danmakuGold = data.optInt("danmakuGold", 0);
            String countryCode = data.optString("countryCode");
            String defaultTips = data.optString("defaultTip");
            res.panelImage = data.optString("panelImage");
            res.hardware = data.optInt("hardware",1);
            res.starToExp = data.optDouble("star_to_exp");
            if (sceneType == 1) {
                // getJSONArray throws when dataList is missing, so a scene 1 reply without it
                // fails the whole parse with 2.
                JSONArray dataList = data.getJSONArray("dataList");
                if (dataList != null) {
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject sub = dataList.getJSONObject(i);
                        GiftTab tab = new GiftTab();
                        tab.tabId = sub.optInt("tabID");
                        tab.position = sub.optInt("tabType");
                        tab.title = sub.optString("tabTitle");
                        tab.hasMore = sub.optInt("isDefault") == 1;
                        tab.sceneKey = sub.optString("actPlacePicNew");
                        tab.styleType  = sub.optInt("actPlaceType");
                        tab.bannerUrl = sub.optString("actPlaceId");
                        tab.subtitle = sub.optString("actPlaceUrl");
                        JSONArray giftJson = sub.optJSONArray("giftList");
                        tab.gifts = new ArrayList<>();
                        if (null != giftJson) {
                            for (int j = 0; j < giftJson.length(); j++) {
                                Gift gift = Gift.parse(giftJson.getJSONObject(j));
                                // 过滤掉类型为 9000 的礼物
                                if (gift.animationType != 9000) {
                                    tab.gifts.add(gift);
                                }
                            }
                        }
                        // tabKey is computed by HashUtils.md5 over the tab's full JSON text, so
                        // any change in that JSON gives a different key.
                        tab.tabKey = HashUtils.md5(sub.toString());
                        res.giftTabs.add(tab);
                    }
                }
            } else if (sceneType == 2 ||sceneType == 3) {
                // Scenes 2 and 3 use optJSONArray, so a missing dataList yields an empty giftList
                // rather than a failure. Any other scene value leaves both lists empty.
                JSONArray dataList = data.optJSONArray("dataList");
                if (dataList != null) {
                    for (int j = 0; j < dataList.length(); j++) {
                        Gift gift = Gift.parse(dataList.getJSONObject(j));
                        res.giftList.add(gift);
                    }
                }
            }
            // Assigned only after every entry parsed, so a mid-way exception leaves no partial
            // response.
            responseBody = res;
        } catch (JSONException e) {
            //解析失败
            e.printStackTrace();
            return 2;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        // receiveUid goes through String.valueOf, so a null uid is sent as the text "null"; vid is
        // put as given.
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        if (this.ptver != -1) {
            params.put("ptver", String.valueOf(ptver));
        }
        params.put("sceneType", String.valueOf(sceneType));
        params.put("receiveUid", String.valueOf(receiveUid));
        return params;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
