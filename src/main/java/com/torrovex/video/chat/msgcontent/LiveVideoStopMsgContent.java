/*
 * Carries a live-video stop notice made of a logo, a name, a message and a stopType int through
 * the Rong IM message layer, registered under the tag shown with flag 3. encode() turns these
 * fields plus BaseContent's common data into UTF-8 JSON, and the byte[] constructor parses that
 * JSON back. writeToParcel and the Parcel constructor move the same fields in a fixed order for
 * Android IPC. Each writer and its reader must use the same JSON keys and the same parcel order.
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

/**
 * 直播结束的消息体
 */
@MessageTag(value = "app:livevideostopmsgcontent",flag = 3)
public class LiveVideoStopMsgContent extends BaseContent {
    /**
     * The fields start as empty strings and 0, so a byte[] decode whose JSON fails to parse leaves
     * them at these values.
     */
    public String sLogo = "";//logo
    public String sMyName = "";//name
    public String sMessage = "";//message
    public int stopType = 0;

    /**
     * Arguments are stored as given, null included; note that the parameter order puts name before
     * logo.
     */
    public LiveVideoStopMsgContent(String sMyName, String sLogo, String sMessage, int stopType){
        this.sMyName = sMyName;
        this.sLogo = sLogo;
        this.sMessage = sMessage;
        this.stopType = stopType;
    }

    public LiveVideoStopMsgContent(byte[] data){
        String jsonstr = null;

        try {
            jsonstr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // optString returns "" and optInt returns 0 for absent keys, so a payload such as
            // {"name":"A"} yields logo "", message "" and stopType 0. A parse failure is
            // swallowed, and the common data is then not read.
            JSONObject jsonObject = new JSONObject(jsonstr);
            setLogo(jsonObject.optString("logo"));
            setName(jsonObject.optString("name"));
            setMessage(jsonObject.optString("message"));
            stopType = jsonObject.optInt("stopType");
            readCommonDataFromJson(jsonObject);
        } catch (JSONException ex) {
            ex.getMessage();
        }
    }



    /**
     * A null string field makes put drop its key, so that field comes back as "" after decoding. A
     * JSONException is swallowed and the partly filled object is still encoded; null is returned
     * only if UTF-8 encoding is rejected.
     */
    public byte[] encode(){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("logo", sLogo);
            jsonObject.put("name", sMyName);
            jsonObject.put("message", sMessage);
            jsonObject.put("stopType", stopType);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getLogo() {
        return sLogo;
    }

    public String getName() {
        return sMyName;
    }

    public int getStopType() {
        return stopType;
    }

    public String getsMessage() {
        return sMessage;
    }

    public void setLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public void setMessage(String sMyMessage) {
        this.sMessage = sMyMessage;
    }

    public void setName(String sMyName) {
        this.sMyName = sMyName;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }

    /**
     * Reads in exactly the order writeToParcel writes: logo, name, message, stopType, then the
     * common data.
     */
    public LiveVideoStopMsgContent(Parcel in) {
        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setMessage(ParcelUtils.readFromParcel(in));
        stopType = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public static final Parcelable.Creator<LiveVideoStopMsgContent> CREATOR = new Parcelable.Creator<LiveVideoStopMsgContent>() {
        public LiveVideoStopMsgContent createFromParcel(Parcel source) {
            return new LiveVideoStopMsgContent(source);
        }

        public LiveVideoStopMsgContent[] newArray(int size) {
            return new LiveVideoStopMsgContent[size];
        }
    };


    /**
     * 0 tells Android the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, sLogo);
        ParcelUtils.writeToParcel(dest, sMyName);
        ParcelUtils.writeToParcel(dest, sMessage);
        ParcelUtils.writeToParcel(dest, stopType);
        writeCommonDataToParcel(dest);
    }

    /**
     * Returns 1 whatever direction value is passed.
     */
    @Override
    public double probabilityOfShow(int msgDirection) {
        return 1;
    }

    /**
     * Returns 1 whatever direction value is passed, like probabilityOfShow.
     */
    public double probabilityOfSend(int msgDirection) {
        return 1;
    }
}
