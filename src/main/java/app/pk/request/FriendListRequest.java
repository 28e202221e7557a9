/*
 * Fetches one page of the friend list from "/livePk/getFriendList" and turns each entry of
 * data.list into a PKGameUserData inside a FriendListResult, which becomes responseBody. The page
 * and size given to the constructor replace the field defaults of 1 and 50. They are sent with vid
 * and the current user id as the encoded query. setVisitorPwd returns 1 for a parsed status-200
 * reply and 2 otherwise.
 */
package app.pk.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.game.pkgame.data.PKGameUserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListRequest extends BaseSessionMsg {
    public String vid;
    /**
     * The only constructor always assigns size and page, so these defaults of 50 and 1 are
     * overwritten on every construction.
     */
    public int size = 50;
    public int page = 1;

    /**
     * Holder placed in responseBody; users starts empty and stays empty when the reply lists
     * nobody.
     */
    public class FriendListResult {
        public List<PKGameUserData> users = new ArrayList<>();
    }

    public FriendListRequest(boolean pkEnabled, String vid, int page, int size, ResultCallback callback) {
        super(pkEnabled);
        this.vid = vid;
        this.size = size;
        this.page = page;
        signEnabled = true;
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.buildPath(new StringBuilder(), "/livePk/getFriendList");
    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)){
            return 2;
        }
        int status = 0;
        try {
            JSONObject json = new JSONObject(response);
            status = json.optInt("status");
            if (status == 200){
                // getJSONObject throws when "data" is missing, and the catch below turns that into
                // a failure (2), unlike the opt calls used for the other fields.
                JSONObject data = json.getJSONObject("data");
                FriendListResult result = new FriendListResult();
                int totalNum = data.optInt("totalNum");
                int allowed = data.optInt("allowed");
                JSONArray array = data.optJSONArray("list");
                // A missing or empty list still yields success, with an empty users list.
                if (array != null && array.length() > 0){
                    for (int i = 0; i < array.length(); i++){
                        PKGameUserData user = new PKGameUserData();
                        // Fields are read with opt calls, so an absent key gives an empty string
                        // or 0 instead of an exception. getJSONObject(i) throws if an element is
                        // not an object, and that fails the whole reply.
                        user.setNickname(array.getJSONObject(i).optString("nickname"));
                        user.setUid(array.getJSONObject(i).optString("uid"));
                        user.setVid(array.getJSONObject(i).optString("vid"));
                        user.setSource(array.getJSONObject(i).optInt("source"));
                        user.setHeadUrl(array.getJSONObject(i).optString("headurl"));
                        user.setLevel(array.getJSONObject(i).optInt("level"));
                        // sex arrives as a number and is stored as its string form, e.g. 1 becomes
                        // "1".
                        user.setSex("" + array.getJSONObject(i).optInt("sex"));
                        user.setDiamonds(array.getJSONObject(i).optInt("diamonds"));
                        user.setWatchNum(array.getJSONObject(i).optInt("watchnum"));
                        user.setAnchorLevel(array.getJSONObject(i).optInt("anchorLevel"));
                        user.setOnlineSt(array.getJSONObject(i).optInt("online_st"));
                        user.setTag(array.getJSONObject(i).optString("tag"));
                        result.users.add(user);
                    }
                }
                responseBody = result;
                return 1;
            }else {
                return 2;
            }
        } catch (JSONException e){
            e.printStackTrace();
            return 2;
        }
    }


    @Override
    public String getBaseUrlPath() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("vid", vid);
        // Numbers are sent as decimal strings, e.g. page 2 and size 50 become "2" and "50".
        paramsMap.put("size", size + "");
        paramsMap.put("uid", UserSession.instance.getUserId() + "");
        paramsMap.put("page", page + "");
        return ParamEncoder.encode(paramsMap);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
