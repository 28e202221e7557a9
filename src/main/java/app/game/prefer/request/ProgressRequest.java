/*
 * Fetches the game progress for a video id and turns the JSON reply into a ProgressInfo stored in
 * responseBody. parseResult walks data, then progress, then exam_info, building a
 * TruthOrDareGameBean of type 2 whose answers come from parseProgress. A missing level, a status
 * other than 200 or a JSONException ends in 2, and success ends in 1. The request is signed, and
 * callback3 is never null: a NoopCallback stands in when no callback is given.
 */
package app.game.prefer.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.game.prefer.bean.AnswerBean;
import app.game.prefer.bean.AnswerStatBean;
import app.game.truthdare.bean.TruthOrDareGameBean;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Progress
 */
public class ProgressRequest extends SessionManager.HttpRequest {

    public String videoId;

    public ProgressRequest(boolean bT, String videoId, ResultCallback resultCallback) {
        super(bT);
        this.videoId = videoId;
        this.signEnabled = true;
        if (resultCallback != null) {
            this.callback3 = resultCallback;
        } else {
            this.callback3 = new SessionManager.HttpRequest.NoopCallback(this);
        }
    }

    @Override
    public String getTextParam() {

        Map<String, String> params = new HashMap<>();

        // vid is the only parameter, and ParamEncoder encodes it.
        params.put("vid", videoId);

        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseResult(String data) {

        // When checkRawResult returns true, the raw text is not parsed and the result is 2.
        if (CommonStrings.checkRawResult("onRawResultContent: I prefer   进度", data, data)) {
            return 2;
        }

        try {
            JSONObject response = new JSONObject(data);

            // optInt gives 0 when status is missing, which fails the 200 test.
            int status = response.optInt("status");

            if (status == 200) {

                ProgressInfo info = new ProgressInfo();
                JSONObject data2 = response.optJSONObject("data");
                if (data2 == null) {
                    return 2;
                }
                JSONObject progressObj = data2.optJSONObject("progress");

                TruthOrDareGameBean gameBean = new TruthOrDareGameBean(2);

                if (progressObj == null) {
                    return 2;
                }

                JSONObject examInfoObj = progressObj.optJSONObject("exam_info");

                if (examInfoObj == null) {
                    return 2;
                }
                gameBean.title = examInfoObj.optString("exam_title");
                // exam_id is read as an int and then turned into a string; a missing exam_id gives
                // "0".
                gameBean.examId = "" + examInfoObj.optInt("exam_id");
                // parseInt cannot throw here because examId came from an int; e.g. exam_id 3 with
                // total 10 gives num "4/10".
                gameBean.num = Integer.parseInt(gameBean.examId) + 1 + "/" + progressObj.optInt("total");

                JSONArray answerInfoArray = examInfoObj.optJSONArray("exam_answer");

                // Fills gameBean.answerList in place; when exam_answer is missing the list is left
                // unchanged.
                parseProgress(answerInfoArray, gameBean);

                info.exam = gameBean;
                info.gameId = progressObj.optString("game_id");
                info.total = progressObj.optInt("total");
                // optInt gives 0 when game_status is absent, replacing ProgressInfo's starting
                // value of 1.
                info.gameStatus = progressObj.optInt("game_status");

                // responseBody is set only on this path, so every result of 2 leaves it as it was.
                responseBody = info;

                return 1;
            } else {
                return 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Appends one AnswerStatBean per exam_answer element, in array order, and returns the same
     * gameBean it was given.
     */
    public final TruthOrDareGameBean parseProgress(JSONArray answerInfoArray, TruthOrDareGameBean gameBean) {

        if (answerInfoArray == null) {
            return gameBean;
        }
        for (int index = 0; index < answerInfoArray.length(); index++) {

            AnswerStatBean answerStatBean = new AnswerStatBean();

            answerStatBean.answer = answerInfoArray.optJSONObject(index).optString("answer");
            answerStatBean.answerId = answerInfoArray.optJSONObject(index).optString("answer_id");
            // The bean is added before the proportion check, so an answer with an empty proportion
            // is still listed, just with no users.
            gameBean.answerList.add(answerStatBean);
            answerStatBean.proportion = answerInfoArray.optJSONObject(index).optString("proportion");

            if (TextUtils.isEmpty(answerStatBean.proportion)) {
                continue;
            }

            JSONArray users = answerInfoArray.optJSONObject(index).optJSONArray("user_list");

            if (users == null) {
                continue;
            }

            for (int userIndex = 0; userIndex < users.length(); userIndex++) {

                AnswerBean userBean = new AnswerBean();
                userBean.uid = users.optJSONObject(userIndex).optString("uid");
                userBean.face = users.optJSONObject(userIndex).optString("face");
                userBean.nickname = users.optJSONObject(userIndex).optString("nickname");

                // Users are looked up by position index, which matches the bean added in this pass
                // only if answerList held nothing before the call.
                gameBean.answerList.get(index).userList.add(userBean);
            }
        }

        return gameBean;
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/cheezgames/progress");
    }

    public static class ProgressInfo{

        public TruthOrDareGameBean exam;
        public int total;
        public String gameId;
        /**
         * Starts at 1, but parseResult always overwrites it from game_status.
         */
        public int gameStatus = 1;

    }
}
