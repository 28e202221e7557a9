/*
 * Carries a total value, a count and a gift's id, name and url as message content. encode writes
 * them as UTF-8 JSON bytes under the keys "totalValue", "count", "id", "name" and "url", which the
 * byte[] constructor reads back. writeToParcel and the Parcel constructor move the same five
 * values in one fixed order. Common base data follows this class's values on both paths.
 * probabilityOfSend and probabilityOfShow return 1.0 only for a count of 0 or less.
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

@MessageTag(flag = 3, value = "app:chargeprizemsgcontent")
public class ChargePrizeMsgContent extends BaseContent {
    public static final Parcelable.Creator<ChargePrizeMsgContent> CREATOR = new Parcelable.Creator<ChargePrizeMsgContent>() {
        @Override
        public ChargePrizeMsgContent createFromParcel(Parcel source) {
            return new ChargePrizeMsgContent(source);
        }

        @Override
        public ChargePrizeMsgContent[] newArray(int size) {
            return new ChargePrizeMsgContent[size];
        }
    };
    /**
     * Not what the probability methods test: their parameter is also named count and shadows this
     * field inside them.
     */
    public int count;
    public String giftId;
    public String giftName;
    public String giftUrl;
    public int totalValue;

    public int getTotalValue() {
        return this.totalValue;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGiftId() {
        return this.giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return this.giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return this.giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public ChargePrizeMsgContent(int totalValue, int count, String giftId, String giftName, String giftUrl) {
        this.totalValue = totalValue;
        this.count = count;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftUrl = giftUrl;
    }

    @Override
    public double probabilityOfSend(int count) {
        if (count > 0) {
            return 0.0d;
        }
        return 1.0d;
    }

    @Override
    public double probabilityOfShow(int count) {
        if (count > 0) {
            return 0.0d;
        }
        return 1.0d;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("totalValue", totalValue);
            jsonObj.put("count", count);
            jsonObj.put("id", giftId);
            jsonObj.put("name", giftName);
            jsonObj.put("url", giftUrl);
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, Integer.valueOf(totalValue));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(count));
        ParcelUtils.writeToParcel(dest, giftId);
        ParcelUtils.writeToParcel(dest, giftName);
        ParcelUtils.writeToParcel(dest, giftUrl);
        writeCommonDataToParcel(dest);
    }

    public ChargePrizeMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The explicit 0 defaults mean a missing or non-numeric value yields 0.
            setTotalValue(jsonObject.optInt("totalValue", 0));
            setCount(jsonObject.optInt("count", 0));
            setGiftId(jsonObject.optString("id"));
            setGiftName(jsonObject.optString("name"));
            setGiftUrl(jsonObject.optString("url"));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the five values in the order writeToParcel wrote them, then common data.
     */
    public ChargePrizeMsgContent(Parcel in) {
        setTotalValue(ParcelUtils.readIntFromParcel(in));
        setCount(ParcelUtils.readIntFromParcel(in));
        setGiftId(ParcelUtils.readFromParcel(in));
        setGiftName(ParcelUtils.readFromParcel(in));
        setGiftUrl(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    public ChargePrizeMsgContent() {
    }
}
