/*
 * Carries a red-packet message with a packet id, an int effect, a user's id, nickname and logo
 * URL, and a permill value. encode and the byte-array constructor map the fields to same-named
 * JSON keys in UTF-8. writeToParcel and the Parcel constructor move the fields in one fixed order
 * ahead of the base class's common data. Both encode and writeToParcel read through the getters,
 * so a subclass that overrides a getter changes what is sent.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag= 3, value="app:redpacketmsgcontent")
public class RedPacketMsgContent extends BaseContent {

    public String packetId ;
    public int effect ;
    public String mUserId;
    public String mUserNickname;
    public String mUserLogoUrl;
    public int mPermill;

    /**
     * Unlike the other fields, a missing mPermill defaults to 1000. {"packetId":"p1"} therefore
     * decodes to packetId "p1", effect 0, the three user strings empty and mPermill 1000.
     * Malformed JSON instead leaves both ints at 0 and the strings null.
     */
    public RedPacketMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            packetId = jsonObj.optString("packetId", "");
            effect = jsonObj.optInt("effect");
            mUserId = jsonObj.optString("mUserId", "");
            mUserNickname = jsonObj.optString("mUserNickname", "");
            mUserLogoUrl = jsonObj.optString("mUserLogoUrl", "");
            mPermill = jsonObj.optInt("mPermill", 1000);

            readCommonDataFromJson(jsonObj);
        } catch (JSONException je) {
            je.getMessage();
        }

    }

    /**
     * Each key matches what the byte-array constructor reads. A null string is dropped from the
     * JSON by org.json's put, and the constructor then reads it as an empty string.
     */
    @Override
    public byte[] encode() {
        JSONObject redJson = new JSONObject();

        try {
            redJson.put("packetId", getPacketId());
            redJson.put("effect", getEffect());
            redJson.put("mUserId", getmUserId());
            redJson.put("mUserNickname", getmUserNickname());
            redJson.put("mUserLogoUrl", getmUserLogoUrl());
            redJson.put("mPermill", getmPermill());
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

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setmUserNickname(String mUserNickname) {
        this.mUserNickname = mUserNickname;
    }

    public void setmUserLogoUrl(String mUserLogoUrl) {
        this.mUserLogoUrl = mUserLogoUrl;
    }

    public void setmPermill(int mPermill) {
        this.mPermill = mPermill;
    }

    public String getPacketId() {
        return packetId;
    }

    public int getEffect() {
        return effect;
    }

    public String getmUserId() {
        return mUserId;
    }

    public String getmUserNickname() {
        return mUserNickname;
    }

    public String getmUserLogoUrl() {
        return mUserLogoUrl;
    }

    public int getmPermill() {
        return mPermill;
    }

    @Override
    public double probabilityOfSend(int interactiveMode) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int interactiveMode) {
        return 1.0;
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<RedPacketMsgContent> CREATOR = new Creator() {
        public RedPacketMsgContent createFromParcel(Parcel p) {
            return new RedPacketMsgContent(p);
        }

        public RedPacketMsgContent[] newArray(int size) {
            return new RedPacketMsgContent[size];
        }
    };

    /**
     * Reports no special contents, such as file descriptors, to the Parcelable framework.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the contract the Parcel constructor reads back: packetId, effect, mUserId,
     * mUserNickname, mUserLogoUrl, mPermill, then the common data. A change in one place needs the
     * same change in the other.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getPacketId());
        ParcelUtils.writeToParcel(dest, getEffect());
        ParcelUtils.writeToParcel(dest, getmUserId());
        ParcelUtils.writeToParcel(dest, getmUserNickname());
        ParcelUtils.writeToParcel(dest, getmUserLogoUrl());
        ParcelUtils.writeToParcel(dest, getmPermill());
        this.writeCommonDataToParcel(dest);
    }

    public RedPacketMsgContent(Parcel p) {
        packetId = ParcelUtils.readFromParcel(p);
        effect = ParcelUtils.readIntFromParcel(p);
        mUserId = ParcelUtils.readFromParcel(p);
        mUserNickname = ParcelUtils.readFromParcel(p);
        mUserLogoUrl = ParcelUtils.readFromParcel(p);
        mPermill = ParcelUtils.readIntFromParcel(p);
        this.readCommonDataFromParcel(p);
    }
}
