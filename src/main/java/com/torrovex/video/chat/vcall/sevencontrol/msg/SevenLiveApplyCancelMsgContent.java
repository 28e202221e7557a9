/*
 * Wraps a GroupLiveApplyOrCancelData object as an IM message. encode, the byte-array constructor
 * and both parcel paths delegate to that object, so its own JSON and parcel formats define this
 * message's wire form. isClick is a local flag kept alongside it.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.os.Parcel;

import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

@MessageTag(value = "app:vcallapplyorcancelcontent",flag = MessageTag.ISCOUNTED|MessageTag.ISPERSISTED)
public class SevenLiveApplyCancelMsgContent extends BaseContent {

    public GroupLiveApplyOrCancelData groupLiveApplyOrCancelData;

    /**
     * Set by markClick and never serialized: encode and writeToParcel write only the data object,
     * so a decoded or unparceled copy starts with false.
     */
    public boolean isClick = false;

    public GroupLiveApplyOrCancelData getGroupLiveApplyOrCancelData() {
        return groupLiveApplyOrCancelData;
    }

    public void setGroupLiveApplyOrCancelData(GroupLiveApplyOrCancelData groupLiveApplyOrCancelData) {
        this.groupLiveApplyOrCancelData = groupLiveApplyOrCancelData;
    }

    /**
     * Decodes the bytes as UTF-8 and lets GroupLiveApplyOrCancelData.fromJson build the data
     * object from the text.
     */
    public SevenLiveApplyCancelMsgContent(byte[] data) {
        super();
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        groupLiveApplyOrCancelData = GroupLiveApplyOrCancelData.fromJson(jsonStr);
    }

    @Override
    public byte[] encode() {
        try {
            return groupLiveApplyOrCancelData.toJson().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads only the data object, matching writeToParcel, which writes no shared BaseContent data.
     */
    public SevenLiveApplyCancelMsgContent(Parcel in) {
        groupLiveApplyOrCancelData = new GroupLiveApplyOrCancelData(in);
    }

    public static final Creator<SevenLiveApplyCancelMsgContent> CREATOR = new Creator() {
        // 从parcel中读取对象
        public SevenLiveApplyCancelMsgContent createFromParcel(Parcel source) {
            return new SevenLiveApplyCancelMsgContent(source);
        }
        //newArray() 创建类型为T，长度为size的数组
        public SevenLiveApplyCancelMsgContent[] newArray(int size) {
            return new SevenLiveApplyCancelMsgContent[size];
        }
    };
    public int describeContents() {
        return 0;
    }
    public void writeToParcel(Parcel dest, int flags) {
        groupLiveApplyOrCancelData.writeToParcel(dest,flags);

    }

    public double probabilityOfShow(int position) {
        return 1.0;
    }

    public double probabilityOfSend(int position) {
        return 1.0;
    }

    /**
     * Leaves the data object null. setGroupLiveApplyOrCancelData must be called before encode or
     * writeToParcel, because both dereference it.
     */
    public SevenLiveApplyCancelMsgContent() {

    }

    public void markClick() {
        isClick = true;
    }



    public boolean isClick() {
        return this.isClick;
    }


}
