/*
 * Holds a gift's name, icon, url, count and price and carries it across Android Parcels.
 * writeToParcel writes the three strings and then the two ints through the ParcelUtils helpers.
 * The Parcel constructor reads them back in that same order, so both lists must stay aligned when
 * a field is added.
 */
package com.app.game.pkgame.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

public class PKPunishGift
        implements Parcelable
{
    public static final Parcelable.Creator<PKPunishGift> CREATOR = new Parcelable.Creator<PKPunishGift>()
    {
        @Override
        public PKPunishGift createFromParcel(Parcel in)
        {
            return new PKPunishGift(in);
        }

        @Override
        public PKPunishGift[] newArray(int size)
        {
            return new PKPunishGift[size];
        }
    };
    public int count;
    public String giftIcon;
    public String giftName;
    public String giftUrl;
    public int price;

    public PKPunishGift() {}

    /**
     * Each value passes through its setter, so any logic later added to a setter also runs when
     * the object is read from a Parcel.
     */
    public PKPunishGift(Parcel parcel)
    {
        setGiftName(ParcelUtils.readFromParcel(parcel));
        setGiftIcon(ParcelUtils.readFromParcel(parcel));
        setGiftUrl(ParcelUtils.readFromParcel(parcel));
        setCount(ParcelUtils.readIntFromParcel(parcel).intValue());
        setPrice(ParcelUtils.readIntFromParcel(parcel).intValue());
    }

    /**
     * The only getter, returning giftUrl. The other fields are read directly as public fields.
     */
    public String getUrl()
    {
        return this.giftUrl;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setGiftIcon(String giftIcon)
    {
        this.giftIcon = giftIcon;
    }

    public void setGiftName(String giftName)
    {
        this.giftName = giftName;
    }

    public void setGiftUrl(String giftUrl)
    {
        this.giftUrl = giftUrl;
    }

    public void setPrice(int price)
    {
        this.price = price;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        ParcelUtils.writeToParcel(dest, this.giftName);
        ParcelUtils.writeToParcel(dest, this.giftIcon);
        ParcelUtils.writeToParcel(dest, this.giftUrl);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.count));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.price));
    }
}
