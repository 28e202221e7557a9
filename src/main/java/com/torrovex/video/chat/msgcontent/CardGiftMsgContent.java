/*
 * Carries three ints (anchorValue, anchorRank, anchorTotal) and a text value, gfitCardListStr, as
 * message content. encode writes them as UTF-8 JSON bytes that the byte[] constructor reads.
 * writeToParcel writes them in an order that the Parcel constructor, reached through CREATOR, must
 * match, and common base data follows on both paths. Both probability methods return 1.0 for any
 * count.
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

@MessageTag(flag = 3, value = "app:christmassyncdatamsg")
public class CardGiftMsgContent extends BaseContent {
    public static final Parcelable.Creator<CardGiftMsgContent> CREATOR = new Parcelable.Creator<CardGiftMsgContent>() {
        @Override
        public CardGiftMsgContent createFromParcel(Parcel source) {
            return new CardGiftMsgContent(source);
        }

        @Override
        public CardGiftMsgContent[] newArray(int size) {
            return new CardGiftMsgContent[size];
        }
    };
    public int anchorRank;
    public int anchorTotal;
    public int anchorValue;
    /**
     * Kept as plain text and sent under the key "collectList". Because encode puts it as a JSON
     * string, any list inside it goes out quoted rather than as a nested array.
     */
    public String gfitCardListStr;

    public int getAnchorValue() {
        return this.anchorValue;
    }

    public void setAnchorValue(int anchorValue) {
        this.anchorValue = anchorValue;
    }

    public int getAnchorRank() {
        return this.anchorRank;
    }

    public void setAnchorRank(int anchorRank) {
        this.anchorRank = anchorRank;
    }

    public int getAnchorTotal() {
        return this.anchorTotal;
    }

    public void setAnchorTotal(int anchorTotal) {
        this.anchorTotal = anchorTotal;
    }

    public String getGfitCardListStr() {
        return this.gfitCardListStr;
    }

    public void setGfitCardListStr(String gfitCardListStr) {
        this.gfitCardListStr = gfitCardListStr;
    }

    @Override
    public double probabilityOfSend(int count) {
        return 1.0d;
    }

    @Override
    public double probabilityOfShow(int count) {
        return 1.0d;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("anchorValue", anchorValue);
            jsonObj.put("anchorRank", anchorRank);
            jsonObj.put("anchorTotal", anchorTotal);
            jsonObj.put("collectList", gfitCardListStr);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is anchorValue, anchorRank, anchorTotal, gfitCardListStr, then common data,
        // and the Parcel constructor reads in exactly this order.
        ParcelUtils.writeToParcel(dest, Integer.valueOf(anchorValue));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(anchorRank));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(anchorTotal));
        ParcelUtils.writeToParcel(dest, gfitCardListStr);
        writeCommonDataToParcel(dest);
    }

    /**
     * Missing int keys read as 0 and a missing "collectList" as "". optString also turns a
     * non-string value, such as an incoming array, into its JSON text. Decoding and parse failures
     * are caught, leaving defaults in place.
     */
    public CardGiftMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.anchorValue = jsonObject.optInt("anchorValue");
            this.anchorRank = jsonObject.optInt("anchorRank");
            this.anchorTotal = jsonObject.optInt("anchorTotal");
            this.gfitCardListStr = jsonObject.optString("collectList");
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public CardGiftMsgContent(Parcel in) {
        this.anchorValue = ParcelUtils.readIntFromParcel(in);
        this.anchorRank = ParcelUtils.readIntFromParcel(in);
        this.anchorTotal = ParcelUtils.readIntFromParcel(in);
        this.gfitCardListStr = ParcelUtils.readFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public CardGiftMsgContent() {
    }
}
