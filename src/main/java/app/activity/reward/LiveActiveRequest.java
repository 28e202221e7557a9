/*
 * Loads a live-activity incentive page for an activity and template. parseResponse reads from
 * "data" a top image list, coupon and live counters with defaults, an introduction text and a
 * reward item list. These are built into BannerItem and RewardItem2 objects inside a
 * LiveActiveData held in responseBody. "topImg_list", "introduce" and "item_list" are read with
 * strict getters, so missing any of them returns 2.
 */
package app.activity.reward;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.market.model.BannerItem;
import app.market.model.RewardItem2;
import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveActiveRequest extends BaseSessionMsg {

    public String actId;
    public String templateId;

    /**
     * Both ids are stored as given and sent as "act_id" and "template_id"; a null callback becomes
     * a NoopCallback.
     */
    public LiveActiveRequest(String actId, String templateId, ResultCallback callback) {
        super(true);
        this.actId = actId;
        this.templateId = templateId;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/AnchorsIncentive/liveActive");
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("act_id", actId);
        params.put("template_id", templateId);
        return params;
    }

    @Override
    public String getBody() {
        return null;
    }

    /**
     * bannerList and itemList stay null when their arrays are empty. The integer fields hold
     * either the server's values or the parse defaults.
     */
    public static class LiveActiveData {
        public List<BannerItem> bannerList;
        public String activeCoupon;
        public String couponName;
        public int liveTimePre;
        public int liveMax;
        public int liveLength;
        public int diamondPre;
        public int diamondSum;
        public int currentCoupon;
        public String introduce;
        public List<RewardItem2> itemList;
    }

    @Override
    public int parseResponse(String dataString) {
        int resultCode = 2;
        if (TextUtils.isEmpty(dataString)) {
            return resultCode;
        }
        LiveActiveData data = new LiveActiveData();
        try {
            JSONObject jsonObj = new JSONObject(dataString);
            JSONObject object = jsonObj.getJSONObject("data");
            // A missing "topImg_list" throws and fails the response. Here the banner image is read
            // from "image", not "img".
            JSONArray jsonArray = object.getJSONArray("topImg_list");
            if (jsonArray != null && jsonArray.length() != 0) {
                List<BannerItem> bannerList = new ArrayList<BannerItem>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    BannerItem data1 = new BannerItem();
                    data1.imageUrl = item.optString("image");
                    data1.targetId = item.optString("h5");
                    bannerList.add(data1);
                }
                data.bannerList = bannerList;
            }
            data.activeCoupon = object.optString("activeCoupon");
            data.couponName = object.optString("couponName");
            // When a key is absent or non-numeric the defaults apply: liveTimePre 1800, liveMax 6,
            // diamondPre 50, and 0 for the rest. The key is read as "liveTiemPre", so a response
            // that omits that exact spelling gets 1800.
            data.liveTimePre = object.optInt("liveTiemPre", 1800);
            data.liveMax = object.optInt("liveMax", 6);
            data.liveLength = object.optInt("liveLength", 0);
            data.diamondPre = object.optInt("diamondPre", 50);
            data.diamondSum = object.optInt("diamondSum", 0);
            data.currentCoupon = object.optInt("currentCoupon", 0);
            // getString throws if "introduce" is missing. The fields set above are then discarded,
            // because responseBody is never assigned.
            data.introduce = object.getString("introduce");

            // "item_list" must be present; an empty array leaves itemList null.
            JSONArray itemArray = object.getJSONArray("item_list");
            if (itemArray != null && itemArray.length() != 0) {
                List<RewardItem2> itemList = new ArrayList<RewardItem2>();
                for (int i = 0; i < itemArray.length(); i++) {
                    RewardItem2 data1 = new RewardItem2();
                    JSONObject itemObj = itemArray.getJSONObject(i);
                    // RewardItem2 fields come from differently named keys: iconUrl from "id",
                    // label from "img", type from "wastage" and quantity from "reward". count
                    // defaults to 1 when "status" is absent.
                    data1.iconUrl = itemObj.optString("id");
                    itemObj.optString("name");
                    data1.label = itemObj.optString("img");
                    itemObj.optInt("type");
                    data1.type = (itemObj.optInt("wastage"));
                    data1.quantity = (itemObj.optInt("reward"));
                    data1.count = itemObj.optInt("status", 1);
                    itemList.add(data1);
                }
                data.itemList = itemList;
            }
            responseBody = data;
            resultCode = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }
}
