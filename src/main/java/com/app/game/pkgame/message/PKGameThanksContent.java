/*
 * Holds a thanks message about a gift giver: id, name, avatar, level and sex, plus vid and toUid.
 * It can be filled from a JSON string or through the setters.
 */
package com.app.game.pkgame.message;

import app.activity.watch.Label;

import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 道谢消息
 */
@Label(value = "liveme:livepkthankmsg")
public class PKGameThanksContent extends AbsBaseMsgContent {

    public PKGameThanksContent() {
    }

    public String uid;//赠送人的id
    public String nickname;//赠送人的名字
    public String headurl;//赠送人的头像
    public int level;//赠送人的等级
    public int sex;//赠送人的性别
    /**
     * These two fields start as "", unlike the other strings, which stay null when the no-argument
     * constructor is used.
     */
    public String vid = "";
    public String toUid = "";

    @Override
    public String toString() {

        // The output leaves out toUid.
        final StringBuilder sb = new StringBuilder("PKGameThanksContent{");
        sb.append(", uid='").append(uid).append('\'');
        sb.append(", nickname='").append(nickname).append('\'');
        sb.append(", headurl='").append(headurl).append('\'');
        sb.append(", level=").append(level);
        sb.append(", sex=").append(sex);
        sb.append(", vid=").append(vid);
        sb.append('}');
        return sb.toString();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    /**
     * Missing keys become "" or 0. If data is not valid JSON, the exception is swallowed and the
     * defaults remain: uid null, vid "".
     */
    public PKGameThanksContent(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            this.uid = jsonObject.optString("uid");
            this.nickname = jsonObject.optString("nickname");
            this.headurl = jsonObject.optString("headurl");
            this.level = jsonObject.optInt("level");
            this.sex = jsonObject.optInt("sex");
            this.vid = jsonObject.optString("vid");
            this.toUid = jsonObject.optString("toUid");

        } catch (JSONException e) {
            e.getMessage();
        }

    }

}
