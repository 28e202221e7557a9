/*
 * Holds one tag's id, name, image, alias and selection flag and carries it across Android parcels.
 * CREATOR rebuilds an instance through the parcel constructor, which reads the fields in the same
 * order that writeToParcel writes them. getHashName and getHashAlias put '#' in front of the name
 * or the alias.
 */
package com.app.user.hostTag.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.log2.CommonStrings;

public class TagModel implements Parcelable {
    public String tagId;
    public String name;
    public String tagImage;
    public String alias;
    public boolean selected;

    public TagModel() {
    }

    public String getHashName() {
        return CommonStrings.newBuilder("#").append(name).toString();
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagImage() {
        return this.tagImage;
    }

    public String getHashAlias() {
        return CommonStrings.newBuilder("#").append(this.alias).toString();
    }

    public boolean isSelected() {
        return selected;
    }

    public static final Creator<TagModel> CREATOR = new Creator<TagModel>() {
        @Override
        public TagModel createFromParcel(Parcel parcel) {
            return new TagModel(parcel);
        }

        @Override
        public TagModel[] newArray(int i) {
            return new TagModel[i];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the parcel constructor: tagId, tagImage, name, alias, then
     * selected. Changing one side alone shifts every later read.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(tagId);
        parcel.writeString(tagImage);
        parcel.writeString(name);
        parcel.writeString(alias);
        // The flag is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        parcel.writeByte((byte) (selected ? 1 : 0));
    }

    public TagModel(Parcel parcel) {
        tagId = parcel.readString();
        tagImage = parcel.readString();
        name = parcel.readString();
        alias = parcel.readString();
        selected = parcel.readByte() != 0;
    }

    public void setName(String str) {
        this.name = str;
    }

    /**
     * Works like getHashName but puts a fixed multi-character prefix, not '#', in front of the
     * name.
     */
    public String getDisplayName() {
        return CommonStrings.newBuilder("#1A")
                .append(name).toString();
    }

    public void setTagImage(String str) {
        this.tagImage = str;
    }

    public void setAlias(String str) {
        this.alias = str;
    }

    public void setSelected(boolean z) {
        this.selected = z;
    }
}
