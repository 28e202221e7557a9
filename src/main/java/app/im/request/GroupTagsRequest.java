/*
 * Loads every tag group from /1/grp/get/tags as a two-level tree. Each element of the tags array
 * becomes a GroupTagGroup whose tagInfo comes from level1 and whose tags list comes from level2.
 * The constructor takes only a callback; the signed-in uid, the IM SDK device id and, when group
 * chat is enabled, chatSystem=3 are gathered when the parameters are built.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession.AccountManagerHolder;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import app.letter.chat.listener.GroupTagGroup;
import com.app.letter.view.BO.GroupTagInfo;
import com.im.imlogic.LVIMSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 获取所有的标签群
public class GroupTagsRequest extends BaseSessionMsg {


    public GroupTagsRequest(ResultCallback callback) {
        super(false);
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.signEnabled = true;
    }

    @Override
    public String getToken() {
        String str = "/1/grp/get/tags";
        return CommonStrings.buildGroupUrl(new StringBuilder(), str);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns 1 with the list of GroupTagGroup in responseBody on status 200, and 2 for empty
     * text, bad JSON or another status.
     */
    @Override
    public int setVisitorPwd(String visitorPwd) {
        if (TextUtils.isEmpty(visitorPwd)) {
            return 2;
        }
        try {
            JSONObject o = new JSONObject(visitorPwd);
            int status = o.optInt("status");
            if (status == 200) {
                //parse data
                List<GroupTagGroup> list = new ArrayList<GroupTagGroup>();
                JSONArray data = o.optJSONObject("data").optJSONArray("tags");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject out = data.optJSONObject(i);
                    // Elements that are not JSON objects are skipped, so the result can be shorter
                    // than tags. For example, an array of an object, a number and an object yields
                    // two groups.
                    if(out != null){
                        GroupTagGroup tagGroup = new GroupTagGroup();
                        JSONObject level1 = out.optJSONObject("level1");
                        // level1 is passed to GroupTagInfo.fromJson even when optJSONObject
                        // returned null for a missing key.
                        tagGroup.tagInfo = GroupTagInfo.fromJson(level1);
                        JSONArray level2 = out.optJSONArray("level2");
                        List<GroupTagInfo> tagInfos = new ArrayList<GroupTagInfo>();
                        // tags is set to a list before level2 is read, so it is never null; a
                        // missing level2 leaves it empty.
                        tagGroup.tags = tagInfos;
                        if(level2 != null){
                            for (int j = 0; j < level2.length(); j++) {
                                GroupTagInfo info = GroupTagInfo.fromJson(level2.optJSONObject(j));
                                tagInfos.add(info);
                            }
                        }
                        list.add(tagGroup);
                    }
                    
                }
                responseBody = list;
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", AccountManagerHolder.getUserId());
        // Concatenating with an empty string sends the device id as text.
        params.put("cmimDeviceId", ""+ LVIMSDK.sharedInstance().getDeviceID());
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return ParamEncoder.encode(params);
    }

}
