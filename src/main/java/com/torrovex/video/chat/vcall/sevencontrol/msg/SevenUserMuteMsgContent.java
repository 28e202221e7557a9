/*
 * Serializes a message that carries a type, a host id, a uid, an isself flag and a call type, in
 * two matching forms. The first is a UTF-8 JSON body, written by encode and read by the byte[]
 * constructor. The second is an Android Parcel, written by writeToParcel and read by the Parcel
 * constructor that CREATOR calls. Both paths handle the BaseContent common data first and these
 * five fields after it. The JSON path finds fields by key, but the Parcel path depends only on
 * order, so its write and read sequences must stay in step.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The value string is the type identifier registered with the Rong IM library for this content
 * class, so received messages with that identifier map back to it.
 */
@MessageTag(flag = 3, value = "app:sevenvallmutecontent")
public class SevenUserMuteMsgContent extends BaseContent {
    public int    type;
    public String hostid;
    public String uid;
    public int    isself;
    public       int    vcalltype;

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Common fields go into the same JSON object as the keys below, so
            // readCommonDataFromJson in the constructor reads them back from it.
            writeCommonDataToJson(jsonObj);
            jsonObj.put("type", this.type);
            jsonObj.put("hostid", this.hostid);
            jsonObj.put("uid", this.uid);
            jsonObj.put("isself", this.isself);
            jsonObj.put("vcalltype", this.vcalltype);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            // UTF-8 here matches the charset the byte[] constructor decodes with.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public SevenUserMuteMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            readCommonDataFromJson(jsonObj);
            // Missing keys fall back to 0 for the int fields and to an empty string for hostid and
            // uid, so a body of {"uid":"42"} gives type 0, hostid "", uid "42", isself 0 and
            // vcalltype 0.
            this.type = jsonObj.optInt("type");
            this.hostid = jsonObj.optString("hostid", "");
            this.uid = jsonObj.optString("uid", "");
            this.isself = jsonObj.optInt("isself");
            this.vcalltype = jsonObj.optInt("vcalltype");
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfShow(int messageState) {
        return 1.0D;
    }

    @Override
    public double probabilityOfSend(int messageState) {
        return 1.0D;
    }

    public String getHostid() {
        return hostid;
    }

    public int getIsself() {
        return isself;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getVcalltype() {
        return vcalltype;
    }

    public void setHostid(String hostid) {
        this.hostid = hostid;
    }

    public void setIsself(int isself) {
        this.isself = isself;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVcalltype(int vcalltype) {
        this.vcalltype = vcalltype;
    }

    @Override
    public String toString() {
        return "SevenUserMuteMsgContent{" +
                "type=" + type +
                ", hostid='" + hostid + '\'' +
                ", uid='" + uid + '\'' +
                ", isself=" + isself +
                ", vcalltype=" + vcalltype +
                '}';
    }

    public static final Parcelable.Creator<SevenUserMuteMsgContent> CREATOR = new
            Parcelable.Creator<SevenUserMuteMsgContent>() {


                @Override
                public SevenUserMuteMsgContent createFromParcel(Parcel source) {return new SevenUserMuteMsgContent(source);}

                @Override
                public SevenUserMuteMsgContent[] newArray(int size) {return new SevenUserMuteMsgContent[size];}
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is common data, type, hostid, uid, isself, vcalltype, and the Parcel
        // constructor reads in exactly this order. Moving or adding a field on one side only
        // shifts every later value.
        writeCommonDataToParcel(dest);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, hostid);
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, isself);
        ParcelUtils.writeToParcel(dest, vcalltype);
    }

    public SevenUserMuteMsgContent(Parcel in) {
        // Mirrors writeToParcel step for step, and each read takes the next value written there.
        readCommonDataFromParcel(in);
        type = ParcelUtils.readIntFromParcel(in);
        hostid = ParcelUtils.readFromParcel(in);
        uid = ParcelUtils.readFromParcel(in);
        isself = ParcelUtils.readIntFromParcel(in);
        vcalltype = ParcelUtils.readIntFromParcel(in);
    }
}
