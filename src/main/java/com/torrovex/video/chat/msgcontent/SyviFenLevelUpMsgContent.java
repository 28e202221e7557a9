/*
 * Carries a fan-tag level-up notice: the recipient's uid and a FanTag with its user icon, text,
 * level, colors, experience counters and chosen state. encode nests FanTag.toJson under
 * myLevelUpTag, and the byte[] constructor rebuilds it with FanTag.fromJson. The Parcel form
 * flattens the FanTag field by field and sends its HeadIcon as a JSON string. The Parcel
 * constructor creates a fresh FanTag and must read each value in writeToParcel's order, with
 * BaseContent's common data last.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import app.syvifen.model.FanTag;

import com.torrovex.video.chat.recycler.HeadIcon;
import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@io.rong.imlib.MessageTag(value = "app:fanstagchangemsg", flag = (io.rong.imlib.MessageTag.ISCOUNTED|io.rong.imlib.MessageTag.ISPERSISTED))
public class SyviFenLevelUpMsgContent extends BaseContent {
    /**
     * Recipient uid, sent as myUid in JSON and first in the Parcel.
     */
    public String myUid;
    /**
     * Must be non-null before writeToParcel, which dereferences it for every value; encode instead
     * hands it whole to FanTag.toJson.
     */
    public FanTag mSyviFen;

    public SyviFenLevelUpMsgContent(Parcel in) {
        myUid = ParcelUtils.readFromParcel(in);
        mSyviFen = new FanTag();
        // HeadIcon is not Parcelable: it travels as the JSON its toJson writes.
        try {
            // The string is consumed before parsing, so if it is not valid JSON only user is left
            // unset by this step. The exception is swallowed and the later reads still line up
            // with what was written.
            mSyviFen.user = HeadIcon.fromJson(new JSONObject(ParcelUtils.readFromParcel(in)));
        } catch (JSONException e) {
            e.getMessage();
        }
        mSyviFen.uid = ParcelUtils.readFromParcel(in);
        mSyviFen.url = ParcelUtils.readFromParcel(in);
        mSyviFen.text = ParcelUtils.readFromParcel(in);
        mSyviFen.level = ParcelUtils.readIntFromParcel(in);
        mSyviFen.colorStart = ParcelUtils.readFromParcel(in);
        mSyviFen.colorEnd = ParcelUtils.readFromParcel(in);
        mSyviFen.borderColor = ParcelUtils.readFromParcel(in);
        // The four experience counters travel as longs and the last two values as ints; each read
        // must use the matching long or int call, or it misreads that value and the ones after it.
        mSyviFen.tagExpMax = ParcelUtils.readLongFromParcel(in);
        mSyviFen.tagExpCur = ParcelUtils.readLongFromParcel(in);
        mSyviFen.dayExpMax = ParcelUtils.readLongFromParcel(in);
        mSyviFen.dayExpCur = ParcelUtils.readLongFromParcel(in);
        mSyviFen.dayExpDown = ParcelUtils.readIntFromParcel(in);
        // Read back as a plain int into chosen; writeToParcel stores isChosen() as 1 or 0.
        mSyviFen.chosen = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public SyviFenLevelUpMsgContent(byte[] bytes) {
        String jsonStr = null;
        try {
            jsonStr = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            myUid = jsonObject.optString("myUid");
            // optJSONObject yields null when myLevelUpTag is missing or is not an object, and that
            // null is passed on to FanTag.fromJson.
            mSyviFen = FanTag.fromJson(jsonObject.optJSONObject("myLevelUpTag"));

            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("myUid", myUid);
            jsonObject.put("myLevelUpTag", FanTag.toJson(mSyviFen));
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

    @Override
    public double probabilityOfSend(int i) {
        return 1D;
    }

    /**
     * Shows only for a sourceId of 0 or below: i = 2 gives 0.0 and i = 0 gives 1.0. Sending is 1.0
     * for every value.
     */
    @Override
    public double probabilityOfShow(int i) {
        if(i > 0)
            return 0D;
        return 1D;
    }

    public java.lang.String getMyUid() {
        return this.myUid;
    }

    public void setMyUid(java.lang.String myUid) {
        this.myUid = myUid;
    }

    public FanTag getSyviFen() {
        return this.mSyviFen;
    }

    public void setSyviFen(FanTag fanTag) {
        this.mSyviFen = fanTag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, myUid);
        ParcelUtils.writeToParcel(dest, HeadIcon.toJson(mSyviFen.user).toString());
        ParcelUtils.writeToParcel(dest, mSyviFen.uid);
        ParcelUtils.writeToParcel(dest, mSyviFen.url);
        ParcelUtils.writeToParcel(dest, mSyviFen.text);
        ParcelUtils.writeToParcel(dest, mSyviFen.level);
        ParcelUtils.writeToParcel(dest, mSyviFen.colorStart);
        ParcelUtils.writeToParcel(dest, mSyviFen.colorEnd);
        ParcelUtils.writeToParcel(dest, mSyviFen.borderColor);
        ParcelUtils.writeToParcel(dest, mSyviFen.tagExpMax);
        ParcelUtils.writeToParcel(dest, mSyviFen.tagExpCur);
        ParcelUtils.writeToParcel(dest, mSyviFen.dayExpMax);
        ParcelUtils.writeToParcel(dest, mSyviFen.dayExpCur);
        ParcelUtils.writeToParcel(dest, mSyviFen.dayExpDown);
        // chosen is written through isChosen(), so any state isChosen treats as true arrives as 1
        // and any other state as 0.
        ParcelUtils.writeToParcel(dest, mSyviFen.isChosen() ? 1 : 0);
        writeCommonDataToParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SyviFenLevelUpMsgContent> CREATOR = new Parcelable.Creator<SyviFenLevelUpMsgContent>() {
        @Override
        public SyviFenLevelUpMsgContent createFromParcel(Parcel source) {
            return new SyviFenLevelUpMsgContent(source);
        }

        @Override
        public SyviFenLevelUpMsgContent[] newArray(int size) {
            return new SyviFenLevelUpMsgContent[size];
        }
    };

}
