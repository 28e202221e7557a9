/*
 * Carries a tip message tagged app:livetipscontent, made of text, a numeric type, a reward level
 * and a reward source string. It is encoded as JSON bytes and as an Android Parcel, with the
 * base-class common data after its own fields in both. Validity checks accept types 1 to 6 and the
 * three reward constants. The send and show probabilities drop to zero for any repeat.
 */
package com.live.immsgmodel;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:livetipscontent", flag = 3)
public class LiveTipsMsgContent extends BaseContent {
    public String text;
    public int type;
    public int rewardType;
    public String rewardTypeSrc;

    /**
     * These are the reward levels isRewardValid accepts; any other rewardType is invalid,
     * including the 0 that a missing "reward_type" decodes to.
     */
    public static final int REWARD_GOLD = 1;
    public static final int REWARD_SILVER = 2;
    public static final int REWARD_COPPER = 3;

    /**
     * Leaves rewardTypeSrc null. encode then omits that key, because JSONObject.put drops null
     * values, and a decoded copy reads it back as an empty string.
     */
    public LiveTipsMsgContent(String text, int type, int rewardType) {
        this.text = text;
        this.type = type;
        this.rewardType = rewardType;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text", text);
            jsonObject.put("type", type);
            jsonObject.put("reward_type", rewardType);
            jsonObject.put("rewardTypeSrc", rewardTypeSrc);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }

        String jsonStr = jsonObject.toString();

        try {
            return jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes encode's output through the setters. Missing keys give empty text and source, type 0
     * and rewardType 0, which both validity checks reject. A JSONException is printed, and the
     * fields set before it remain.
     */
    public LiveTipsMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setText(jsonObj.optString("text"));
            setType(jsonObj.optInt("type"));
            setRewardType(jsonObj.optInt("reward_type"));
            setRewardTypeSrc(jsonObj.optString("rewardTypeSrc"));
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public LiveTipsMsgContent() {
        super();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Accepts exactly the integers 1 through 6; 0, negatives and 7 or more return false.
     */
    public boolean isTypeValid() {
        return type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 6;
    }

    public boolean isRewardValid() {
        return rewardType == REWARD_GOLD || rewardType == REWARD_SILVER || rewardType == REWARD_COPPER;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public String getRewardTypeSrc() {
        return rewardTypeSrc;
    }

    public void setRewardTypeSrc(String rewardTypeSrc) {
        this.rewardTypeSrc = rewardTypeSrc;
    }

    @Override
    public double probabilityOfSend(int repeatCount) {
        // repeatCount 0 or below returns 1.0, and any positive count returns 0.0;
        // probabilityOfShow follows the same rule.
        if (repeatCount > 0) {
            return 0.0;
        } else {
            return 1.0;
        }
    }

    @Override
    public double probabilityOfShow(int repeatCount) {
        if (repeatCount > 0) {
            return 0.0;
        } else {
            return 1.0;
        }
    }

    /**
     * Reads in writeToParcel's order, with the common block last; the two methods must change
     * together.
     */
    public LiveTipsMsgContent(Parcel in){
        setText(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readIntFromParcel(in));
        setRewardType(ParcelUtils.readIntFromParcel(in));
        setRewardTypeSrc(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    public static final Creator<LiveTipsMsgContent> CREATOR = new Creator<LiveTipsMsgContent>() {
        @Override
        public LiveTipsMsgContent createFromParcel(Parcel source) {
            return new LiveTipsMsgContent(source);
        }

        @Override
        public LiveTipsMsgContent[] newArray(int size) {
            return new LiveTipsMsgContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, text);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, rewardType);
        ParcelUtils.writeToParcel(dest, rewardTypeSrc);
        writeCommonDataToParcel(dest);
    }

    /**
     * Leaves out rewardTypeSrc and the common data.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("type = ");
        sb.append(type);
        sb.append(" reward_type = ");
        sb.append(rewardType);
        sb.append(" content = ");
        sb.append(text);
        return sb.toString();
    }
}
