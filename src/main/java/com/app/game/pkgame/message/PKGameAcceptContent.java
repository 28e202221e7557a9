/*
 * Holds the reply to a PK invite: who replied, whether it was accepted, a reject value and the
 * target user. The object is filled either through the setters or by parsing a JSON string in the
 * string constructor.
 */
package com.app.game.pkgame.message;

import app.activity.watch.Label;
import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

@Label("liveme:livepkacceptmsg")
public class PKGameAcceptContent extends AbsBaseMsgContent {

    public String  uid;
    public int     accept;
    public int     rejectres;
    public String  toUid = "";

    /**
     * True only when accept is exactly 1, so 0, 2 or any other value reads as not accepted.
     */
    public boolean getAccept() {
        return accept == 1;
    }

    public int getRejectres() {
        return rejectres;
    }

    public String getToUid() {
        return toUid;
    }

    public String getUid() {
        return uid;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }

    public void setRejectres(int rejectres) {
        this.rejectres = rejectres;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public PKGameAcceptContent() {
    }

    public PKGameAcceptContent(String itemObj) {
        // Missing keys give empty strings and 0 through the opt getters. On malformed JSON the
        // exception is swallowed and the fields keep their defaults: uid null, accept and
        // rejectres 0, toUid empty.
        try {
            JSONObject obj = new JSONObject(itemObj);
            uid = obj.optString("uid");
            accept = obj.optInt("accept");
            rejectres = obj.optInt("rejectres");
            toUid = obj.optString("toUid");
        } catch (JSONException e) {
            e.getMessage();
        }

    }

    @Override
    public String toString() {
        return "PKGameAcceptContent{" + "uid='" + uid + '\'' + ", accept=" + accept + ", rejectres=" + rejectres + '}';
    }
}
