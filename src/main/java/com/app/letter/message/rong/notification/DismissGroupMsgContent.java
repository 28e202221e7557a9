/*
 * Group notification for dismissal that decodes the group under "grp" and the user under "ownerid"
 * into the primary uid slot. So isOwner here tests uid, unlike AdminManageMsgContent, where
 * "ownerid" fills operateUid. On receipt, the base class stamps the fields and dispatches first.
 * The cached detail is then reset when the group is the account's prime family, and the group's
 * conversation, messages and cache are removed. Parcel handling adds nothing beyond the base
 * fields.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.api.UserSession.AccountManagerHolder;
import app.context.AppState;
import app.config.ChatWindowHost;
import app.letter.chat.LetterChatHelper;

import com.app.letter.view.BO.GroupDetailBo;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:grpnfydismiss", flag = 3)
public class DismissGroupMsgContent extends BaseNotificationMsgContent {

    /**
     * With this type, the base rules put a GROUP notice in the notice list but never write it as a
     * chat row.
     */
    public int getType() {
        return DISMISS_GROUP;
    }

    public DismissGroupMsgContent(byte[] data) {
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

            // Here "ownerid" fills the uid slot (isOperate false).
            jsonObjGroup = jsonObject.optJSONObject("ownerid");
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
            jsonObject.put("ownerid", buildUserJsonObj(false));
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

    public boolean isOwner() {
        return TextUtils.equals(uid, AccountManagerHolder.getUid());
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        // Visitors are notified before any local data for the group is removed below.
        super.onReceiveGroupNotification(message);

        // the dismissed group is the account's prime family: reset its cached detail
        if (gid != null && gid.equals(AccountManagerHolder.getAccount().primeFamilyId)) {
            // The host's showNotice follows the reset; both steps are skipped when gid is null or
            // differs from primeFamilyId.
            GroupDetailBo fakeData = new GroupDetailBo();
            LetterChatHelper.getInstance().impl.updateGroupDetail(fakeData);
            ((ChatWindowHost) AppState.config).showNotice();
        }

        // Runs for every dismissal, prime family or not: the conversation for gid is removed with
        // true and a null callback, then its messages and cache are cleared.
        LetterChatHelper.getInstance().impl.removeConversations(
                new ArrayList<String>(Collections.singletonList(gid)),
                true, null);
        LetterChatHelper.getInstance().impl.clearGroupMessages(gid);
        LetterChatHelper.getInstance().impl.clearGroupCache(gid);
    }

    /**
     * No extra fields, so the Parcel form is the base one.
     */
    public DismissGroupMsgContent(Parcel in) {
        super(in);
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DismissGroupMsgContent> CREATOR = new Parcelable.Creator<DismissGroupMsgContent>() {

        @Override
        public DismissGroupMsgContent createFromParcel(Parcel source) {
            return new DismissGroupMsgContent(source);
        }

        @Override
        public DismissGroupMsgContent[] newArray(int size) {
            return new DismissGroupMsgContent[size];
        }
    };
}
