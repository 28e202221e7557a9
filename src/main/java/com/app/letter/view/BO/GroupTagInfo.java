package com.app.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One tag a group (family) can carry: its id, name and icon, and whether the tag screen has it
 * selected.
 */
public class GroupTagInfo implements Parcelable {
    public int tagId;
    public String name = "";
    public String avatar = "";
    public boolean selected;

    public GroupTagInfo() {
    }

    public GroupTagInfo(Parcel in) {
        tagId = in.readInt();
        name = in.readString();
        avatar = in.readString();
        selected = in.readByte() != 0;
    }

    /** Reads a tag of the server's tag lists ("tagid", "name" or "tagname", "avatar"). */
    public static GroupTagInfo fromJson(JSONObject json) {
        GroupTagInfo info = new GroupTagInfo();
        if (json != null) {
            info.tagId = json.optInt("tagid");
            info.name = json.optString("name", json.optString("tagname"));
            info.avatar = json.optString("avatar");
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tagId);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Parcelable.Creator<GroupTagInfo> CREATOR = new Parcelable.Creator<GroupTagInfo>() {
        @Override
        public GroupTagInfo createFromParcel(Parcel source) {
            return new GroupTagInfo(source);
        }

        @Override
        public GroupTagInfo[] newArray(int size) {
            return new GroupTagInfo[size];
        }
    };
}
