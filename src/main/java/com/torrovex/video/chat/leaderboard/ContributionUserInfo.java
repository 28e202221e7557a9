/*
 * Holds one ranked contributor (rank, uid, nickname, avatar, levels and diamond count) and
 * converts it to and from JSON strings and Parcels. toJson and fillFromJson use the same
 * snake_case keys for anchorLevel and diamondNum, so JSON output round-trips. The Parcel
 * constructor must read fields in the same order writeToParcel writes them.
 */
package com.torrovex.video.chat.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ContributionUserInfo implements Parcelable {
    public int rank;
    public String uid;
    public String nickname;
    public String face;
    public int level;
    public int anchorLevel;
    public int diamondNum;

    public ContributionUserInfo() {
    }

    /**
     * A put failure is only printed, so a partly filled string can still be returned.
     * JSONObject.put with a null value removes the key, so a null uid, nickname or face is simply
     * left out of the output.
     */
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("rank", rank);
            obj.put("uid", uid);
            obj.put("nickname", nickname);
            obj.put("face", face);
            obj.put("level", level);
            obj.put("anchor_level", anchorLevel);
            obj.put("diamond_num", diamondNum);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

    /**
     * Overwrites every field from the JSON. Missing keys reset ints to 0 and Strings to an empty
     * string through the opt getters; for example, {"rank":2} gives rank 2 and diamondNum 0.
     */
    public void fillFromJson(String json) {
        // Null or empty input returns early and keeps the current values. Malformed JSON throws in
        // the JSONObject constructor before any assignment, so it also leaves every field
        // unchanged.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            rank = object.optInt("rank");
            uid = object.optString("uid");
            nickname = object.optString("nickname");
            face = object.optString("face");
            level = object.optInt("level");
            anchorLevel = object.optInt("anchor_level");
            diamondNum = object.optInt("diamond_num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints nickname under the label name and diamondNum under diamond, which differ from the
     * JSON keys.
     */
    @Override
    public String toString() {
        return "{" +
                "rank=" + rank +
                ", uid='" + uid + '\'' +
                ", name='" + nickname + '\'' +
                ", face='" + face + '\'' +
                ", level=" + level +
                ", anchorLevel=" + anchorLevel +
                ", diamond=" + diamondNum +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.rank);
        parcel.writeString(this.uid);
        parcel.writeString(this.nickname);
        parcel.writeString(this.face);
        parcel.writeInt(this.level);
        parcel.writeInt(this.anchorLevel);
        parcel.writeInt(this.diamondNum);
    }

    public ContributionUserInfo(Parcel parcel) {
        this.rank = parcel.readInt();
        this.uid = parcel.readString();
        this.nickname = parcel.readString();
        this.face = parcel.readString();
        this.level = parcel.readInt();
        this.anchorLevel = parcel.readInt();
        this.diamondNum = parcel.readInt();
    }

    public static final Creator<ContributionUserInfo> CREATOR = new Creator() {

        @Override
        public Object[] newArray(int size) {
            return new ContributionUserInfo[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return new ContributionUserInfo(parcel);
        }
    };
}
