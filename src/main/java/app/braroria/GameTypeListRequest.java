/*
 * Fetches the list of game types from /game/gTypeList, with getBaseUrlPath encoding page as a
 * source parameter. setVisitorPwd parses the reply text into a Response2 and stores it in
 * responseBody. parseResult reads the data array and turns each object in it into a GameType
 * through parseGameType.
 */
package app.braroria;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameTypeListRequest extends BaseSessionMsg {

    public int page = 1;

    public GameTypeListRequest(ResultCallback callback) {
        super(false);
        if (callback != null) {
            callback3 =
                    callback;
        } else {
            callback3 = new BaseSessionMsg.NoopCallback();
        }
        canBatch = true;
    }

    @Override
    public String getUrlPath() {
        //游戏列表
        return CommonStrings.appendAndBuild(new StringBuilder(), "/game/gTypeList");
    }

    @Override
    public Map<String, String> getParams() {
        return new HashMap<>();
    }

    @Override
    public String getBaseUrlPath() {
        // The only parameter, source, is built here and encoded by ParamEncoder, while getParams
        // stays empty.
        HashMap<String, String> hashMap = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        CommonStrings.putIntParam(sb, page, "", hashMap, "source");
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public int setVisitorPwd(String responseInfo) {
        // Returns 2 for empty text or for JSON that fails to parse. It returns 1 only after a
        // Response2 has been stored.
        if (TextUtils.isEmpty(responseInfo)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseInfo);
            Response2 result = parseResult(jsonObject);
            if (result != null) {
                responseBody = result;
                return 1;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public final Response2 parseResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Response2 response2 = new Response2();
        JSONArray typesJSON = jsonObject.optJSONArray("data");
        // A reply without a data array still yields a Response2, but its types field stays null.
        // The shown callers check for that null before using types.
        if (typesJSON != null) {
            response2.types = new ArrayList<>();
            for (int i = 0; i < typesJSON.length(); i++) {
                // optJSONObject gives null for entries that are not objects, and those entries are
                // skipped. For example, an array holding one object and one number yields a single
                // type.
                GameType type = parseGameType(typesJSON.optJSONObject(i));
                if (type != null) {
                    response2.types.add(type);
                }
            }
        }
        return response2;
    }

    private GameType parseGameType(JSONObject type) {
        if (type == null) {
            return null;
        }
        GameType gameType = new GameType();
        // A missing gtype falls back to optInt's 0. Such a type then shares id 0, and so equality,
        // with the "all" entry that callers prepend.
        gameType.gameTypeId = type.optInt("gtype");
        gameType.typeName = type.optString("tname");
        type.optInt("order");
        type.optInt("status");
        type.optString("area");
        return gameType;
    }

    public static class Response2 {
        public ArrayList<GameType> types;
    }
}
