/*
 * Holds one push-content record (day, type, text, area, image and two times) as public fields,
 * with pushTime turned into numbers on demand. getPushHour and getPushMinute split pushTime on ':'
 * on every call, isAfternoonPush builds on getPushHour, and toString writes every field through
 * the CommonStrings helpers.
 */
package app.checkin.info;

import android.text.TextUtils;

import app.log2.CommonStrings;

public class CheckInCmsInfo {

    public int day  ;
    public int pushType  ;
    /**
     * Both times default to "19:00" and are expected in "HH:MM" form, since the getters index the
     * parts after splitting on ':'.
     */
    public String pushTime = "19:00";
    public String title  ;
    public String content  ;
    public String area  ;
    public String imageUrl  ;
    public String nextPushTime = "19:00";

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 推送时间里的小时
     */
    public int getPushHour () {
        // The default 19 survives a null or empty pushTime and also an hour part of "00", so
        // "00:30" gives 19 while "08:30" gives 8.
        int pushHour = 19;

        if (!TextUtils.isEmpty(pushTime)) {
            String[] timeStrList = pushTime.split(":");
            if (!timeStrList[0].equals("00")) {
                pushHour = Integer.parseInt(timeStrList[0]);
            }
        }

        return pushHour;
    }

    public int getPushMinute () {
        // The minute comes from the part after ':', staying 0 when pushTime is empty or that part
        // is "00"; "19:45" gives 45.
        int min = 0;

        if (!TextUtils.isEmpty(pushTime)) {
            String[] timeStrList = pushTime.split(":");
            if (!timeStrList[1].equals("00")) {
                min = Integer.parseInt(timeStrList[1]);
            }
        }

        return min;
    }

    // 是下午
    public boolean isAfternoonPush () {
        // Because getPushHour falls back to 19, an empty pushTime or an hour of "00" also counts
        // as afternoon.
        return getPushHour() >= 12;
    }

    @Override
    public String toString() {
        StringBuilder mBuilder = CommonStrings.newBuilder("CheckInCmsInfo{day=");
        mBuilder.append(day);
        mBuilder.append(", push_type=");
        mBuilder.append(pushType);
        mBuilder.append(", push_time='");
        CommonStrings.appendQuoted(mBuilder, pushTime, '\'', ", title='");
        CommonStrings.appendQuoted(mBuilder, title, '\'', ", content='");
        CommonStrings.appendQuoted(mBuilder, content, '\'', ", area='");
        CommonStrings.appendQuoted(mBuilder, area, '\'', ", image_url='");
        CommonStrings.appendQuoted(mBuilder, imageUrl, '\'', ", next_push_time='");
        return CommonStrings.appendQuotedToString(mBuilder, nextPushTime, '\'', '}');
    }
}
