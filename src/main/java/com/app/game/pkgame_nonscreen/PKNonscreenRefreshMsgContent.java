/*
 * Parses a score update message into the pk id and one PKGameUserData per entry of its data array,
 * without supporter lists.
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

/**
 * Score update message content
 */
@Label("liveme:simplepkscoreupdatedmsg")
public class PKNonscreenRefreshMsgContent extends AbsBaseMsgContent {
    public String gameid;
    public List<PKGameUserData> mPkListData = new ArrayList<>();

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public List<PKGameUserData> getmPkListData() {
        return mPkListData;
    }

    public void setmPkListData(List<PKGameUserData> mPkListData) {
        this.mPkListData = mPkListData;
    }

    public PKNonscreenRefreshMsgContent(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            gameid = jsonObject.optString("pk_id");// 此次pk的唯一标识
            // A missing data array throws here, which skips both the user loop and
            // readCommonDataFromJson, since the common fields are read only after every user
            // parses; the list then stays empty.
            JSONArray users=jsonObject.getJSONArray("data");
            for (int i = 0; users != null && i < users.length(); i++) {
                PKGameUserData u = new PKGameUserData();
                u.parseJson(users.getJSONObject(i).toString());
                mPkListData.add(u);
            }
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public PKNonscreenRefreshMsgContent() {
    }

}
