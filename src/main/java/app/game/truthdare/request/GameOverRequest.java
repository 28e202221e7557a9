/*
 * Sends vid, exam id and game id to the game over path. On status 200 it turns data.likeinfo into
 * a type 3 TruthOrDareGameBean whose likeUser holds that user's country code, face, nickname, uid
 * and story-ring flag. That bean becomes responseBody and the code is 1. An empty reply, malformed
 * JSON, another status or a missing likeinfo gives 2 without setting responseBody.
 */
package app.game.truthdare.request;

import android.text.TextUtils;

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
 * 游戏结束
 */
public class GameOverRequest extends BaseSessionMsg {

    public String vid;
    public String examId;
    public String gameId;

    public GameOverRequest(boolean check, String vid, String gameId, String examId, ResultCallback callback) {
        super(check);
        this.vid = vid;
        this.examId = examId;
        this.gameId = gameId;
        signEnabled = true;
        // Falls back to a NoopCallback on this request, so callback3 is never null after
        // construction.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/cheezgames/over");
    }

    // returns 1 on success, 2 on failure
    @Override
    public int parseResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        JSONObject obj, mObject, mData;
        int errorCode = 0;
        try {
            obj = new JSONObject(result);
            // A missing status reads as 0 and leads to failure.
            errorCode = obj.optInt("status");
            mData = obj.optJSONObject("data");
            if (errorCode == 200) {
                mObject = mData.optJSONObject("likeinfo");
                // A success status without likeinfo still fails, so a result of 1 always comes
                // with a filled bean.
                if (mObject == null) {
                    return 2;
                }
                TruthOrDareGameBean bean = new TruthOrDareGameBean(3);
                bean.likeUser.countryCode = mObject.optString("countryCode");
                bean.likeUser.face = mObject.optString("face");
                bean.likeUser.nickname = mObject.optString("nickname");
                bean.likeUser.uid = mObject.optString("uid");
                // is_story_ring is read as an int and becomes 0 when the key is missing.
                bean.likeUser.storyRing = mObject.optInt("is_story_ring");
                responseBody = bean;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("exam_id", examId);
        map.put("game_id", gameId);
        return ParamEncoder.encode(map);
    }

    public Map<String, String> getParams() {
        return null;
    }

}
