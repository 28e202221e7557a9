/*
 * Models the PK win reward message. It carries uid, pkid, nickname, separate host and audience
 * texts, a reward type, diamonds and total, plus common data, through JSON bytes and a Parcel.
 * nBozhuMe is a local flag that is neither encoded nor parcelled, so it is false after any decode.
 */
package com.app.game.pkgame.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK赢的消息处理
 */
@MessageTag(value = "app:livepkwinreward", flag = 3)
public class PKGameWinRewardContent extends BaseContent {

    public PKGameWinRewardContent() {
    }

    @Override
    public double probabilityOfShow(int i) {
        // Every message of this type is shown and sent.
        return 1.0D;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1.0D;
    }

    /*获奖类型*/
    public static final int WIN_TYPE_1 = 1;
    /**
     * Named values for type. This class only stores and transports type and never checks it
     * against these.
     */
    public static final int WIN_TYPE_3 = 3;
    public static final int WIN_TYPE_6 = 6;
    public static final int WIN_TYPE_9 = 9;

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uid", this.uid);
            jsonObject.put("pkid", this.pkid);
            jsonObject.put("nickname", this.nickname);
            jsonObject.put("hostDesc", this.hostDesc);
            jsonObject.put("audienceDesc", this.audienceDesc);
            jsonObject.put("type", this.type);
            jsonObject.put("diamonds", this.diamonds);
            // total travels under "totalDiamonds", the same key the byte[] constructor reads.
            jsonObject.put("totalDiamonds", this.total);
            this.writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            // The exception is discarded, so the keys put before the failure are still encoded.
            e.getMessage();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // null is returned when UTF-8 is unavailable.
            return null;
        }
    }

    public static final Parcelable.Creator<PKGameWinRewardContent> CREATOR = (new Parcelable.Creator() {
        public PKGameWinRewardContent createFromParcel(Parcel p) {
            return new PKGameWinRewardContent(p);
        }

        public PKGameWinRewardContent[] newArray(int size) {
            return new PKGameWinRewardContent[size];
        }
    });

    /**
     * The read order mirrors writeToParcel field for field, ending with common data. The two must
     * change together.
     */
    public PKGameWinRewardContent(Parcel in) {
        this.uid = ParcelUtils.readFromParcel(in);
        this.pkid = ParcelUtils.readFromParcel(in);
        this.nickname = ParcelUtils.readFromParcel(in);
        this.hostDesc = ParcelUtils.readFromParcel(in);
        this.audienceDesc = ParcelUtils.readFromParcel(in);
        this.type = ParcelUtils.readIntFromParcel(in);
        this.diamonds = ParcelUtils.readIntFromParcel(in);
        this.total = ParcelUtils.readIntFromParcel(in);
        this.readCommonDataFromParcel(in);
    }

    public String uid;
    /*PK ID*/
    public String pkid;
    /*用户昵称*/
    public String nickname;
    /*主播描述*/
    public String hostDesc;
    /*观众描述*/
    public String audienceDesc;
    /*获奖类型*/
    public int type;
    /*获奖钻石*/
    public int diamonds;
    /*用户总钻石*/
    public int total;
    // 开关：博主昵称是否为“我”
    public boolean nBozhuMe = false;


    public PKGameWinRewardContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        // Missing keys become "" or 0. Invalid JSON leaves the fields null or 0 and skips the
        // common data.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.uid = jsonObject.optString("uid");
            this.pkid = jsonObject.optString("pkid");
            this.nickname = jsonObject.optString("nickname");
            this.hostDesc = jsonObject.optString("hostDesc");
            this.audienceDesc = jsonObject.optString("audienceDesc");
            this.type = jsonObject.optInt("type");
            this.diamonds = jsonObject.optInt("diamonds");
            this.total = jsonObject.optInt("totalDiamonds");
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }

    }

    public boolean getBozhuMe() {
        return this.nBozhuMe;
    }

    public void setBozhuMe(boolean isMe) {
        this.nBozhuMe = isMe;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PKGameAcceptContent{");
        sb.append("uid='").append(uid).append('\'');
        sb.append(", type=").append(type);
        sb.append(", pkid=").append(pkid);
        sb.append(", diamonds=").append(diamonds);
        sb.append(", totol=").append(total);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, or the fields would be read into the wrong
        // members.
        ParcelUtils.writeToParcel(dest, this.uid);
        ParcelUtils.writeToParcel(dest, this.pkid);
        ParcelUtils.writeToParcel(dest, this.nickname);
        ParcelUtils.writeToParcel(dest, this.hostDesc);
        ParcelUtils.writeToParcel(dest, this.audienceDesc);
        ParcelUtils.writeToParcel(dest, this.type);
        ParcelUtils.writeToParcel(dest, this.diamonds);
        ParcelUtils.writeToParcel(dest, this.total);
        this.writeCommonDataToParcel(dest);
    }
}
