/*
 * Carries a game-start notice, tagged app:passgamestartmsg, holding the remaining game time and a
 * total life count. encode and the byte[] constructor move leftTime and totalLife through UTF-8
 * JSON. writeToParcel and the Parcel constructor move them in a fixed order. Each path also
 * carries the base class's common data, and both probabilities are always 1.0.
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
 * 游戏开始
 */
@MessageTag(value = "app:passgamestartmsg", flag = 3)
public class TempletGameStartMsgContent extends BaseContent {

    /**
     * 游戏的剩余时间
     */
    public int mLeftTime;
    /*总生命数*/
    public int mTotalLife;

    /**
     * Leaves mTotalLife at 0; it is filled only by decoding, unparcelling or direct field
     * assignment.
     */
    public TempletGameStartMsgContent(int leftTime) {
        this.mLeftTime = leftTime;
    }

    @Override
    public double probabilityOfSend(int sendCount) {
        return 1.0d;
    }

    @Override
    public double probabilityOfShow(int showCount) {
        return 1.0d;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("leftTime", this.mLeftTime);
            // Common data is written between the two game fields, so if this step throws
            // JSONException, totalLife is never added.
            writeCommonDataToJson(json);

            json.put("totalLife", this.mTotalLife);
        } catch (JSONException e) {
            e.getMessage();
        }

        byte[] arrayOfByte = null;
        try {
            arrayOfByte = json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return arrayOfByte;
    }

    public TempletGameStartMsgContent(byte[] data) {
        String str = null;
        try {
            // A failure here is ignored silently, leaving str null.
            str = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // optInt yields 0 for a missing key, so an absent leftTime or totalLife decodes as 0.
            this.mLeftTime = jSONObject.optInt("leftTime");
            readCommonDataFromJson(jSONObject);

            this.mTotalLife = jSONObject.optInt("totalLife");
        } catch (JSONException e) {
            e.getMessage();
        }
    }


    public TempletGameStartMsgContent(Parcel in) {
        // Reads leftTime, totalLife, then common data, the order writeToParcel uses. Unlike the
        // JSON path, common data comes last here.
        this.mLeftTime = ParcelUtils.readIntFromParcel(in).intValue();
        this.mTotalLife = ParcelUtils.readIntFromParcel(in).intValue();
        readCommonDataFromParcel(in);
    }

    public static final Parcelable.Creator<TempletGameStartMsgContent> CREATOR = new Parcelable.Creator() {
        public TempletGameStartMsgContent createFromParcel(Parcel in) {
            return new TempletGameStartMsgContent(in);
        }

        public TempletGameStartMsgContent[] newArray(int size) {
            return new TempletGameStartMsgContent[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.mLeftTime));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.mTotalLife));
        this.writeCommonDataToParcel(dest);
    }


    public int getLeftTime() {
        return mLeftTime;
    }

    public int getTotalLife() {
        return mTotalLife;
    }
}
