/*
 * Carries a PK identifier under the JSON key "data", plus a "detail" object that is decoded into
 * PKGamePositionData. The byte constructor keeps both the raw detail object and its decoded form,
 * and encode writes the raw one back. The Parcel path carries only the identifier, the decoded
 * data and the common data.
 */
package com.app.game.pkgame.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.pkgame.data.PKGamePositionData;
import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:pkgamesuccesscontent")
public class PKGameSuccessMsgContent extends BaseContent {
    public String pkid;
    public PKGamePositionData pkGamePositionData;
    /**
     * The "detail" object the position data was read from; encode writes it back, as the position
     * data has no JSON form of its own.
     */
    public JSONObject detail;

    public PKGameSuccessMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The identifier comes from "data" rather than "pkid" and defaults to "". detail is
            // null when that key is missing or not an object, and it is passed to parseFromJson as
            // it is.
            pkid = jsonObject.optString("data", "");
            detail = jsonObject.optJSONObject("detail");
            pkGamePositionData = PKGamePositionData.parseFromJson(detail);
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", pkid);
            // Writes the stored raw object, not pkGamePositionData. org.json's put removes the key
            // when the value is null, so an instance built from a Parcel or from the String
            // constructor encodes without "detail".
            jsonObject.put("detail", detail);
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

    public static final Parcelable.Creator<PKGameSuccessMsgContent> CREATOR = new Parcelable.Creator<PKGameSuccessMsgContent>() {
        @Override
        public PKGameSuccessMsgContent createFromParcel(Parcel source) {
            return new PKGameSuccessMsgContent(source);
        }

        @Override
        public PKGameSuccessMsgContent[] newArray(int size) {
            return new PKGameSuccessMsgContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, pkid);
        // detail itself is not parcelled, so after a Parcel round trip only pkGamePositionData
        // holds the position data.
        dest.writeParcelable(pkGamePositionData, flags);
        writeCommonDataToParcel(dest);
    }

    public PKGameSuccessMsgContent(Parcel in) {
        pkid = ParcelUtils.readFromParcel(in);
        pkGamePositionData = in.readParcelable(PKGamePositionData.class.getClassLoader());
        readCommonDataFromParcel(in);
    }


    public PKGamePositionData getPkGamePositionData() {
        return pkGamePositionData;
    }

    public void setPkGamePositionData(PKGamePositionData pkGamePositionData) {
        this.pkGamePositionData = pkGamePositionData;
    }

    /**
     * Sets only the identifier; detail and the position data stay null.
     */
    public PKGameSuccessMsgContent(String gameid) {
        this.pkid = gameid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfSend(int connectStatus) {
        return 1.0d;
    }

    @Override
    public double probabilityOfShow(int connectStatus) {
        return 1.0d;
    }

    /**
     * Another name for pkid, which toString also labels as dataString.
     */
    public String getDataString() {
        return pkid;
    }

    public void setDataString(String dataString) {
        this.pkid = dataString;
    }

    @Override
    public String toString() {
        return "PKGameSuccessMsgContent{" +
                "dataString='" + pkid + '\'' +
                '}';
    }
}
