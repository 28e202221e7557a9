/*
 * Asks the server to set up a game for a vid and game type. It parses the reply into an
 * InitGameResult with the game id, numeric type, question total, countdown and the list of
 * questions. parseResponse checks the raw text first, then requires status 200 and a data.gameinfo
 * object. parseExams turns each exams entry into a type 2 bean and adds answer options only when
 * the requested gameType string is "2". The result becomes responseBody with code 1, and any other
 * outcome gives 2.
 */
package app.game.truthdare.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.game.prefer.bean.AnswerStatBean;
import app.game.truthdare.bean.TruthOrDareGameBean;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化
 */
public class InitGameRequest extends BaseSessionMsg {
    public String vid;
    public String gameType;

    public InitGameRequest(boolean check, String vid, String gameType, ResultCallback callback) {
        super(check);
        this.vid = vid;
        this.gameType = gameType;
        signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/cheezgames/init");
    }

    // returns 1 on success, 2 on failure
    @Override
    public int parseResponse(String result) {
        int statusCode = 0;
        JSONObject mObject = null;
        // If the raw-result helper returns true, the reply is rejected with 2 before any JSON
        // parsing.
        if (CommonStrings.logRawResult("onRawResultContent: I prefer   初始化", result, result))
            return 2;
        try {
            mObject = new JSONObject(result);
            statusCode = mObject.optInt("status");
            JSONObject mData = mObject.optJSONObject("data");
            if (statusCode == 200) {
                JSONObject mGameInfo = mData.optJSONObject("gameinfo");
                if (mGameInfo == null) {
                    return 2;
                }
                InitGameResult responseBody = new InitGameResult();
                responseBody.gameId = mGameInfo.optString("game_id");
                // game_type comes back as an int, while the request sends gameType as a string.
                responseBody.gameType = mGameInfo.optInt("game_type");
                responseBody.total = mGameInfo.optInt("total");
                responseBody.countdown = mGameInfo.optInt("countdown");
                JSONArray exams_array = mGameInfo.optJSONArray("exams");
                // A game with no exams array still succeeds, with an empty examList.
                if (exams_array == null) {
                    this.responseBody = responseBody;
                    return 1;
                }
                parseExams(exams_array, responseBody);
                this.responseBody = responseBody;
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
     * Appends one bean per exams entry in array order and returns the same result object it was
     * given.
     */
    public final InitGameResult parseExams(JSONArray exams_array, InitGameResult responseBody) {
        JSONObject mExams;
        AnswerStatBean answerBean;
        for (int i = 0; i < exams_array.length(); i++) {
            mExams = exams_array.optJSONObject(i);
            TruthOrDareGameBean bean = new TruthOrDareGameBean();
            bean.title = mExams.optString("exam_title");
            bean.type = 2;
            // Position text is 1-based over the server total: with total 5 the first entry gives
            // "1/5" and the third gives "3/5".
            bean.num = (i + 1) + "/" + responseBody.total;
            bean.examId = mExams.optString("exam_id");
            responseBody.examList.add(bean);
            // answers are only sent for game type 2
            if (TextUtils.equals(gameType, String.valueOf(2))) {
                JSONArray answer = mExams.optJSONArray("exam_answer");
                // The bean is already in examList, so continue only skips its answers and leaves
                // it with an empty answerList.
                if (answer == null) {
                    continue;
                }
                for (int j = 0; j < answer.length(); j++) {
                    JSONObject obj = answer.optJSONObject(j);
                    answerBean = new AnswerStatBean();
                    answerBean.answer = obj.optString("answer");
                    answerBean.answerId = obj.optString("answer_id");
                    // Looking the bean up by i works because each pass appends exactly one bean to
                    // the fresh examList.
                    responseBody.examList.get(i).answerList.add(answerBean);
                }
            }
        }
        return responseBody;
    }

    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        // The caller's gameType string is sent unchanged, and parseExams compares the same string
        // with "2" to decide whether to read answers.
        map.put("game_type", gameType);
        return ParamEncoder.encode(map);
    }

    /**
     * Result of init parsing; examList keeps server order.
     */
    public static class InitGameResult {
        public ArrayList<TruthOrDareGameBean> examList = new ArrayList<>();
        public String gameId;
        public int gameType;
        public int total;
        public int countdown;

        @Override
        public String toString() {
            StringBuilder builder = CommonStrings.newBuilder("Result{gameID='");
            CommonStrings.append(builder, gameId, '\'', ", gameType=");
            return builder.append(gameType).append(", total=").append(total).append(", mList=").append(examList).append('}').toString();
        }
    }
}
