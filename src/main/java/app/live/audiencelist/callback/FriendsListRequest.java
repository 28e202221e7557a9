/*
 * Session request for the current user's friend list. The query carries the user id as tuid, with
 * page 1 and page_size 50, and goes to /tqavlive/friendslist. setVisitorPwd parses the response
 * body into HeadIcon entries and stores them in responseBody.
 */
package app.live.audiencelist.callback;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.torrovex.video.chat.recycler.HeadIcon;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsListRequest extends SessionManager.BaseSessionMsg {

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tuid", UserSession.AccountManagerHolder.getUserId());
        params.put("page", "1");
        params.put("page_size", "50");
        return ParamEncoder.encode(params);
    }

    public FriendsListRequest(boolean logSend, ResultCallback callback) {
        super(logSend);
        this.signEnabled = true;
        // A null callback is replaced by a NoopCallback bound to this request, so callback3 is set
        // either way.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getUrl() {
        return CommonStrings.buildUrl(new StringBuilder(), "/tqavlive/friendslist");
    }

    @Override
    public int setVisitorPwd(String body) {
        // TextUtils.isEmpty covers both null and empty bodies, so neither is parsed.
        if (TextUtils.isEmpty(body)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(body);
            int status = jsonObject.optInt("status");
            if (status != 200) {
                return 2;
            }

            // A LinkedList keeps the entries in the order of friends_list.
            List<HeadIcon> friendList = new LinkedList<>();

            JSONObject data = jsonObject.optJSONObject("data");
            JSONArray friendArr = data.optJSONArray("friends_list");
            for (int i = 0; i < friendArr.length(); i++) {
                JSONObject object = friendArr.optJSONObject(i);
                HeadIcon headIcon = new HeadIcon(
                        object.optString("uid"),
                        object.optString("nickname"),
                        object.optString("face"));

                // is_online becomes the icon's display type and is_story_ring becomes its score.
                // optInt yields 0 when either key is missing.
                headIcon.setDisplayType(object.optInt("is_online"));
                headIcon.setScore(object.optInt("is_story_ring"));
                friendList.add(headIcon);
            }

            // responseBody is assigned only after every entry is built. Only the body's JSONObject
            // constructor can throw here, and when it does responseBody is left unchanged.
            responseBody = friendList;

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
