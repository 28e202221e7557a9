/*
 * Carries a game-start event with an animation type, the time left and a total of lives. encode
 * and the byte[] constructor use the UTF-8 JSON keys animateType, leftTime and totalLife.
 * writeToParcel and the Parcel constructor, through CREATOR, write the three ints followed by
 * BaseContent's common data and read them back in that same order.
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

@MessageTag(value = "app:ghostgamestartmsg", flag = (MessageTag.ISCOUNTED | MessageTag.ISPERSISTED))
public class GhostGameStartMsg extends BaseContent {

    /**
     * The field constructor sets only the animation type and time left; mTotalLife stays 0 unless
     * decoding or direct assignment fills it.
     */
    public int mAnimationType;
    public int mLeftTime;
    public int mTotalLife;

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("animateType", mAnimationType);
            jsonObject.put("leftTime", mLeftTime);
            writeCommonDataToJson(jsonObject);
            jsonObject.put("totalLife", mTotalLife);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public double probabilityOfSend(int sourceId) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int sourceId) {
        return 1.0;
    }

    public int getAnimationType() {
        return mAnimationType;
    }

    public int getLeftTime() {
        return mLeftTime;
    }

    public int getTotalLife() {
        return mTotalLife;
    }

    public GhostGameStartMsg(int animationType, int leftTime) {
        this.mAnimationType = animationType;
        this.mLeftTime = leftTime;
    }

    /**
     * A missing key decodes as 0 through optInt; if the text does not parse as a JSON object, the
     * exception is swallowed and all three fields stay 0.
     */
    public GhostGameStartMsg(byte[] bytes) {
        String jsonStr = null;
        try {
            jsonStr = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            mAnimationType = jsonObject.optInt("animateType");
            mLeftTime = jsonObject.optInt("leftTime");
            readCommonDataFromJson(jsonObject);
            mTotalLife = jsonObject.optInt("totalLife");
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * JSON keys carry no order, so the Parcel form may put mTotalLife before the common data even
     * though encode writes it after; what matters is that these reads match writeToParcel value
     * for value.
     */
    public GhostGameStartMsg(Parcel in) {
        mAnimationType = ParcelUtils.readIntFromParcel(in);
        mLeftTime = ParcelUtils.readIntFromParcel(in);
        mTotalLife = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, mAnimationType);
        ParcelUtils.writeToParcel(dest, mLeftTime);
        ParcelUtils.writeToParcel(dest, mTotalLife);
        writeCommonDataToParcel(dest);
    }

    public static final Parcelable.Creator<GhostGameStartMsg> CREATOR = new Parcelable.Creator<GhostGameStartMsg>() {
        @Override
        public GhostGameStartMsg createFromParcel(Parcel source) {
            return new GhostGameStartMsg(source);
        }

        @Override
        public GhostGameStartMsg[] newArray(int size) {
            return new GhostGameStartMsg[size];
        }
    };

}
