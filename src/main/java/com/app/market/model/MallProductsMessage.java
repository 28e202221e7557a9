package com.app.market.model;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.market.bean.ProductDisplayBean;
import com.app.market.bean.ProductTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the mall products of one product type; the callback gets 1 and an ArrayList of Result, or 2.
 */
public class MallProductsMessage extends SessionManager.BaseSessionMsg {

    public int productType;

    public MallProductsMessage(ResultCallback callback, int productType) {
        super(true);
        this.productType = productType;
        this.callback3 = callback;
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/mall/productList");
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("productType", String.valueOf(productType));
        return params;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public int parseResponse(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONArray array = new JSONObject(content).getJSONObject("data").getJSONArray("list");
            ArrayList<Result> list = new ArrayList<Result>();
            for (int i = 0; i < array.length(); i++) {
                list.add(Result.parse(array.getJSONObject(i)));
            }
            responseBody = list;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * One mall product. reserve and limits are -1 when unbounded; expiration counts down each tick
     * and is -1 when the product does not expire.
     */
    public static class Result implements Serializable {
        public Integer id;
        public String name;
        public Integer productType;
        public Integer gold;
        public Integer old_gold;
        public Integer reserve;
        public Integer limits;
        public Integer myLimit;
        public int expiration;
        public String introduce;
        public String icon;
        public String detail_icon;
        public List<ProductDisplayBean> icons;
        public List<ProductTag> tags;

        static Result parse(JSONObject o) {
            Result r = new Result();
            r.id = o.optInt("id");
            r.name = o.optString("name");
            r.productType = o.optInt("productType");
            r.gold = o.optInt("gold");
            r.old_gold = o.optInt("old_gold");
            r.reserve = o.optInt("reserve");
            r.limits = o.optInt("limits");
            r.myLimit = o.optInt("myLimit");
            r.expiration = o.optInt("expiration");
            r.introduce = o.optString("introduce");
            r.icon = o.optString("icon");
            r.detail_icon = o.optString("detail_icon");
            JSONArray icons = o.optJSONArray("icons");
            if (icons != null) {
                r.icons = new ArrayList<ProductDisplayBean>();
                for (int i = 0; i < icons.length(); i++) {
                    JSONObject item = icons.optJSONObject(i);
                    ProductDisplayBean bean = new ProductDisplayBean();
                    bean.img = item.optString("img");
                    bean.name = item.optString("name");
                    bean.num = item.optInt("num");
                    r.icons.add(bean);
                }
            }
            JSONArray tags = o.optJSONArray("tags");
            if (tags != null) {
                r.tags = new ArrayList<ProductTag>();
                for (int i = 0; i < tags.length(); i++) {
                    JSONObject item = tags.optJSONObject(i);
                    ProductTag tag = new ProductTag();
                    tag.type = item.optInt("type");
                    tag.text = item.optString("text");
                    r.tags.add(tag);
                }
            }
            return r;
        }
    }
}
