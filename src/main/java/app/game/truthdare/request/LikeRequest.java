package app.game.truthdare.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞
 */
public class LikeRequest extends BaseSessionMsg {

    public String vid;
    public String examId;
    public String gameId;

    /**
     * gameId comes before examId in the arguments. A null callback becomes a no-op, so callback is
     * never null.
     */
    public LikeRequest(boolean check, String vid, String gameId, String examId, ResultCallback callback) {
        super(check);
        this.vid = vid;
        this.examId = examId;
        this.gameId = gameId;
        signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/cheezgames/like");
    }

    // returns 1 on success, 2 on failure
    @Override
    public int parseResponse(String result) {
        // An empty body or malformed JSON fails. Success means exactly status 200, and a missing
        // status reads as 0, so it fails.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        int errorCode = 0;
        try {
            JSONObject obj = new JSONObject(result);
            errorCode = obj.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        if (errorCode == 200) {
            return 1;
        } else {
            return 2;
        }
    }

    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getTextParam() {
        // The keys sent are vid, exam_id and game_id, all through getTextParam, while getParams
        // returns null.
        HashMap<String,String> map = new HashMap<>();
        map.put("vid",vid);
        map.put("exam_id",examId);
        map.put("game_id",gameId);
        return ParamEncoder.encode(map);
    }
}
