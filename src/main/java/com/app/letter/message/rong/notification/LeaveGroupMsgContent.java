/*
 * Carries a member-removal notification. The byte constructor reads the group from grp, the
 * removed user from usrtodel, the acting admin from usradmin and an integer reason; buildJson
 * writes those keys back. On receipt, after the base handling, three local updates follow. If the
 * signed-in account leaves its prime family group, the stored group detail is reset and a notice
 * is shown. A group flag of 1 is cleared for that account. Finally, either all local data for the
 * group is wiped, when the removed user is the signed-in user, or just that member is removed.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.text.TextUtils;

import app.api.UserSession;
import app.context.AppState;
import app.config.ChatWindowHost;
import app.letter.chat.LetterChatHelper;

import com.app.letter.view.BO.GroupDetailBo;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:grpnfydelmbr", flag = 3)
public class LeaveGroupMsgContent extends BaseNotificationMsgContent {

    /**
     * isActive treats 0 as the active case, and a missing reason key also parses as 0.
     */
    public int deleteReason;

    public LeaveGroupMsgContent(byte[] data) {
        super(data);

        String json = null;
        try {
            json = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(json);

            // Each nested object is optional; an absent one leaves the related fields as the base
            // constructor set them.
            JSONObject grpObj = jsonObj.optJSONObject("grp");
            if (null != grpObj) {
                parseGroupJsonObj(grpObj);
            }

            JSONObject deletedObj = jsonObj.optJSONObject("usrtodel");
            if (null != deletedObj) {
                // The removed user uses flag false and the admin uses true, matching the flags
                // buildJson passes when writing usrtodel and usradmin.
                parseUserJsonObj(deletedObj, false);
            }

            JSONObject adminObj = jsonObj.optJSONObject("usradmin");
            if (null != adminObj) {
                parseUserJsonObj(adminObj, true);
            }

            deleteReason = jsonObj.optInt("reason");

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

            JSONObject delObj = buildUserJsonObj(false);
            jsonObj.put("usrtodel", delObj);

            JSONObject judgeObj = buildUserJsonObj(true);
            jsonObj.put("usradmin", judgeObj);

            jsonObj.put("reason", deleteReason);
            // A null _cuuid_ removes the key, because JSONObject.put drops null values.
            jsonObj.put("_cuuid_", _cuuid_);
            return jsonObj;
        } catch (JSONException e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    public byte[] encode() {
        // UTF-8 bytes of the built object, or null when buildJson returned null or encoding
        // failed.
        JSONObject jsonObj = buildJson();
        if (jsonObj != null)
            try {
                return jsonObj.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        return null;
    }

    public boolean isActive() {
        return deleteReason == 0;
    }

    public boolean isAdmin() {
        // Compares operateUid, not uid, with the signed-in user's id; null on either side yields
        // false unless both are null.
        return TextUtils.equals(operateUid, UserSession.instance.getUserId());
    }

    public boolean isMyself() {
        return TextUtils.equals(uid, UserSession.instance.getUserId());
    }

    @Override
    public int getType() {
        return 9;
    }

    public static final Creator<LeaveGroupMsgContent> CREATOR = new Creator<LeaveGroupMsgContent>() {
        @Override
        public LeaveGroupMsgContent createFromParcel(Parcel source) {
            return new LeaveGroupMsgContent(source);
        }

        @Override
        public LeaveGroupMsgContent[] newArray(int size) {
            return new LeaveGroupMsgContent[size];
        }
    };

    /**
     * Reads deleteReason and then _cuuid_ after the base part, in the order writeToParcel writes
     * them.
     */
    public LeaveGroupMsgContent(Parcel in) {
        super(in);
        deleteReason = ParcelUtils.readIntFromParcel(in);

        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, deleteReason);
        ParcelUtils.writeToParcel(dest, _cuuid_);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        super.onReceiveGroupNotification(message);

        // 自己离开所属家庭群时重置本地群详情
        if (gid != null && gid.equals(UserSession.instance.getAccount().primeFamilyId) && UserSession.instance.getAccount().uid.equals(uid)) {
            // An empty GroupDetailBo replaces the stored detail. The gid null check guards the
            // equals call, and a null primeFamilyId simply makes equals false.
            GroupDetailBo bo = new GroupDetailBo();
            LetterChatHelper.getInstance().impl.saveGroupDetail(bo);
            ((ChatWindowHost) AppState.config).showNotice();
        }

        // getGroupFlag may return null, so it is checked before the == 1 comparison unboxes it.
        // Only a flag of exactly 1 is reset to 0, and only when the removed uid is the signed-in
        // account's.
        if (gid != null && LetterChatHelper.getInstance().impl.getGroupFlag(gid) != null && LetterChatHelper.getInstance().impl.getGroupFlag(gid) == 1 && UserSession.instance.getAccount().uid.equals(uid)) {
            LetterChatHelper.getInstance().impl.setGroupFlag(gid, 0);
        }
        // In the self case the group's conversation, stored data, messages and cache are cleared
        // in that order; for anyone else only their member entry is dropped. isMyself uses
        // UserSession's user id, while the checks above use the account's uid field.
        if (isMyself()) {
            LetterChatHelper.getInstance().impl.removeConversations(new ArrayList<>(Collections.singletonList(gid)), true, null);
            LetterChatHelper.getInstance().impl.deleteGroupData(gid);
            LetterChatHelper.getInstance().impl.clearGroupMessages(gid);
            LetterChatHelper.getInstance().impl.clearGroupCache(gid);
        } else {
            LetterChatHelper.getInstance().impl.removeGroupMember(gid, uid);
        }
    }
}
