/*
 * Holds the daily-recharge discount offer that fromJson parses from one JSON object.
 */
package app.api;

import org.json.JSONObject;

public class DailyRechargeInfo {
    public int discount;//	折扣数
    public int activeStatus;//	活动状态
    public long activeCountdown;//	活动倒计时
    public String bannerText;//	Banner显示的文字
    public String bannerUrlLarge;//	banner url-large
    public String bannerUrlSmall;//	banner url-small
    public String itemId;//	商品id
    public String money;//	购买费用
    public String itemCoin;//	基础金币
    public String itemCoinPlus;//	额外金币

    public static DailyRechargeInfo fromJson(JSONObject object) {
        // A null object gives null rather than an empty offer.
        if (object == null) return null;
        DailyRechargeInfo info = new DailyRechargeInfo();
        // Absent keys fall back to the opt defaults, 0 for the numeric fields and an empty string
        // for the text fields, so a partial object still yields a usable instance.
        info.discount = object.optInt("dailyRechargeDiscount");
        info.activeStatus = object.optInt("activeStatus");
        info.activeCountdown = object.optLong("activeCountdown");
        info.bannerText = object.optString("dailyBannerTxt");
        info.bannerUrlLarge = object.optString("dailyBannerUrlLarge");
        info.bannerUrlSmall = object.optString("dailyBannerUrlSmall");
        object.optString("dailyDetailUrl");
        info.itemId = object.optString("dailyItemid");
        info.money = object.optString("dailyMoney");
        info.itemCoin = object.optString("dailyItemCoin");
        info.itemCoinPlus = object.optString("dailyItemCoinPlus");
        return info;
    }
}
