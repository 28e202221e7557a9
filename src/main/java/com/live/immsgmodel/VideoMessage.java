/*
 * Wraps another MessageContent in msg under the app:videomessage tag.
 */
package com.live.immsgmodel;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "app:videomessage", flag = 3)
public class VideoMessage extends MessageContent{

    public MessageContent msg;
    public VideoMessage(){}

    /**
     * Reads nothing, and writeToParcel writes nothing, so msg is not carried through a Parcel and
     * a rebuilt copy has msg null.
     */
    public VideoMessage(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Returns a single zero byte, whatever msg holds.
     */
    @Override
    public byte[] encode() {
        return new byte[1];
    }

    public static final Creator<VideoMessage> CREATOR = new Creator<VideoMessage>() {
        @Override
        public VideoMessage createFromParcel(Parcel source) {
            return new VideoMessage(source);
        }

        @Override
        public VideoMessage[] newArray(int size) {
            return new VideoMessage[size];
        }
    };

    public MessageContent getMsg() {
        return msg;
    }

    public void setMsg(MessageContent msg) {
        this.msg = msg;
    }
}
