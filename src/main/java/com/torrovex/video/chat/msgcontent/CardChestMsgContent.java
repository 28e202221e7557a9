/*
 * Carries a single int, effect, as message content, with the base class's common data after it on
 * each path. It is sent as UTF-8 JSON bytes through encode and the byte[] constructor, or as a
 * Parcel through writeToParcel, the Parcel constructor and CREATOR. Both probability methods
 * return 1.0 for any count.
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

@MessageTag(flag = 3, value = "app:bagchestmsg")
public class CardChestMsgContent extends BaseContent {
    public static final int CHEST_TYPE_COIN = 500;
    public static final int CHEST_TYPE_EXP = 502;
    public static final int CHEST_TYPE_GIFT = 503;
    public static final int CHEST_TYPE_STAR = 501;
    public static final Parcelable.Creator<CardChestMsgContent> CREATOR = new Parcelable.Creator<CardChestMsgContent>() {
        @Override
        public CardChestMsgContent createFromParcel(Parcel source) {
            return new CardChestMsgContent(source);
        }

        @Override
        public CardChestMsgContent[] newArray(int size) {
            return new CardChestMsgContent[size];
        }
    };
    /**
     * Written under the JSON key "effect" and as the first Parcel value; reads as 0 when the key
     * is absent.
     */
    public int effect;

    public int getEffect() {
        return this.effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    /**
     * Returns 1.0 whatever the count, unlike the count-gated content types in this package.
     */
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
            jsonObj.put("effect", effect);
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
        ParcelUtils.writeToParcel(dest, Integer.valueOf(effect));
        writeCommonDataToParcel(dest);
    }

    /**
     * If UTF-8 decoding fails, the exception is ignored and jsonStr stays null. A JSON parse
     * failure is also caught, leaving effect at 0.
     */
    public CardChestMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.effect = jsonObject.optInt("effect");
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Reads effect first and then common data, the same order writeToParcel uses.
     */
    public CardChestMsgContent(Parcel in) {
        this.effect = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public CardChestMsgContent() {
    }
}
