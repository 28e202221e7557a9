/*
 * Group notification payload that adds a group, a target user read from "uidadm", an acting user
 * read from "ownerid" and an integer opinion to the fields shared through
 * BaseNotificationMsgContent. It is decoded from UTF-8 JSON bytes and re-encoded with the same
 * keys by buildJson and encode. It is copied across processes by the Parcel constructor and
 * writeToParcel, which must stay in step. isMyself and isOwner compare the two users with the
 * signed-in account, and the base class uses them to decide whether the notice is kept in the
 * group notice list.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.api.UserSession.AccountManagerHolder;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:grpnfymanageadm", flag = 3)
public class AdminManageMsgContent extends BaseNotificationMsgContent {

    /**
     * Read from the "opinion" key and 0 when that key is absent; isAssigned treats only the value
     * 1 as true.
     */
    public int opinion;

    public int getType() {
        return ADMIN_MANAGE;
    }

    /**
     * The bytes are parsed twice: super reads the shared keys, then this constructor reads the
     * nested group and user objects. A missing object leaves the matching fields at their ""
     * defaults.
     */
    public AdminManageMsgContent(byte[] data) {
        super(data);

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObjGroup = jsonObject.optJSONObject("grp");
            if (jsonObjGroup != null) parseGroupJsonObj(jsonObjGroup);

            jsonObjGroup = jsonObject.optJSONObject("uidadm");
            // The "uidadm" user fills the primary uid slot (isOperate false), which isMyself
            // tests.
            if (jsonObjGroup != null) parseUserJsonObj(jsonObjGroup, false);

            jsonObjGroup = jsonObject.optJSONObject("ownerid");
            // The "ownerid" user fills the operateUid slot (isOperate true), which isOwner tests.
            if (jsonObjGroup != null) parseUserJsonObj(jsonObjGroup, true);

            opinion = jsonObject.optInt("opinion");
            getCUUIDFromJson(jsonObject);
        }
        catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Adds this type's keys to the base JSON under the same names the byte constructor reads, so
     * encode output parses back into the same fields. Returns null if a put fails.
     */
    public JSONObject buildJson() {
        JSONObject jsonObject = super.buildJson();
        if (jsonObject != null) {
            try {
                jsonObject.put("grp", buildGroupJsonObj());
                jsonObject.put("uidadm", buildUserJsonObj(false));
                jsonObject.put("ownerid", buildUserJsonObj(true));
                jsonObject.put("opinion", opinion);
                // Stored as a string by concatenating with "", whatever the field's own type.
                jsonObject.put("_cuuid_", _cuuid_ + "");
            }
            catch (JSONException e) {
                e.getMessage();
                return null;
            }
        }
        return jsonObject;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = buildJson();
        if (jsonObject != null) {
            try {
                return jsonObject.toString().getBytes("UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean isAssigned() {
        return opinion == 1;
    }

    /**
     * True when the target user from "uidadm" is the signed-in account; either this or isOwner
     * lets a GROUP ADMIN_MANAGE notice into the notice list.
     */
    public boolean isMyself() {
        return TextUtils.equals(uid, AccountManagerHolder.getUid());
    }

    /**
     * Compares the acting user from "ownerid" with the signed-in account.
     */
    public boolean isOwner() {
        return TextUtils.equals(operateUid, AccountManagerHolder.getUid());
    }

    /**
     * Reads the base block first, then opinion and _cuuid_, the exact order writeToParcel writes
     * them. Changing one side alone shifts every later read.
     */
    public AdminManageMsgContent(Parcel in) {
        super(in);

        opinion = ParcelUtils.readIntFromParcel(in);
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        ParcelUtils.writeToParcel(dest, opinion);
        ParcelUtils.writeToParcel(dest, _cuuid_);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AdminManageMsgContent> CREATOR = new Parcelable.Creator<AdminManageMsgContent>() {

        @Override
        public AdminManageMsgContent createFromParcel(Parcel source) {
            return new AdminManageMsgContent(source);
        }

        @Override
        public AdminManageMsgContent[] newArray(int size) {
            return new AdminManageMsgContent[size];
        }
    };
}
