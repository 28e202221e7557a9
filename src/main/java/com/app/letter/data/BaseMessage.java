/*
 * Holds the stored fields of one chat message as public fields, with string fields defaulting to
 * "", and passes them across Android components as a Parcelable. PureMsg fills it from incoming or
 * outgoing messages and pairs it with a UserInfo, and MessageRecord ships lists of it.
 * writeToParcel and the Parcel constructor follow the same field sequence, and CREATOR is how the
 * platform rebuilds an instance.
 */
package com.app.letter.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseMessage implements Parcelable {

    /**
     * Message type code copied from the source message by PureMsg; in PureMsg's kind 7 constructor
     * it holds a people count instead.
     */
    public int type;

    public int msgStatus;
    public long msgLocalTime; //消息本地时间
    public long msgOnlineTime;
    public int sendStatus;
    public int needDisplayTime;

    /**
     * Stays "" except in PureMsg's kind 4 and kind 7 constructors, which put the group id here.
     */
    public String groupId = "";

    /**私信id**/
    public String friendId = ""; //sid

    public String msgText = "";


    public String extra = "";


    /**
     * PureMsg's constructors store 1 or 2 here, and its private-message constructor picks the peer
     * from it: 1 takes the receiver, any other value the sender.
     */
    public int sendOrReceive;

    public int version;
    public int miniVersion;
    public String extra1 = "";
    public String reserved = "";//扩展字段,备用

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the wire format and must match the Parcel constructor exactly, with friendId
     * first and readState last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.friendId);
        dest.writeString(this.msgText);
        dest.writeString(this.extra);
        dest.writeInt(this.sendOrReceive);
        dest.writeInt(this.type);
        dest.writeInt(this.msgStatus);
        dest.writeLong(this.msgLocalTime);
        dest.writeLong(this.msgOnlineTime);
        dest.writeInt(this.sendStatus);
        dest.writeInt(this.needDisplayTime);
        dest.writeInt(this.version);
        dest.writeInt(this.miniVersion);
        dest.writeString(this.extra1);
        dest.writeString(this.reserved);
        dest.writeString(this.groupId);
        // extraFlags follows groupId even though it is declared below. New fields go after
        // it, in both this method and the Parcel constructor.
        dest.writeInt(this.extraFlags);
        dest.writeString(this.msgId);
        dest.writeString(this.uniqueId);
        dest.writeInt(this.readState);
    }

    public int extraFlags;

    public String msgId = "";
    public String uniqueId = "";
    public int readState;

    public BaseMessage() {
    }

    /**
     * Prints the fields up to reserved; extraFlags, msgId, uniqueId and readState are not part of
     * the output.
     */
    @Override
    public String toString() {
        return "BaseMessage{" +
                "groupId='" + groupId + '\'' +
                ", friendId='" + friendId + '\'' +
                ", msgText='" + msgText + '\'' +
                ", extra='" + extra + '\'' +
                ", sendOrReceive=" + sendOrReceive +
                ", type=" + type +
                ", msgStatus=" + msgStatus +
                ", msgLocalTime=" + msgLocalTime +
                ", msgOnlineTime=" + msgOnlineTime +
                ", sendStatus=" + sendStatus +
                ", needDisplayTime=" + needDisplayTime +
                ", version=" + version +
                ", miniVersion=" + miniVersion +
                ", extra1='" + extra1 + '\'' +
                ", reserved='" + reserved + '\'' +
                '}';
    }

    /**
     * Reads in exactly the order writeToParcel writes; a string that was written as null reads
     * back as null, replacing the "" default.
     */
    public BaseMessage(Parcel in) {
        this.friendId = in.readString();
        this.msgText = in.readString();
        this.extra = in.readString();
        this.sendOrReceive = in.readInt();
        this.type = in.readInt();
        this.msgStatus = in.readInt();
        this.msgLocalTime = in.readLong();
        this.msgOnlineTime = in.readLong();
        this.sendStatus = in.readInt();
        this.needDisplayTime = in.readInt();
        this.version = in.readInt();
        this.miniVersion = in.readInt();
        this.extra1 = in.readString();
        this.reserved = in.readString();
        this.groupId = in.readString();
        this.extraFlags = in.readInt();
        this.msgId = in.readString();
        this.uniqueId = in.readString();
        this.readState = in.readInt();
    }

    public static final Creator<BaseMessage> CREATOR = new Creator<BaseMessage>() {
        @Override
        public BaseMessage createFromParcel(Parcel source) {
            return new BaseMessage(source);
        }

        @Override
        public BaseMessage[] newArray(int size) {
            return new BaseMessage[size];
        }
    };
}
