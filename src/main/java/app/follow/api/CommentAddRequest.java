/*
 * Builds and interprets a signed request that adds a comment to a feed item. The constructor
 * stores the feed id, text and mentioned users and fixes the callback. getBaseUrlPath turns those
 * fields and the common SDK parameters into one encoded string, sending the mentions twice: once
 * as an id array and once as an object keyed by nickname. setVisitorPwd turns the raw reply into a
 * result code and, on success, puts a CommentBean in responseBody.
 */
package app.follow.api;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.follow.bean.CommentBean;
import com.app.follow.bean.DynamicAtBean;
import com.app.live.utils.CommonsSDK;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentAddRequest extends BaseSessionMsg {
    public String feedId; // 动态ID
    public String text; // 评论内容
    /**
     * Only the values are read when the request is built, so the map's own keys are never sent.
     */
    public HashMap<String, DynamicAtBean> atUsers; // @人的数据
    /**
     * Created in the constructor and used only by setVisitorPwd to map the reply's data field.
     */
    public Gson gson;

    public CommentAddRequest(String id,String text, HashMap<String, DynamicAtBean> atUsers,ResultCallback callback) {
        super(false);
        // A new instance's field is still null here, so every request builds its own Gson.
        if (gson == null){
            gson = new Gson();
        }

        this.feedId = id;
        this.text = text;
        this.atUsers = atUsers;
        parseJson = false;
        signEnabled = true;
        // A null callback is replaced by a NoopCallback bound to this request, so callback3 is
        // never null after construction.
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        // Builds the endpoint path through CommonStrings.concatBuilder, starting from a fresh
        // StringBuilder.
        return CommonStrings.concatBuilder(new StringBuilder(), "/feed-app/v1/comment/add");
    }

    @Override
    public int setVisitorPwd(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(str);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                // getString throws when data is missing, which lands in the catch and yields 2.
                responseBody = gson.fromJson(jsonObject.getString("data"), CommentBean.class);
                return 1;
            }else if(status == 400){
                int code = jsonObject.optInt("code");
                // Only code 40201 sets responseBody to -1; any other 400 code leaves it untouched
                // but still returns 10.
                if(code == 40201){
                    responseBody = -1;
                }

                return 10;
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
        HashMap<String, String> hmap = new HashMap<>();
        hmap.put("feed_id", feedId);
        hmap.put("text", text);


        // 处理at_uid
        HashMap<String, DynamicAtBean> atList = atUsers;
        JSONArray jsonArray = new JSONArray();
        if(atList != null && atList.size() != 0){
            // Ids follow HashMap iteration order, which is unspecified, so they may not match the
            // order in which users were mentioned.
            for (Map.Entry<String, DynamicAtBean> data : atList.entrySet()) {
                jsonArray.put(data.getValue().user_id);
            }
        }
        hmap.put("at_uid", jsonArray.toString());

        // 处理at_obj
        HashMap<String, DynamicAtBean> atList2 = atUsers;
        JSONObject jsonObject = new JSONObject();
        if(atList2 != null && atList2.size() != 0){
            try {
                // The outer catch ends this loop at the first failing put, keeping the entries
                // already added.
                for (Map.Entry<String, DynamicAtBean> data : atList2.entrySet()) {
                    JSONObject jsonObjectUsers = null;
                    if(data.getValue() != null){
                        DynamicAtBean atUserBean = data.getValue();
                        JSONObject userObject = new JSONObject();
                        try {
                            userObject.put("user_id",atUserBean.user_id);
                            userObject.put("nickname",atUserBean.nickName);
                            userObject.put("tag",atUserBean.AtType);
                            jsonObjectUsers = userObject;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    if(jsonObjectUsers != null){
                        // Keyed by nickname, so two users with the same nickname collapse into the
                        // one met later, while at_uid still lists both ids.
                        jsonObject.put(data.getValue().nickName, jsonObjectUsers);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        hmap.put("at_obj", jsonObject.toString());


        // Common parameters go in last, so any of their keys that match feed_id, text, at_uid or
        // at_obj replace the values set above.
        Map<String, String> maps = CommonsSDK.getCommonParams();
        if(maps != null) {
            hmap.putAll(maps);
        }

        return ParamEncoder.encode(hmap);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
