/*
 * Builds a check-in status snapshot from the server's data object. parse copies the top-level
 * fields, then walks gift_list and each entry's detail array into GiftInfo and RewardItem objects,
 * skipping entries that are not JSON objects. All reads use opt lookups, so a missing key gives 0
 * or an empty string instead of throwing.
 */
package app.checkin.info;

import com.app.user.checkin.presenter.info.RewardItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签到状态数据
 */
public class CheckInStatusInfo {
    public int signed;
    public long remainTime;
    public int count;
    public int discontinuity;
    public String title;
    public String subtitle;
    /**
     * Starts empty, so callers see an empty list rather than null when the response has no
     * gift_list.
     */
    public ArrayList<GiftInfo> giftList = new ArrayList<>();
    

    public static CheckInStatusInfo parse(JSONObject data) {
        // A null input returns null, which CheckInStatusRequest then reports as failure.
        if (data != null) {
            CheckInStatusInfo info = new CheckInStatusInfo();
            
            // is_signed is kept as an int flag and reads as 0 when the key is absent.
            info.signed = data.optInt("is_signed");
            info.remainTime = data.optLong("remain_time");
            info.count = data.optInt("count");
            info.discontinuity = data.optInt("discontinuity");
            info.title = data.optString("title");
            info.subtitle = data.optString("subtitle");
            data.optInt("new_user");

            // This list replaces the default only when gift_list exists, so an absent array leaves
            // the default empty list in place.
            ArrayList<GiftInfo> giftList = new ArrayList<GiftInfo>();
            JSONArray arrayList = data.optJSONArray("gift_list");
             if (arrayList != null) {
                 for (int i = 0 ; i < arrayList.length() ; i++) {
                     JSONObject listObj = arrayList.optJSONObject(i);
                     if (listObj != null) {
                         GiftInfo giftInfo = new GiftInfo();
                         giftInfo.image = listObj.optString("image");
                         listObj.optInt("amount");
                         giftInfo.type = listObj.optString("type");
                         giftInfo.message = listObj.optString("message");
                         
                         // Without a detail array the GiftInfo keeps its default empty rewards;
                         // with one, rewards is replaced even if every entry was skipped.
                         JSONArray detailList = listObj.optJSONArray("detail");
                         if (detailList != null) {
                             ArrayList<RewardItem> rewards = new ArrayList<RewardItem>();
                             for (int j = 0 ; j < detailList.length() ; j++) {
                                 JSONObject detailItem = detailList.optJSONObject(j);
                                 if (detailItem != null) {
                                     RewardItem item = new RewardItem();
                                     item.type = detailItem.optString("type");
                                     // JSON keys map onto differently named fields here: "image"
                                     // to imageUrl, "expire" to expireTime and "desc" to extra.
                                     item.imageUrl = detailItem.optString("image");
                                     item.amount = detailItem.optInt("amount");
                                     item.expireTime = detailItem.optLong("expire");
                                     item.extra = detailItem.optString("desc");
                                     rewards.add(item);
                                 }
                             }
                             giftInfo.rewards = rewards;
                         }
                         giftList.add(giftInfo);
                     }
                 }
                 
                 info.giftList = giftList;
            }
            
             return info;
        }
        
        return null;
    }
}
