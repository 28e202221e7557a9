/*
 * Parses the message sent when a PK starts: the pk time and id, the live id (kept as vid), the
 * sender's uid, nickname, sex, face and back URL, and an optional list of strike entries. Plain
 * getters and setters expose each field.
 */
package com.app.game.pkgame_nonscreen;

import com.app.game.pkgame.data.PKStrikeInfoData;
import com.live.immsgmodel.AbsBaseMsgContent;
import app.activity.watch.Label;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*Send pk messages when initiating an adversarial relationship*/
@Label("liveme:simplepkstartmsg")
public class PKNonscreenStartMsgContent extends AbsBaseMsgContent {
    /**
     * Read from pk_time; 0 when the key is absent.
     */
    public int pktime;
    // pk ID
    public String pkid;
    // live ID
    public String vid;
    // Send user uid
    public String uid;
    // Send nickname
    public String nickname;
    public String sex;
    // head portrait
    public String face;
    public String backUrl;
    /**
     * Starts empty and only grows in the constructor; setStrikeInfoList replaces the list object
     * itself.
     */
    public ArrayList<PKStrikeInfoData> strikeInfoList = new ArrayList<>();

    public String getBackUrl() {
        return backUrl;
    }

    public String getFace() {
        return face;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPkid() {
        return pkid;
    }

    public int getPktime() {
        return pktime;
    }

    public String getSex() {
        return sex;
    }

    public ArrayList<PKStrikeInfoData> getStrikeInfoList() {
        return strikeInfoList;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public void setBackUrl(String backUrl) { this.backUrl = backUrl;    }

    public void setFace(String face) { this.face = face;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public void setPktime(int pktime) {
        this.pktime = pktime;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStrikeInfoList(ArrayList<PKStrikeInfoData> strikeInfoList) {
        this.strikeInfoList = strikeInfoList;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public PKNonscreenStartMsgContent(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Every read uses opt methods, which give 0 or an empty string for absent keys, so the
            // catch is reached only when the text is not a JSON object, leaving every field at its
            // default, or from readCommonDataFromJson.
            pktime = jsonObject.optInt("pk_time");
            pkid = jsonObject.optString("pk_id");
            vid = jsonObject.optString("live_id");
            uid = jsonObject.optString("uid");
            nickname = jsonObject.optString("nickname");
            sex = jsonObject.optString("sex");
            face = jsonObject.optString("face");
            backUrl = jsonObject.optString("back_url");
            // A missing or empty strike array leaves the list empty. Each element gives duration
            // and starttime as ints, 0 when absent, and ratio as text.
            JSONArray array = jsonObject.optJSONArray("strike");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    PKStrikeInfoData pkStrikeInfoData = new PKStrikeInfoData();
                    pkStrikeInfoData.setDuration(array.optJSONObject(i).optInt("duration"));
                    pkStrikeInfoData.setRatio(array.optJSONObject(i).optString("ratio"));
                    pkStrikeInfoData.setStartTime(array.optJSONObject(i).optInt("starttime"));
                    strikeInfoList.add(pkStrikeInfoData);
                }
            }
            // Common fields are read last, after the strike list is built.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Leaves the strings null, pktime 0 and the strike list empty.
     */
    public PKNonscreenStartMsgContent() {
    }

    @Override
    public String toString() {
        // Lists every field, with the strike entries printed through their own toString.
        return "PKNonscreenStartMsgContent{pktime=" + pktime
                + ", pkid='" + pkid + '\''
                + ", vid='" + vid + '\''
                + ", uid='" + uid + '\''
                + ", nickname='" + nickname + '\''
                + ", sex='" + sex + '\''
                + ", face='" + face + '\''
                + ", backUrl='" + backUrl + '\''
                + ", strikeInfoList=" + strikeInfoList
                + '}';
    }
}
