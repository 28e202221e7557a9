/*
 * Carries a mask-game start event as a message holding three game counters and three mask timers.
 * An instance is filled through setters and turned into UTF-8 JSON by encode, or rebuilt from
 * received bytes by the byte-array constructor, which reads the same keys back. Inside the process
 * the object moves as a Parcel. writeToParcel and the Parcel constructor handle the six ints in
 * one fixed order and then pass the rest to the base class, so both lists must change together.
 * Every key is read with optInt and becomes 0 when absent.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the type name the messaging library uses to route incoming messages to this
 * class, so it must match what the sending side uses.
 */
@MessageTag(flag= 3, value="app:halloween2startmsgcontent")
public class MaskGameStartMsgContent extends BaseContent {


    public int maskTime1;
    public int maskTime2;
    public int maskTime3;

    public int getAnchorTotal() {
        return mAnchorTotal;
    }

    public int getAnchorRank() {
        return mAnchorRank;
    }

    public int getLeftTime() {
        return mLeftTime;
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

    /**
     * Decodes received bytes. Text that is not a JSON object ends in the caught JSONException,
     * which leaves every field at 0 and the common data unread. A JSON object with none of the
     * keys also gives all zeros.
     */
    public MaskGameStartMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            this.mLeftTime = jsonObj.optInt("leftTime");
            this.mAnchorRank = jsonObj.optInt("anchorRank");
            this.mAnchorTotal = jsonObj.optInt("anchorTotal");
            this.maskTime1 = jsonObj.optInt("maskTime1");
            this.maskTime2 = jsonObj.optInt("maskTime2");
            this.maskTime3 = jsonObj.optInt("maskTime3");
            this.readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }

    }


    /**
     * Reads six ints in exactly the order writeToParcel wrote them. Swapping two lines here
     * without the same swap there silently exchanges their values; for example, mAnchorRank would
     * receive the anchorTotal value.
     */
    public MaskGameStartMsgContent(Parcel parcel) {
        this.mLeftTime = ParcelUtils.readIntFromParcel(parcel);
        this.mAnchorRank = ParcelUtils.readIntFromParcel(parcel);
        this.mAnchorTotal = ParcelUtils.readIntFromParcel(parcel);
        this.maskTime1 = ParcelUtils.readIntFromParcel(parcel);
        this.maskTime2 = ParcelUtils.readIntFromParcel(parcel);
        this.maskTime3 = ParcelUtils.readIntFromParcel(parcel);
        this.readCommonDataFromParcel(parcel);
    }


    /**
     * Builds a JSON object whose keys match the ones the byte-array constructor reads, so encoding
     * and then decoding gives back the same six values. It returns the UTF-8 bytes of the JSON
     * text.
     */
    public byte[] encode() {
        JSONObject redJson = new JSONObject();

        try {
            redJson.put("leftTime",mLeftTime);
            redJson.put("anchorRank",mAnchorRank);
            redJson.put("anchorTotal", mAnchorTotal);
            redJson.put("maskTime1",maskTime1);
            redJson.put("maskTime2",maskTime2);
            redJson.put("maskTime3",maskTime3);
            writeCommonDataToJson(redJson);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            return redJson.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 1.0 whatever interactiveMode is, as probabilityOfShow does.
     */
    @Override
    public double probabilityOfSend(int interactiveMode) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int interactiveMode) {
        return 1.0;
    }

    /**
     * These three fields are shared by the getters, setters, both constructors, encode and
     * writeToParcel. They are declared here, below the methods that use them.
     */
    public int mLeftTime;
    public int mAnchorTotal;
    public int mAnchorRank;


    public void setAnchorTotal(int anchorTotal) {
        this.mAnchorTotal = anchorTotal;
    }

    public void setAnchorRank(int anchorRank) {
        this.mAnchorRank = anchorRank;
    }

    public void setLeftTime(int leftTime) {
        this.mLeftTime = leftTime;
    }


    public void setMaskTime1(int maskTime1) {
        this.maskTime1 = maskTime1;
    }

    public void setMaskTime2(int maskTime2) {
        this.maskTime2 = maskTime2;
    }

    public void setMaskTime3(int maskTime3) {
        this.maskTime3 = maskTime3;
    }
    public static final Creator<MaskGameStartMsgContent> CREATOR = new Creator() {
        public MaskGameStartMsgContent createFromParcel(Parcel p) {
            return new MaskGameStartMsgContent(p);
        }

        public MaskGameStartMsgContent[] newArray(int size) {
            return new MaskGameStartMsgContent[size];
        }
    };

    public MaskGameStartMsgContent() {
    }

    /**
     * The write order must match the Parcel constructor. The base-class data goes last, so it sits
     * after the six ints.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, mLeftTime);
        ParcelUtils.writeToParcel(dest, mAnchorRank);
        ParcelUtils.writeToParcel(dest, mAnchorTotal);
        ParcelUtils.writeToParcel(dest, maskTime1);
        ParcelUtils.writeToParcel(dest, maskTime2);
        ParcelUtils.writeToParcel(dest, maskTime3);
        this.writeCommonDataToParcel(dest);
    }

}
