package com.torrovex.tasksystem.result;

import org.json.JSONObject;

/**
 * The answer of /task/getTaskWorks for one task: status 200 is success and data holds the gold
 * rewarded. tid is the task id and hashcode the hash of the screen that asked, set by the
 * requester.
 */
public class TaskConsumeResult {
    public int status;
    public Data data;
    public String tid;
    public int hashcode;

    /** The reward of one completion. */
    public static class Data {
        public int gold;
    }

    /** An error result for empty or unreadable text. */
    public static TaskConsumeResult parse(String str) {
        TaskConsumeResult result = new TaskConsumeResult();
        try {
            JSONObject json = new JSONObject(str);
            result.status = json.optInt("status");
            JSONObject obj = json.optJSONObject("data");
            if (obj != null) {
                result.data = new Data();
                result.data.gold = obj.optInt("gold");
            }
        } catch (Exception e) {
            result.setError();
        }
        return result;
    }

    public boolean isSuccess() {
        return status == 200;
    }

    /** Marks a failed request. */
    public void setError() {
        status = -1;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setHashcode(int hashcode) {
        this.hashcode = hashcode;
    }
}
