package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A member invites a user into a group: "grp" is the group, "usrtoadd" the invited user (the uid
 * fields) and "inviter" the member who invited (the operate* fields). The answer comes back as
 * InviteJoinGroupResultMsgContent.
 */
@MessageTag(value = "app:grpnfyaddmbr", flag = 3)
public class InviteJoinGroupMsgContent extends BaseNotificationMsgContent {

    @Override
    public int getType() {
        return INVITE_JOIN_GROUP;
    }

    public InviteJoinGroupMsgContent(byte[] data) {
        super(data);
        String json = null;
        try {
            json = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject grpObj = jsonObj.optJSONObject("grp");
            if (grpObj != null) {
                parseGroupJsonObj(grpObj);
            }
            JSONObject userObj = jsonObj.optJSONObject("usrtoadd");
            if (userObj != null) {
                parseUserJsonObj(userObj, false);
            }
            JSONObject opObj = jsonObj.optJSONObject("inviter");
            if (opObj != null) {
                parseUserJsonObj(opObj, true);
            }
            getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObj = super.buildJson();
        try {
            jsonObj.put("grp", buildGroupJsonObj());
            jsonObj.put("usrtoadd", buildUserJsonObj(false));
            jsonObj.put("inviter", buildUserJsonObj(true));
            jsonObj.put("_cuuid_", _cuuid_ + "");
        } catch (JSONException e) {
            e.getMessage();
            return null;
        }
        return jsonObj;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = buildJson();
        if (jsonObj != null) {
            try {
                return jsonObj.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** Adds no fields of its own, so the parcel layout is the base layout. */
    public InviteJoinGroupMsgContent(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InviteJoinGroupMsgContent> CREATOR = new Parcelable.Creator<InviteJoinGroupMsgContent>() {
        @Override
        public InviteJoinGroupMsgContent createFromParcel(Parcel source) {
            return new InviteJoinGroupMsgContent(source);
        }

        @Override
        public InviteJoinGroupMsgContent[] newArray(int size) {
            return new InviteJoinGroupMsgContent[size];
        }
    };
}
