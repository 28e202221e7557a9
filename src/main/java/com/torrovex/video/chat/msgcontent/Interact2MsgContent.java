/*
 * Carries an invitation between a host and a guest in a room, plus BaseContent's common data.
 * encode and the byte[] constructor map it to UTF-8 JSON, and writeToParcel and the Parcel
 * constructor map it to parcels. In both forms the common data sits after guestAgreed and before
 * roomType. guestAgreed holds the state read by the four is… methods: -1 invitation, 0 refused, 1
 * agreed, 2 host cancelled.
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

@MessageTag(
        flag = 3,
        value = "app:interact2msgcontent"
)
public class Interact2MsgContent extends BaseContent {
    public String hostUserId;
    public String hostNickName;
    public String hostHeadURL;
    public String guestUserId;
    public String roomId;
    /**
     * The default of -1 makes a new instance count as a host invitation. Any value other than -1,
     * 0, 1 or 2 makes all four state checks return false.
     */
    public int guestAgreed = -1;
    public int roomType = 0;
    public int solutionId;
    public static final String PREVIEW_CLOSE = "0";
    public static final String PREVIEW_OPEN = "1";
    /**
     * isPreviewing is a String, not an int, and starts as "0", the same text as PREVIEW_CLOSE.
     */
    public String isPreviewing = "0";
    public int identity;

    public String getGuestUserId() {
        return this.guestUserId;
    }

    public String getHostHeadURL() {
        return this.hostHeadURL;
    }

    public String getHostNickName() {
        return this.hostNickName;
    }

    public String getHostUserId() {
        return this.hostUserId;
    }

    public int getIdentity() {
        return this.identity;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public int getRoomType() {
        return this.roomType;
    }

    public int getSolutionId() {
        return this.solutionId;
    }

    public boolean isGuestAgreed() {
        return this.guestAgreed == 1;
    }

    public boolean isGuestRefused() {
        return this.guestAgreed == 0;
    }

    public boolean isHostCancelled() {
        return this.guestAgreed == 2;
    }

    public boolean isHostInvitation() {
        return this.guestAgreed == -1;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setisPreviewing(String isPreviewing) {
        this.isPreviewing = isPreviewing;
    }

    public String getisPreviewing() {
        return this.isPreviewing;
    }

    /**
     * identity and isPreviewing are not constructor arguments, so they keep 0 and "0" unless they
     * are set afterwards.
     */
    public Interact2MsgContent(String roomId, int roomType, int solutionId, String hostUserId, String hostNickName, String hostHeadURL, String guestUserId, int guestAgreed) {
        this.roomId = roomId;
        this.hostUserId = hostUserId;
        this.hostNickName = hostNickName;
        this.hostHeadURL = hostHeadURL;
        this.guestUserId = guestUserId;
        this.guestAgreed = guestAgreed;
        this.roomType = roomType;
        this.solutionId = solutionId;
    }

    public byte[] encode() {
        JSONObject object = new JSONObject();

        try {
            object.put("roomId", this.roomId);
            object.put("hostUserId", this.hostUserId);
            object.put("hostNickName", this.hostNickName);
            object.put("hostHeadURL", this.hostHeadURL);
            object.put("guestUserId", this.guestUserId);
            object.put("guestAgreed", this.guestAgreed);
            // Key order does not matter in JSON. The parcel, however, puts the common data at this
            // same point, and there the order does matter.
            super.writeCommonDataToJson(object);
            object.put("roomType", this.roomType);
            // solutionId is stored under the key "solution", which is the key the byte[]
            // constructor reads; both sides must use the same name.
            object.put("solution", this.solutionId);
            object.put("isPreviewing", this.isPreviewing);
            object.put("identity", this.identity);
        } catch (JSONException e) {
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
        ParcelUtils.writeToParcel(parcel, this.roomId);
        ParcelUtils.writeToParcel(parcel, this.hostUserId);
        ParcelUtils.writeToParcel(parcel, this.hostNickName);
        ParcelUtils.writeToParcel(parcel, this.hostHeadURL);
        ParcelUtils.writeToParcel(parcel, this.guestUserId);
        ParcelUtils.writeToParcel(parcel, this.guestAgreed);
        // The Parcel constructor calls readCommonDataFromParcel between guestAgreed and roomType.
        // Moving the super call in only one of the two methods shifts every later field.
        super.writeCommonDataToParcel(parcel);
        ParcelUtils.writeToParcel(parcel, this.roomType);
        ParcelUtils.writeToParcel(parcel, this.solutionId);
        ParcelUtils.writeToParcel(parcel, this.isPreviewing);
        ParcelUtils.writeToParcel(parcel, this.identity);
    }

    public Interact2MsgContent(byte[] data) {
        String s = null;

        try {
            // A failed charset lookup is ignored here, leaving s null for the JSONObject
            // constructor.
            s = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject object = new JSONObject(s);
            // Every key falls back to a default when missing: strings to "", guestAgreed to -1 (an
            // invitation), roomType and solution to 0, isPreviewing to "0", identity to 0. A null
            // string dropped by encode therefore arrives as "" rather than null.
            this.roomId = object.optString("roomId", "");
            this.hostUserId = object.optString("hostUserId", "");
            this.hostNickName = object.optString("hostNickName", "");
            this.hostHeadURL = object.optString("hostHeadURL", "");
            this.guestUserId = object.optString("guestUserId", "");
            this.guestAgreed = object.optInt("guestAgreed", -1);
            super.readCommonDataFromJson(object);
            this.roomType = object.optInt("roomType", 0);
            this.solutionId = object.optInt("solution", 0);
            this.isPreviewing = object.optString("isPreviewing", "0");
            this.identity = object.optInt("identity");
        } catch (JSONException e) {
            // If parsing fails, the field initializers remain: guestAgreed -1, roomType 0,
            // isPreviewing "0", the other strings null, and solutionId and identity 0.
            e.getMessage();
        }

    }

    public Interact2MsgContent(Parcel parcel) {
        this.roomId = ParcelUtils.readFromParcel(parcel);
        this.hostUserId = ParcelUtils.readFromParcel(parcel);
        this.hostNickName = ParcelUtils.readFromParcel(parcel);
        this.hostHeadURL = ParcelUtils.readFromParcel(parcel);
        this.guestUserId = ParcelUtils.readFromParcel(parcel);
        this.guestAgreed = ParcelUtils.readIntFromParcel(parcel);
        super.readCommonDataFromParcel(parcel);
        this.roomType = ParcelUtils.readIntFromParcel(parcel);
        this.solutionId = ParcelUtils.readIntFromParcel(parcel);
        // isPreviewing is read as a string, matching the string write in writeToParcel.
        this.isPreviewing = ParcelUtils.readFromParcel(parcel);
        this.identity = ParcelUtils.readIntFromParcel(parcel);
    }

    public int describeContents() {
        return 0;
    }

    public double probabilityOfSend(int action) {
        // The action is ignored and every action gets 1.0. probabilityOfShow below does the same.
        return 1.0D;
    }

    public double probabilityOfShow(int action) {
        return 1.0D;
    }

    public static final Parcelable.Creator<Interact2MsgContent> CREATOR = new Parcelable.Creator<Interact2MsgContent>() {
        public Interact2MsgContent createFromParcel(Parcel parcel) {
            return new Interact2MsgContent(parcel);
        }

        public Interact2MsgContent[] newArray(int size) {
            return new Interact2MsgContent[size];
        }
    };
}
