/*
 * Holds one check-in gift entry and copies its fields to and from a Parcel; CheckInResult.parse
 * fills every field except extra from JSON, while extra is carried only by the parcel.
 */
package com.app.user.checkin.presenter.info;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardItem implements Parcelable {
    public String imageUrl;
    public int amount;
    public String type;
    public long expireTime;
    public int isLimited;
    public int star;
    public String category;

    public String extra;

    public RewardItem() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each field is written in a fixed order that the Parcel constructor repeats; a null
        // string written here comes back as null from readString.
        parcel.writeString(this.imageUrl);
        parcel.writeInt(this.amount);
        parcel.writeString(this.type);
        parcel.writeLong(this.expireTime);
        parcel.writeInt(this.isLimited);
        parcel.writeInt(this.star);
        parcel.writeString(this.category);
        parcel.writeString(this.extra);
    }

    /**
     * Must mirror writeToParcel field by field, including the trailing extra, or every later field
     * is read from the wrong position.
     */
    public RewardItem(Parcel in) {
        this.imageUrl = in.readString();
        this.amount = in.readInt();
        this.type = in.readString();
        this.expireTime = in.readLong();
        this.isLimited = in.readInt();
        this.star = in.readInt();
        this.category = in.readString();
        this.extra = in.readString();
    }

    public static final Parcelable.Creator<RewardItem> CREATOR = new Parcelable.Creator<RewardItem>() {
        @Override
        public RewardItem createFromParcel(Parcel source) {
            return new RewardItem(source);
        }

        @Override
        public RewardItem[] newArray(int size) {
            return new RewardItem[size];
        }
    };
}
