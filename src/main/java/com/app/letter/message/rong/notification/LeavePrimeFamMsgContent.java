/*
 * Carries a notice about leaving a verified prime family. It reads flat keys for the group's id,
 * name, avatar and icon, the prime family's id, icon and name, and a reason, and writes the same
 * keys back. On receipt, a fetch of the prime family's group detail starts when its id is present.
 * Then type is copied into reason and gicon into gavatar, and only after that does the base
 * handling run. A successfully fetched detail is saved when its prime value is 1, sets the group
 * flag to 1 when its type is 1, and is always passed to updateGroupDetail.
 * getInvolvedGroupInfoList exposes the group as one UserInfo entry.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.letter.chat.LetterChatHelper;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:leaveprimefamily", flag = 3)
public class LeavePrimeFamMsgContent extends BaseNotificationMsgContent {
    /**
     * 离开已认证大家庭通知
     */

    public String gicon;
    /**
     * queryGroupInfo fetches by this id; an empty or null value skips the fetch on receipt.
     */
    public String prime_family_id;
    public String prime_family_icon;
    public String prime_family_name;
    /**
     * Starts from the payload's reason key but is overwritten with the base type field in
     * onReceiveGroupNotification.
     */
    public int reason;

    public LeavePrimeFamMsgContent(byte[] data) {
        super(data);

        String json = null;
        try {
            json = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(json);

            // The group fields are flat keys gid, gname and gavatar here rather than a nested grp
            // object, so they are assigned directly instead of through parseGroupJsonObj.
            gid = jsonObj.optString("gid");
            gname = jsonObj.optString("gname");
            gavatar = jsonObj.optString("gavatar");
            gicon = jsonObj.optString("gicon");
            prime_family_id = jsonObj.optString("prime_family_id");
            prime_family_icon = jsonObj.optString("prime_family_icon");
            prime_family_name = jsonObj.optString("prime_family_name");
            // A missing reason key gives 0 through optInt.
            reason = jsonObj.optInt("reason");

            super.getCUUIDFromJson(jsonObj);

        } catch (JSONException e) {
            e.getMessage();
        }
    }


    @Override
    public JSONObject buildJson() {
        JSONObject jsonObj = super.buildJson();

        try {
            jsonObj.put("gid", gid);
            jsonObj.put("gname", gname);
            jsonObj.put("gavatar", gavatar);
            jsonObj.put("gicon", gicon);
            jsonObj.put("prime_family_id", prime_family_id);
            jsonObj.put("prime_family_icon", prime_family_icon);
            jsonObj.put("prime_family_name", prime_family_name);
            jsonObj.put("reason", reason);

            // JSONObject.put with a null _cuuid_ removes the key rather than writing a value.
            jsonObj.put("_cuuid_", _cuuid_);
            return jsonObj;
        } catch (JSONException e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    public byte[] encode() {
        // UTF-8 bytes of the built object, or null when buildJson returned null or encoding threw.
        JSONObject jsonObj = buildJson();
        if (jsonObj != null)
            try {
                return jsonObj.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        return null;
    }

    @Override
    public int getType() {
        return 12;
    }

    public static final Creator<LeavePrimeFamMsgContent> CREATOR = new Creator<LeavePrimeFamMsgContent>() {
        @Override
        public LeavePrimeFamMsgContent createFromParcel(Parcel source) {
            return new LeavePrimeFamMsgContent(source);
        }

        @Override
        public LeavePrimeFamMsgContent[] newArray(int size) {
            return new LeavePrimeFamMsgContent[size];
        }
    };

    /**
     * Reads the four strings and then reason after the base part, matching the order writeToParcel
     * uses.
     */
    public LeavePrimeFamMsgContent(Parcel in) {
        super(in);
        gicon = ParcelUtils.readFromParcel(in);
        prime_family_id = ParcelUtils.readFromParcel(in);
        prime_family_icon = ParcelUtils.readFromParcel(in);
        prime_family_name = ParcelUtils.readFromParcel(in);
        reason = ParcelUtils.readIntFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, gicon);
        ParcelUtils.writeToParcel(dest, prime_family_id);
        ParcelUtils.writeToParcel(dest, prime_family_icon);
        ParcelUtils.writeToParcel(dest, prime_family_name);
        ParcelUtils.writeToParcel(dest, reason);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * 离开认证家庭的原因
     */
    public int getReason() {
        // Returns the base type field, the same value onReceiveGroupNotification copies into
        // reason.
        return type;
    }

    /**
     * The message is passed in explicitly so the callback can read its prime_family_id when the
     * fetch completes. Only result code 1 is handled, and the result is cast to GroupDetailBo, so
     * the helper must deliver that type on success. The three steps are independent: prime 1 with
     * type 0 saves and updates the detail but leaves the flag untouched.
     */
    private void queryGroupInfo(LeavePrimeFamMsgContent content) {
        LetterChatHelper.getInstance().impl.fetchGroupDetail(content.prime_family_id, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                if (code == 1) {
                    GroupDetailBo groupInfo = (GroupDetailBo) result;
                    int prime = groupInfo.getPrime();
                    int Type = groupInfo.getType();
                    if (prime == 1)
                        LetterChatHelper.getInstance().impl.saveGroupDetail(groupInfo);
                    if (Type == 1)
                        LetterChatHelper.getInstance().impl.setGroupFlag(content.prime_family_id, 1);
                    LetterChatHelper.getInstance().impl.updateGroupDetail(groupInfo);
                }
            }
        });
    }


    @Override
    public void onReceiveGroupNotification(Message message) {
        // The fetch is started before the field copies and the base handling, and its callback
        // does not read reason or gavatar.
        if (!TextUtils.isEmpty(prime_family_id)) {
            queryGroupInfo(this);
        }
        reason = type;
        // gavatar takes the icon value here, so any base handling that reads gavatar sees the
        // group icon.
        gavatar = gicon;
        super.onReceiveGroupNotification(message);
    }

    @Override
    public ArrayList<UserInfo> getInvolvedGroupInfoList() {
        // An empty or null gid yields an empty list. Otherwise a single UserInfo with userType 4
        // carries the group's id, name and icon.
        if (TextUtils.isEmpty(gid))
            return new ArrayList<UserInfo>();

        UserInfo grInfo;
        {
            grInfo = new UserInfo();
            grInfo.userType = 4;
            grInfo.userId = gid;
            grInfo.userNickName = gname;
            grInfo.icon = gicon;
        }

        ArrayList<UserInfo> list = new ArrayList<>(Collections.singletonList(grInfo));

        return list;
    }
}
