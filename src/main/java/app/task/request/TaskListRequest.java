/*
 * Builds the task-list request, which sends no parameters, and parses the reply's data object into
 * a TaskListResult2 of tasks, watch-live tasks and a light count. setVisitorPwd stores that result
 * in responseBody and returns 1, or returns 2 on an empty body or a JSON error. parseTask turns
 * each array entry into a RewardLayoutBase for both lists.
 */
package app.task.request;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.api.SessionManager;
import app.checkin.RewardLayoutBase;
import app.log2.CommonStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListRequest extends SessionManager.BaseSessionMsg {
    @Override
    public String getBaseUrlPath() {
        return null;
    }

    /**
     * tasks and watchLiveList stay null when their arrays are absent. They become empty lists when
     * the arrays are present but empty.
     */
    public static class TaskListResult2 {
        public ArrayList<RewardLayoutBase> tasks;
        public int lightNumber;
        public ArrayList<RewardLayoutBase> watchLiveList;

        public TaskListResult2() {
        }
    }

    public TaskListRequest(String sessionId, ResultCallback resultCallback) {
        super(false);


        // A null callback is replaced by a NoopCallback, so callback3 is always set.
        if (resultCallback != null) {
            this.callback3 = resultCallback;
        } else {
            this.callback3 = new NoopCallback(this);
        }

        this.canBatch = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/NewTask/getlist");
    }

    @Override
    public int setVisitorPwd(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        } else {
            try {
                JSONObject resObj = new JSONObject(data);
                // getJSONObject throws when data is missing, so such a reply returns 2 rather than
                // an empty result.
                JSONObject dataObj = resObj.getJSONObject("data");
                TaskListResult2 result = parseTaskList(dataObj);
                if (result != null) {
                    responseBody = result;
                    return 1;
                } else {
                    return 2;
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
                return 2;
            }
        }
    }

    @Override
    public Map<String, String> getParams() {
        return new HashMap();
    }

    public final TaskListResult2 parseTaskList(JSONObject dataObj) {
        if (dataObj == null) {
            return null;
        }

        TaskListResult2 result = new TaskListResult2();

        JSONArray taskArr = dataObj.optJSONArray("task_list");
        if (taskArr != null) {
            ArrayList<RewardLayoutBase> tasks = new ArrayList<>();
            for (int i = 0; i < taskArr.length(); i++) {
                // Entries that aren't objects give null from optJSONObject, and parseTask then
                // returns null, so they are skipped.
                JSONObject child = taskArr.optJSONObject(i);
                RewardLayoutBase task = parseTask(child);
                // Entries whose kind is 4 are dropped from tasks only; the watch-live list keeps
                // every parsed entry.
                if (task != null && task.kind != 4) {
                    tasks.add(task);
                }
            }
            result.tasks = tasks;
        }

        JSONArray watchArr = dataObj.optJSONArray("watch_live_list");
        if (watchArr != null) {
            ArrayList<RewardLayoutBase> watchLiveList = new ArrayList<>();
            for (int i = 0; i < watchArr.length(); i++) {
                JSONObject child = watchArr.optJSONObject(i);
                RewardLayoutBase task = parseTask(child);
                if (task != null) {
                    watchLiveList.add(task);
                }
            }

            result.watchLiveList = watchLiveList;
        }

        // optInt gives 0 when task_light_number is absent.
        result.lightNumber = dataObj.optInt("task_light_number");

        return result;
    }

    /**
     * Every key is read with optInt or optLong, so a missing key becomes 0. For example, an object
     * holding only task_id 7 reads taskId as 7 and zero for every other value.
     */
    public final RewardLayoutBase parseTask(JSONObject taskObj) {
        if (taskObj == null) {
            return null;
        }

        int taskId = taskObj.optInt("task_id");
        int total = taskObj.optInt("task_total_number");
        int status = taskObj.optInt("task_status");
        int done = taskObj.optInt("task_done_number");
        int lightNumber = taskObj.optInt("task_light_number");
        int lightId = taskObj.optInt("light_id");
        int starNumber = taskObj.optInt("star_number");
        long seconds = taskObj.optLong("second_number");

        // flags, count and duration are assigned after construction from light_id, star_number and
        // second_number, so they hold those values whatever the constructor stored.
        RewardLayoutBase task = new RewardLayoutBase(taskId, total, done, status, lightNumber);
        task.flags = lightId;
        task.count = starNumber;
        task.duration = seconds;

        return task;
    }
}
