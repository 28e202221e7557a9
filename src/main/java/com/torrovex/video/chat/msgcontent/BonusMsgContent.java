/*
 * Message content for a bonus packet. It carries the sender's id, nickname and logo URL, a gold
 * amount, a bonus id and a per-mille value, plus a coin description, coin type and URL. It
 * round-trips through JSON bytes (encode and the byte[] constructor) and through a Parcel via
 * CREATOR, and both forms end with common BaseContent data. The flags isNeedAddMessage and
 * isNewChest are local state only: neither form writes or reads them, so every decoded instance
 * starts with true and false.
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

@MessageTag(value = "app:bonusmsgcontent", flag = 3)
public class BonusMsgContent extends BaseContent {

    public String mUserId;
    public String mUserNickname;
    public String mUserLogoUrl;
    public int mGold;//红包包含的金币数量
    public String mBonusId;
    public int mPermill;
    public String coin_desc;//红包提示金额信息
    public int coin_type;//红包类型
    public String redpkt_url;//红包打开的链接

    //虚拟字段
    public boolean isNeedAddMessage = true;
    public boolean isNewChest = false;

    public BonusMsgContent(String uid, String name, String logoUrl,
                           int gold, String bonusId, int permill, String coin_desc, int coin_type, String redpkt_url) {
        mUserId = uid;
        mUserNickname = name;
        mUserLogoUrl = logoUrl;
        mGold = gold;
        mBonusId = bonusId;
        mPermill = permill;
        this.coin_desc = coin_desc;
        this.coin_type = coin_type;
        this.redpkt_url = redpkt_url;
    }

    /**
     * Every read uses an opt method, so missing keys give defaults instead of aborting: gold 0,
     * strings empty, permill 1000 and coin_type 0. Only malformed text fails, at the JSONObject
     * constructor, before any field is set, and readCommonDataFromJson is then skipped.
     */
    public BonusMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            mGold = jsonObj.optInt("gold", 0);
            mUserId = jsonObj.optString("uid", "");
            mUserNickname = jsonObj.optString("name", "");
            mUserLogoUrl = jsonObj.optString("logo", "");
            mBonusId = jsonObj.optString("bonusid", "");
            mPermill = jsonObj.optInt("permill", 1000);
            coin_desc = jsonObj.optString("coin_desc");
            coin_type = jsonObj.optInt("coin_type");
            redpkt_url = jsonObj.optString("redpkt_url");
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * The order starts with gold, unlike the constructor's argument order, and must match
     * writeToParcel field for field.
     */
    public BonusMsgContent(Parcel source) {
        mGold = ParcelUtils.readIntFromParcel(source);
        mUserId = ParcelUtils.readFromParcel(source);
        mUserNickname = ParcelUtils.readFromParcel(source);
        mUserLogoUrl = ParcelUtils.readFromParcel(source);
        mBonusId = ParcelUtils.readFromParcel(source);
        mPermill = ParcelUtils.readIntFromParcel(source);
        coin_desc = ParcelUtils.readFromParcel(source);
        coin_type = ParcelUtils.readIntFromParcel(source);
        redpkt_url = ParcelUtils.readFromParcel(source);
        readCommonDataFromParcel(source);
    }

    /**
     * Values go through the getters, so a null id, nickname or logo is written as an empty string.
     * A null bonus id, coin_desc or redpkt_url is put as null, which removes the key. The decoder
     * then turns each of those into an empty string, so after a JSON round trip none of the
     * strings is null.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("gold", getGold());
            jsonObj.put("uid", getUserId());
            jsonObj.put("name", getUserNickname());
            jsonObj.put("logo", getUserLogoUrl());
            jsonObj.put("bonusid", getBonusId());
            jsonObj.put("permill", getPermill());
            jsonObj.put("coin_desc", getCoin_desc());
            jsonObj.put("coin_type", getCoin_type());
            jsonObj.put("redpkt_url", getRedpkt_url());
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order mirrors the Parcel constructor: gold first, then four strings, then permill,
     * coin_desc, coin_type and redpkt_url. Null id, nickname or logo go out as empty strings
     * because the getters substitute them.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getGold());
        ParcelUtils.writeToParcel(dest, getUserId());
        ParcelUtils.writeToParcel(dest, getUserNickname());
        ParcelUtils.writeToParcel(dest, getUserLogoUrl());
        ParcelUtils.writeToParcel(dest, getBonusId());
        ParcelUtils.writeToParcel(dest, getPermill());
        ParcelUtils.writeToParcel(dest, getCoin_desc());
        ParcelUtils.writeToParcel(dest, getCoin_type());
        ParcelUtils.writeToParcel(dest, getRedpkt_url());
        writeCommonDataToParcel(dest);
    }

    public static final Parcelable.Creator<BonusMsgContent> CREATOR = new Parcelable.Creator() {

        public BonusMsgContent createFromParcel(Parcel source) {
            return new BonusMsgContent(source);
        }

        public BonusMsgContent[] newArray(int size) {
            return new BonusMsgContent[size];
        }
    };

    @Override
    public double probabilityOfSend(int user_level) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int user_level) {
        return 1.0;
    }

    /**
     * Only id, nickname and logo are null-safe. The bonus id, coin description and URL getters
     * return the raw field, which can be null.
     */
    public String getUserId() {
        return mUserId == null ? "" : mUserId;
    }

    public String getUserNickname() {
        return mUserNickname == null ? "" : mUserNickname;
    }

    public String getUserLogoUrl() {
        return mUserLogoUrl == null ? "" : mUserLogoUrl;
    }

    public int getGold() {
        return mGold;
    }

    public String getBonusId() {
        return mBonusId;
    }

    public int getPermill() {
        return mPermill;
    }

    public boolean isNeedAddMessage() {
        return isNeedAddMessage;
    }

    public void setIsNeedAddMessage(boolean isNeedAdd) {
        isNeedAddMessage = isNeedAdd;
    }

    public boolean isNewChest() {
        return isNewChest;
    }

    public void setNewChest(boolean newChest) {
        isNewChest = newChest;
    }

    public String getCoin_desc() {
        return coin_desc;
    }

    public void setCoin_desc(String coin_desc) {
        this.coin_desc = coin_desc;
    }

    public int getCoin_type() {
        return coin_type;
    }

    public void setCoin_type(int coin_type) {
        this.coin_type = coin_type;
    }

    public String getRedpkt_url() {
        return redpkt_url;
    }

    public void setRedpkt_url(String redpkt_url) {
        this.redpkt_url = redpkt_url;
    }
}
