/*
 * Carries a string under the JSON key "flush" and a long time as a custom message tagged
 * "app:userrefreshswitchmsg". encode() writes these two values plus the base class's common data
 * as UTF-8 JSON, and the byte[] constructor reads them back with the same keys. writeToParcel()
 * and the Parcel constructor behind CREATOR move the same values positionally: type first, then
 * time, then common data. Both send and show probabilities are fixed at 0.0.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:userrefreshswitchmsg", flag = 3)
public class UserRefreshSwitchMsgContent extends BaseContent {

    public String type;
    /**
     * A long, so it goes through optLong and readLongFromParcel; narrowing it to int would shift
     * every Parcel read that follows.
     */
    public long time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Fill JsonObj
            jsonObj.put("flush", type);
            jsonObj.put("time", time);
            // Common data follows the own keys in the same JSON object, which matches where
            // readCommonDataFromJson looks.
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public double probabilityOfSend(int chatType) {
        // Constant 0.0, independent of chatType.
        double percentage = 0.0;

        return percentage;
    }

    @Override
    public double probabilityOfShow(int chatType) {
        double percentage = 0.0;

        return percentage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, type);
        // Type, then time, then common data; the Parcel constructor reads in this order.
        ParcelUtils.writeToParcel(dest, time);
        writeCommonDataToParcel(dest);

    }

    public static final Parcelable.Creator<UserRefreshSwitchMsgContent> CREATOR = new Parcelable.Creator<UserRefreshSwitchMsgContent>() {

        public UserRefreshSwitchMsgContent createFromParcel(Parcel source) {
            return new UserRefreshSwitchMsgContent(source);
        }

        public UserRefreshSwitchMsgContent[] newArray(int size) {
            return new UserRefreshSwitchMsgContent[size];
        }
    };

    @Override
    public String toString() {
        return "UserRefreshSwitchMsgContent{" +
                "type='" + type + '\'' +
                ", time=" + time +
                '}';
    }

    public UserRefreshSwitchMsgContent() {
    }

    /**
     * 读取接口目的：要被反序列化的对象，必须实现 Parcelable.Creator 接口，这个接口在给我们创建Parcel 对象的时候会被调用。
     */
    public UserRefreshSwitchMsgContent(Parcel source) {
        type = ParcelUtils.readFromParcel(source);
        // A missing "time" in the JSON form decodes to 0, but here the long must be present in the
        // Parcel at this position.
        time = ParcelUtils.readLongFromParcel(source);
        readCommonDataFromParcel(source);
    }

    public UserRefreshSwitchMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            type = jsonObject.optString("flush");
            // With no "time" key optLong gives 0, and with no "flush" key type becomes "".
            time = jsonObject.optLong("time");
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }
}
