/*
 * Sends the chosen answer for one exam of a game and parses the reply into a GameResultBean kept
 * in responseBody. Status 200 fills examId and the per-answer tallies through parseAnswers. Status
 * 1002 copies the top-level code and msg instead. Both of these return 1, while any other status
 * or a JSONException returns 2. Like ProgressRequest, it is signed and uses a NoopCallback when no
 * callback is given.
 */
package app.game.prefer.request;

import app.api.SessionManager;
import app.game.prefer.bean.AnswerBean;
import app.game.prefer.bean.GameResultBean;
import app.game.prefer.bean.PreferAnswerBean;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitAnswerRequest extends SessionManager.HttpRequest {

    public String videoId;
    public String gameId;
    public String examId;
    public String answerId;

    public SubmitAnswerRequest(boolean bT, String videoId, String gameId, String examId, String answerId, ResultCallback resultCallback) {
        super(bT);
        this.videoId = videoId;
        this.gameId = gameId;
        this.examId = examId;
        this.answerId = answerId;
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

        // All four ids are sent as given, encoded together by ParamEncoder.
        params.put("vid", videoId);
        params.put("game_id", gameId);
        params.put("exam_id", examId);
        params.put("answer_id", answerId);

        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseResult(String data) {

        // When checkRawResult returns true, the raw text is not parsed and the result is 2.
        if (CommonStrings.checkRawResult("onRawResultContent: I prefer   提交答案", data, data)) {
            return 2;
        }

        try {

            JSONObject response = new JSONObject(data);
            int status = response.optInt("status");
            // data is read before the status switch and used only in the 200 branch.
            JSONObject submitDataObj = response.optJSONObject("data");

            GameResultBean gameResultBean = new GameResultBean();

            switch (status){
                case 200:

                    submitDataObj.optString("answer_id");
                    gameResultBean.examId = submitDataObj.optString("exam_id");
                    JSONArray answerInfoArray = submitDataObj.optJSONArray("info");
                    // A 200 reply without an info array returns 2 and leaves responseBody unset.
                    if (answerInfoArray == null) {
                        return 2;
                    }

                    parseAnswers(answerInfoArray, gameResultBean);

                    break;
                // 1002 still returns 1: answers stays empty, so the caller must look at code and
                // msg to tell it from success.
                case 1002:
                    gameResultBean.code = response.optString("code");
                    gameResultBean.msg = response.optString("msg");
                    break;
                default:
                    return 2;
            }

            responseBody = gameResultBean;

            return 1;

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Appends one PreferAnswerBean per info element, in array order, and returns the same
     * GameResultBean it was given.
     */
    public final GameResultBean parseAnswers(JSONArray answerInfoArray, GameResultBean gameBean) {

        for (int index = 0; index < answerInfoArray.length(); index++) {

            PreferAnswerBean preferAnswerBean = new PreferAnswerBean();
            preferAnswerBean.answer = answerInfoArray.optJSONObject(index).optString("answer");
            preferAnswerBean.answerId = answerInfoArray.optJSONObject(index).optString("answer_id");
            // A percent sign is appended here, so "40" becomes "40%", and a missing proportion
            // becomes just "%".
            preferAnswerBean.proportion = answerInfoArray.optJSONObject(index).optString("proportion") + "%";
            gameBean.answers.add(preferAnswerBean);

            JSONArray users = answerInfoArray.optJSONObject(index).optJSONArray("user_list");
            if (users == null) {
                continue;
            }

            for (int userIndex = 0; userIndex < users.length(); userIndex++) {

                AnswerBean userBean = new AnswerBean();
                JSONObject obj = users.optJSONObject(userIndex);
                userBean.face = obj.optString("face");
                userBean.nickname = obj.optString("nickname");
                userBean.uid = obj.optString("uid");

                // Users are looked up by position index, which matches the bean added in this pass
                // only if answers was empty before the call.
                gameBean.answers.get(index).userList.add(userBean);
            }
        }

        return gameBean;
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/cheezgames/answer");
    }

}
