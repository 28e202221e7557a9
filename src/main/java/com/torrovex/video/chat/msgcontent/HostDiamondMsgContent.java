/*
 * Reports a host id and a diamond count, plus BaseContent's common data, through UTF-8 JSON and
 * Android parcels. encode and the byte[] constructor use the keys hostid and diamond.
 * writeToParcel and the Parcel constructor handle the same two fields in the same order, then the
 * common data. Decoding is lenient: a missing key does not stop the read.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import app.log2.CommonStrings;
import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(
        flag = 3,
        value = "app:hostdiamondmsg"
)
public class HostDiamondMsgContent extends BaseContent {
    public String hostid;
    public int diamond;

    public int getDiamond() {
        return this.diamond;
    }

    public String getHostid() {
        return this.hostid;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setHostid(String hostid) {
        this.hostid = hostid;
    }

    public byte[] encode() {
        JSONObject object = new JSONObject();

        try {
            object.put("hostid", this.hostid);
            object.put("diamond", this.diamond);
            super.writeCommonDataToJson(object);
        } catch (JSONException e) {
            // The exception is discarded, so any keys put before the failure are still encoded.
            e.getMessage();
        }

        try {
            return object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.writeToParcel(parcel, this.hostid);
        ParcelUtils.writeToParcel(parcel, this.diamond);
        // The common data comes after both fields; the Parcel constructor reads it in the same
        // position.
        super.writeCommonDataToParcel(parcel);
    }

    public HostDiamondMsgContent(byte[] data) {
        String s = null;

        try {
            s = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject object = new JSONObject(s);
            // optString without a default gives "" for a missing key, and optInt gives 0, so the
            // read reaches readCommonDataFromJson whenever the JSON parses. For example,
            // {"diamond":5} yields hostid "" and diamond 5. A null hostid dropped by encode also
            // comes back as "" rather than null.
            this.setHostid(object.optString("hostid"));
            this.setDiamond(object.optInt("diamond"));
            super.readCommonDataFromJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public HostDiamondMsgContent(Parcel parcel) {
        // Assigns the fields directly instead of through the setters; the effect is the same,
        // because the setters only store the value.
        this.hostid = ParcelUtils.readFromParcel(parcel);
        this.diamond = ParcelUtils.readIntFromParcel(parcel);
        super.readCommonDataFromParcel(parcel);
    }

    public int describeContents() {
        return 0;
    }

    public double probabilityOfSend(int action) {
        return 1.0D;
    }

    public double probabilityOfShow(int action) {
        return 1.0D;
    }

    public static final Parcelable.Creator<HostDiamondMsgContent> CREATOR = new Parcelable.Creator<HostDiamondMsgContent>() {
        public HostDiamondMsgContent createFromParcel(Parcel parcel) {
            return new HostDiamondMsgContent(parcel);
        }

        public HostDiamondMsgContent[] newArray(int size) {
            return new HostDiamondMsgContent[size];
        }
    };

    public String toString() {
        // The output has no class name or braces, only hostid= X diamond= N after the builder
        // prefix. A null hostid prints as null.
        StringBuilder builder = CommonStrings.newBuilder("hostid= ");
        builder.append(this.hostid);
        builder.append(" diamond= ");
        builder.append(this.diamond);
        return builder.toString();
    }
}
