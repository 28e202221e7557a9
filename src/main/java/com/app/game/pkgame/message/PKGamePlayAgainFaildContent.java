/*
 * Message content carrying one user's profile fields. It moves between three forms: UTF-8 JSON
 * bytes (the byte constructor and encode), a Parcel (writeToParcel and the Parcel constructor,
 * reached through CREATOR), and plain fields set through the setters. In both the JSON and Parcel
 * forms, the base class's common data follows this class's own fields, because the readCommonData
 * and writeCommonData calls come last.
 */
package com.app.game.pkgame.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this class with the Rong IM library under this tag string, so incoming messages
 * carrying the same tag are decoded into this type.
 */
@MessageTag(flag = 3, value = "app:livepkretryrejectmsg")
public class PKGamePlayAgainFaildContent extends BaseContent {

    public String vid;
    public String uid;
    public String nickname;
    public String headurl;
    public int level;
    public int sex;
    public int diamonds;
    public int watchnum;
    public int is_verified;

    public String getVid() {
        return vid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getHeadurl() {
        return headurl;
    }

    public int getLevel() {
        return level;
    }

    public int getSex() {
        return sex;
    }

    public int getIs_verified() {
        return is_verified;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public int getWatchnum() {
        return watchnum;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setWatchnum(int watchnum) {
        this.watchnum = watchnum;
    }

    public PKGamePlayAgainFaildContent(byte[] data) {
        String content = null;
        try {
            // Every Java platform is required to support UTF-8, so this catch is not expected to
            // run; if it did, content would stay null.
            content = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            // Missing keys become "" or 0 through the opt reads. Only a body that is not a JSON
            // object throws, and then the common data is skipped as well, since that call comes
            // after the field reads.
            JSONObject jsonObject = new JSONObject(content);
            vid = jsonObject.optString("vid");
            uid = jsonObject.optString("uid");
            nickname = jsonObject.optString("nickname");
            headurl = jsonObject.optString("headurl");
            level = jsonObject.optInt("level");
            sex = jsonObject.optInt("sex");
            diamonds = jsonObject.optInt("diamonds");
            watchnum = jsonObject.optInt("watchnum");
            is_verified = jsonObject.optInt("is_verified");
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
           e.getMessage();
        }
    }

    @Override
    public byte[] encode() {

        // Writes the same keys the byte constructor reads, so passing encode's output to that
        // constructor restores every field plus the common data.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vid", vid);
            jsonObject.put("uid", uid);
            jsonObject.put("nickname", nickname);
            jsonObject.put("headurl", headurl);
            jsonObject.put("level", level);
            jsonObject.put("sex", sex);
            jsonObject.put("diamonds", diamonds);
            jsonObject.put("watchnum", watchnum);
            jsonObject.put("is_verified", is_verified);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 encoding were unavailable.
        return null;
    }

    /**
     * Required by Parcelable; createFromParcel defers to the Parcel constructor, so the read order
     * lives in one place.
     */
    public static final Parcelable.Creator<PKGamePlayAgainFaildContent> CREATOR = new Parcelable.Creator<PKGamePlayAgainFaildContent>() {
        @Override
        public PKGamePlayAgainFaildContent createFromParcel(Parcel source) {
            return new PKGamePlayAgainFaildContent(source);
        }

        @Override
        public PKGamePlayAgainFaildContent[] newArray(int size) {
            return new PKGamePlayAgainFaildContent[size];
        }
    };

    /**
     * Empty instance for building outgoing content through the setters.
     */
    public PKGamePlayAgainFaildContent() {
    }
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public double probabilityOfSend(int connectStatus) {
        // Returns 1.0 for every connectStatus, and probabilityOfShow below does the same.
        return 1.0d;
    }

    @Override
    public double probabilityOfShow(int connectStatus) {
        return 1.0d;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: four strings, then five ints, then the common data. The Parcel
        // constructor reads them back in exactly this sequence, so changing one side alone shifts
        // every later value.
        ParcelUtils.writeToParcel(dest, vid);
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, nickname);
        ParcelUtils.writeToParcel(dest, headurl);
        ParcelUtils.writeToParcel(dest, level);
        ParcelUtils.writeToParcel(dest, sex);
        ParcelUtils.writeToParcel(dest, diamonds);
        ParcelUtils.writeToParcel(dest, watchnum);
        ParcelUtils.writeToParcel(dest, is_verified);
        writeCommonDataToParcel(dest);
    }

    public PKGamePlayAgainFaildContent(Parcel source) {
        vid = ParcelUtils.readFromParcel(source);
        uid = ParcelUtils.readFromParcel(source);
        nickname = ParcelUtils.readFromParcel(source);
        headurl = ParcelUtils.readFromParcel(source);
        level = ParcelUtils.readIntFromParcel(source);
        sex = ParcelUtils.readIntFromParcel(source);
        diamonds = ParcelUtils.readIntFromParcel(source);
        watchnum = ParcelUtils.readIntFromParcel(source);
        is_verified = ParcelUtils.readIntFromParcel(source);
        readCommonDataFromParcel(source);
    }

    @Override
    public String toString() {
        // Leaves out is_verified and the common data.
        return "PKGameInviteContent{" +
                "vid='" + vid + '\'' +
                ", uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headurl='" + headurl + '\'' +
                ", level=" + level +
                ", sex=" + sex +
                ", diamonds=" + diamonds +
                ", watchnum=" + watchnum +
                '}';
    }
}
