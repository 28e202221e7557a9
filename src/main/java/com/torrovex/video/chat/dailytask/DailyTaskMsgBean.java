package com.torrovex.video.chat.dailytask;

import android.os.Parcel;

/**
 * The host's daily task notice carried by DailyTaskMsgContent. The app reads none of its fields,
 * so the message is kept as the text it came in and sent on unchanged.
 */
public class DailyTaskMsgBean {
    public String data = "";

    public DailyTaskMsgBean() {
    }

    public DailyTaskMsgBean(Parcel in) {
        data = in.readString();
    }

    public static DailyTaskMsgBean parseMsg(String str) {
        DailyTaskMsgBean bean = new DailyTaskMsgBean();
        bean.data = str == null ? "" : str;
        return bean;
    }

    public static String parseMsgToStr(DailyTaskMsgBean bean) {
        return bean == null ? "" : bean.data;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
    }
}
