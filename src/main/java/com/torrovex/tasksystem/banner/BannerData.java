package com.torrovex.tasksystem.banner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A list of banners: the answer of /banner/bannerToList (kept as a file too) or a banner group of
 * a feed, placed at order.
 */
public class BannerData {
    public String order;
    public ArrayList<BannerItemData> data;

    /** Parses a response whose "data" array holds the banners; null when it cannot be read. */
    public static BannerData parse(String str) {
        try {
            JSONArray array = new JSONObject(str).optJSONArray("data");
            BannerData bannerData = new BannerData();
            bannerData.data = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    BannerItemData item = BannerItemData.fromJson(array.optJSONObject(i));
                    if (item != null) {
                        bannerData.data.add(item);
                    }
                }
            }
            return bannerData;
        } catch (Exception e) {
            return null;
        }
    }
}
