/*
 * Requests a time package for an activity and template, and parses the reply into a
 * TimePackageInfo. getToken gives the request path and getParams sends act_id and template_id.
 * setVisitorPwd turns the response body into responseBody, returning 1 on success and 2 on an
 * empty body or any parse error.
 */
package app.activity.reward;

import android.text.TextUtils;

import app.api.SessionManager;
import app.market.model.BannerItem;
import app.market.model.Prize;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimePackageRequest extends SessionManager.BaseSessionMsg {

    public String actId;
    public String templateId;

    public TimePackageRequest(ResultCallback callback, String actId, String templateId) {
        super(true);
        this.actId = actId;
        this.templateId = templateId;
        // A null callback is replaced by a NoopCallback built with this request, so callback3 is
        // never null.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    /**
     * The request path comes from getToken, while getBaseUrlPath returns null.
     */
    @Override
    public String getToken() {
        StringBuilder mToken = new StringBuilder();
        mToken = mToken.append("/mall/timePackage");
        return mToken.toString();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String,String> map = new HashMap<>();
        map.put("act_id", this.actId);
        map.put("template_id",this.templateId);
        return map;
    }

    @Override
    public int setVisitorPwd(String resultBody) {
        if (TextUtils.isEmpty(resultBody)) {
            return 2;
        }
        TimePackageInfo resultObj = new TimePackageInfo();

        // getJSONObject, getDouble and getJSONArray throw when their key is missing. So data,
        // discount, item_list and banner_list must all be present, or the whole parse returns 2.
        // The opt readers return 0 or an empty string instead.
        try {
            JSONObject data = new JSONObject(resultBody);
            data = data.getJSONObject("data");
            resultObj.id = data.optInt("id");
            int type = data.optInt("type");
            int itemId = data.optInt("item_id");
            int reserve = data.optInt("reserve");
            resultObj.expiration = (data.optLong("expiration"));
            resultObj.gold = (data.optInt("gold"));
            resultObj.oldGold = (data.optInt("old_gold"));
            int vipGold = data.optInt("vip_gold");
            int duration = data.optInt("duration");
            int limitType = data.optInt("limit_type");
            resultObj.limit = (data.optInt("limits"));
            int order = data.optInt("order");
            // Only the exact value 1 gives true, and a missing key reads as 0.
            resultObj.showExpire = (data.optInt("show_expire") == 1);
            double discount = data.getDouble("discount");
            // On a successful parse this replaces the default of 1 in TimePackageInfo, with 0 when
            // the key is absent.
            resultObj.limitBuy = (data.optInt("is_limit_buy"));
            String area = data.optString("area");
            String introduce = data.optString("introduce");
            resultObj.introduce = (introduce);
            JSONArray itemList = data.getJSONArray("item_list");
            // An empty array leaves items null rather than an empty list; banners behave the same
            // way.
            if (itemList != null && itemList.length() != 0) {
                ArrayList<Prize> itemsList = new ArrayList<>();
                for (int j = 0; j < itemList.length(); j++) {
                    JSONObject item = itemList.getJSONObject(j);
                    Prize prize = new Prize();
                    int id = item.optInt("id");
                    prize.count = item.optInt("pCount");
                    int type1 = item.optInt("type");
                    int effect = item.optInt("effect");
                    String name = item.optString("name");
                    String image = item.optString("img");
                    // The prize's name field gets the item's img string. Of the item fields, only
                    // pCount and img are kept.
                    prize.name = image;
                    itemsList.add(prize);
                }
                resultObj.items = (itemsList);
            }
            JSONArray bannerList = data.getJSONArray("banner_list");
            if (bannerList != null && bannerList.length() != 0) {
                ArrayList<BannerItem> itemsList = new ArrayList<>();
                for (int i = 0; i < bannerList.length(); i++) {
                    JSONObject banner = bannerList.getJSONObject(i);
                    BannerItem item = new BannerItem();
                    String img = banner.optString("img");
                    item.imageUrl = (img);
                    String url = banner.optString("url");
                    // The banner's url string is stored as its targetId.
                    item.targetId = (url);
                    itemsList.add(item);
                }
                resultObj.banners = (itemsList);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }

        // This is set only after a full parse, so a failed parse leaves responseBody as it was.
        responseBody = resultObj;
        return 1;
    }


    public static class TimePackageInfo {
        public List<Prize> items;
        public List<BannerItem> banners;
        public String introduce;
        public long expiration;
        public int gold;
        public int oldGold;
        public int id;
        public int limitBuy = 1;
        public int limit;
        public boolean showExpire;
    }
}
