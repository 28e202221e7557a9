/*
 * Message content carrying a status code, an optional text message, a user name, a user id and a
 * video id. It round-trips through JSON bytes (encode and the byte[] constructor) and through a
 * Parcel (writeToParcel and the Parcel constructor via CREATOR). Each form puts the common
 * BaseContent data after its own fields. The JSON decoder also picks up a nested user object when
 * one is present.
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

@MessageTag(value = "app:anchorleavemsgcontent", flag = 3)
public class AnchorLeaveMsgContent extends BaseContent {
    /**
     * -1 stays only when the decoder fails before the status key is read, for example on malformed
     * text.
     */
    public int status = -1;
    public String message;
    public String sUName = "";
    public String sUid = "";
    public String sVid = "";

    public AnchorLeaveMsgContent(int status, String message, String sUName, String sUid, String sVid) {
        this.status = status;
        this.message = message;
        this.sUName = sUName;
        this.sUid = sUid;
        this.sVid = sVid;
    }

    /**
     * Unlike opt reads, getInt and getString throw when status, uname, uid or vid is missing. The
     * catch then abandons the rest: later fields keep their defaults and readCommonDataFromJson is
     * skipped. For example, a payload without uname sets status and message only, leaving sUid and
     * sVid empty.
     */
    public AnchorLeaveMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setStatus(jsonObj.getInt("status"));
            // The explicit null fallback keeps message null when the key is absent, rather than
            // turning it into an empty string.
            setMessage(jsonObj.optString("message", null));
            setsUName(jsonObj.getString("uname"));
            setsUid(jsonObj.getString("uid"));
            setsVid(jsonObj.getString("vid"));
            // Parsed only when the key exists, so a payload without user leaves the user info as
            // it was.
            if(jsonObj.has("user")) {
                JSONObject user = jsonObj.getJSONObject("user");
                setUserInfo(parseJsonToUserInfo(user));
            }
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Reads status, message, name, uid and vid in the same order writeToParcel writes them, then
     * the common data.
     */
    public AnchorLeaveMsgContent(Parcel source) {
        setStatus(ParcelUtils.readIntFromParcel(source));
        setMessage(ParcelUtils.readFromParcel(source));
        setsUName(ParcelUtils.readFromParcel(source));
        setsUid(ParcelUtils.readFromParcel(source));
        setsVid(ParcelUtils.readFromParcel(source));
        readCommonDataFromParcel(source);
    }

    /**
     * A null message is passed to JSONObject.put, which removes the key. The decoder's null
     * fallback then restores null, so a null message round-trips.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("status", status);
            jsonObj.put("message", message);
            jsonObj.put("uname", sUName);
            jsonObj.put("uid", sUid);
            jsonObj.put("vid", sVid);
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getsUName() {
        return sUName;
    }

    public void setsUName(String sUName) {
        this.sUName = sUName;
    }

    public String getsUid() {
        return sUid;
    }

    public void setsUid(String sUid) {
        this.sUid = sUid;
    }

    public String getsVid() {
        return sVid;
    }

    public void setsVid(String sVid) {
        this.sVid = sVid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, status);
        ParcelUtils.writeToParcel(dest, message);
        ParcelUtils.writeToParcel(dest, sUName);
        ParcelUtils.writeToParcel(dest, sUid);
        ParcelUtils.writeToParcel(dest, sVid);
        writeCommonDataToParcel(dest);
    }

    public static final Parcelable.Creator<AnchorLeaveMsgContent> CREATOR = new Parcelable.Creator() {

        @Override
        public AnchorLeaveMsgContent createFromParcel(Parcel source) {
            return new AnchorLeaveMsgContent(source);
        }

        @Override
        public AnchorLeaveMsgContent[] newArray(int size) {
            return new AnchorLeaveMsgContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfSend(int user_level) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int user_level) {
        return 1.0;
    }
}
