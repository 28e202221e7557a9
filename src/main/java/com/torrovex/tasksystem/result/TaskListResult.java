package com.torrovex.tasksystem.result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The task list of /task/taskToList: status 200 is success; sOriginData keeps the response text
 * it was parsed from (cached on disk and read again at startup).
 */
public class TaskListResult {
    public int status;
    public ArrayList<Data> data;
    public String sOriginData;

    /** One task. pacecount is how many times it can be done; gold its reward. */
    public static class Data {
        public String id;
        public String title;
        public String desc;
        public String icon;
        public String gold;
        public String pace;
        public String loop;
        public String addgold;
        public String status;
        public String order;
        public int type;
        public String task;
        public int pacecount;
    }

    /** Null for empty or unreadable text. */
    public static TaskListResult parse(String str) {
        try {
            JSONObject json = new JSONObject(str);
            TaskListResult result = new TaskListResult();
            result.status = json.optInt("status");
            result.data = new ArrayList<>();
            JSONArray array = json.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    Data d = new Data();
                    d.id = obj.optString("id");
                    d.title = obj.optString("title");
                    d.desc = obj.optString("desc");
                    d.icon = obj.optString("icon");
                    d.gold = obj.optString("gold");
                    d.pace = obj.optString("pace");
                    d.loop = obj.optString("loop");
                    d.addgold = obj.optString("addgold");
                    d.status = obj.optString("status");
                    d.order = obj.optString("order");
                    d.type = obj.optInt("type");
                    d.task = obj.optString("task");
                    d.pacecount = obj.optInt("pacecount");
                    result.data.add(d);
                }
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status == 200;
    }

    /** Marks a failed request. */
    public void setError() {
        status = -1;
    }
}
