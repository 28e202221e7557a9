/*
 * Fetches one page of recommended accounts to follow for a given uid and parses each entry with
 * AnchorFriend.parse. uid and page_index are encoded into the string from getBaseUrlPath, and
 * getParams returns null. The result is 1, with a List of AnchorFriend in responseBody, only when
 * status is 200 and data is a JSON object; every other case returns 2.
 */
package app.live.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.user.account.AnchorFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFollowRequest extends SessionManager.BaseSessionMsg {

    public String uid;
    public int page;

    public RecommendFollowRequest(String uid, int page, ResultCallback callback) {
        super(false);
        this.page = page;
        this.uid = uid;
        // Unlike the list requests above, canBatch is not set here, so it keeps its inherited
        // value.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback();
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/follow/getRecommendFollowList");
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> map = new HashMap<>();
        // The page number is sent under the key page_index, not page.
        CommonStrings.appendIntParam(CommonStrings.putParamNext(map, "uid", uid), page, "", map, "page_index");
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        } else {
            try {
                JSONObject resultObject = new JSONObject(response);
                int status = resultObject.optInt("status");
                if (status == 200) {
                    JSONObject dataObject = resultObject.optJSONObject("data");
                    if (dataObject != null) {
                        List<AnchorFriend> anchorFriends = new ArrayList<>();
                        JSONArray recommendList = dataObject.optJSONArray("recommendList");
                        // A missing or empty recommendList still succeeds with an empty list.
                        // Non-object elements are skipped, because optJSONObject returns null for
                        // them.
                        if (recommendList != null && recommendList.length() > 0) {
                            for (int i = 0; i < recommendList.length(); ++i) {
                                JSONObject item = recommendList.optJSONObject(i);
                                if (item != null) {
                                    AnchorFriend anchorFriend = AnchorFriend.parse(item);
                                    anchorFriends.add(anchorFriend);
                                }
                            }
                        }
                        this.responseBody = anchorFriends;
                        return 1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

}
