/*
 * Requests the next question for a vid, game id and current exam id. It parses data.examinfo into
 * a type 2 TruthOrDareGameBean stored as responseBody. The int type chosen by the caller decides
 * whether answers are parsed too, each with its proportion and the users who picked it. Errors
 * reported to onError are forwarded to callback9, and parse failures return code 2.
 */
package app.game.truthdare.request;

import app.api.SessionManager.BaseSessionMsg;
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
 * 下一题
 */
public class NextQuestionRequest extends BaseSessionMsg {

    public String vid;
    public int type;
    public String examId;
    public String gameId;
    /**
     * Notified from onError without the exception itself.
     */
    public NextErrorCallback callback9;

    public NextQuestionRequest(int type, boolean check, String vid, String gameId, String examId, NextErrorCallback callback9, ResultCallback callback) {
        super(check);
        this.vid = vid;
        this.type = type;
        this.examId = examId;
        this.gameId = gameId;
        this.callback9 = callback9;
        signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public void onError(Exception e) {
        callback9.onError();
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/cheezgames/next");
    }

    // returns 1 on success, 2 on failure
    @Override
    public int parseResponse(String result) {
        JSONObject obj, mObject;

        // If the raw-result helper returns true, the reply is rejected with 2 before any JSON
        // parsing.
        if (CommonStrings.logRawResult("onRawResultContent: I prefer   下一题", result, result))
            return 2;

        int errorCode = 0;
        try {
            obj = new JSONObject(result);
            errorCode = obj.optInt("status");
            JSONObject mData = obj.optJSONObject("data");
            if (errorCode == 200) {
                mObject = mData.optJSONObject("examinfo");
                // Both examinfo and data are passed on because the position text needs data's
                // total; parseExam rejects a missing examinfo.
                return parseExam(mObject, mData);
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
        map.put("exam_id", examId);
        map.put("game_id", gameId);
        return ParamEncoder.encode(map);
    }

    public final int parseExam(JSONObject mObject, JSONObject mData) {
        JSONArray array;
        TruthOrDareGameBean bean = new TruthOrDareGameBean(2);
        if (mObject == null)
            return 2;
        bean.title = mObject.optString("exam_title");
        bean.examId = mObject.optString("exam_id");
        // exam_id is treated as 0-based: exam_id "3" with total 10 gives "4/10".
        bean.num = Integer.parseInt(bean.examId) + 1 + "/" + mData.optInt("total");
        // answers and their users are only parsed for type 2
        if (type == 2) {
            array = mObject.optJSONArray("exam_answer");
            // For type 2, a missing exam_answer fails the whole parse, whereas InitGameRequest
            // keeps going in that case.
            if (array == null)
                return 2;
            JSONObject object;
            for (int i = 0; i < array.length(); i++) {
                object = array.optJSONObject(i);
                AnswerStatBean answerStatBean = new AnswerStatBean();
                answerStatBean.answer = object.optString("answer");
                answerStatBean.answerId = object.optString("answer_id");
                answerStatBean.proportion = object.optString("proportion");
                bean.answerList.add(answerStatBean);
                // user_list is optional, and an answer without it keeps an empty userList.
                JSONArray uid_array = object.optJSONArray("user_list");
                if (uid_array != null) {
                    for (int j = 0; j < uid_array.length(); j++) {
                        AnswerBean bean2 = new AnswerBean();
                        bean2.uid = uid_array.optJSONObject(j).optString("uid");
                        bean2.face = uid_array.optJSONObject(j).optString("face");
                        bean2.nickname = uid_array.optJSONObject(j).optString("nickname");
                        // Indexing by i works because this answer was added to answerList just
                        // above in the same pass.
                        bean.answerList.get(i).userList.add(bean2);
                    }
                }
            }
        }
        // responseBody is set only after every answer has been read, so a failed parse leaves it
        // unchanged.
        responseBody = bean;
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Lets the owner react to a failed next-question call without receiving the exception.
     */
    public interface NextErrorCallback {
        void onError();
    }
}
