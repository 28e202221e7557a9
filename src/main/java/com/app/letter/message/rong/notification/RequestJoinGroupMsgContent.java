package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user asks to join a group: "grp" is the group and "usrtoadd" the applicant (the uid fields).
 * Admins answer it with agree or refuse; the answer comes back as RequestJoinGroupResultMsgContent.
 */
@MessageTag(value = "app:grpnfyapplymbr", flag = 3)
public class RequestJoinGroupMsgContent extends BaseNotificationMsgContent {

    @Override
    public int getType() {
        return REQUEST_JOIN_GROUP;
    }

    public RequestJoinGroupMsgContent(byte[] data) {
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
    public RequestJoinGroupMsgContent(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RequestJoinGroupMsgContent> CREATOR = new Parcelable.Creator<RequestJoinGroupMsgContent>() {
        @Override
        public RequestJoinGroupMsgContent createFromParcel(Parcel source) {
            return new RequestJoinGroupMsgContent(source);
        }

        @Override
        public RequestJoinGroupMsgContent[] newArray(int size) {
            return new RequestJoinGroupMsgContent[size];
        }
    };
}
