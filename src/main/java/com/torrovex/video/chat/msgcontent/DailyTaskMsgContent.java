/*
 * Wraps a DailyTaskMsgBean as a status message and delegates all content handling to the bean. The
 * byte[] constructor and encode convert through the bean's string parse and format helpers over
 * UTF-8. The Parcel constructor and writeToParcel use the bean's own Parcel read and write.
 * Probabilities are 1 for every version.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.video.chat.dailytask.DailyTaskMsgBean;
import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "app:livertaskreadymsg", flag = MessageTag.STATUS)
public class DailyTaskMsgContent extends BaseContent {

    public DailyTaskMsgBean mDailyTaskMsgBean;

    /**
     * Leaves the bean null. writeToParcel calls a method on it and encode passes it to the bean's
     * formatter, so set it before either is used.
     */
    public DailyTaskMsgContent() {
    }

    public DailyTaskMsgContent(byte[] data) {
        // StandardCharsets.UTF_8 needs no checked-exception handling; the whole body is decoded
        // and parsed by the bean.
        String str = new String(data, StandardCharsets.UTF_8);
        mDailyTaskMsgBean = DailyTaskMsgBean.parseMsg(str);
    }

    @Override
    public byte[] encode() {
        String info = DailyTaskMsgBean.parseMsgToStr(mDailyTaskMsgBean);
        return info.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public double probabilityOfSend(int version) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int version) {
        return 1;
    }

    public DailyTaskMsgContent(Parcel in) {
        // Reads with the bean's Parcel constructor, the counterpart of the bean's writeToParcel
        // called below.
        mDailyTaskMsgBean = new DailyTaskMsgBean(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        mDailyTaskMsgBean.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<DailyTaskMsgContent> CREATOR = new Parcelable.Creator<DailyTaskMsgContent>() {
        @Override
        public DailyTaskMsgContent createFromParcel(Parcel source) {
            return new DailyTaskMsgContent(source);
        }

        @Override
        public DailyTaskMsgContent[] newArray(int i) {
            return new DailyTaskMsgContent[i];
        }
    };

    public DailyTaskMsgBean getDailyTaskMsgBean() {
        return mDailyTaskMsgBean;
    }

    public void setDailyTaskMsgBean(DailyTaskMsgBean dailyTaskMsgBean) {
        mDailyTaskMsgBean = dailyTaskMsgBean;
    }
}
