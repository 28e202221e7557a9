package com.torrovex.tasksystem.banner;

import android.text.TextUtils;

import com.app.live.activity.VideoDataInfo;

import org.json.JSONObject;

/**
 * One banner of a banner list or a feed. type "1" opens url outside the app, "2" opens the in-app
 * page whose code url holds; extra is an optional external link tried first. order is the
 * 1-based position in a feed, bannertype the kind reported with it.
 */
public class BannerItemData {
    public String id;
    public String title;
    public String img;
    public String url;
    public String type;
    public String extra;
    public String order;
    public int bannertype;

    /** Returns null for a null object. */
    public static BannerItemData fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        BannerItemData item = new BannerItemData();
        item.id = json.optString("id");
        item.title = json.optString("title");
        item.img = json.optString("img");
        item.url = json.optString("url");
        item.type = json.optString("type");
        item.extra = json.optString("extra");
        item.order = json.optString("order");
        item.bannertype = json.optInt("bannertype");
        return item;
    }

    /** The in-app page code of an inner banner; -1 for an outer one or a url that is no code. */
    public int getPage() {
        if (!TextUtils.equals(type, "2")) {
            return -1;
        }
        try {
            return Integer.parseInt(url);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A video entry for the banner, carrying its id as the extra text impressions report. */
    public static VideoDataInfo castToVideoDataInfo(BannerItemData item) {
        if (item == null) {
            return null;
        }
        VideoDataInfo info = new VideoDataInfo();
        info.setExtraText(item.id);
        return info;
    }
}
