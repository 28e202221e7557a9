package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A room message that lets gifts fall over the stream; shown only when the system account sends it.
 */
@MessageTag(value = "app:giftsfallmsgcontent", flag = 3)
public class GiftsFallMsgContent extends BaseContent {
    public static final Parcelable.Creator<GiftsFallMsgContent> CREATOR = new Parcelable.Creator<GiftsFallMsgContent>() {
        @Override
        public GiftsFallMsgContent createFromParcel(Parcel source) {
            return new GiftsFallMsgContent(source);
        }

        @Override
        public GiftsFallMsgContent[] newArray(int size) {
            return new GiftsFallMsgContent[size];
        }
    };

    public GiftsFallMsgContent() {
        super();
    }

    public GiftsFallMsgContent(byte[] data) {
        try {
            readCommonDataFromJson(new JSONObject(new String(data, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public GiftsFallMsgContent(Parcel in) {
        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        writeCommonDataToJson(json);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeCommonDataToParcel(dest);
    }

    @Override
    public double probabilityOfShow(int count) {
        return 1.0D;
    }

    @Override
    public double probabilityOfSend(int count) {
        return 1.0D;
    }
}
