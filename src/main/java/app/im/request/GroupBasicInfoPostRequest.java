/*
 * Posts a group's edited basic info to the group path /1/grp/post/basicinfo: name, description,
 * avatar, invite policy and tags. The constructor copies these values out of a GroupDetailBo.
 * getTextParam adds the session uid, the IM SDK device id and the optional chat info.
 * parseResponse keeps only the status code in responseBody and returns 1 for 200, otherwise 2.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.UserSession;
import app.api.SessionManager.BaseSessionMsg;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.letter.view.BO.GroupDetailBo;
import com.im.imlogic.LVIMSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupBasicInfoPostRequest extends BaseSessionMsg {
    public String groupId;
    public String name;
    public String description;
    public String avatar;
    /**
     * chatInfo starts empty and is replaced only by a non-empty argument, so chinfo is sent only
     * when one was given.
     */
    public String chatInfo = "";
    public int invitePolicy;
    /**
     * Tag ids are collected into a JSON array and sent as its JSON text in the tags parameter.
     */
    public JSONArray tags = new JSONArray();

    public GroupBasicInfoPostRequest(GroupDetailBo bo, String chatInfo, ResultCallback callback) {
        super(false);
        // The group id and name come from the detail object's user info (userId and userNickName),
        // not from separate group fields.
        groupId = bo.getUserInfo().userId;
        name = bo.getUserInfo().userNickName;
        description = bo.getDesc();
        avatar = bo.getUserInfo().icon;
        invitePolicy = bo.getInvitePolicy();
        // Each element must be a GroupTagInfo, or reading it as one throws. Only its tag field is kept.
        for (int i = 0; i < bo.getTags().size(); i++) {
            tags.put(bo.getTags().get(i).tagId);
        }
        if (chatInfo != null && chatInfo.length() > 0) {
            this.chatInfo = chatInfo;
        }
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback();
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.appendGroupPath(new StringBuilder(), "/1/grp/post/basicinfo");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.getInstance().getUid());
        // putEntry adds gid. putPaging then receives the invite policy, an empty string and the
        // key "invitepolicy", together with the same params map.
        CommonStrings.putPaging(CommonStrings.putEntry(params, "gid", groupId), invitePolicy, "", params, "invitepolicy");
        params.put("desc", description);
        params.put("name", name);
        params.put("avatar", avatar);
        params.put("tags", tags.toString());
        if (!TextUtils.isEmpty(chatInfo)) {
            params.put("chinfo", chatInfo);
        }
        // Appending "" turns the device id into its string form before it is stored.
        params.put("cmimDeviceId", LVIMSDK.sharedInstance().getDeviceID() + "");
        // chatSystem "3" is added only when the SDK reports that group support is enabled.
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseResponse(String resultStr) {
        // returns 1 on success, 2 on failure
        if(TextUtils.isEmpty(resultStr))  return 2;
        try {
            JSONObject result = new JSONObject(resultStr);
            int status = result.optInt("status");
            // The raw status int is stored before the check, so on a parseable failure
            // responseBody holds, for example, 500 while the method returns 2.
            responseBody = status;
            if (status == 200) {
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
