package com.app.game.pkgame.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Strike settings for a PK game, parcelled with plain Parcel calls rather than ParcelUtils.
 */
public class PKStrikeInfoData
        implements Parcelable
{
    public static final Parcelable.Creator<PKStrikeInfoData> CREATOR = new Parcelable.Creator<PKStrikeInfoData>()
    {
        @Override
        public PKStrikeInfoData createFromParcel(Parcel paramParcel)
        {
            return new PKStrikeInfoData(paramParcel);
        }

        @Override
        public PKStrikeInfoData[] newArray(int paramInt)
        {
            return new PKStrikeInfoData[paramInt];
        }
    };
    public int duration;
    public String ratio;
    public int startTime;

    public PKStrikeInfoData() {}

    /**
     * Order is startTime, duration, then ratio, as in writeToParcel. A null ratio comes back as
     * null, because writeString and readString carry null.
     */
    public PKStrikeInfoData(Parcel paramParcel)
    {
        this.startTime = paramParcel.readInt();
        this.duration = paramParcel.readInt();
        this.ratio = paramParcel.readString();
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

    public void setDuration(int paramInt)
    {
        this.duration = paramInt;
    }

    public void setStartTime(int paramInt)
    {
        this.startTime = paramInt;
    }

    public String toString()
    {
        return "PKStrikeInfoData{starttime=" + this.startTime + ", duration=" + this.duration + ", ratio='" + this.ratio + '\'' + '}';
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Any new field must be appended here and read at the same position in the parcel constructor.
     */
    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
        paramParcel.writeInt(this.startTime);
        paramParcel.writeInt(this.duration);
        paramParcel.writeString(this.ratio);
    }

    public void setRatio(String paramString)
    {
        this.ratio = paramString;
    }
}
