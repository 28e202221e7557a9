package com.app.game.pkgame.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the top three supporters of a PK player: uid, head image and the score they gave.
 */
public class TopUserInfo implements Parcelable {
    public String uid;
    public String headUrl;
    public int score;

    public TopUserInfo() {
    }

    protected TopUserInfo(Parcel in) {
        uid = in.readString();
        headUrl = in.readString();
        score = in.readInt();
    }

    public int getScore() {
        return score;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(headUrl);
        dest.writeInt(score);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopUserInfo> CREATOR = new Creator<TopUserInfo>() {
        @Override
        public TopUserInfo createFromParcel(Parcel in) {
            return new TopUserInfo(in);
        }

        @Override
        public TopUserInfo[] newArray(int size) {
            return new TopUserInfo[size];
        }
    };
}
