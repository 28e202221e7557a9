/*
 * Carries a gift event through the chat: seven strings and two ints, plus the common data handled
 * by BaseContent. encode and the byte[] constructor convert it to and from a UTF-8 JSON object.
 * writeToParcel and the Parcel constructor move it between Android components through CREATOR. The
 * parcel has no keys, so both sides must handle the fields in the same order, with the common data
 * last.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import app.log2.CommonStrings;
import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The value string is the type name that the Rong IM library links to this class when it registers
 * and decodes message content.
 */
@MessageTag(flag = 3, value = "app:wordgiftmsgcontent")
public class GiftWorldMsgContent extends BaseContent {

    public String anchorId;

    public String anchorName;

    public String senderId;

    public String senderName;

    public String videoId;

    public String giftId;

    public String giftName;

    public int price;

    public int giftStall;

    public String getAnchorId() {
        return this.anchorId;
    }

    public String getAnchorName() {
        return this.anchorName;
    }

    public String getGiftId() {
        return this.giftId;
    }

    public String getGiftName() {
        return this.giftName;
    }

    public int getGiftStall() {
        return this.giftStall;
    }

    public int getPrice() {
        return this.price;
    }

    public String getSenderId() {
        return this.senderId;
    }

    public String getSenderName() {
        return this.senderName;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftStall(int giftStall) {
        this.giftStall = giftStall;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public byte[] encode() {
        // The keys match the names that the byte[] constructor reads. JSONObject.put drops a key
        // whose value is null, and optString(..., null) turns that missing key back into null, so
        // null strings survive the round trip.
        JSONObject object = new JSONObject();
        try {
            object.put("anchorId", this.anchorId);
            object.put("anchorName", this.anchorName);
            object.put("senderId", this.senderId);
            object.put("senderName", this.senderName);
            object.put("videoId", this.videoId);
            object.put("giftId", this.giftId);
            object.put("giftName", this.giftName);
            object.put("price", this.price);
            object.put("giftStall", this.giftStall);
            // BaseContent's common data goes into the same JSON object after the nine gift fields.
            super.writeCommonDataToJson(object);
        } catch (JSONException e) {
            // The exception is only caught and discarded, so the keys put before the failure are
            // still encoded below.
            e.getMessage();
        }

        try {
            // The charset must match the one used by the byte[] constructor. Every Java platform
            // is required to support UTF-8, so the null branch is only reached if that requirement
            // is broken.
            return object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order: seven strings, price, giftStall, then
        // BaseContent's data. A new field must go in at the same position in both methods.
        ParcelUtils.writeToParcel(dest, this.anchorId);
        ParcelUtils.writeToParcel(dest, this.anchorName);
        ParcelUtils.writeToParcel(dest, this.senderId);
        ParcelUtils.writeToParcel(dest, this.senderName);
        ParcelUtils.writeToParcel(dest, this.videoId);
        ParcelUtils.writeToParcel(dest, this.giftId);
        ParcelUtils.writeToParcel(dest, this.giftName);
        ParcelUtils.writeToParcel(dest, this.price);
        ParcelUtils.writeToParcel(dest, this.giftStall);
        super.writeCommonDataToParcel(dest);
    }

    /**
     * A missing string key leaves that field null. getInt throws on a missing key. Reading stops at
     * that key: earlier fields keep their values, later ones stay 0, and the common data is not
     * read.
     */
    public GiftWorldMsgContent(byte[] data) {
        // s stays null only if the UTF-8 decode fails. A null data array throws from the String
        // constructor, which is outside both catch blocks.
        String s = null;
        try {
            s = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // If the JSON is malformed, the constructor throws before any setter runs. Every
            // string then stays null and both ints stay 0, because the fields have no
            // initializers.
            JSONObject object = new JSONObject(s);
            this.setAnchorId(object.optString("anchorId", null));
            this.setAnchorName(object.optString("anchorName", null));
            this.setSenderId(object.optString("senderId", null));
            this.setSenderName(object.optString("senderName", null));
            this.setVideoId(object.optString("videoId", null));
            this.setGiftId(object.optString("giftId", null));
            this.setGiftName(object.optString("giftName", null));
            this.setPrice(object.getInt("price"));
            this.setGiftStall(object.getInt("giftStall"));
            super.readCommonDataFromJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public GiftWorldMsgContent (Parcel parcel) {
        // Each read consumes the next slot written by writeToParcel. If one read is added, removed
        // or moved, every field after it is assigned the wrong value.
        this.setAnchorId(ParcelUtils.readFromParcel(parcel));
        this.setAnchorName(ParcelUtils.readFromParcel(parcel));
        this.setSenderId(ParcelUtils.readFromParcel(parcel));
        this.setSenderName(ParcelUtils.readFromParcel(parcel));
        this.setVideoId(ParcelUtils.readFromParcel(parcel));
        this.setGiftId(ParcelUtils.readFromParcel(parcel));
        this.setGiftName(ParcelUtils.readFromParcel(parcel));
        this.setPrice(ParcelUtils.readIntFromParcel(parcel));
        this.setGiftStall(ParcelUtils.readIntFromParcel(parcel));
        super.readCommonDataFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public double probabilityOfSend(int action) {
        // The action argument is ignored and every action gets 1.0. probabilityOfShow below
        // behaves the same way.
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int action) {
        return 1.0;
    }

    /**
     * Android calls createFromParcel to rebuild a sent instance through the Parcel constructor.
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<GiftWorldMsgContent> CREATOR = new Parcelable.Creator<GiftWorldMsgContent>() {
        public GiftWorldMsgContent createFromParcel(Parcel parcel) {
            return new GiftWorldMsgContent(parcel);
        }

        public GiftWorldMsgContent[] newArray(int size) {
            return new GiftWorldMsgContent[size];
        }
    };

    public String toString() {
        // Lists all nine fields in declaration order with their labels, quoting the strings and
        // closing with '}'.
        StringBuilder builder = CommonStrings.newBuilder("GiftWorldMsgContent{anchorId='");
        CommonStrings.appendField(builder, this.anchorId, '\'', ", anchorName='");
        CommonStrings.appendField(builder, this.anchorName, '\'', ", senderId='");
        CommonStrings.appendField(builder, this.senderId, '\'', ", senderName='");
        CommonStrings.appendField(builder, this.senderName, '\'', ", videoId='");
        CommonStrings.appendField(builder, this.videoId, '\'', ", giftId='");
        CommonStrings.appendField(builder, this.giftId, '\'', ", giftName='");
        CommonStrings.appendField(builder, this.giftName, '\'', ", price=");
        builder.append(this.price);
        builder.append(", giftStall=");
        return CommonStrings.appendIntEnd(builder, this.giftStall, '}');
    }
}
