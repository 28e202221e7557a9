/*
 * Carries the mask game's mask state under the halloween2mask tag with flag 3: lockType, maskId,
 * lockTime and three maskTime values, all ints. encode() writes them plus BaseContent's common
 * data as UTF-8 JSON, which the byte[] constructor parses. writeToParcel and the Parcel
 * constructor move the same values in one fixed order for Android IPC. Because every field is an
 * int, a reader out of step with its writer still yields plausible numbers. Key names and parcel
 * order must therefore be kept in sync by hand.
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

@MessageTag(value = "app:halloween2maskmsgcontent",flag = 3)
public class MaskGameMaskMsgContent extends BaseContent {
    /**
     * Constants with the values 0, 1 and 2. Both decoding paths copy lockType as received, with no
     * check against any set of values.
     */
    public static final int TYPE_UNLOCK = 0;
    public static final int TYPE_LOCK = 1;
    public static final int TYPE_DELAY = 2;

    /**
     * All six fields default to 0, so a fresh instance's lockType equals TYPE_UNLOCK.
     */
    public int lockType;
    public int maskId;
    public int lockTime;
    public int maskTime1;
    public int maskTime2;
    public int maskTime3;

    public MaskGameMaskMsgContent(){

    }
    public MaskGameMaskMsgContent(byte[] e) {
        String jsonstr = null;

        try {
            jsonstr = new String(e, "UTF-8");
        } catch (UnsupportedEncodingException encodingException) {
            ;
        }

        try {
            // optInt gives 0 for a missing key or a value it cannot read as a number, so
            // {"lockType":"x"} yields 0. A parse failure is swallowed before the common data is
            // read.
            JSONObject jsonObject = new JSONObject(jsonstr);
            this.lockType = jsonObject.optInt("lockType");
            this.maskId = jsonObject.optInt("maskId");
            this.lockTime = jsonObject.optInt("lockTime");
            this.maskTime1 = jsonObject.optInt("maskTime1");
            this.maskTime2 = jsonObject.optInt("maskTime2");
            this.maskTime3 = jsonObject.optInt("maskTime3");
            this.readCommonDataFromJson(jsonObject);

        } catch (JSONException ex) {
            ex.getMessage();
        }

    }
    /**
     * Every field is a primitive int, so all six keys are written whenever put succeeds. A
     * JSONException is swallowed and the partial object is still encoded.
     */
    public byte[] encode() {
        JSONObject jsonobj = new JSONObject();

        try {
            jsonobj.put("lockType", lockType);
            jsonobj.put("maskId", maskId);
            jsonobj.put("lockTime", lockTime);
            jsonobj.put("maskTime1", maskTime1);
            jsonobj.put("maskTime2", maskTime2);
            jsonobj.put("maskTime3", maskTime3);
            this.writeCommonDataToJson(jsonobj);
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
    public int getLockTime() {
        return lockTime;
    }
    public int getLockType() {
        return lockType;
    }
    public int getMaskId() {
        return maskId;
    }
    public int getMaskTime1() {
        return maskTime1;
    }
    public int getMaskTime2() {
        return maskTime2;
    }
    public int getMaskTime3() {
        return maskTime3;
    }

    public void setLockTime(int lockTime){
        this.lockTime = lockTime;
    }
    public void setLockType(int lockType){
        this.lockType = lockType;
    }
    public void setMaskId(int maskId){
        this.maskId = maskId;
    }
    public void setMaskTime1(int maskTime1){
        this.maskTime1 = maskTime1;
    }
    public void setMaskTime2(int maskTime2){
        this.maskTime2 = maskTime2;
    }
    public void setMaskTime3(int maskTime3){
        this.maskTime3 = maskTime3;
    }

    /**
     * Order is lockType, maskId, lockTime, then maskTime1 to maskTime3, then the common data.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.lockType);
        ParcelUtils.writeToParcel(dest, this.maskId);
        ParcelUtils.writeToParcel(dest, this.lockTime);
        ParcelUtils.writeToParcel(dest, this.maskTime1);
        ParcelUtils.writeToParcel(dest, this.maskTime2);
        ParcelUtils.writeToParcel(dest, this.maskTime3);
        this.writeCommonDataToParcel(dest);
    }

    /**
     * Reads the six ints in writeToParcel's order before the common data.
     */
    public MaskGameMaskMsgContent(Parcel in) {
        lockType = ParcelUtils.readIntFromParcel(in);
        maskId = ParcelUtils.readIntFromParcel(in);
        lockTime = ParcelUtils.readIntFromParcel(in);
        maskTime1 = ParcelUtils.readIntFromParcel(in);
        maskTime2 = ParcelUtils.readIntFromParcel(in);
        maskTime3 = ParcelUtils.readIntFromParcel(in);

        this.readCommonDataFromParcel(in);
    }

    public static final Parcelable.Creator<MaskGameMaskMsgContent> CREATOR = new Parcelable.Creator() {
        public MaskGameMaskMsgContent createFromParcel(Parcel source) {
            return new MaskGameMaskMsgContent(source);
        }

        public MaskGameMaskMsgContent[] newArray(int size) {
            return new MaskGameMaskMsgContent[size];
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
