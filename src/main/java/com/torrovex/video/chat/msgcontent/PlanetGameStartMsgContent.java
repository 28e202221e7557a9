/*
 * Carries a planet-game start event as a message holding four ints. The byte-array constructor and
 * encode map these ints to the JSON keys leftTime, totalLife, anchorRank and rankTotal in UTF-8.
 * writeToParcel and the Parcel constructor move them in one fixed order before the base class's
 * common data. A key missing from received JSON leaves the matching field at 0.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag= 3, value="app:planetgamestartmsgcontent")
public class PlanetGameStartMsgContent extends BaseContent {


    public int mRankTotal;
    public int mLeftTime;
    public int mTotalLife;
    public int mAnchorRank;

    public int getRankTotal() {
        return mRankTotal;
    }

    public int getmAnchorRank() {
        return mAnchorRank;
    }

    public int getLeftTime() {
        return mLeftTime;
    }

    public int getTotalLife() {
        return mTotalLife;
    }

    /**
     * Malformed JSON is caught and leaves all four fields at 0 with the common data unread. A
     * value such as "leftTime":"30" is still read as 30, because optInt converts numeric strings.
     */
    public PlanetGameStartMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            this.mLeftTime = jsonObj.optInt("leftTime");
            this.mTotalLife = jsonObj.optInt("totalLife");
            this.mAnchorRank = jsonObj.optInt("anchorRank");
            this.mRankTotal = jsonObj.optInt("rankTotal");
            this.readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }

    }


    /**
     * The read order must match writeToParcel exactly: leftTime, totalLife, anchorRank, rankTotal,
     * then the common data.
     */
    public PlanetGameStartMsgContent(Parcel parcel) {
        this.mLeftTime = ParcelUtils.readIntFromParcel(parcel);
        this.mTotalLife = ParcelUtils.readIntFromParcel(parcel);
        this.mAnchorRank = ParcelUtils.readIntFromParcel(parcel);
        this.mRankTotal = ParcelUtils.readIntFromParcel(parcel);
        this.readCommonDataFromParcel(parcel);
    }


    /**
     * Writes the same four keys the byte-array constructor reads, followed by the base-class data,
     * and returns the UTF-8 bytes of the JSON text.
     */
    public byte[] encode() {
        JSONObject redJson = new JSONObject();

        try {
            redJson.put("leftTime",mLeftTime);
            redJson.put("totalLife",mTotalLife);
            redJson.put("anchorRank", mAnchorRank);
            redJson.put("rankTotal", mRankTotal);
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

    @Override
    public double probabilityOfSend(int interactiveMode) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int interactiveMode) {
        return 1.0;
    }

    public static final Creator<PlanetGameStartMsgContent> CREATOR = new Creator() {
        public PlanetGameStartMsgContent createFromParcel(Parcel p) {
            return new PlanetGameStartMsgContent(p);
        }

        public PlanetGameStartMsgContent[] newArray(int size) {
            return new PlanetGameStartMsgContent[size];
        }
    };

    public PlanetGameStartMsgContent() {
    }

    /**
     * The int order here is the one the Parcel constructor reads back. A change in one place needs
     * the same change in the other.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, mLeftTime);
        ParcelUtils.writeToParcel(dest, mTotalLife);
        ParcelUtils.writeToParcel(dest, mAnchorRank);
        ParcelUtils.writeToParcel(dest, mRankTotal);
        this.writeCommonDataToParcel(dest);
    }

}
