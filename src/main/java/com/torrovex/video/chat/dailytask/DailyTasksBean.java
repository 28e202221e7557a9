package com.torrovex.video.chat.dailytask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A daily task as the web task page and the room messages describe it: its title and the prizes
 * it gives.
 */
public class DailyTasksBean {
    public String title;
    public List<Prize> prizes = new ArrayList<>();

    /** One prize of a task: its icon URL and how many are given. */
    public static class Prize {
        public String icon;
        public int num;

        public String getIcon() {
            return icon;
        }

        public int getNum() {
            return num;
        }
    }

    public String getTitle() {
        return title;
    }

    public List<Prize> getPrizes() {
        return prizes;
    }

    /**
     * Reads a task from its JSON text; null when the text is empty or not a JSON object.
     */
    public static DailyTasksBean parseDailyTasksBean(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            DailyTasksBean bean = new DailyTasksBean();
            bean.title = object.optString("title");
            JSONArray array = object.optJSONArray("prizes");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    Prize prize = new Prize();
                    prize.icon = item.optString("icon");
                    prize.num = item.optInt("num");
                    bean.prizes.add(prize);
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
