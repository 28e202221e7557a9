/*
 * Bundles a user map and a message list so a batch of chat history can cross Android components as
 * one Parcelable; the map is written before the list, and the Parcel constructor reads them back
 * in that order.
 */
package com.app.letter.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageRecord implements Parcelable {
    public HashMap<String, UserInfo> userMap; //UserInfo信息
    public ArrayList<BaseMessage> msgList; //BaseMessage信息

    /**
     * Both collections start empty with room for 100 entries, so a record built here has no null
     * collections.
     */
    public MessageRecord() {
        userMap = new HashMap<String, UserInfo>(100);
        msgList = new ArrayList<BaseMessage>(100);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(this.userMap);
        dest.writeList(this.msgList);
    }

    @Override
    public String toString() {
        return "MessageRecord{" +
                "userMaps=" + (null == userMap ? "" : userMap.toString()) +
                ", msgList=" + (null == msgList ? "" : msgList.toString()) +
                '}';
    }

    public MessageRecord(Parcel in) {
        // The class loaders let the generic readers rebuild the UserInfo values and BaseMessage
        // elements that writeMap and writeList stored.
        this.userMap = in.readHashMap(UserInfo.class.getClassLoader());
        this.msgList = in.readArrayList(BaseMessage.class.getClassLoader());
    }

    public static final Parcelable.Creator<MessageRecord> CREATOR = new Parcelable.Creator<MessageRecord>() {
        @Override
        public MessageRecord createFromParcel(Parcel source) {
            return new MessageRecord(source);
        }

        @Override
        public MessageRecord[] newArray(int size) {
            return new MessageRecord[size];
        }
    };
}
