/*
 * Carries a planet-game gift update as a message holding a string id and three ints. Received
 * bytes are decoded from UTF-8 JSON in the byte-array constructor, and encode writes the fields
 * back out. writeToParcel and the Parcel constructor move them in a fixed order ahead of the base
 * class's common data. The gold value is written under one key and read under either of two.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:planetgiftmsgcontent")
public class PlanetGiftMsgContent extends BaseContent {

    public String sUid;
    public int curLife;
    public int myGold;
    public int topOneGold;


    /**
     * A missing key gives an empty string for sUid and 0 for the ints. Text that is not a JSON
     * object leaves sUid null and the ints at 0.
     */
    public PlanetGiftMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            sUid = jsonObj.optString("sUid");
            curLife = jsonObj.optInt("curLife");
            // Falls back to the topOneGap key that encode writes; with neither key the value is 0,
            // so an absent key and a zero value look the same.
            topOneGold = jsonObj.optInt("topOneGold", jsonObj.optInt("topOneGap", 0));
            myGold = jsonObj.optInt("myGold", 0);

            readCommonDataFromJson(jsonObj);
        } catch (JSONException je) {
            je.getMessage();
        }

    }

    /**
     * The gold value goes out under topOneGap, which the byte-array constructor accepts as a
     * fallback after topOneGold. A decoded copy of this output therefore still gets the same
     * number.
     */
    @Override
    public byte[] encode() {
        JSONObject redJson = new JSONObject();

        try {
            redJson.put("sUid", sUid);
            redJson.put("curLife", curLife);
            redJson.put("topOneGap", topOneGold);
            redJson.put("myGold", myGold);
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

    public String getsUid() {
        return sUid;
    }

    public int getCurLife() {
        return curLife;
    }

    public int getTopOneGold() {
        return topOneGold;
    }

    public int getMyGold() {
        return myGold;
    }

    public static final Creator<PlanetGiftMsgContent> CREATOR = new Creator() {
        public PlanetGiftMsgContent createFromParcel(Parcel p) {
            return new PlanetGiftMsgContent(p);
        }

        public PlanetGiftMsgContent[] newArray(int size) {
            return new PlanetGiftMsgContent[size];
        }
    };

    public PlanetGiftMsgContent() {
    }

    /**
     * sUid is written first as a string, followed by three ints. The Parcel constructor must read
     * them in this same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, sUid);
        ParcelUtils.writeToParcel(dest, curLife);
        ParcelUtils.writeToParcel(dest, topOneGold);
        ParcelUtils.writeToParcel(dest, myGold);
        this.writeCommonDataToParcel(dest);
    }

    /**
     * Restores the fields in writeToParcel order, then lets the base class read the common data
     * that follows them.
     */
    public PlanetGiftMsgContent(Parcel p) {
        sUid = ParcelUtils.readFromParcel(p);
        curLife = ParcelUtils.readIntFromParcel(p);
        topOneGold = ParcelUtils.readIntFromParcel(p);
        myGold = ParcelUtils.readIntFromParcel(p);
        this.readCommonDataFromParcel(p);
    }
}
