/*
 * Wraps one GroupLiveApplyOrCancelData object and passes all serialization to it. encode sends
 * that object's toJson string as UTF-8 bytes, and the byte[] constructor rebuilds it with
 * fromJson. Parcel transport likewise uses the data object's writeToParcel and its Parcel
 * constructor. No BaseContent common data is written or read here.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

@MessageTag(flag = 3, value = "app:groupliveapplyorcancel")
public class GroupLiveApplyCancelMsgContent extends BaseContent {

    public GroupLiveApplyOrCancelData groupLiveApplyOrCancelData;

    /**
     * The data field stays null until setGroupLiveApplyOrCancelData is called. encode and
     * writeToParcel both dereference it, so the setter must run first.
     */
    public GroupLiveApplyCancelMsgContent() {
    }

    @Override
    public byte[] encode() {
        // The JSON layout is entirely that of toJson; this class adds no keys of its own.
        String json = groupLiveApplyOrCancelData.toJson();
        try {
            return json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public GroupLiveApplyOrCancelData getGroupLiveApplyOrCancelData() {
        return groupLiveApplyOrCancelData;
    }

    public void setGroupLiveApplyOrCancelData(GroupLiveApplyOrCancelData groupLiveApplyOrCancelData) {
        this.groupLiveApplyOrCancelData = groupLiveApplyOrCancelData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The flags are passed on unchanged. The read side uses the data class's own Parcel
        // constructor, so that class alone defines the layout.
        groupLiveApplyOrCancelData.writeToParcel(parcel, flags);
    }

    public GroupLiveApplyCancelMsgContent(byte[] data) {
        String s = null;
        try {
            s = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // If decoding failed, s is null and fromJson receives null; the result then depends on
        // that method.
        groupLiveApplyOrCancelData = GroupLiveApplyOrCancelData.fromJson(s);
    }

    public GroupLiveApplyCancelMsgContent(Parcel in) {
        groupLiveApplyOrCancelData = new GroupLiveApplyOrCancelData(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfSend(int action) {
        return 1.0D;
    }

    @Override
    public double probabilityOfShow(int action) {
        return 1.0D;
    }

    public static final Parcelable.Creator<GroupLiveApplyCancelMsgContent> CREATOR = new Parcelable.Creator<GroupLiveApplyCancelMsgContent>() {

        @Override
        public GroupLiveApplyCancelMsgContent createFromParcel(Parcel in) {
            return new GroupLiveApplyCancelMsgContent(in);
        }

        @Override
        public GroupLiveApplyCancelMsgContent[] newArray(int size) {
            return new GroupLiveApplyCancelMsgContent[size];
        }
    };
}
