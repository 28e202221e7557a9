package com.app.letter.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The unread count of one conversation (user, system sender or group) with the time of its
 * latest message, as the message DAOs count them.
 */
public class UnReadMsgInfo implements Parcelable {
    /** The conversation's id: user id, system sender id or group id. */
    public String id;
    public long time;
    public int unreadCount;

    public UnReadMsgInfo() {
    }

    public UnReadMsgInfo(Parcel in) {
        id = in.readString();
        time = in.readLong();
        unreadCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(time);
        dest.writeInt(unreadCount);
    }

    public static final Parcelable.Creator<UnReadMsgInfo> CREATOR = new Parcelable.Creator<UnReadMsgInfo>() {
        @Override
        public UnReadMsgInfo createFromParcel(Parcel source) {
            return new UnReadMsgInfo(source);
        }

        @Override
        public UnReadMsgInfo[] newArray(int size) {
            return new UnReadMsgInfo[size];
        }
    };
}
