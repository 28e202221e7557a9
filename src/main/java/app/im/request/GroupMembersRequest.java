/*
 * Requests one page of a group's members from /1/grp/get/members. The group id comes from the
 * GroupDetailBo's user info and the page number goes out as cur. The reply is not parsed here:
 * setVisitorPwd passes the raw text through in responseBody and always returns 1, leaving parsing
 * and status checks to the callback.
 */
package app.im.request;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession.AccountManagerHolder;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.letter.view.BO.GroupDetailBo;
import com.im.imlogic.LVIMSDK;

import java.util.HashMap;
import java.util.Map;

// 群成员列表
public class GroupMembersRequest extends BaseSessionMsg {

    public String groupId;
    public int current = 1;

    /**
     * bo must be non-null and must have user info, since its userId is read at once as the group
     * id.
     */
    public GroupMembersRequest(GroupDetailBo bo, int cur, ResultCallback callback) {
        super(false);
        this.current = cur;
        this.groupId = bo.getUserInfo().userId;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.signEnabled = true;
    }

    @Override
    public String getToken() {
        String str = "/1/grp/get/members";
        return CommonStrings.buildGroupUrl(new StringBuilder(), str);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int setVisitorPwd(String visitorPwd) {
        this.responseBody = visitorPwd;
        return 1;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", groupId);
        // uid is the signed-in account's id, read when the parameters are built.
        params.put("uid", AccountManagerHolder.getUserId());
        StringBuilder sb = CommonStrings.appendIntField(new StringBuilder(), current, "", params, "cur");
        sb.append(LVIMSDK.sharedInstance().getDeviceID());
        sb.append("");
        params.put("cmimDeviceId", sb.toString());
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return ParamEncoder.encode(params);
    }

}
