/*
 * An io.rong IM message content that reports an ended user, given by endUserId and endMsgType,
 * together with the host's uid, name and face and a start timestamp. Like the apply message, it
 * decodes from UTF-8 JSON bytes, encodes back to JSON bytes and round-trips through a Parcel. Here
 * BaseContent's common data comes first in every path. The Parcel constructor and writeToParcel
 * must keep the same field order.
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

import app.log2.CommonStrings;

@MessageTag(flag = 3, value = "app:interactsevenendusermsg")
public class InteractSevenEndUserMsgContent extends BaseContent {
    public String endUserId;
    /**
     * A missing key also gives 0. No value is interpreted in this class.
     */
    public int endMsgType = 0;

    public String hostuid;
    public String hostname;
    public String hostface;
    public long start_ts;

    /**
     * Only building the JSONObject can throw. A failure leaves every field at its initializer:
     * strings null, endMsgType 0 and start_ts 0.
     */
    public InteractSevenEndUserMsgContent(byte[] data) {
        super();
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Common data comes first here but in the middle of the apply message. Each class's
            // Parcel order has to match only itself.
            readCommonDataFromJson(jsonObject);
            endUserId = jsonObject.optString("endUserId", "");
            endMsgType = jsonObject.optInt("endMsgType");
            hostuid = jsonObject.optString("hostuid", "");
            hostname = jsonObject.optString("hostname", "");
            hostface = jsonObject.optString("hostface", "");
            // A missing start_ts gives -1, which sets it apart from a sent 0. JSON that fails to
            // parse leaves 0 instead.
            start_ts = jsonObject.optLong("start_ts", -1L);

        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public double probabilityOfSend(int imType) {
        return 1.0D;
    }

    @Override
    public double probabilityOfShow(int imType) {
        return 1.0D;
    }

    public int getEndMsgType() {
        return endMsgType;
    }

    public String getEndUserId() {
        return endUserId;
    }

    public String getHostface() {
        return hostface;
    }

    public String getHostname() {
        return hostname;
    }

    public String getHostuid() {
        return hostuid;
    }

    public long getstart_ts() {
        return start_ts;
    }

    /**
     * org.json's put drops keys whose value is null, so a null hostname is left out and decodes
     * back as "".
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            writeCommonDataToJson(jsonObject);
            jsonObject.put("endUserId", endUserId);
            jsonObject.put("endMsgType", endMsgType);
            jsonObject.put("hostuid",hostuid);
            jsonObject.put("hostname",hostname);
            jsonObject.put("hostface", hostface);
            jsonObject.put("start_ts", start_ts);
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

    /**
     * The reads mirror writeToParcel's order, with common data first, then the six fields.
     * Changing one order without the other corrupts every field after the change.
     */
    public InteractSevenEndUserMsgContent(Parcel in) {
        super();
        readCommonDataFromParcel(in);
        endUserId = ParcelUtils.readFromParcel(in);
        endMsgType = ParcelUtils.readIntFromParcel(in);
        hostuid = ParcelUtils.readFromParcel(in);
        hostname = ParcelUtils.readFromParcel(in);
        hostface = ParcelUtils.readFromParcel(in);
        start_ts = ParcelUtils.readLongFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeCommonDataToParcel(dest);
        ParcelUtils.writeToParcel(dest, endUserId);
        ParcelUtils.writeToParcel(dest, endMsgType);
        ParcelUtils.writeToParcel(dest, hostuid);
        ParcelUtils.writeToParcel(dest, hostname);
        ParcelUtils.writeToParcel(dest, hostface);
        ParcelUtils.writeToParcel(dest, start_ts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InteractSevenEndUserMsgContent> CREATOR = new Parcelable.Creator<InteractSevenEndUserMsgContent>() {
        @Override
        public InteractSevenEndUserMsgContent createFromParcel(Parcel in) {
            return new InteractSevenEndUserMsgContent(in);
        }

        @Override
        public InteractSevenEndUserMsgContent[] newArray(int size) {
            return new InteractSevenEndUserMsgContent[size];
        }
    };

    /**
     * start_ts is appended without quotes, unlike in the room-status message's toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = CommonStrings.newBuilder("InteractSevenEndUserMsgContent{endUserId='");
        CommonStrings.appendField(sb, endUserId, '\'', ", endMsgType=");
        sb.append(endMsgType);
        sb.append(", hostuid='");
        CommonStrings.appendField(sb, hostuid, '\'', ", hostname='");
        CommonStrings.appendField(sb, hostname, '\'', ", hostface='");
        CommonStrings.appendField(sb, hostface, '\'', ", start_ts=");
        sb.append(start_ts);
        sb.append('}');
        return sb.toString();
    }
}
