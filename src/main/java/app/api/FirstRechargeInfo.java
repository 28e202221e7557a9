/*
 * Holds the first-recharge offer parsed from JSON, and broadcasts price changes as RechargeEvent
 * posts on the default EventBus.
 */
package app.api;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 首次充值相关
 */
public class FirstRechargeInfo {
    public static class RechargeEvent {
        public String text;

        public RechargeEvent(String str) {
            text = str;
        }
    }

    public FirstRechargeInfo() {
        // -1 marks the flag as not yet known; fromJson uses the same default when firstRecharge is
        // absent.
        firstRecharge = -1;
    }

    public void setFirstRecharge(int fr) {
        // Written by UserSession.applyDataState.
        firstRecharge = fr;
    }

    public void setMoney(String money, boolean notify) {
        // money is always updated; displayMoney changes and the event is posted only when notify
        // is true.
        this.money = money;
        if (notify) {
            this.displayMoney = money;
            EventBus.getDefault().post(new RechargeEvent(money));
        }
    }

    public int firstRecharge;//	是否首充
    //    firstBannerTxtShort	Str 首充banner短文案
    public String bannerTextShort;
    //    firstBannerTxtRule	Str 底文说明;
    public String bannerTextRule;
    public String itemId;
    public String money;
    public String displayMoney;
    public String bannerUrlLarge;//	Banner_url-large

    public static FirstRechargeInfo fromJson(JSONObject object) {
        if (object == null) return null;
        FirstRechargeInfo info = new FirstRechargeInfo();
        info.firstRecharge = object.optInt("firstRecharge", -1);
        info.bannerTextShort = object.optString("firstBannerTxtShort");
        object.optString("firstBannerTxtLong");
        info.bannerTextRule = object.optString("firstBannerTxtRule"); // 底文说明;
        object.optString("firstDetailUrl");
        object.optInt("firstItemCoin");
        object.optInt("firstItemCoinPlus");
        info.itemId = object.optString("firstItemid");
        // Passing false leaves displayMoney null on a freshly parsed instance and posts nothing,
        // until setMoney is called with notify.
        info.setMoney(object.optString("firstMoney"), false);
        info.bannerUrlLarge = object.optString("firstBannerUrlLarge");
        object.optString("firstBannerUrlSmall");
        return info;
    }
}
