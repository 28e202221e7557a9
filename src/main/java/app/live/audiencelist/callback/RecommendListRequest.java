/*
 * Session request for recommended users. The query encodes the current user as tuid and goes to
 * /tqavlive/recomendlist. setVisitorPwd turns the recommend_list array into HeadIcon entries in
 * responseBody, returning 1 when they are stored and 2 otherwise.
 */
package app.live.audiencelist.callback;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.torrovex.video.chat.recycler.HeadIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendListRequest extends SessionManager.BaseSessionMsg {

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tuid", UserSession.AccountManagerHolder.getUserId());
        return ParamEncoder.encode(params);
    }

    public RecommendListRequest(boolean logSend, ResultCallback callback) {
        super(logSend);
        this.signEnabled = true;
        // A null callback is replaced by a NoopCallback bound to this request.
        if (callback != null) {
            this.callback3 = callback;
        } else  {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getUrl() {
        return CommonStrings.buildUrl(new StringBuilder(), "/tqavlive/recomendlist");
    }

    @Override
    public int setVisitorPwd(String body) {
        // Null or empty bodies return 2 without being parsed.
        if (TextUtils.isEmpty(body)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(body);
            int status = jsonObject.optInt("status");
            // A status other than 200, or none at all since optInt then gives 0, returns 2 and
            // leaves responseBody unchanged.
            if (status != 200) {
                return 2;
            }

            List<HeadIcon> iconList = new ArrayList<>();

            JSONObject data = jsonObject.optJSONObject("data");
            JSONArray friendArr = data.optJSONArray("recommend_list");
            for (int i = 0; i < friendArr.length(); i++) {
                JSONObject object = friendArr.optJSONObject(i);
                // Only uid, nickname and face are read; a missing key falls back to optString's
                // default.
                HeadIcon headIcon = new HeadIcon(
                        object.optString("uid"),
                        object.optString("nickname"),
                        object.optString("face"));

                iconList.add(headIcon);
            }

            // responseBody is assigned only after every entry is built. A JSONException from the
            // body's constructor skips it and falls through to return 2.
            responseBody = iconList;
            return 1;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
