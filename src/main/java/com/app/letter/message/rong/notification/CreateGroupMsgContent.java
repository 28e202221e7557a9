/*
 * Group notification for group creation that decodes a group under "grp" and a single user under
 * "owner" into the primary uid slot, then encodes them back under the same keys. On receipt it
 * lets the base class stamp and dispatch, then records the group with the message time. It adds no
 * fields, so its Parcel form is exactly the base class's.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;

import app.letter.chat.LetterChatHelper;

import com.app.letter.data.UserInfo;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:grpnfycreate", flag = 3)
public class CreateGroupMsgContent extends BaseNotificationMsgContent {

    /**
     * With this type, the base rules put a GROUP notice in the notice list but never write it as a
     * chat row.
     */
    public int getType() {
        return CREATE_GROUP;
    }

    public CreateGroupMsgContent(byte[] data) {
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

            // The "owner" user goes to the uid slot, not the operate slot.
            jsonObjGroup = jsonObject.optJSONObject("owner");
            if (jsonObjGroup != null) parseUserJsonObj(jsonObjGroup, false);

            getCUUIDFromJson(jsonObject);
        }
        catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Writes the same keys the byte constructor reads, so encode output round-trips.
     */
    public JSONObject buildJson() {
        JSONObject jsonObject = super.buildJson();
        try {
            jsonObject.put("grp", buildGroupJsonObj());
            jsonObject.put("owner", buildUserJsonObj(false));
            jsonObject.put("_cuuid_", _cuuid_ + "");
        }
        catch (JSONException e) {
            e.getMessage();
            return null;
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

    @Override
    public void onReceiveGroupNotification(Message message) {
        // super must run first because it sets time from the Message send time. The group record
        // then gets that value as lastMsgTime, keyed by gid with userType 4 as in
        // getInvolvedGroupInfoList.
        super.onReceiveGroupNotification(message);
        UserInfo userInfo = new UserInfo();
        userInfo.userType = 4;
        userInfo.userId = gid;
        userInfo.lastMsgTime = time;
        LetterChatHelper.getInstance().impl.updateUserInfo(userInfo);
    }

    /**
     * No extra fields, so both Parcel methods defer entirely to the base order.
     */
    public CreateGroupMsgContent(Parcel in) {
        super(in);
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CreateGroupMsgContent> CREATOR = new Parcelable.Creator<CreateGroupMsgContent>() {

        @Override
        public CreateGroupMsgContent createFromParcel(Parcel source) {
            return new CreateGroupMsgContent(source);
        }

        @Override
        public CreateGroupMsgContent[] newArray(int size) {
            return new CreateGroupMsgContent[size];
        }
    };
}
