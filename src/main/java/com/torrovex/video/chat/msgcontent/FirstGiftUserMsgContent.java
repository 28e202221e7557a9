/*
 * Carries a notice about one user: a message kind (TYPE_ENTER or TYPE_GIFT), a gift count, and the
 * user's id, name and avatar. It is encoded as UTF-8 JSON for sending and as a Parcel for passing
 * within Android. The byte[] and Parcel constructors restore state through the setters, and both
 * paths hand the JSON object or Parcel to BaseContent's common-data helpers after the five own
 * fields. Its send and show probabilities depend on sourceId instead of being fixed.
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

/**
 * The tag value names this content type on the wire, and the flags mark it as counted and
 * persisted.
 */
@MessageTag(value = "app:giftusermsg", flag = (MessageTag.ISCOUNTED | MessageTag.ISPERSISTED))
public class FirstGiftUserMsgContent extends BaseContent {

    /**
     * Values for msgType; a decoded message lacking msgType gets 0, which is neither.
     */
    public static final int TYPE_ENTER = 1;
    public static final int TYPE_GIFT = 2;

    public int msgType;
    public int giftCount;
    public String userId;
    public String userName;
    public String userLogo;


    public int getGiftCount() {
        return giftCount;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getUserName() {
        return userName;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Overrides BaseContent's setter of the same signature, so the setUserId calls in the
     * constructors store into this class's own userId field.
     */
    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Empty instance: the ints stay 0 and the strings null until set, and encode then leaves the
     * null strings out of the JSON.
     */
    public FirstGiftUserMsgContent() {
    }

    public FirstGiftUserMsgContent(int type, int giftCount, String userId, String userName, String userLogo) {
        this.msgType = type;
        this.giftCount = giftCount;
        this.userId = userId;
        this.userName = userName;
        this.userLogo = userLogo;
    }

    /**
     * A missing string key decodes as "" because optString defaults to empty, and a missing int as
     * 0.
     */
    public FirstGiftUserMsgContent(byte[] bytes) {
        String jsonStr = null;
        try {
            jsonStr = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setMsgType(jsonObject.optInt("msgType", 0));
            setGiftCount(jsonObject.optInt("giftCount", 0));
            setUserId(jsonObject.optString("userId"));
            setUserName(jsonObject.optString("userName"));
            setUserLogo(jsonObject.optString("userLogo"));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgType", msgType);
            jsonObject.put("giftCount", giftCount);
            // Strings are put as they are, with no null-to-empty getter; org.json removes a key
            // whose value is null, so a null userId is absent from the output and decodes back as
            // "".
            jsonObject.put("userId", userId);
            jsonObject.put("userName", userName);
            jsonObject.put("userLogo", userLogo);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0.0 for any positive sourceId and 1.0 for zero or negative, e.g. sourceId 5 gives
     * 0.0 and sourceId 0 gives 1.0; probabilityOfShow follows the same rule.
     */
    @Override
    public double probabilityOfSend(int sourceId) {
        if (sourceId > 0) {
            return 0.0D;
        }
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int sourceId) {
        if (sourceId > 0) {
            return 0.0D;
        }
        return 1.0D;
    }

    //////////////////////////
    // Parcelable接口
    /////////////////////////
    public FirstGiftUserMsgContent(Parcel in) {
        // The order must mirror writeToParcel: msgType, giftCount, the three strings, then common
        // data.
        setMsgType(ParcelUtils.readIntFromParcel(in));
        setGiftCount(ParcelUtils.readIntFromParcel(in));
        setUserId(ParcelUtils.readFromParcel(in));
        setUserName(ParcelUtils.readFromParcel(in));
        setUserLogo(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, msgType);
        ParcelUtils.writeToParcel(dest, giftCount);
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, userName);
        ParcelUtils.writeToParcel(dest, userLogo);
        writeCommonDataToParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FirstGiftUserMsgContent> CREATOR = new Parcelable.Creator<FirstGiftUserMsgContent>() {
        @Override
        public FirstGiftUserMsgContent createFromParcel(Parcel source) {
            return new FirstGiftUserMsgContent(source);
        }

        @Override
        public FirstGiftUserMsgContent[] newArray(int size) {
            return new FirstGiftUserMsgContent[size];
        }
    };

}
