/*
 * Builds the request that reports a task as done, sending taskid and, when set, lightid. It turns
 * the JSON reply into a TaskDoneResult held in responseBody. setVisitorPwd returns 1 when a result
 * was stored, and 2 when the body is empty or can't be parsed.
 */
package app.task.request;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.api.SessionManager;
import app.log2.CommonStrings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDoneRequest extends SessionManager.BaseSessionMsg {
    public int taskId;
    public int lightId;

    public static class TaskDoneResult {
        /**
         * status is set only for replies with status 4001 to 4003; results parsed from data leave
         * it at 0.
         */
        public int status;
        public int star;
        public int addStar;
        public int isLimit;

        public TaskDoneResult() {
        }
    }

    public TaskDoneRequest(int taskId, ResultCallback resultCallback) {
        super(true);
        // A null callback is replaced by a NoopCallback, so callback3 is never left null.
        if (resultCallback != null) {
            this.callback3 = resultCallback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.taskId = taskId;
    }

    public TaskDoneRequest(int taskId, int lightId, ResultCallback resultCallback) {
        super(true);
        if (resultCallback != null) {
            this.callback3 = resultCallback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.taskId = taskId;
        this.lightId = lightId;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/NewTask/done");
    }

    @Override
    public int setVisitorPwd(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        } else {
            try {
                JSONObject resObj = new JSONObject(data);
                int status = resObj.getInt("status");
                // Statuses 4001, 4002 and 4003 are accepted without reading data. The result
                // carries only the status, with the star fields left at 0.
                if (status == 4001 || status == 4002 || status == 4003) {
                    TaskDoneResult rst = new TaskDoneResult();
                    rst.status = status;
                    responseBody = rst;
                    return 1;
                }

                // getJSONObject throws when data is missing or is not an object, which lands in
                // the catch and returns 2.
                JSONObject dataObj = resObj.getJSONObject("data");

                TaskDoneResult result = parseDoneData(dataObj);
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
        Map<String, String> map = new HashMap();
        CommonStrings.appendParam(new StringBuilder(), this.taskId, "", map, "taskid");
        // lightid is left out when lightId is 0, which is always the case with the first
        // constructor.
        if (this.lightId != 0) {
            CommonStrings.appendParam(new StringBuilder(), this.lightId, "", map, "lightid");
        }
        return map;
    }


    /**
     * Missing keys read as 0 through optInt. For example, data holding only star 3 gives star 3,
     * addStar 0 and isLimit 0.
     */
    public final TaskDoneResult parseDoneData(JSONObject dataObj) {
        if (dataObj == null) {
            return null;
        }

        TaskDoneResult result = new TaskDoneResult();
        result.star = dataObj.optInt("star");
        result.addStar = dataObj.optInt("addstar");
        dataObj.optInt("taskid");
        dataObj.optInt("lightid");
        result.isLimit = dataObj.optInt("islimit");

        return result;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
