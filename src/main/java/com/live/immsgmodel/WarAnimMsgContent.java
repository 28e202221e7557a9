/*
 * Carries an anchor's war-animation event tagged app:waranimmsgcontent: anchor id, name and logo,
 * current life, a negative count, tribe and animation direction. It is encoded as JSON bytes,
 * whose keys match the field names, and as an Android Parcel; both end with the base-class common
 * data. It reports probability 1.0 for send and show on any repeat.
 */
package com.live.immsgmodel;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:waranimmsgcontent", flag = 3)
public class WarAnimMsgContent extends BaseContent {

    /**
     * These are the values for animType; a missing "animType" key decodes to 0, which is
     * ANIM_POSITIVE.
     */
    public static final int ANIM_POSITIVE = 0;
    public static final int ANIM_NEGATIVE = 1;

    public String anchorId;
    public String anchorName;
    public String anchorLogo;
    public int curLife;
    public int negativeNum;
    public int anchorTribe;
    public int animType;

    public static final Creator<WarAnimMsgContent> CREATOR = new Creator<WarAnimMsgContent>() {
        @Override
        public WarAnimMsgContent createFromParcel(Parcel source) {
            return new WarAnimMsgContent(source);
        }

        @Override
        public WarAnimMsgContent[] newArray(int size) {
            return new WarAnimMsgContent[size];
        }
    };

    /**
     * Leaves every field at its default, null strings and zero ints, so animType is ANIM_POSITIVE.
     */
    public WarAnimMsgContent() {
    }

    public WarAnimMsgContent(String anchorId, String anchorName, String anchorLogo, int curLife, int negativeNum, int anchorTribe, int animType) {
        this.anchorId = anchorId;
        this.anchorName = anchorName;
        this.anchorLogo = anchorLogo;
        this.curLife = curLife;
        this.negativeNum = negativeNum;
        this.anchorTribe = anchorTribe;
        this.animType = animType;
    }

    /**
     * Decodes encode's output. Absent strings become empty and absent numbers 0. An
     * unsupported-encoding error is ignored, and a JSONException stops decoding with the earlier
     * fields kept.
     */
    public WarAnimMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            anchorId = jsonObj.optString("anchorId");
            anchorName = jsonObj.optString("anchorName");
            anchorLogo = jsonObj.optString("anchorLogo");
            curLife = jsonObj.optInt("curLife");
            negativeNum = jsonObj.optInt("negativeNum");
            anchorTribe = jsonObj.optInt("anchorTribe");
            animType = jsonObj.optInt("animType");
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }


    /**
     * Reads in the same order writeToParcel writes, with the common block last; changing one side
     * alone misaligns every later value.
     */
    public WarAnimMsgContent(Parcel in){
        anchorId = ParcelUtils.readFromParcel(in);
        anchorName = ParcelUtils.readFromParcel(in);
        anchorLogo = ParcelUtils.readFromParcel(in);
        curLife = ParcelUtils.readIntFromParcel(in);
        negativeNum = ParcelUtils.readIntFromParcel(in);
        anchorTribe = ParcelUtils.readIntFromParcel(in);
        animType = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("anchorId", anchorId);
            jsonObject.put("anchorName", anchorName);
            jsonObject.put("anchorLogo", anchorLogo);
            jsonObject.put("curLife", curLife);
            jsonObject.put("negativeNum", negativeNum);
            jsonObject.put("anchorTribe", anchorTribe);
            jsonObject.put("animType", animType);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }

        String jsonStr = jsonObject.toString();

        try {
            return jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAnchorLogo() {
        return anchorLogo;
    }

    public int getCurLife() {
        return curLife;
    }

    public int getNegativeNum() {
        return negativeNum;
    }

    public int getAnchorTribe() {
        return anchorTribe;
    }

    public int getAnimType() {
        return animType;
    }

    @Override
    public double probabilityOfSend(int repeatCount) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int repeatCount) {
        return 1.0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, anchorId);
        ParcelUtils.writeToParcel(dest, anchorName);
        ParcelUtils.writeToParcel(dest, anchorLogo);
        ParcelUtils.writeToParcel(dest, curLife);
        ParcelUtils.writeToParcel(dest, negativeNum);
        ParcelUtils.writeToParcel(dest, anchorTribe);
        ParcelUtils.writeToParcel(dest, animType);
        writeCommonDataToParcel(dest);
    }
}
