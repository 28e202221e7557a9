/*
 * Carries a PK opponent's name, score and user id, and can be written to and rebuilt from an
 * Android Parcel.
 */
package com.torrovex.video.chat.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;

public class PKInfo implements Parcelable {
    public String name;
    public int score;
    public String userId;

    public PKInfo(){
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getName() {
        return name;
    }


    public int describeContents() {
        return 0;
    }

    /**
     * The write order (name, score, userId) must match the Parcel constructor, or values are read
     * into the wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.score);
        dest.writeString(this.userId);
    }

    public PKInfo(Parcel in) {
        this.name = in.readString();
        this.score = in.readInt();
        this.userId = in.readString();
    }

    /**
     * Used by Parcel to rebuild single objects and to allocate arrays of them.
     */
    public static final Creator<PKInfo> CREATOR = new Creator() {
        public PKInfo createFromParcel(Parcel source) {
            return new PKInfo(source);
        }

        public PKInfo[] newArray(int size) {
            return new PKInfo[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
