/*
 * Builds and interprets a signed request that posts a reply to an existing comment. The
 * constructor keeps the comment id, text and mentioned users and sets the callback. getBaseUrlPath
 * encodes them with the common SDK parameters, sending mentions both as an id list and as a
 * nickname-keyed object. setVisitorPwd maps the raw reply to a result code and, on success, stores
 * a CommentReplayInfo in responseBody.
 */
package app.follow.api;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.follow.bean.CommentReplayInfo;
import com.app.follow.bean.DynamicAtBean;
import com.app.live.utils.CommonsSDK;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentReplyRequest extends BaseSessionMsg {
    public String commentId;
    /**
     * Only the map's values are used when the request is built; its keys never reach the encoded
     * string.
     */
    public HashMap<String, DynamicAtBean> atUsers; // @人的数据
    public String text;
    /**
     * Built in the constructor and used only to turn the reply's data field into a
     * CommentReplayInfo.
     */
    public Gson gson;


    public CommentReplyRequest(String commentId, String text, HashMap<String, DynamicAtBean> atUsers,ResultCallback callback) {
        super(false);
        // The field is always still null on a fresh instance, so each request creates its own
        // Gson.
        if (gson == null){
            gson = new Gson();
        }

        this.commentId = commentId;
        this.text = text;
        this.atUsers = atUsers;

        parseJson = false;
        signEnabled = true;
        // Without a caller callback, a NoopCallback tied to this request fills callback3, so it is
        // set in every case.
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        // Endpoint path for replies, built through CommonStrings.concatBuilder from a fresh
        // StringBuilder.
        return CommonStrings.concatBuilder(new StringBuilder(), "/feed-app/v1/comment/reply");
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
                // A reply without a data field makes getString throw; the catch below then yields
                // 2.
                responseBody = gson.fromJson(jsonObject.getString("data"), CommentReplayInfo.class);
                return 1;
            } else if(status == 400){
                int code = jsonObject.optInt("code");
                // responseBody becomes -1 only for code 40201; other 400 codes keep its previous
                // value yet still return 10.
                if(code == 40201){
                    responseBody = -1;
                }

                return 10;
            }else {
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
        hmap.put("comment_id", commentId);
        hmap.put("text", text);

        // 处理at_uid
        HashMap<String, DynamicAtBean> atList = atUsers;
        JSONArray jsonArray = new JSONArray();
        if(atList != null && atList.size() != 0){
            // One array slot per map entry, in HashMap iteration order, which Java leaves
            // unspecified.
            for (Map.Entry<String, DynamicAtBean> data : atList.entrySet()) {
                jsonArray.put(data.getValue().user_id);
            }
        }
        hmap.put("at_uid", jsonArray.toString());

        // 处理at_obj
        HashMap<String, DynamicAtBean> atList2 = atUsers;
        JSONObject jsonObject = new JSONObject();
        if(atList2 != null && atList2.size() != 0){
            // A JSONException from the outer put stops the loop early, leaving the entries already
            // added in at_obj.
            try {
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
                    if(jsonObjectUsers != null) {
                        // Nicknames are the keys, so for two mentions that share a nickname only
                        // the later one survives, though at_uid keeps both ids.
                        jsonObject.put(data.getValue().nickName, jsonObjectUsers);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        hmap.put("at_obj", jsonObject.toString());

        // Added after the request's own keys, so a common parameter with the same name overrides
        // comment_id, text, at_uid or at_obj.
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
