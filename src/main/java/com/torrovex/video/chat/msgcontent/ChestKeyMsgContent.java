/*
 * Sync message carrying how many keys a given user holds. It is serialised as UTF-8 JSON with keys
 * uid and keyCount plus common data, and as a Parcel in the order user id, key count, common data.
 * The byte[] and Parcel constructors rebuild what encode and writeToParcel produce, and CREATOR
 * routes parcels to the Parcel constructor. Send and show probabilities are 1.0 only for version 0
 * or lower and 0.0 for every positive version.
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

@MessageTag(value = "app:christmaskeysyncmsg", flag = MessageTag.ISCOUNTED)
public class ChestKeyMsgContent extends BaseContent {

    public String userId; //钥匙拥有者的id
    public int keyCount;//钥匙数量

    /**
     * Leaves userId null and keyCount 0 until the setters are called.
     */
    public ChestKeyMsgContent() {
    }

    public int getKeyCount() {
        return keyCount;
    }

    public void setKeyCount(int keyCount) {
        this.keyCount = keyCount;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ChestKeyMsgContent(byte[] data) {
        String messageStr = null;

        try {
            messageStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject object = new JSONObject(messageStr);
            this.setUserId(object.optString("uid"));
            // A missing or non-numeric keyCount falls back to 0. A body that is not JSON leaves
            // userId null and keyCount 0.
            this.setKeyCount(object.optInt("keyCount", 0));
            this.readCommonDataFromJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", this.userId);
            object.put("keyCount", keyCount);
            this.writeCommonDataToJson(object);
        } catch (JSONException e) {
            e.getMessage();
        }

        byte[] data = null;

        try {
            data = object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 构造默认方法，必须实现。
     *
     * @param in a Parcel
     */
    public ChestKeyMsgContent(Parcel in) {

        // Same order as writeToParcel; both sides must change together.
        setUserId(ParcelUtils.readFromParcel(in));
        setKeyCount(ParcelUtils.readIntFromParcel(in));
        readCommonDataFromParcel(in);
    }

    @Override
    public double probabilityOfSend(int version) {
        // Example: version 0 gives 1.0 and version 3 gives 0.0; negative versions also give 1.0.
        if (version > 0) return 0.0;

        return 1.0;
    }

    @Override
    public double probabilityOfShow(int version) {
        // Uses the same version rule as probabilityOfSend, so a message is shown exactly where it
        // is sent.
        if (version > 0) return 0.0;

        return 1.0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 写入到 Parcel 容器中。
     *
     * @param dest  目标 Parcel
     * @param flags flags 写入标记位
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, keyCount);
        this.writeCommonDataToParcel(dest);
    }

    /**
     * 初始化接口（必须实现）。
     */
    public static final Parcelable.Creator<ChestKeyMsgContent> CREATOR = new Parcelable.Creator() {

        @Override
        public ChestKeyMsgContent createFromParcel(Parcel source) {
            return new ChestKeyMsgContent(source);
        }

        @Override
        public ChestKeyMsgContent[] newArray(int size) {
            return new ChestKeyMsgContent[size];
        }
    };
}
