/*
 * Carries the result of a join invitation. The byte constructor reads the group from grp, the
 * invited user from usrtoadd, the judging user from judger, and an integer opinion; buildJson
 * writes the same four keys back. isApproved treats opinion 1 as approval, and getType reports 7
 * or 8 from it, so the type depends on parsed data. isInviter and isMyself compare operateUid and
 * uid with the signed-in user's id. After the base part, this class's Parcel section holds opinion
 * and then _cuuid_.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.text.TextUtils;

import app.api.UserSession;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:grpnfyaddmbrconfirm", flag = 3)
public class InviteJoinGroupResultMsgContent extends BaseNotificationMsgContent {

    /**
     * Only 1 counts as approved; the 0 that optInt returns for a missing key, and any other value,
     * mean not approved.
     */
    public int opinion;

    /**
     * TextUtils.equals accepts null on either side, so a null operateUid gives false against a
     * non-null user id instead of throwing.
     */
    public boolean isInviter() {
        return TextUtils.equals(operateUid, UserSession.instance.getUserId());
    }

    public boolean isMyself() {
        return TextUtils.equals(uid, UserSession.instance.getUserId());
    }

    @Override
    public int getType() {
        if (isApproved()) {
            return 7;
        } else {
            return 8;
        }
    }

    public static final Creator<InviteJoinGroupResultMsgContent> CREATOR = new Creator<InviteJoinGroupResultMsgContent>() {
        @Override
        public InviteJoinGroupResultMsgContent createFromParcel(Parcel source) {
            return new InviteJoinGroupResultMsgContent(source);
        }

        @Override
        public InviteJoinGroupResultMsgContent[] newArray(int size) {
            return new InviteJoinGroupResultMsgContent[size];
        }
    };

    public InviteJoinGroupResultMsgContent(byte[] data) {
        super(data);

        String json = null;
        try {
            json = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // Each nested object is optional. When one is absent its parse is skipped, and those
            // fields keep what the base constructor left.
            JSONObject jsonObj = new JSONObject(json);

            JSONObject grpObj = jsonObj.optJSONObject("grp");
            if (null != grpObj) {
                parseGroupJsonObj(grpObj);
            }

            JSONObject addedObj = jsonObj.optJSONObject("usrtoadd");
            if (null != addedObj) {
                // The invited user is parsed with false and the judger with true, the same flags
                // buildJson passes to buildUserJsonObj, so each object goes back under its own
                // key.
                parseUserJsonObj(addedObj, false);
            }

            JSONObject judgeObj = jsonObj.optJSONObject("judger");
            if (null != judgeObj) {
                parseUserJsonObj(judgeObj, true);
            }

            opinion = jsonObj.optInt("opinion");

            super.getCUUIDFromJson(jsonObj);

        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObj = super.buildJson();

        try {
            JSONObject grpObj = buildGroupJsonObj();
            jsonObj.put("grp", grpObj);

            JSONObject addeObj = buildUserJsonObj(false);
            jsonObj.put("usrtoadd", addeObj);

            JSONObject judgeObj = buildUserJsonObj(true);
            jsonObj.put("judger", judgeObj);

            jsonObj.put("opinion", opinion);
            // _cuuid_ is put as-is, and JSONObject.put with a null value removes the key instead
            // of writing text.
            jsonObj.put("_cuuid_", _cuuid_);
            return jsonObj;
        } catch (JSONException e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    public byte[] encode() {
        // Returns UTF-8 bytes of the built object, or null when buildJson failed or encoding
        // threw.
        JSONObject jsonObj = buildJson();
        if (jsonObj != null)
            try {
                return jsonObj.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        return null;
    }

    public boolean isApproved() {
        return opinion == 1;
    }

    public InviteJoinGroupResultMsgContent(Parcel in) {
        // Reads opinion and then _cuuid_ after the base part, matching the order in writeToParcel.
        super(in);
        opinion = ParcelUtils.readIntFromParcel(in);

        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, opinion);
        ParcelUtils.writeToParcel(dest, _cuuid_);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
