/*
 * Parcelable record of one leaderboard box: id, coin total, remaining time in seconds, opened flag
 * and a note. writeToParcel and the Parcel constructor must keep the same field order, because
 * CREATOR rebuilds instances by reading back in that order.
 */
package com.torrovex.video.chat.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;

public class BoxInfo implements Parcelable {
    public String id;
    public int totalCoin;
    public int leftTime;
    public boolean opened = false;
    public String note = "";

    public BoxInfo() {
    }

    /**
     * Omits opened and note, so two boxes that differ only in those fields print the same.
     */
    @Override
    public String toString() {
        return "BoxInfo{" +
                "id='" + id + '\'' +
                ", totalCoin=" + totalCoin +
                ", leftTime='" + leftTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeInt(this.totalCoin);
        parcel.writeInt(this.leftTime);
        // The boolean is written as a single byte, 1 or 0, and is read back as true for any
        // non-zero byte.
        parcel.writeByte((byte) (opened ? 1 : 0));
        parcel.writeString(this.note);
    }

    public BoxInfo(Parcel parcel) {
        this.id = parcel.readString();
        this.totalCoin = parcel.readInt();
        this.leftTime = parcel.readInt();
        this.opened = parcel.readByte() != 0;
        this.note = parcel.readString();
    }

    public static final Creator<BoxInfo> CREATOR = new Creator() {

        @Override
        public Object[] newArray(int size) {
            return new BoxInfo[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return new BoxInfo(parcel);
        }
    };
}
