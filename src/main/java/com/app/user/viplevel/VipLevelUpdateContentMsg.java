/*
 * Carries a VIP level change as a chat message that can travel two ways: as UTF-8 JSON bytes
 * through encode and the byte[] constructor, or as an Android Parcel through writeToParcel and the
 * Parcel constructor, which CREATOR calls. Both paths carry the same seven fields, plus the
 * base-class data added by the common read and write helpers. The Parcel constructor must read
 * fields in the same order that writeToParcel writes them, so the two methods have to change
 * together.
 */
package com.app.user.viplevel;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the class under this message type tag, which identifies the payload when it is sent or
 * received.
 */
@MessageTag(value = "app:vipupdatemsgcontent", flag = 3)
public class VipLevelUpdateContentMsg extends BaseContent {
    public VipLevelUpdateContentMsg() {
    }

    /**
     * Keys missing from the JSON still set fields: optString gives "" and optInt gives 0.
     */
    public VipLevelUpdateContentMsg(byte[] byteData) {
        String json = null;
        try {
            json = new String(byteData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Any JSON parse error is swallowed, which leaves every field at its Java default (null
        // strings and zero ints).
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.vipUrl = jsonObject.optString("vipUrl");
            this.vipColorStart = jsonObject.optString("vipColorStart");
            this.vipColorEnd = jsonObject.optString("vipColorEnd");
            this.vipBoderColor = jsonObject.optString("vipBoderColor");
            this.vipLevel = jsonObject.optInt("vipLevel");
            this.vipType = jsonObject.optInt("vipType");
            this.vipPageUrl = jsonObject.optString("vipPageUrl");
            // Base-class data is read from the same object after this class's own keys.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public static final Parcelable.Creator<VipLevelUpdateContentMsg> CREATOR = new Parcelable.Creator() {
        @Override
        public VipLevelUpdateContentMsg createFromParcel(Parcel source) {
            return new VipLevelUpdateContentMsg(source);
        }

        @Override
        public VipLevelUpdateContentMsg[] newArray(int size) {
            return new VipLevelUpdateContentMsg[size];
        }
    };

    public String vipUrl;
    public String vipColorStart;
    public String vipColorEnd;
    public String vipBoderColor;
    public int vipLevel;
    public int vipType;
    public String vipPageUrl;

    /**
     * Builds the JSON object that the byte[] constructor reads back. A null string field is not
     * stored as a key, so after a round trip it comes back as "" rather than null.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vipUrl", this.vipUrl);
            jsonObject.put("vipColorStart", this.vipColorStart);
            jsonObject.put("vipColorEnd", this.vipColorEnd);
            jsonObject.put("vipBoderColor", this.vipBoderColor);
            jsonObject.put("vipLevel", this.vipLevel);
            jsonObject.put("vipType", this.vipType);
            jsonObject.put("vipPageUrl", this.vipPageUrl);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This null is reached only when UTF-8 encoding throws.
        return null;
    }

    /**
     * Reads seven values in the order writeToParcel writes them (four strings, two ints, one
     * string), and then the base-class data.
     */
    public VipLevelUpdateContentMsg(Parcel source) {
        this.vipUrl = source.readString();
        this.vipColorStart = source.readString();
        this.vipColorEnd = source.readString();
        this.vipBoderColor = source.readString();
        this.vipLevel = source.readInt();
        this.vipType = source.readInt();
        this.vipPageUrl = source.readString();
        readCommonDataFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.vipUrl);
        ParcelUtils.writeToParcel(dest, this.vipColorStart);
        ParcelUtils.writeToParcel(dest, this.vipColorEnd);
        ParcelUtils.writeToParcel(dest, this.vipBoderColor);
        ParcelUtils.writeToParcel(dest, this.vipLevel);
        ParcelUtils.writeToParcel(dest, this.vipType);
        ParcelUtils.writeToParcel(dest, this.vipPageUrl);
        writeCommonDataToParcel(dest);
    }

    /**
     * Returns 1.0 for every target, so nothing is filtered out when deciding whether to send or
     * show the message.
     */
    @Override
    public double probabilityOfSend(int target) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int target) {
        return 1.0;
    }
}
