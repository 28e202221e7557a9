/*
 * An io.rong IM message content that records a guest's place in a host's room: room, host, guest,
 * agreement state, start time, solution, room type, preview state and index. It moves through
 * three paths: decoding from UTF-8 JSON bytes, encode back to JSON bytes, and a Parcel round trip.
 * Each path handles the fields in a fixed order, with BaseContent's common data between
 * guestAgreed and roomType. JSON keys must match between the byte constructor and encode, and the
 * Parcel order must match between the Parcel constructor and writeToParcel.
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

@MessageTag(flag = 3, value = "app:interactsevenmsgcontent")
public class InteractSevenApplyMsgContent extends BaseContent {
    public static final String PREVIEW_CLOSE="0";//预览未开
    public static final String PREVIEW_OPEN="1";//预览中
    public String roomId;
    public String hostUserId;
    public String hostNickName;
    public String hostHeadURL;//头像

    public String guestUserId;
    /**
     * The default is -1, both at construction and when the key is absent. Only the value 2 is
     * interpreted here, by isHostCancelled.
     */
    public int guestAgreed = -1;

    public long vcallStartTS;

    public int solutionId;

    public int roomType = 0;

    /**
     * Preview state is kept as the string "0" or "1", not a boolean, and defaults to
     * PREVIEW_CLOSE.
     */
    public String isPreviewing = PREVIEW_CLOSE;//当前是否预览中

    public int index;

    /**
     * UTF-8 is always supported, so that catch does not fire in practice. The opt* getters do not
     * throw, so only building the JSONObject can fail, and then every field keeps its initializer,
     * for example guestAgreed -1 and isPreviewing "0".
     */
    public InteractSevenApplyMsgContent(byte[] data) {
        super();
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            roomId = jsonObject.optString("roomId", "");
            hostUserId = jsonObject.optString("hostUserId", "");
            hostNickName = jsonObject.optString("hostNickName", "");
            hostHeadURL = jsonObject.optString("hostHeadURL", "");
            guestUserId = jsonObject.optString("guestUserId", "");
            guestAgreed = jsonObject.optInt("guestAgreed", -1);
            readCommonDataFromJson(jsonObject);
            roomType = jsonObject.optInt("roomType", 0);
            // The JSON key is "solution", not the field name, and encode writes the same key.
            solutionId = jsonObject.optInt("solution", 0);
            isPreviewing = jsonObject.optString("isPreviewing", PREVIEW_CLOSE);
            index = jsonObject.optInt("index", 0);
            // The JSON key is "start_ts", and a missing value gives 0.
            vcallStartTS = jsonObject.optLong("start_ts");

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

    public String getGuestUserId() {
        return guestUserId;
    }

    public String getHostHeadURL() {
        return hostHeadURL;
    }

    public String getHostNickName() {
        return hostNickName;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public int getIndex() {
        return index;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getSolutionId() {
        return solutionId;
    }

    public long getVcallStartTS() {
        return vcallStartTS;
    }

    public String getisPreviewing() {
        return isPreviewing;
    }    //1:预览中

    /**
     * The default -1 and any value other than 2 give false.
     */
    public boolean isHostCancelled() {
        return guestAgreed == 2;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * org.json's put removes the key when the value is null, so null strings are left out of the
     * JSON. Decoding such bytes then yields "", not null. For example, a null hostHeadURL
     * round-trips as "".
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("roomId", roomId);
            jsonObject.put("hostUserId", hostUserId);
            jsonObject.put("hostNickName", hostNickName);
            jsonObject.put("hostHeadURL", hostHeadURL);
            jsonObject.put("guestUserId", guestUserId);
            jsonObject.put("guestAgreed", guestAgreed);
            writeCommonDataToJson(jsonObject);
            jsonObject.put("roomType", roomType);
            jsonObject.put("solution", solutionId);
            jsonObject.put("isPreviewing", isPreviewing);
            jsonObject.put("index", index);
            jsonObject.put("start_ts", vcallStartTS);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // This is reached only if the UTF-8 conversion throws, which does not happen because UTF-8
        // is always supported.
        return null;
    }

    /**
     * The reads must follow writeToParcel's order exactly, including the common data after
     * guestAgreed. Moving one read shifts every later field.
     */
    public InteractSevenApplyMsgContent(Parcel in) {
        super();
        roomId = ParcelUtils.readFromParcel(in);
        hostUserId = ParcelUtils.readFromParcel(in);
        hostNickName = ParcelUtils.readFromParcel(in);
        hostHeadURL = ParcelUtils.readFromParcel(in);
        guestUserId = ParcelUtils.readFromParcel(in);
        guestAgreed = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
        roomType = ParcelUtils.readIntFromParcel(in);
        solutionId = ParcelUtils.readIntFromParcel(in);
        isPreviewing = ParcelUtils.readFromParcel(in);
        index = ParcelUtils.readIntFromParcel(in);
        vcallStartTS = ParcelUtils.readLongFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, roomId);
        ParcelUtils.writeToParcel(dest, hostUserId);
        ParcelUtils.writeToParcel(dest, hostNickName);
        ParcelUtils.writeToParcel(dest, hostHeadURL);
        ParcelUtils.writeToParcel(dest, guestUserId);
        ParcelUtils.writeToParcel(dest, guestAgreed);
        writeCommonDataToParcel(dest);
        ParcelUtils.writeToParcel(dest, roomType);
        ParcelUtils.writeToParcel(dest, solutionId);
        ParcelUtils.writeToParcel(dest, isPreviewing);
        ParcelUtils.writeToParcel(dest, index);
        ParcelUtils.writeToParcel(dest, vcallStartTS);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this CREATOR, which rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<InteractSevenApplyMsgContent> CREATOR = new Parcelable.Creator<InteractSevenApplyMsgContent>() {
        @Override
        public InteractSevenApplyMsgContent createFromParcel(Parcel in) {
            return new InteractSevenApplyMsgContent(in);
        }

        @Override
        public InteractSevenApplyMsgContent[] newArray(int size) {
            return new InteractSevenApplyMsgContent[size];
        }
    };
}
