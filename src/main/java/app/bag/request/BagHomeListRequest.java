/*
 * Fetches the user's bag listing from /bag/homelist2 and flattens its grouped JSON into one list
 * of GuardInfo items. The server sends an array of groups, each with a type and an item_info
 * array. parseProducts maps each item's fields onto GuardInfo and applies level-specific extras.
 * It appends a group's items only when the group has a non-empty type. setVisitorPwd wraps the
 * list in a BagHomeListResult and reports 1, or 2 when the text is empty, cannot be parsed, or
 * yields no list.
 */
package app.bag.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.guard.info.GuardInfo;
import app.fans.model.card.FansCardData;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BagHomeListRequest extends SessionManager.BaseSessionMsg {
    public String uid;
    public BagHomeListRequest(String user, ResultCallback callback3) {
        super(true);
        this.uid = user;
        if (callback3 != null) {
            this.callback3 = callback3;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    /**
     * Returns null for a null or empty array. Otherwise it returns a list, which may be empty if
     * no group qualifies. Items follow group order, then their order within each group.
     */
    public final ArrayList<GuardInfo> parseProducts(JSONArray array) {
        ArrayList<GuardInfo> r = null;
        if (array != null && array.length() > 0) {
            ArrayList<GuardInfo> list = new ArrayList<>();
            list.clear();
            for (int i = 0; i < array.length(); i ++) {
                // Stays null when the row or its item_info is missing or empty, which makes the
                // check below skip the group.
                ArrayList childList = null;
                JSONObject row = array.optJSONObject(i);
                String type = null;
                if (row != null) {
                    type = row.optString("type", "");
                    JSONArray itemInfo = row.optJSONArray("item_info");
                    if (itemInfo != null && itemInfo.length() > 0) {
                        childList = new ArrayList<>();
                        for (int j = 0; j < itemInfo.length(); j ++) {
                            JSONObject item = itemInfo.optJSONObject(j);
                            if (item != null) {
                                GuardInfo info = new GuardInfo();
                                info.unit = item.optString("id", "");
                                info.title = item.optString("name", "");
                                info.icon = item.optString("img", "");
                                info.description = item.optString("content", "");
                                info.status = item.optInt("pCount", 0);
                                // The item's type becomes GuardInfo.level. The level drives the
                                // ext and fans-card handling below and the toast choice in
                                // BagItemClickListener.
                                info.level = item.optInt("type", 0);
                                // Some fields keep sentinel defaults when absent: effect,
                                // delayValue and view_style become -1, and showCountDown becomes
                                // 1.
                                info.stage = item.optInt("effect", -1);
                                item.optInt("lockLevel", 0);
                                info.rank = item.optInt("consumeType", 0);
                                info.remainingSeconds = item.optInt("countDownTime", 0);
                                info.enabled = item.optInt("showCountDown", 1);
                                info.count = item.optInt("delayValue", -1);
                                info.state = item.optInt("chosen", 0);
                                info.label = item.optString("url", "");
                                info.expireTime = item.optLong("expiration", 0);
                                info.sortOrder = item.optInt("view_style", -1);
                                item.optString("dialogImg");

                                // Level 18 replaces the title with ext.gift_name, and level 26
                                // stores ext.bgColor in linkUrl; other levels ignore ext.
                                JSONObject temp = item.optJSONObject("ext");
                                if (null != temp) {

                                    switch (info.level) {
                                        case 18:
                                            temp.optInt("piece_limit");
                                            info.title = temp.optString("gift_name");
                                            break;
                                        case 26:
                                            info.linkUrl = temp.optString("bgColor");
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                // 粉丝卡 特殊处理
                                if (info.level == 20) {
                                    // A level-20 fans card is kept only if it has an extra object
                                    // whose fans value is 100, 200 or 500; otherwise continue
                                    // drops the item before it is added. For example, fans 300
                                    // drops the item, and fans 200 attaches a FansCardData as
                                    // poster.
                                    JSONObject extra = item.optJSONObject("extra");
                                    if (null == extra) {
                                        continue;
                                    }
                                    FansCardData fansCard = new FansCardData();
                                    fansCard.id = extra.optString("cid");
                                    fansCard.status = extra.optInt("status");
                                    fansCard.closeValue = extra.optInt("fans");
                                    // The card's name field is filled from leftTime.
                                    fansCard.name = extra.optString("leftTime");
                                    boolean customize = fansCard.closeValue == 100 || fansCard.closeValue == 200 || fansCard.closeValue == 500;
                                    if (customize == false) {
                                        continue;
                                    }
                                    info.poster = fansCard;
                                }
                                childList.add(info);
                            }

                        }
                    }
                }
                // A group with an empty type is skipped even if it has items.
                if (!TextUtils.isEmpty(type) && null != childList && childList.size() > 0) {
                    list.addAll(childList);
                }
            }
            r = list;
        }
        return r;
    }

    @Override
    public String getToken() {
        return CommonStrings.appendPath(new StringBuilder(), "/bag/homelist2");
    }

    @Override
    public int setVisitorPwd(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject root = new JSONObject(text);
                JSONArray array = root.optJSONArray("data");
                BagHomeListResult result = new BagHomeListResult();
                root.optInt("curLevel", 0);
                result.products = parseProducts(array);
                // A missing or empty data array gives null and result 2. A non-empty array with no
                // usable items still succeeds, with an empty list.
                if (null != result.products) {
                    this.responseBody = result;
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Unlike the other bag requests, this one sends the uid given to the constructor.
        params.put("uid", this.uid);
        return params;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    public static class BagHomeListResult {
        public ArrayList<GuardInfo> products;
    }
}
