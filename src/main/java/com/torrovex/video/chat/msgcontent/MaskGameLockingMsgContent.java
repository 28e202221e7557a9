/*
 * Carries a mask-game lock notice under the halloween2lock tag with flag 3. The notice holds three
 * values: hostId, maskId and leftTime. encode() and the byte[] constructor exchange them as a
 * three-key UTF-8 JSON object. writeToParcel and the Parcel constructor move only these three
 * values, in a fixed order.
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
 *暗黑2面具游戏--锁屏消息
 */
@MessageTag(value = "app:halloween2lockmsgcontent",flag = 3)
public class MaskGameLockingMsgContent extends BaseContent {
    /**
     * There are no initializers, so hostId is null and both ints are 0 until set.
     */
    public String hostId;
    public int maskId;
    public int leftTime;

    public MaskGameLockingMsgContent(){

    }

    public MaskGameLockingMsgContent(byte[] e) {
        String jsonstr = null;

        try {
            jsonstr = new String(e, "UTF-8");
        } catch (UnsupportedEncodingException encodingException) {
            ;
        }

        // Absent keys fall back to "" and 0. A malformed payload is swallowed, leaving null and 0.
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            hostId = jsonObject.optString("hostId");
            maskId = jsonObject.optInt("maskId");
            leftTime = jsonObject.optInt("leftTime");


        } catch (JSONException ex) {
            ex.getMessage();
        }

    }

    /**
     * A null hostId is dropped by put, so it returns as "" after decoding.
     */
    public byte[] encode() {
        JSONObject jsonobj = new JSONObject();

        try {
            jsonobj.put("hostId", hostId);
            jsonobj.put("maskId", maskId);
            jsonobj.put("leftTime", leftTime);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonobj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getHostId() {
        return hostId;
    }
    public int getMaskId(){
        return maskId;
    }
    public int getleftTime(){
        return leftTime;
    }
    public void setHostId(String hostId){this.hostId=hostId;}
    public void setMaskId(int maskId){this.maskId=maskId;}
    public void setleftTime(int leftTime){this.leftTime=leftTime;}

    /**
     * Writes the string first, then maskId, then leftTime; the Parcel constructor reads in this
     * order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.hostId);
        ParcelUtils.writeToParcel(dest, this.maskId);
        ParcelUtils.writeToParcel(dest, this.leftTime);
    }

    public MaskGameLockingMsgContent(Parcel in) {
        hostId = ParcelUtils.readFromParcel(in);
        maskId = ParcelUtils.readIntFromParcel(in);
        leftTime = ParcelUtils.readIntFromParcel(in);
    }

    public static final Parcelable.Creator<MaskGameLockingMsgContent> CREATOR = new Parcelable.Creator() {
        public MaskGameLockingMsgContent createFromParcel(Parcel source) {
            return new MaskGameLockingMsgContent(source);
        }

        public MaskGameLockingMsgContent[] newArray(int size) {
            return new MaskGameLockingMsgContent[size];
        }
    };


    /**
     * Both probability methods return 1 for any argument.
     */
    @Override
    public double probabilityOfSend(int i) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }
}
