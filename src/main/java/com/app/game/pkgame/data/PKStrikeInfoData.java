/*
 * Holds a start time and duration as ints and a ratio kept as a String, and carries them across
 * Android Parcels. Unlike the other parcelables here, it uses Parcel's own readInt, readString,
 * writeInt and writeString. The order startTime, duration, ratio must stay the same in
 * writeToParcel and in the Parcel constructor.
 */
package com.app.game.pkgame.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PKStrikeInfoData
        implements Parcelable
{
    public static final Parcelable.Creator<PKStrikeInfoData> CREATOR = new Parcelable.Creator<PKStrikeInfoData>()
    {
        @Override
        public PKStrikeInfoData createFromParcel(Parcel in)
        {
            return new PKStrikeInfoData(in);
        }

        @Override
        public PKStrikeInfoData[] newArray(int size)
        {
            return new PKStrikeInfoData[size];
        }
    };
    public int duration;
    public String ratio;
    public int startTime;

    public PKStrikeInfoData() {}

    public PKStrikeInfoData(Parcel parcel)
    {
        // Reads startTime, then duration, then ratio, matching writeToParcel. A null ratio written
        // by writeString reads back as null.
        this.startTime = parcel.readInt();
        this.duration = parcel.readInt();
        this.ratio = parcel.readString();
    }

    public int getDuration()
    {
        return this.duration;
    }

    public int getStartTime()
    {
        return this.startTime;
    }

    public String getRatio()
    {
        return this.ratio;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setStartTime(int startTime)
    {
        this.startTime = startTime;
    }

    /**
     * The ratio is wrapped in quotes, so a null ratio prints as 'null'.
     */
    public String toString()
    {
        return "PKStrikeInfoData{starttime=" + this.startTime + ", duration=" + this.duration + ", ratio='" + this.ratio + '\'' + '}';
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.startTime);
        dest.writeInt(this.duration);
        dest.writeString(this.ratio);
    }

    public void setRatio(String ratio)
    {
        this.ratio = ratio;
    }
}
