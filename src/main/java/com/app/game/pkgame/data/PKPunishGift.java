package com.app.game.pkgame.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

/**
 * Gift description for a PK game, carried between components as a Parcelable.
 */
public class PKPunishGift
        implements Parcelable
{
    public static final Parcelable.Creator<PKPunishGift> CREATOR = new Parcelable.Creator<PKPunishGift>()
    {
        @Override
        public PKPunishGift createFromParcel(Parcel paramParcel)
        {
            return new PKPunishGift(paramParcel);
        }

        @Override
        public PKPunishGift[] newArray(int paramInt)
        {
            return new PKPunishGift[paramInt];
        }
    };
    public int count;
    public String giftIcon;
    public String giftName;
    public String giftUrl;
    public int price;

    public PKPunishGift() {}

    /**
     * Reads giftName, giftIcon, giftUrl, count and price in that order, matching writeToParcel.
     * Reordering either side misassigns the fields. Each value must be read with the ParcelUtils
     * counterpart of the call that wrote it.
     */
    public PKPunishGift(Parcel paramParcel)
    {
        setGiftName(ParcelUtils.readFromParcel(paramParcel));
        setGiftIcon(ParcelUtils.readFromParcel(paramParcel));
        setGiftUrl(ParcelUtils.readFromParcel(paramParcel));
        setCount(ParcelUtils.readIntFromParcel(paramParcel).intValue());
        setPrice(ParcelUtils.readIntFromParcel(paramParcel).intValue());
    }

    /**
     * Returns giftUrl. No other getters are defined here, so the other fields are read directly.
     */
    public String getUrl()
    {
        return this.giftUrl;
    }

    public void setCount(int paramInt)
    {
        this.count = paramInt;
    }

    public void setGiftIcon(String paramString)
    {
        this.giftIcon = paramString;
    }

    public void setGiftName(String paramString)
    {
        this.giftName = paramString;
    }

    public void setGiftUrl(String paramString)
    {
        this.giftUrl = paramString;
    }

    public void setPrice(int paramInt)
    {
        this.price = paramInt;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
        ParcelUtils.writeToParcel(paramParcel, this.giftName);
        ParcelUtils.writeToParcel(paramParcel, this.giftIcon);
        ParcelUtils.writeToParcel(paramParcel, this.giftUrl);
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.count));
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.price));
    }
}
