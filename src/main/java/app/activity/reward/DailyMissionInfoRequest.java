/*
 * Loads daily-mission details for an activity and user. parseResponse walks "data" for a banner
 * list, the remaining time and its display flag, a value, an introduction text and a cast list,
 * where each cast entry nests its own "gift_list". The results are built into BannerItem,
 * DailyGift and TaskItem objects inside a DailyMissionInfo. Strict getters are used for every one
 * of these keys, so any missing key aborts the parse with 2. responseBody is set only after the
 * whole tree has been read.
 */
package app.activity.reward;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.market.model.BannerItem;
import app.market.model.DailyGift;
import app.market.model.TaskItem;
import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyMissionInfoRequest extends BaseSessionMsg {

    public String actId;
    public String userId;

    /**
     * userId comes from the caller and is sent as "tuid". A null callback becomes a NoopCallback.
     */
    public DailyMissionInfoRequest(ResultCallback callback, String actId, String userId) {
        super(true);
        this.actId = actId;
        this.userId = userId;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/dailyMission/info");
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("act_id", actId);
        params.put("tuid", userId);
        return params;
    }

    @Override
    public String getBody() {
        return null;
    }

    /**
     * bannerList and castList stay null when their arrays are empty, so callers must handle null
     * rather than an empty list.
     */
    public static class DailyMissionInfo {
        public List<BannerItem> bannerList;
        public long leftTime = 0;
        public boolean leftTimeShow;
        public long value = 0;
        public String introduce;
        public List<DailyGift> castList;
    }

    @Override
    public int parseResponse(String dataString) {
        int resultCode = 2;
        if (TextUtils.isEmpty(dataString)) {
            return resultCode;
        }
        DailyMissionInfo info = new DailyMissionInfo();
        try {
            JSONObject jsonObj = new JSONObject(dataString);
            JSONObject object = jsonObj.getJSONObject("data");
            // getJSONArray throws when "banner_list" is missing. The length check is what leaves
            // bannerList null for an empty array.
            JSONArray jsonArray = object.getJSONArray("banner_list");
            if (jsonArray != null && jsonArray.length() != 0) {
                List<BannerItem> bannerList = new ArrayList<BannerItem>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    BannerItem data1 = new BannerItem();
                    // Each banner's "img" becomes imageUrl and "h5" becomes targetId, with an
                    // empty string for either key when it is absent.
                    data1.imageUrl = item.optString("img");
                    data1.targetId = item.optString("h5");
                    bannerList.add(data1);
                }
                info.bannerList = bannerList;
            }
            // getLong and getInt throw on a missing or non-numeric value, which fails the whole
            // response even though the banners were already parsed.
            info.leftTime = object.getLong("left_time");
            // Only exactly 1 counts as true; for example, 0 or 2 both give false.
            info.leftTimeShow = object.getInt("left_time_show") == 1;
            info.value = object.getLong("value");
            info.introduce = object.getString("introduce");

            JSONArray castArray = object.getJSONArray("cast_list");
            if (castArray != null && castArray.length() != 0) {
                List<DailyGift> giftList = new ArrayList<DailyGift>();
                for (int i = 0; i < castArray.length(); i++) {
                    DailyGift item = new DailyGift();
                    JSONObject jsonObject = castArray.getJSONObject(i);
                    // DailyGift fields come from differently named keys: name from "id" and day
                    // from "limit". received is true only when "used" equals 1.
                    item.name = jsonObject.optString("id");
                    item.day = jsonObject.optInt("limit");
                    jsonObject.optInt("type");
                    item.received = jsonObject.optInt("used") == 1;

                    // Every cast entry must carry a "gift_list" array, or getJSONArray throws and
                    // the whole response fails. An empty gift_list leaves tasks null for that
                    // entry.
                    JSONArray taskArray = jsonObject.getJSONArray("gift_list");
                    if (taskArray != null && taskArray.length() != 0) {
                        List<TaskItem> taskList = new ArrayList<TaskItem>();
                        for (int j = 0; j < taskArray.length(); j++) {
                            JSONObject jsonObject1 = taskArray.getJSONObject(j);
                            TaskItem taskItem = new TaskItem();
                            // TaskItem fields map as follows: title from "img", state from
                            // "count", target from "type", description from "desc" and reward from
                            // "price".
                            taskItem.title = jsonObject1.optString("img");
                            taskItem.state = jsonObject1.optInt("count");
                            taskItem.target = jsonObject1.optInt("type");
                            taskItem.description = jsonObject1.optString("desc");
                            taskItem.reward = jsonObject1.optInt("price");
                            taskList.add(taskItem);
                        }
                        item.tasks = taskList;
                    }
                    giftList.add(item);
                }
                info.castList = giftList;
            }
            responseBody = info;
            resultCode = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }
}
