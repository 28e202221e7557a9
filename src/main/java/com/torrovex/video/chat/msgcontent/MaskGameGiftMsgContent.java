/*
 * Carries nine mask-game values (sUid, curLife, curLevel, anchorRank, anchorTotal,
 * anchorTotalLife, starId, starName and starLogo) across the Rong IM layer under the
 * halloween2gift tag with flag 3. encode() and the byte[] constructor handle JSON, while
 * writeToParcel and the Parcel constructor handle parcels. Each path carries all nine fields
 * followed by BaseContent's common data. Writers and readers must agree on keys and on parcel
 * order, because strings and ints are interleaved and a shift misreads every later field.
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

@MessageTag(value = "app:halloween2giftmsgcontent",flag = 3)
public class MaskGameGiftMsgContent extends BaseContent {
    /**
     * There are no initializers, so a no-arg instance has null strings and 0 ints until fields are
     * assigned directly. Only anchorTotalLife has a setter.
     */
    public String sUid;
    public int curLife;
    public int curLevel;
    public int anchorRank;
    public int anchorTotal;
    public int anchorTotalLife;

    public String starId;
    public String starName;
    public String starLogo;

    public MaskGameGiftMsgContent() {
    }

    /**
     * If the JSON fails to parse, the exception is swallowed. The fields keep their defaults of
     * null and 0, and the common data is not read.
     */
    public MaskGameGiftMsgContent(byte[] e) {
        String jsonstr = null;

        try {
            jsonstr = new String(e, "UTF-8");
        } catch (UnsupportedEncodingException encodingException) {
            ;
        }

        try {
            // Missing keys become "" for strings and 0 for ints. The explicit 0 default for
            // curLevel matches optInt's own fallback, so it behaves like the other int reads.
            JSONObject jsonObject = new JSONObject(jsonstr);
            this.sUid = jsonObject.optString("sUid");
            this.curLife = jsonObject.optInt("curLife");
            this.curLevel = jsonObject.optInt("curLevel", 0);
            this.anchorRank = jsonObject.optInt("anchorRank");
            this.anchorTotal = jsonObject.optInt("anchorTotal");
            this.anchorTotalLife = jsonObject.optInt("anchorTotalLife");
            this.starId = jsonObject.optString("starId");
            this.starName = jsonObject.optString("starName");
            this.starLogo = jsonObject.optString("starLogo");
            this.readCommonDataFromJson(jsonObject);

        } catch (JSONException ex) {
            ex.getMessage();
        }

    }

    /**
     * A null sUid or star field makes put drop that key, so decoding restores it as "" rather than
     * null. A JSONException is swallowed and the partial object is still encoded.
     */
    public byte[] encode() {
        JSONObject jsonobj = new JSONObject();

        try {
            jsonobj.put("sUid", sUid);
            jsonobj.put("curLife", curLife);
            jsonobj.put("curLevel", curLevel);
            jsonobj.put("anchorRank", anchorRank);
            jsonobj.put("anchorTotal", anchorTotal);
            jsonobj.put("anchorTotalLife", anchorTotalLife);
            jsonobj.put("starId", starId);
            jsonobj.put("starName", starName);
            jsonobj.put("starLogo", starLogo);
            this.writeCommonDataToJson(jsonobj);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonobj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getAnchorRank() {
        return anchorRank;
    }

    public int getAnchorTotal() {
        return anchorTotal;
    }

    public int getAnchorTotalLife() {
        return anchorTotalLife;
    }

    public int getCurLevel() {
        return curLevel;
    }

    public int getCurLife() {
        return curLife;
    }

    public String getStarId() {
        return starId;
    }

    public String getStarLogo() {
        return starLogo;
    }

    public String getStarName() {
        return starName;
    }

    public String getsUid() {
        return sUid;
    }

    public void setAnchorTotalLife(int anchorTotalLife) {
        this.anchorTotalLife = anchorTotalLife;
    }

    /**
     * Writes sUid, then the five ints, then the three star strings, then the common data. The
     * Parcel constructor must read this same sequence.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.sUid);
        ParcelUtils.writeToParcel(dest, this.curLife);
        ParcelUtils.writeToParcel(dest, this.curLevel);
        ParcelUtils.writeToParcel(dest, this.anchorRank);
        ParcelUtils.writeToParcel(dest, this.anchorTotal);
        ParcelUtils.writeToParcel(dest, this.anchorTotalLife);

        ParcelUtils.writeToParcel(dest, this.starId);
        ParcelUtils.writeToParcel(dest, this.starName);
        ParcelUtils.writeToParcel(dest, this.starLogo);
        this.writeCommonDataToParcel(dest);
    }

    /**
     * Mirrors writeToParcel's order one-for-one; reordering either side alone would shift every
     * later value.
     */
    public MaskGameGiftMsgContent(Parcel in) {
        this.sUid = ParcelUtils.readFromParcel(in);
        this.curLife = ParcelUtils.readIntFromParcel(in);
        this.curLevel = ParcelUtils.readIntFromParcel(in);
        this.anchorRank = ParcelUtils.readIntFromParcel(in);
        this.anchorTotal = ParcelUtils.readIntFromParcel(in);
        this.anchorTotalLife = ParcelUtils.readIntFromParcel(in);
        this.starId = ParcelUtils.readFromParcel(in);
        this.starName = ParcelUtils.readFromParcel(in);
        this.starLogo = ParcelUtils.readFromParcel(in);
        this.readCommonDataFromParcel(in);
    }

    public static final Parcelable.Creator<MaskGameGiftMsgContent> CREATOR = new Parcelable.Creator() {
        public MaskGameGiftMsgContent createFromParcel(Parcel source) {
            return new MaskGameGiftMsgContent(source);
        }

        public MaskGameGiftMsgContent[] newArray(int size) {
            return new MaskGameGiftMsgContent[size];
        }
    };


    /**
     * Both probability methods return 1 for any argument.
     */
    @Override
    public double probabilityOfSend(int i) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }
}
