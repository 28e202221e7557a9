/*
 * Creates a group through the signed /1/grp/post/create endpoint and builds a GroupDetailBo for it
 * from the reply. The constructor turns the member list into the mbrs JSON array without the
 * current user. getTextParam sends the name, description, members, tags and device ID.
 * parseResponse maps the returned data object onto a UserInfo wrapped in the bo stored in
 * responseBody.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession.AccountManagerHolder;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.im.imlogic.LVIMSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建群
 *
 * POST /1/grp/post/create
 */
public class GroupCreateRequest extends BaseSessionMsg {

    public JSONArray mbrs;
    public String groupName;
    public String desc;
    public List<String> members;

    /**
     * Starts empty and is sent as [] unless a caller adds tags before the body is built.
     */
    public JSONArray tags = new JSONArray();//标签

    public GroupCreateRequest(String groupName_, String desc_, List<String> members_,  ResultCallback callback_) {
        super(false);
        this.groupName = groupName_;
        this.members = members_;
        this.desc = desc_;
        this.mbrs = new JSONArray();
        // The current user's ID is compared with equals, so every copy of it is dropped; e.g.
        // members ["me","a","me","b"] with user me gives ["a","b"]. A null entry in the list
        // throws NullPointerException.
        for (int i = 0; i < members.size(); i++) {
            //过滤自己
            if (!members.get(i).equals(AccountManagerHolder.getUserId())) {
                mbrs.put(members.get(i));
            }
        }
        this.signEnabled = true;
        if (callback_ != null) {
            callback3 = callback_;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getUrl() {
        return CommonStrings.cmimUrl(new StringBuilder(), "/1/grp/post/create");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", AccountManagerHolder.getUserId());
        params.put("name", groupName);//群名称
        params.put("desc", desc);//群描述
        params.put("mbrs", mbrs.toString());//群成员
        params.put("tags", tags.toString());//群标签
        params.put("cmimDeviceId", LVIMSDK.sharedInstance().getDeviceID() + "");
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return ParamEncoder.encode(params);
    }
    @Override
    public int parseResponse(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jObj = new JSONObject(content);
            int status = jObj.optInt("status");
            // Status 431 is accepted like 200 and goes on to read the data object; any other
            // status gives 2.
            if (status != 200 && status != 431) {
                return 2;
            }
            JSONObject object = jObj.optJSONObject("data");
            GroupDetailBo bo = new GroupDetailBo();
            UserInfo userInfo = new UserInfo();
            // The group ID fills both userId and userInGroup, and userType is set to 4.
            userInfo.userId = object.optString("gid");
            userInfo.userInGroup = object.optString("gid");
            userInfo.userNickName = object.optString("name");
            userInfo.icon = object.optString("avatar");
            userInfo.userType = 4;
            bo.setUserInfo(userInfo);
            bo.setDesc(object.optString("desc"));
            bo.setInvitePolicy(object.optInt("invitepolicy"));
            // The announcement is set to the current user ID and the role to
            // GroupDetailBo.sDefault, not read from the reply.
            bo.setAnnouncement(AccountManagerHolder.getUserId());
            bo.setRole(GroupDetailBo.sDefault);
            responseBody = bo;//群bo
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

}
