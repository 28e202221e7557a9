/*
 * Level and experience update registered with the IM library under the "app:expupdatemsgcontent"
 * tag. encode writes the four numbers plus a nested commonData string as UTF-8 JSON, and the
 * byte[] constructor reads the same keys. writeToParcel writes curLevel, curExp, levelStartExp,
 * nextExp, then commonData, and the Parcel constructor reads them in that same order. CREATOR
 * rebuilds instances through that constructor. Both probabilities are 0 for every count, unlike
 * the base classes, which allow a count of 0.
 */
package com.live.immsgmodel;

import android.os.Parcel;

import app.log2.CommonStrings;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:expupdatemsgcontent")
public class ExpUpdateMsgContent extends BaseContent {
    //等级相关
    public int curLevel;//当前等级
    public long curExp; //当前经验
    public long levelStartExp;// 该等级开始时的经验
    /**
     * The thresholds are stored as sent and never checked against each other here, so a maintainer
     * cannot assume levelStartExp <= curExp <= nextExp.
     */
    public long nextExp; //下一等级需要经验


    public ExpUpdateMsgContent() {
        super();
    }


    @Override
    public double probabilityOfSend(int count) {
        return 0d;
    }

    @Override
    public double probabilityOfShow(int count) {
        return 0d;
    }


    /**
     * Returns null only if UTF-8 is unavailable. A JSONException only drops keys not yet written,
     * and its message is discarded.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("curLevel", curLevel);
            jsonObject.put("curExp", curExp);
            jsonObject.put("levelStartExp", levelStartExp);
            jsonObject.put("nextExp", nextExp);

            // commonData goes in last as a nested JSON string under "commonData", which
            // readCommonDataFromJson expects.
            writeCommonDataToJson(jsonObject);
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

    public long getCurExp() {
        return curExp;
    }

    public int getCurLevel() {
        return curLevel;
    }

    public long getLevelStartExp() {
        return levelStartExp;
    }

    public long getNextExp() {
        return nextExp;
    }

    public void setCurExp(long curExp) {
        this.curExp = curExp;
    }

    public void setCurLevel(int curLevel) {
        this.curLevel = curLevel;
    }

    public void setLevelStartExp(long levelStartExp) {
        this.levelStartExp = levelStartExp;
    }

    public void setNextExp(long nextExp) {
        this.nextExp = nextExp;
    }

    @Override
    public String toString() {
        return (CommonStrings.newBuilder("ExpUpdateMsgContent{curLevel=")).append(curLevel).append(", curExp=").append(curExp).append(", levelStartExp=").append(levelStartExp).append(", nextExp=").append(nextExp).append('}').toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor: one int, then three
        // longs, then the commonData string.
        ParcelUtils.writeToParcel(dest, curLevel);
        ParcelUtils.writeToParcel(dest, curExp);
        ParcelUtils.writeToParcel(dest, levelStartExp);
        ParcelUtils.writeToParcel(dest, nextExp);

        writeCommonDataToParcel(dest);
    }

    public ExpUpdateMsgContent(Parcel dest) {
        // Reads must keep the write order of writeToParcel. Reading curExp before curLevel, for
        // instance, would take bytes from the wrong field.
        curLevel = ParcelUtils.readIntFromParcel(dest);
        curExp = ParcelUtils.readLongFromParcel(dest);
        levelStartExp = ParcelUtils.readLongFromParcel(dest);
        nextExp = ParcelUtils.readLongFromParcel(dest);

        readCommonDataFromParcel(dest);
    }

    /**
     * Missing keys become 0 through optInt and optLong. If parsing fails, all four numbers stay 0
     * and commonData keeps its defaults.
     */
    public ExpUpdateMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            final JSONObject jsonObject = new JSONObject(jsonStr);
            curLevel = jsonObject.optInt("curLevel");
            curExp = jsonObject.optLong("curExp");
            levelStartExp = jsonObject.optLong("levelStartExp");
            nextExp= jsonObject.optLong("nextExp");

            // Reads the nested "commonData" string written by encode and replaces the existing
            // commonData object.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExpUpdateMsgContent> CREATOR = new Creator<ExpUpdateMsgContent>() {
        @Override
        public ExpUpdateMsgContent createFromParcel(Parcel source) {
            return new ExpUpdateMsgContent(source);
        }

        @Override
        public ExpUpdateMsgContent[] newArray(int size) {
            return new ExpUpdateMsgContent[size];
        }
    };
}
