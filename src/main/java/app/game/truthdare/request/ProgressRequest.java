/*
 * Asks for the current game progress of a vid. It parses data.progress into a ProgressResult with
 * the game id, total, game status and the current question as a type 2 TruthOrDareGameBean without
 * answers. Status 200 with both progress and its exam_info object gives code 1 and sets
 * responseBody. Anything else gives 2.
 */
package app.game.truthdare.request;

import app.api.SessionManager.BaseSessionMsg;
import app.game.truthdare.bean.TruthOrDareGameBean;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏进度
 */
public class ProgressRequest extends BaseSessionMsg {

    public String vid;

    public ProgressRequest(boolean check, String vid, ResultCallback callback) {
        super(check);
        this.vid = vid;
        signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/cheezgames/progress");
    }

    // returns 1 on success, 2 on failure
    @Override
    public int parseResponse(String result) {

        // If the raw-result helper returns true, the reply is rejected with 2 before any JSON
        // parsing.
        if (CommonStrings.logRawResult("onRawResultContent: I prefer   进度", result, result))
            return 2;

        JSONObject mData;
        JSONObject progress_object, mObject;
        int errorCode = 0;
        try {
            mObject = new JSONObject(result);
            errorCode = mObject.optInt("status");
            mData = mObject.optJSONObject("data");
            if (errorCode == 200) {

                ProgressResult progressResult = new ProgressResult();
                // A missing data object is checked here and treated the same as a missing progress
                // object.
                progress_object = mData == null ? null : mData.optJSONObject("progress");
                if (progress_object == null) {
                    return 2;
                }
                progressResult.gameId = progress_object.optString("game_id");
                progressResult.total = progress_object.optInt("total");
                progressResult.gameStatus = progress_object.optInt("game_status");

                JSONObject exam_object = progress_object.optJSONObject("exam_info");
                // Without exam_info the whole result is dropped, even though game id and status
                // were already read.
                if (exam_object == null) {
                    return 2;
                }
                TruthOrDareGameBean bean = new TruthOrDareGameBean(2);
                bean.title = exam_object.optString("exam_title");
                // exam_id is read as an int, 0 when missing, and turned into text, so exam_id 0
                // with total 8 gives num "1/8".
                bean.examId = "" + exam_object.optInt("exam_id");
                bean.num = Integer.parseInt(bean.examId) + 1 + "/" + progress_object.optInt("total");
                progressResult.examInfo = bean;
                responseBody = progressResult;
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        return ParamEncoder.encode(map);
    }

    public Map<String, String> getParams() {
        return null;
    }

    public static class ProgressResult {
        public String gameId;
        public int total;
        public TruthOrDareGameBean examInfo;
        /**
         * Starts at 1 and is overwritten by game_status on every successful parse; optInt gives 0
         * when that key is missing.
         */
        public int gameStatus = 1;
    }
}
