/*
 * Carries the result of a request to join a group. The byte constructor reads usrtoadd_prime, the
 * group and its type from grp, the applicant from usrtoadd, the judge from judger, and an integer
 * opinion. buildJson writes these back, using a reduced grp object of only id, name and avatar.
 * isApproved treats opinion 1 as approval and drives both getType and the follow-up on receipt.
 * When approved, onReceiveGroupNotification fetches the group's detail, saves it when prime is 1,
 * sets the group flag to 1 when type is 1, and updates it. After the base part, the Parcel section
 * holds opinion, _cuuid_ and usrtoadd_prime in that order.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.text.TextUtils;

import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.letter.chat.LetterChatHelper;

import com.app.letter.view.BO.GroupDetailBo;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:grpnfyapplymbrconfirm", flag = 3)
public class RequestJoinGroupResultMsgContent extends BaseNotificationMsgContent {

    public int opinion;
    /**
     * Read from the top-level usrtoadd_prime key, and carried through the Parcel after _cuuid_.
     */
    public int usrtoadd_prime;
    /**
     * Not read from JSON or the Parcel; it is set only on receipt, by copying the base type field
     * that the byte constructor fills from grp's type key.
     */
    public int usrtoadd_type;

    public RequestJoinGroupResultMsgContent(byte[] data) {
        super(data);

        String json = null;
        try {
            json = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(json);

            // Read before the nested objects, so it is set even if a later step throws.
            usrtoadd_prime = jsonObj.optInt("usrtoadd_prime");

            JSONObject grpObj = jsonObj.optJSONObject("grp");
            if (null != grpObj) {
                parseGroupJsonObj(grpObj);
                // type comes from inside grp; with no grp object it keeps whatever value it had
                // before.
                this.type = grpObj.optInt("type");
            }

            JSONObject addedObj = jsonObj.optJSONObject("usrtoadd");
            if (null != addedObj) {
                // The applicant uses flag false and the judge true, the same flags buildJson
                // passes to buildUserJsonObj for usrtoadd and judger.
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
            jsonObj.put("usrtoadd_prime",usrtoadd_prime);

            JSONObject grpObj = buildGroupJsonObj();
            jsonObj.put("grp", grpObj);

            JSONObject addeObj = buildUserJsonObj(false);
            jsonObj.put("usrtoadd", addeObj);

            JSONObject judgeObj = buildUserJsonObj(true);
            jsonObj.put("judger", judgeObj);

            jsonObj.put("opinion", opinion);
            // Concatenation turns a null _cuuid_ into the text "null", whereas
            // InviteJoinGroupResultMsgContent puts the raw value and so drops the key.
            jsonObj.put("_cuuid_", "" + _cuuid_);
            return jsonObj;
        } catch (JSONException e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Writes only gid, name and avatar. A JSONException is printed and the partly filled object is
     * still returned, so buildJson never receives null from here.
     */
    @Override
    public JSONObject buildGroupJsonObj() {
        JSONObject grpObj = new JSONObject();

        try {
            grpObj.put("gid", gid);
            grpObj.put("name", gname);
            grpObj.put("avatar", gavatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return grpObj;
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

    @Override
    public int getType() {
        // Opinion 1 gives 4 and any other value gives 5, so the type follows the parsed opinion.
        if (isApproved()) {
            return 4;
        } else {
            return 5;
        }
    }

    public boolean isApproved() {
        return opinion == 1;
    }

    public static final Creator<RequestJoinGroupResultMsgContent> CREATOR = new Creator<RequestJoinGroupResultMsgContent>() {
        @Override
        public RequestJoinGroupResultMsgContent createFromParcel(Parcel source) {
            return new RequestJoinGroupResultMsgContent(source);
        }

        @Override
        public RequestJoinGroupResultMsgContent[] newArray(int size) {
            return new RequestJoinGroupResultMsgContent[size];
        }
    };

    /**
     * Reads opinion, _cuuid_ and usrtoadd_prime after the base part; this order must match
     * writeToParcel exactly.
     */
    public RequestJoinGroupResultMsgContent(Parcel in) {
        super(in);
        opinion = ParcelUtils.readIntFromParcel(in);

        _cuuid_ = ParcelUtils.readFromParcel(in);
        usrtoadd_prime = ParcelUtils.readIntFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, opinion);
        ParcelUtils.writeToParcel(dest, _cuuid_);
        ParcelUtils.writeToParcel(dest, usrtoadd_prime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isJudge(){
        // Compares operateUid with the signed-in user's id; a null on one side only yields false.
        return TextUtils.equals(operateUid, UserSession.instance.getUserId());
    }

    /** True when the applicant is the signed-in user. */
    public boolean isMyself() {
        return TextUtils.equals(uid, UserSession.instance.getUserId());
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        // usrtoadd_type is copied before the base handling runs. The detail fetch starts only
        // afterwards, and only for approved results.
        usrtoadd_type = type;
        super.onReceiveGroupNotification(message);

        if (isApproved()) {
            queryGroupInfo(this);
        }
    }

    /**
     * The content is passed in so the callback reads its gid. Only code 1 is handled, and the
     * result is cast to GroupDetailBo. Each step is separate: for example, prime 0 with type 1
     * skips the save but sets the flag to 1 and still updates the detail.
     */
    private void queryGroupInfo(BaseNotificationMsgContent content) {
        LetterChatHelper.getInstance().impl.fetchGroupDetail(content.gid, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                if (code == 1) {
                    GroupDetailBo groupInfo = (GroupDetailBo) result;
                    int prime = groupInfo.getPrime();
                    int Type = groupInfo.getType();
                    if (prime == 1)
                        LetterChatHelper.getInstance().impl.saveGroupDetail(groupInfo);
                    if (Type == 1) {
                        LetterChatHelper.getInstance().impl.setGroupFlag(content.gid, 1);
                    }
                    LetterChatHelper.getInstance().impl.updateGroupDetail(groupInfo);
                }
            }
        });
    }
}
