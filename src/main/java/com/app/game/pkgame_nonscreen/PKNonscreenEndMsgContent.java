/*
 * Parses a PK result message into the pk id, the stop status and one PKGameUserData per entry of
 * its data array, each also given its supporter list; the no-argument constructor leaves an empty
 * user list.
 */
package com.app.game.pkgame_nonscreen;

import com.app.game.pkgame.data.PKGameUserData;
import com.live.immsgmodel.AbsBaseMsgContent;
import app.activity.watch.Label;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Label("liveme:simplepkresultmsg")
public class PKNonscreenEndMsgContent extends AbsBaseMsgContent {
    public String gameid; // 此次pk的唯一标识
    public int mStopStatus;
    public List<PKGameUserData> mPkUserList = new ArrayList<>(); // The user information

    public String getGameid() {
        return gameid;
    }

    public int getStopStatus() {
        return mStopStatus;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public List<PKGameUserData> getmPkUserList() {  return mPkUserList; }

    public void setmPkUserList(List<PKGameUserData> mPkUserList) { this.mPkUserList = mPkUserList; }

    /**
     * A missing "data" array throws and is caught. Users parsed so far are kept; stop_status
     * and the common fields are read before the users.
     */
    public PKNonscreenEndMsgContent(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            gameid = jsonObject.optString("pk_id");
            mStopStatus = jsonObject.optInt("stop_status");
            readCommonDataFromJson(jsonObject);
            // getJSONArray throws instead of returning null, so the null test in the loop never
            // stops it here.
            JSONArray users=jsonObject.getJSONArray("data");

            for (int i = 0; users != null && i < users.length(); i++) {
                PKGameUserData u=new PKGameUserData();
                // Each element is parsed from its own JSON text, then its support array is read
                // from the same element via optJSONArray, which yields null when the key is
                // absent.
                u.parseJson(users.getJSONObject(i).toString());
                u.parseTopUsers(users.optJSONObject(i).optJSONArray("support"));
                mPkUserList.add(u);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PKNonscreenEndMsgContent() {
    }

    @Override
    public String toString() {
        // The stop status is not included in this text.
        return "PKNonscreenEndMsgContent{gameid='" + gameid + '\''
                + ", mPkUserList=" + mPkUserList
                + '}';
    }
}
