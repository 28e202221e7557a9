package com.app.user.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fields every user record shares (id, nickname, face, country and level); AccountInfo adds
 * the rest and parcels these first.
 */
public class BasicUserInfo implements Parcelable {
    public String uid = "";
    public String nickname = "";
    public String face = "";
    public String countryName = "";
    public String countryCode = "";
    public long level;
    public long qilei;

    public BasicUserInfo() {
    }

    public BasicUserInfo(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.face = in.readString();
        this.countryName = in.readString();
        this.countryCode = in.readString();
        this.level = in.readLong();
        this.qilei = in.readLong();
    }

    /**
     * A stable hash of the uid, for the qilei value when the server does not send one; 0 for a
     * null uid.
     */
    public static long uidHash(String uid) {
        long h = 0;
        if (uid != null) {
            for (int i = 0; i < uid.length(); i++) {
                h = 31 * h + uid.charAt(i);
            }
        }
        return h;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.face);
        dest.writeString(this.countryName);
        dest.writeString(this.countryCode);
        dest.writeLong(this.level);
        dest.writeLong(this.qilei);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
