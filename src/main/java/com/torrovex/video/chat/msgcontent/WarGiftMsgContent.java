/*
 * Carries a sender id, life, level, top-one and own gold, gift type, anchor rank and total, and
 * star id, name and logo as a custom message tagged "app:wargiftmsgcontent". encode() writes every
 * field to UTF-8 JSON under a key equal to its field name and adds the base class's common data.
 * The byte[] constructor reverses this with opt* getters, so missing keys become 0 or "".
 * writeToParcel() and the Parcel constructor behind CREATOR move the same eleven values
 * positionally. Both probabilities are fixed at 1.0. Fields are public and have getters but no
 * setters, so callers assign them directly before encoding.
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

@MessageTag(value = "app:wargiftmsgcontent", flag = 3)
public class WarGiftMsgContent extends BaseContent {

    /**
     * The getter for this field is spelled getsUid.
     */
    public String sUid;
    public int curLife;
    public int curLevel;
    public int topOneGold;
    public int myGold;
    /**
     * A plain int that is copied through unchanged in both wire forms.
     */
    public int giftType;

    public int anchorRank;
    public int anchorTotal;
    public String starId;
    public String starName;
    public String starLogo;

    public int getGiftType() {
        return giftType;
    }

    public int getTopOneGold() {
        return topOneGold;
    }

    public int getCurLevel() {
        return curLevel;
    }

    public int getCurLife() {
        return curLife;
    }

    public String getsUid() {
        return sUid;
    }

    public int getMyGold() {
        return myGold;
    }

    public int getAnchorRank() {
        return anchorRank;
    }

    public int getAnchorTotal() {
        return anchorTotal;
    }

    public String getStarId() {
        return starId;
    }

    public String getStarName() {
        return starName;
    }

    public String getStarLogo() {
        return starLogo;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Fill JsonObj
            jsonObj.put("sUid", sUid);
            jsonObj.put("curLife", curLife);
            jsonObj.put("curLevel", curLevel);
            jsonObj.put("topOneGold", topOneGold);
            jsonObj.put("myGold", myGold);
            jsonObj.put("giftType", giftType);
            jsonObj.put("anchorRank", anchorRank);
            jsonObj.put("anchorTotal", anchorTotal);
            // A null star field is dropped from the JSON because put with null removes the key,
            // and it comes back as "" after decoding.
            jsonObj.put("starId", starId);
            jsonObj.put("starName", starName);
            jsonObj.put("starLogo", starLogo);

            // Common data is written after the own keys, matching readCommonDataFromJson on the
            // decode side.
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            // The exception is discarded; keys put before the failure still reach the serialized
            // bytes.
            e.getMessage();
        }

        try {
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
        // The order is sUid, four ints, giftType, the anchor rank and total, three star strings,
        // then common data; the Parcel constructor mirrors it one-to-one.
        ParcelUtils.writeToParcel(dest, sUid);
        ParcelUtils.writeToParcel(dest, curLife);
        ParcelUtils.writeToParcel(dest, curLevel);
        ParcelUtils.writeToParcel(dest, topOneGold);
        ParcelUtils.writeToParcel(dest, myGold);
        ParcelUtils.writeToParcel(dest, giftType);

        ParcelUtils.writeToParcel(dest, anchorRank);
        ParcelUtils.writeToParcel(dest, anchorTotal);
        ParcelUtils.writeToParcel(dest, starId);
        ParcelUtils.writeToParcel(dest, starName);
        ParcelUtils.writeToParcel(dest, starLogo);
        writeCommonDataToParcel(dest);

    }

    public static final Parcelable.Creator<WarGiftMsgContent> CREATOR = new Parcelable.Creator<WarGiftMsgContent>() {

        public WarGiftMsgContent createFromParcel(Parcel source) {
            return new WarGiftMsgContent(source);
        }

        public WarGiftMsgContent[] newArray(int size) {
            return new WarGiftMsgContent[size];
        }
    };

    public WarGiftMsgContent() {
    }

    /**
     * 读取接口目的：要被反序列化的对象，必须实现 Parcelable.Creator 接口，这个接口在给我们创建Parcel 对象的时候会被调用。
     */
    public WarGiftMsgContent(Parcel source) {
        // Reads follow the exact write order in writeToParcel; adding a field on only one side
        // misaligns every later value.
        sUid = ParcelUtils.readFromParcel(source);
        curLife = ParcelUtils.readIntFromParcel(source);
        curLevel = ParcelUtils.readIntFromParcel(source);
        topOneGold = ParcelUtils.readIntFromParcel(source);
        myGold = ParcelUtils.readIntFromParcel(source);
        giftType = ParcelUtils.readIntFromParcel(source);
        anchorRank = ParcelUtils.readIntFromParcel(source);
        anchorTotal = ParcelUtils.readIntFromParcel(source);
        starId = ParcelUtils.readFromParcel(source);
        starName = ParcelUtils.readFromParcel(source);
        starLogo = ParcelUtils.readFromParcel(source);
        // Common data sits after the last own field in the Parcel, so this read must stay last.
        readCommonDataFromParcel(source);
    }

    public WarGiftMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            sUid = jsonObject.optString("sUid");
            curLife = jsonObject.optInt("curLife");
            // The explicit 0 default matches plain optInt; a missing or non-numeric value gives 0.
            curLevel = jsonObject.optInt("curLevel", 0);
            topOneGold = jsonObject.optInt("topOneGold", 0);
            myGold = jsonObject.optInt("myGold", 0);
            giftType = jsonObject.optInt("giftType", 0);

            // No explicit default here, with the same result: 0 when the key is absent.
            anchorRank = jsonObject.optInt("anchorRank");
            anchorTotal = jsonObject.optInt("anchorTotal");
            starId = jsonObject.optString("starId");
            starName = jsonObject.optString("starName");
            starLogo = jsonObject.optString("starLogo");
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }
}
