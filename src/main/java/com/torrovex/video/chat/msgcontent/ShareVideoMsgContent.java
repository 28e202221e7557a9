/*
 * Carries a video-share notice as IM message content tagged app:sharevideomsgcontent2, made of an
 * avatar, a display name, a uid and a gold amount, all as strings. The four fields travel two
 * ways. encode and the byte[] constructor use a UTF-8 JSON object with the keys logo, name, uid
 * and gold. writeToParcel and the Parcel constructor use a fixed field order. Both paths end with
 * the base class's common data, and probabilityOfSend and probabilityOfShow supply the send and
 * show rates.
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

@MessageTag(flag = 3, value = "app:sharevideomsgcontent2")
public class ShareVideoMsgContent extends BaseContent {

    public String sLogo;//头像
    public String sMyName;//名字
    public String sUid;
    public String sGold;    //获得的金额赏
    /**
     * Only local state: neither encode nor writeToParcel carries it, so a decoded or unparcelled
     * copy holds false.
     */
    public boolean sIsGuideButton = false;


    /**
     * Reads in exactly the order writeToParcel writes: logo, name, uid, gold, then common data.
     * Reordering either side shifts every field that follows.
     */
    public ShareVideoMsgContent(Parcel parcel) {
        this.setLogo(ParcelUtils.readFromParcel(parcel));
        this.setMyName(ParcelUtils.readFromParcel(parcel));
        this.setUid(ParcelUtils.readFromParcel(parcel));
        this.setGold(ParcelUtils.readFromParcel(parcel));
        readCommonDataFromParcel(parcel);
    }

    @Override
    public double probabilityOfSend(int sendCount) {
        double prob = 1.0d;
        if (sendCount > 0) {
            prob = sendCount * 0.0001;
            if (sendCount < 10000) {
                prob = prob / 4.0;
            }
        }
        return prob;
    }

    @Override
    public double probabilityOfShow(int showCount) {
        // Always 1.0, whatever showCount is.
        double prob = 1.0d;
        return prob;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("logo", this.sLogo);
            json.put("name", this.sMyName);
            json.put("uid", this.sUid);
            json.put("gold", this.sGold);
            // The common fields go into the same JSON object, beside logo, name, uid and gold.
            this.writeCommonDataToJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Stays null only if UTF-8 were unsupported. A JSONException above still yields bytes for
        // the partly filled object.
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.getMessage();
        }
        return arrayOfByte;
    }

    public ShareVideoMsgContent(byte[] data) {
        String str = null;
        try {
            str = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // getString throws when a key is missing. The fields after the missing one then stay
            // null, readCommonDataFromJson is skipped, and the exception is swallowed.
            this.setLogo(jSONObject.getString("logo"));
            this.setMyName(jSONObject.getString("name"));
            this.setUid(jSONObject.getString("uid"));
            this.setGold(jSONObject.getString("gold"));
            readCommonDataFromJson(jSONObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }


    /**
     * Sets no common data and leaves sIsGuideButton false.
     */
    public ShareVideoMsgContent(String logo, String myName, String uid, String gold) {
        this.setLogo(logo);
        this.setMyName(myName);
        this.setUid(uid);
        this.setGold(gold);
    }


    public static final Parcelable.Creator<ShareVideoMsgContent> CREATOR = new Parcelable.Creator() {
        public ShareVideoMsgContent createFromParcel(Parcel in) {
            return new ShareVideoMsgContent(in);
        }

        public ShareVideoMsgContent[] newArray(int size) {
            return new ShareVideoMsgContent[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.sLogo);
        ParcelUtils.writeToParcel(dest, this.sMyName);
        ParcelUtils.writeToParcel(dest, this.sUid);
        ParcelUtils.writeToParcel(dest, this.sGold);
        this.writeCommonDataToParcel(dest);
    }



    public String getLogo() {
        return this.sLogo;
    }

    public void setLogo(String vi) {
        this.sLogo = vi;
    }

    public String getMyName() {
        return this.sMyName;
    }

    public void setMyName(String vi) {
        this.sMyName = vi;
    }

    public String getUid() {
        return this.sUid;
    }

    public void setUid(String vi) {
        this.sUid = vi;
    }

    public String getGold() {
        return this.sGold;
    }

    public void setGold(String vi) {
        this.sGold = vi;
    }

    public boolean getIsGuideButton() {
        return this.sIsGuideButton;
    }

    public void setIsGuideButton(boolean vi) {
        this.sIsGuideButton = vi;
    }
}
