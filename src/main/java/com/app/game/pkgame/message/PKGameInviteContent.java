/*
 * Holds a PK invite addressed to another user: the inviter's ids, profile fields such as nickname,
 * avatar URL, levels and badge, some counters, and the target user in toUid. It is filled through
 * the setters or by parsing a JSON string in the string constructor, and toString lists every
 * field except toUid.
 */
package com.app.game.pkgame.message;

import app.activity.watch.Label;
import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

@Label("liveme:livepkinvitemsg")
public class PKGameInviteContent extends AbsBaseMsgContent {

    public String vid;
    public String uid;
    public String nickname;
    public String headurl;
    public int    level;
    public int    sex;
    public int    diamonds;
    public int    watchnum;
    public int    is_verified;
    public String worn_badge;
    public int    anchor_level;

    /**
     * Starts empty rather than null, so a default-built invite has an empty target until setToUid
     * or the parser sets it.
     */
    public String toUid = "";

    public int getAnchor_level() {
        return anchor_level;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public String getHeadurl() {
        return headurl;
    }

    public int getIs_verified() {
        return is_verified;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getToUid() {
        return toUid;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public int getWatchnum() {
        return watchnum;
    }

    public String getWorn_badge() {
        return worn_badge;
    }

    public void setAnchor_level(int anchor_level) {
        this.anchor_level = anchor_level;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setWatchnum(int watchnum) {
        this.watchnum = watchnum;
    }

    public void setWorn_badge(String worn_badge) {
        this.worn_badge = worn_badge;
    }

    public PKGameInviteContent() {
    }

    /**
     * Each key is read with an opt getter, so a missing key leaves an empty string or 0 instead of
     * throwing. Malformed JSON is caught and ignored, leaving the string fields other than toUid
     * null and every int 0.
     */
    public PKGameInviteContent(String itemObj) {
        try {
            JSONObject obj = new JSONObject(itemObj);
            vid = obj.optString("vid");
            uid = obj.optString("uid");
            nickname = obj.optString("nickname");
            headurl = obj.optString("headurl");
            level = obj.optInt("level");
            sex = obj.optInt("sex");
            diamonds = obj.optInt("diamonds");
            watchnum = obj.optInt("watchnum");
            is_verified = obj.optInt("is_verified");
            worn_badge = obj.optString("worn_badge");
            anchor_level = obj.optInt("anchor_level");
            toUid = obj.optString("toUid");
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public String toString() {
        return "PKGameInviteContent{" + "vid='" + vid + '\'' + ", uid='" + uid + '\'' + ", nickname='" + nickname + '\'' + ", headurl='" + headurl + '\'' + ", level=" + level + ", sex=" + sex + ", diamonds=" + diamonds + ", watchnum=" + watchnum + ", is_verified=" + is_verified + ", worn_badge='" + worn_badge + '\'' + ", anchor_level=" + anchor_level + '}';
    }
}
