/*
 * Parses a JSON response into a status, a count, a few header fields and a list of per-user
 * entries, and treats a status of 200 as success. parse fills the whole object in one pass, and if
 * a required key is missing or has the wrong type it returns null instead of a partial result.
 * parse never sets timezone or countdown.
 */
package com.torrovex.video.chat.request.result;

import app.api.user.rights.UserRights;
import app.db.DbOperations;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconListResult implements DbOperations {
    public int status;
    public int count;
    public ArrayList<Data> data;
    public int suv;
    public String msg;
    public String timezone;
    public long countdown;

    public static class Data implements DbOperations {
        public String uid;
        public String nickname;
        public String face;
        public String platform;
        public UserRights.OptionalRight mOptionalRight;
        public String level = "1";
        public String type;
        public String version;
        public int verify_type;// 用户认证类型
        public int contribute;//贡献值
        public String badgeUrl = "";
        public int headEffect = 0;
        public String headEffectSrc;
        public int inVisible = 0;//1: 隐身 0 :非隐身
        public int showStoryRing; // 是否显示story头像框
    }

    /**
     * The required keys are data, status, suv and msg at the top level, and uid, nickname and face
     * in each entry. Entries without a value keep their field defaults for platform,
     * mOptionalRight, version and badgeUrl.
     */
    public static IconListResult parse(String jsonStr) {

        IconListResult iconListResult = null;
        try {
            iconListResult = new IconListResult();
            iconListResult.data = new ArrayList<Data>();

            JSONObject all = new JSONObject(jsonStr);
            // The array is fetched before count is set because count falls back to the array's
            // length.
            JSONArray array = all.getJSONArray("data");
            iconListResult.status = all.getInt("status");
            if (all.has("count")) {
                iconListResult.count = all.getInt("count");
            } else {// 否在使用数组长度代替
                // For example, a response with three entries and no count key gets count 3.
                iconListResult.count = array.length();
            }
            iconListResult.suv = all.getInt("suv");
            iconListResult.msg = all.getString("msg");

            int length = array.length();
            for (int i = 0; i < length; i++) {

                JSONObject item = array.getJSONObject(i);
                Data data = new Data();
                data.uid = item.getString("uid");
                data.nickname = item.getString("nickname");
                data.face = item.getString("face");

                // reg_type defaults to "1" when it is absent, and the branch below turns "0" into
                // "1", so type never ends up as "0".
                data.type = item.optString("reg_type", "1");

                if (data.type.equals("0")) {
                    data.type = "1";
                }

                // Besides verify_type, whose default is 2, the optional fields below default to 0,
                // "1" or an empty string when absent.
                data.verify_type = item.optInt("verify_type", 2);
                data.contribute = item.optInt("contribution", 0);
                data.level = item.optString("level", "1");
                data.headEffect = item.optInt("headEffect", 0);
                data.headEffectSrc = item.optString("headEffectSrc");
                data.inVisible = item.optInt("inVisible", 0);
                data.showStoryRing = item.optInt("is_story_ring");

                iconListResult.data.add(data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return iconListResult;
    }

    public int getCount() {
        return count;
    }

    public boolean isSuccess() {
        return status == 200;
    }

    /**
     * isSuccess only accepts 200, so storing 1 marks the result as failed.
     */
    public void setError() {
        status = 1;
    }

}
