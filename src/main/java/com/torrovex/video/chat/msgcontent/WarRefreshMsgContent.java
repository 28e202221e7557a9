/*
 * Carries an anchor id, anchor rank, anchor total and an int hasCrash as a custom message tagged
 * "app:warrefreshmsgcontent". A content is either built from values through the multi-argument
 * constructor or rebuilt from JSON bytes or from a Parcel. encode() and the byte[] constructor
 * share the JSON keys anchorId, anchorRank, anchorTotal and hasCrash, each followed by the base
 * class's common data. writeToParcel() and the Parcel constructor behind CREATOR use the same four
 * values in a fixed order. Both probabilities are fixed at 1.0.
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

@MessageTag(value = "app:warrefreshmsgcontent", flag = 3)
public class WarRefreshMsgContent extends BaseContent {

    public String anchorId;
    public int anchorRank;
    public int anchorTotal;
    /**
     * An int copied unchanged through both wire forms; a missing JSON key decodes to 0.
     */
    public int hasCrash;

    public String getAnchorId() {
        return anchorId;
    }

    public int getAnchorRank() {
        return anchorRank;
    }

    public int getAnchorTotal() {
        return anchorTotal;
    }

    public int getHasCrash() { return hasCrash; }

    /**
     * Sets the four fields that encode and writeToParcel serialize; common data is whatever the
     * base class holds after its own construction.
     */
    public WarRefreshMsgContent(String anchorId, int anchorRank, int anchorTotal,
                                int hasCrash, String starId, String starName, String starLogo) {
        this.anchorId = anchorId;
        this.anchorRank = anchorRank;
        this.anchorTotal = anchorTotal;
        this.hasCrash = hasCrash;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Fill JsonObj
            jsonObj.put("anchorId", anchorId);
            jsonObj.put("anchorRank", anchorRank);
            jsonObj.put("anchorTotal", anchorTotal);
            // A null anchorId is dropped from the JSON because put with null removes the key, and
            // decoding then gives "".
            jsonObj.put("hasCrash", hasCrash);

            // Common data comes after the own keys, where readCommonDataFromJson reads it.
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            // Encoded as UTF-8, which the byte[] constructor decodes; null is returned only if
            // that charset is unsupported.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public double probabilityOfSend(int chatType) {
        // Constant 1.0 for every chatType.
        double percentage = 1.0;
        return percentage;
    }

    @Override
    public double probabilityOfShow(int chatType) {
        // Also 1.0 regardless of chatType.
        double percentage = 1.0;
        return percentage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is anchorId, rank, total, hasCrash, then common data; the Parcel
        // constructor reads them in the same order.
        ParcelUtils.writeToParcel(dest, anchorId);
        ParcelUtils.writeToParcel(dest, anchorRank);
        ParcelUtils.writeToParcel(dest, anchorTotal);
        ParcelUtils.writeToParcel(dest, hasCrash);
        writeCommonDataToParcel(dest);

    }

    public static final Parcelable.Creator<WarRefreshMsgContent> CREATOR = new Parcelable.Creator<WarRefreshMsgContent>() {

        public WarRefreshMsgContent createFromParcel(Parcel source) {
            return new WarRefreshMsgContent(source);
        }

        public WarRefreshMsgContent[] newArray(int size) {
            return new WarRefreshMsgContent[size];
        }
    };

    public WarRefreshMsgContent() {
    }

    /**
     * 读取接口目的：要被反序列化的对象，必须实现 Parcelable.Creator 接口，这个接口在给我们创建Parcel 对象的时候会被调用。
     */
    public WarRefreshMsgContent(Parcel source) {
        anchorId = ParcelUtils.readFromParcel(source);
        anchorRank = ParcelUtils.readIntFromParcel(source);
        anchorTotal = ParcelUtils.readIntFromParcel(source);
        hasCrash = ParcelUtils.readIntFromParcel(source);
        // Common data was written last, so it must also be read last.
        readCommonDataFromParcel(source);
    }

    public WarRefreshMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            anchorId = jsonObject.optString("anchorId");
            // optInt yields 0 for an absent or non-numeric value, so {"anchorId":"x"} gives rank
            // 0, total 0 and hasCrash 0.
            anchorRank = jsonObject.optInt("anchorRank");
            anchorTotal = jsonObject.optInt("anchorTotal");
            hasCrash = jsonObject.optInt("hasCrash");
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }
}
