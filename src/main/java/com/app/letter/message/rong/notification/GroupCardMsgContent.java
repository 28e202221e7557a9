package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group card sent to the user: "grp" is the group offered and "owner" its owner (the uid fields).
 * The notice list shows it with a button that opens the group.
 */
@MessageTag(value = "app:grpnfycard", flag = 3)
public class GroupCardMsgContent extends BaseNotificationMsgContent {

    @Override
    public int getType() {
        return GROUP_CARD;
    }

    public GroupCardMsgContent(byte[] data) {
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
            JSONObject userObj = jsonObj.optJSONObject("owner");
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
            jsonObj.put("owner", buildUserJsonObj(false));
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
    public GroupCardMsgContent(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GroupCardMsgContent> CREATOR = new Parcelable.Creator<GroupCardMsgContent>() {
        @Override
        public GroupCardMsgContent createFromParcel(Parcel source) {
            return new GroupCardMsgContent(source);
        }

        @Override
        public GroupCardMsgContent[] newArray(int size) {
            return new GroupCardMsgContent[size];
        }
    };
}
