/*
 * Carries one danmaku chat message in two forms: text, sender id, nickname, avatar URL, a price
 * and a type code. encode and the byte[] constructor map the fields to and from a UTF-8 JSON
 * object under the keys msg, uid, name, logo, gold and type. writeToParcel and the Parcel
 * constructor, reached through CREATOR, move the same fields through a Parcel. Both paths hand the
 * JSON object or Parcel to BaseContent's common-data helpers at a fixed point, so each reader must
 * consume values in the order its writer produced them.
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
 * The tag value names this content type on the wire, and the flags mark these messages as counted
 * and persisted.
 */
@MessageTag(value = "app:danmakumsgcontent", flag = (MessageTag.ISCOUNTED | MessageTag.ISPERSISTED))
public class DanmakuMsgContent extends BaseContent {

    /**
     * Type codes that callers may store in type; nothing here checks that a value is one of them,
     * and a decoded message without a type key gets 0, which matches none.
     */
    public static final int DANMAKU_TYPE_NORMAL = 1;
    public static final int DANMAKU_TYPE_SYSTEM = 2;
    public static final int DANMAKU_TYPE_THANKSGIVING = 3;
    public static final int DANMAKU_TYPE_OFFICAL_LIVE = 4;
    public static final int DANMAKU_TYPE_VIP_USER = 3003;
    public static final int DANMAKU_TYPE_LEVEL_ONE = 3020;
    public static final int DANMAKU_TYPE_LEVEL_100 = 3030;
    public static final int DANMAKU_TYPE_FANS = 3040;

    public String mMessage;
    public String mUserId;
    public String mUserNickname;
    public String mUserLogoUrl;
    public int mPrice;
    public boolean mBadContent;
    public int type;

    /**
     * The String getters turn null into an empty string, so encode and writeToParcel, which both
     * read through them, never emit null for these fields.
     */
    public String getMessage() {
        return mMessage == null ? "" : mMessage;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return mUserId == null ? "" : mUserId;
    }

    public String getUserLogoUrl() {
        return mUserLogoUrl == null ? "" : mUserLogoUrl;
    }

    public String getUserNickname() {
        return mUserNickname == null ? "" : mUserNickname;
    }

    public boolean isBadContent() {
        return mBadContent;
    }

    public void setBadContent(boolean isBad) {
        this.mBadContent = isBad;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DanmakuMsgContent(String mesg, String userId, String userNickname, String userLogoUrl, int price, int type) {
        this.mMessage = mesg;
        this.mUserId = userId;
        this.mUserNickname = userNickname;
        this.mUserLogoUrl = userLogoUrl;
        this.mPrice = price;
        this.type = type;
    }

    /**
     * Decodes what encode produced; a missing key falls back to "" or 0. If the text does not
     * parse as a JSON object the exception is swallowed and the fields keep their Java defaults,
     * which the getters still report as "" or 0.
     */
    public DanmakuMsgContent(byte[] bytes) {
        String jsonStr = null;
        try {
            jsonStr = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            mMessage = jsonObject.optString("msg", "");
            mUserId = jsonObject.optString("uid", "");
            mUserNickname = jsonObject.optString("name", "");
            mUserLogoUrl = jsonObject.optString("logo", "");
            mPrice = jsonObject.optInt("gold", 0);
            readCommonDataFromJson(jsonObject);
            type = jsonObject.optInt("type", 0);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", getMessage());
            jsonObject.put("uid", getUserId());
            jsonObject.put("name", getUserNickname());
            jsonObject.put("logo", getUserLogoUrl());
            jsonObject.put("gold", getPrice());
            writeCommonDataToJson(jsonObject);
            jsonObject.put("type", getType());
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

    @Override
    public double probabilityOfSend(int sourceId) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int sourceId) {
        return 1.0;
    }

    /**
     * Reads in the exact order writeToParcel writes: four strings, price, BaseContent's common
     * data, then type. Reordering either side shifts every later value.
     */
    public DanmakuMsgContent(Parcel in) {
        mMessage = ParcelUtils.readFromParcel(in);
        mUserId = ParcelUtils.readFromParcel(in);
        mUserNickname = ParcelUtils.readFromParcel(in);
        mUserLogoUrl = ParcelUtils.readFromParcel(in);
        mPrice = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
        type = ParcelUtils.readIntFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through the getters, so a null field is written as "".
        ParcelUtils.writeToParcel(dest, getMessage());
        ParcelUtils.writeToParcel(dest, getUserId());
        ParcelUtils.writeToParcel(dest, getUserNickname());
        ParcelUtils.writeToParcel(dest, getUserLogoUrl());
        ParcelUtils.writeToParcel(dest, getPrice());
        writeCommonDataToParcel(dest);
        ParcelUtils.writeToParcel(dest, type);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel by delegating to the Parcel constructor.
     */
    public static final Parcelable.Creator<DanmakuMsgContent> CREATOR = new Parcelable.Creator<DanmakuMsgContent>() {
        @Override
        public DanmakuMsgContent createFromParcel(Parcel source) {
            return new DanmakuMsgContent(source);
        }

        @Override
        public DanmakuMsgContent[] newArray(int size) {
            return new DanmakuMsgContent[size];
        }
    };

}
