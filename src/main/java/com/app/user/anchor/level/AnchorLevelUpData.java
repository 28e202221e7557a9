/*
 * Holds an anchor's level-up result: star count, a star-up marker, the level, a title-background
 * value and a list of privileges, each with a description, an image url and a type. Both classes
 * implement Parcelable so instances can travel in Intents or Bundles. Each Parcel constructor must
 * read fields in exactly the order its writeToParcel writes them, and each CREATOR rebuilds
 * instances through that constructor.
 */
package com.app.user.anchor.level;

import android.os.Parcel;
import android.os.Parcelable;

import app.log2.CommonStrings;

import java.util.ArrayList;

public final class AnchorLevelUpData implements Parcelable {
    public int star;
    public int isStarUp;
    public int level;
    public int newTitleBg = 0;
    public ArrayList<AnchorPrivInfo> privList = new ArrayList<>();


    public AnchorLevelUpData() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order star, isStarUp, level, privList must match the Parcel constructor;
        // reordering either side shifts every later value.
        dest.writeInt(this.star);
        dest.writeInt(this.isStarUp);
        dest.writeInt(this.level);
        dest.writeTypedList(this.privList);
    }

    public AnchorLevelUpData(Parcel in) {
        this.star = in.readInt();
        this.isStarUp = in.readInt();
        this.level = in.readInt();
        // createTypedArrayList builds the list through AnchorPrivInfo.CREATOR and replaces the
        // empty list from the field initializer.
        this.privList = in.createTypedArrayList(AnchorPrivInfo.CREATOR);
    }

    @Override
    public String toString() {
        return CommonStrings.startBuilder("AnchorLevelUpData{star=")
                .append(star)
                .append(", level=")
                .append(level)
                .append(", isStarUp=")
                .append(isStarUp)
                .append(", newTitleBG=")
                .append(newTitleBg)
                .append(", privList=")
                .append(privList.toString())
                .append('}')
                .toString();
    }

    public static final Parcelable.Creator<AnchorLevelUpData> CREATOR = new Parcelable.Creator<AnchorLevelUpData>() {
        @Override
        public AnchorLevelUpData createFromParcel(Parcel source) {
            return new AnchorLevelUpData(source);
        }

        @Override
        public AnchorLevelUpData[] newArray(int size) {
            return new AnchorLevelUpData[size];
        }
    };

    public static final class AnchorPrivInfo implements Parcelable {
        public String desc;
        public String url;
        public int type;

        public AnchorPrivInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order type, desc, url must match AnchorPrivInfo(Parcel); null strings pass
            // through writeString and readString unchanged.
            dest.writeInt(this.type);
            dest.writeString(this.desc);
            dest.writeString(this.url);
        }

        public AnchorPrivInfo(Parcel in) {
            this.type = in.readInt();
            this.desc = in.readString();
            this.url = in.readString();
        }

        @Override
        public String toString() {
            StringBuilder builder = CommonStrings.startBuilder("AnchorPrivInfo{desc='");
            CommonStrings.appendField(builder, desc, '\'', ", url='");
            return CommonStrings.appendFieldEnd(builder, url, '\'', '}');
        }

        public static final Parcelable.Creator<AnchorPrivInfo> CREATOR = new Parcelable.Creator<AnchorPrivInfo>() {
            @Override
            public AnchorPrivInfo createFromParcel(Parcel source) {
                return new AnchorPrivInfo(source);
            }

            @Override
            public AnchorPrivInfo[] newArray(int size) {
                return new AnchorPrivInfo[size];
            }
        };
    }
}
