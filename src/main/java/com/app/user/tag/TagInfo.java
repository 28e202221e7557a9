/*
 * A tag value with a name, an id and an index that can travel between Android components as a
 * Parcelable and also implements DbOperations. writeToParcel writes name, id, then index, and the
 * Parcel constructor reads them back in that same order. Any field added or reordered must change
 * in both places, or reading will shift every later value.
 */
package com.app.user.tag;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbOperations;

public class TagInfo implements DbOperations, Parcelable {

    public int index;
    public String name;
    public String id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeInt(this.index);
    }

    public TagInfo() {
    }

    public TagInfo(String id, String name) {
        this.name = name;
        this.id = id;
    }

    public TagInfo(String name) {
        this.name = name;
    }

    public TagInfo(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public TagInfo(String name, String id, int index) {
        this.id = id;
        this.name = name;
        this.index = index;
    }

    public TagInfo(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        this.index = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
     * newArray only allocates an array whose slots are all null.
     */
    public static final Creator<TagInfo> CREATOR = new Creator<TagInfo>() {
        @Override
        public TagInfo createFromParcel(Parcel source) {
            return new TagInfo(source);
        }

        @Override
        public TagInfo[] newArray(int size) {
            return new TagInfo[size];
        }
    };
}
