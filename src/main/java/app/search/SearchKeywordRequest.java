/*
 * Sends a keyword search to "/search/searchkeyword" with type, keyword, page and pagesize
 * parameters and parses the JSON reply. setVisitorPwd returns 1 when status is 200 and a data
 * object is present. For search type 1 it turns data into a FollowQueryResult through
 * parseSearchResult. That method uses parseUsers for users and, for type 2, VideoDataInfo and
 * parseItems for videos and locations. Any other search type keeps the raw data object as
 * responseBody.
 */
package app.search;

import app.api.FollowQueryResult;
import app.api.FollowUser;
import app.api.SearchItem;
import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchKeywordRequest extends SessionManager.BaseSessionMsg {


    public int searchType;
    public String keyword;
    public int page;
    public int pageSize;

    public SearchKeywordRequest(int type, String keyword, int page, int pageSize, ResultCallback callback) {
        super(false);

        this.searchType = type;
        this.keyword = keyword;
        this.page = page;
        this.pageSize = pageSize;

        // A null callback falls back to a NoopCallback.
        this.callback3 = callback != null ? callback : new SessionManager.BaseSessionMsg.NoopCallback(this);
        this.reportV2Enabled = true;
    }

    public final List<SearchItem> parseItems(JSONArray jsonArray) {
        List<SearchItem> items = new ArrayList<>();
        if (jsonArray != null) {
            // This placeholder is replaced by each array element in turn.
            JSONObject jsonObject = new JSONObject();
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                try {
                    SearchItem searchItem = new SearchItem();

                    // A non-object element throws here; the exception is caught, that item is
                    // skipped and the loop goes on.
                    jsonObject = jsonArray.getJSONObject(i);

                    // Type defaults to -1 when absent; the string fields default to empty.
                    searchItem.type = jsonObject.optInt("type", -1);
                    searchItem.keyword = jsonObject.optString("keyword");
                    searchItem.uid = jsonObject.optString("uid");
                    searchItem.vid = jsonObject.optString("vid");
                    searchItem.url = jsonObject.optString("url");

                    items.add(searchItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return items;
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/search/searchkeyword");
    }

    @Override
    public int setVisitorPwd(String body) {
        int result = 2;
        try {
            JSONObject jsonObject = new JSONObject(body);

            // getInt throws on a missing or non-numeric status; the catch then keeps the failure
            // code 2.
            int status = jsonObject.getInt("status");
            if (status == 200) {
                FollowQueryResult queryResult = null;
                // A missing or non-object data throws and is caught, so result stays 2.
                JSONObject data = jsonObject.getJSONObject("data");
                if (data != null) {
                    result = 1;
                    // The choice of parser comes from the request's searchType, not from the
                    // reply.
                    if(searchType == 1) {
                        queryResult = parseSearchResult(data);
                        this.responseBody = queryResult;
                    }else{
                        this.responseBody = data;
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> p = new HashMap<String, String>();

        // each helper puts the value into the map and hands on a builder for the next one
        CommonStrings.appendParam(new StringBuilder(), this.searchType, "", p, "type");

        StringBuilder sb = CommonStrings.putParam(p, "keyword", keyword);

        sb = CommonStrings.appendParamAndRenew(sb, page, "", p, "page");

        CommonStrings.appendParam(sb, pageSize, "", p, "pagesize");


        return p;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }



    /**
     * Null data returns null. A missing type, keyword, data_info or (for type 2) location is
     * caught, and the partly filled result is returned. Type 1 fills users from data_info; type 2
     * fills videos from data_info and locations from location.
     */
    public final FollowQueryResult parseSearchResult(JSONObject data) {
        FollowQueryResult queryResult = null;
        if (data != null) {
            queryResult = new FollowQueryResult();
            try {
                // code is set before any field is read, so a partly filled result also carries 1.
                queryResult.code = 1;
                queryResult.type = data.getInt("type");
                queryResult.keyword = data.getString("keyword");
                int next = data.optInt("next_page", 1);
                String description = data.optString("description","");
                JSONArray info = data.getJSONArray("data_info");
                // This branch follows the reply's own "type", which can differ from the request's
                // searchType.
                if(queryResult.type == 1){
                    queryResult.users = parseUsers(info);
                }else if(queryResult.type == 2){
                    List<VideoDataInfo> videos = new ArrayList<>();
                    if (info != null) {
                        VideoDataInfo item = null;
                        int size = info.length();
                        for (int i = 0; i < size; i++) {
                            try {
                                // A malformed video entry is skipped without stopping the loop.
                                item = VideoDataInfo.fromJson(info.getJSONObject(i));
                                videos.add(item);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    queryResult.videos = videos;
                    // Videos are assigned first, so a missing "location" still leaves them in the
                    // result.
                    JSONArray location = data.getJSONArray("location");
                    queryResult.locations = parseItems(location);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return queryResult;
    }

    /**
     * jsonArray must not be null, since length() is called at once; parseSearchResult only passes
     * an array from getJSONArray.
     */
    public final List<FollowUser> parseUsers(JSONArray jsonArray) {
        int length = jsonArray.length();
        List<FollowUser> userList = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            try {
                JSONObject userObj = jsonArray.getJSONObject(i);
                FollowUser user = new FollowUser();
                userObj.optInt("is_verified", 0);
                user.wornBadge = userObj.optString("worn_badge");
                // user_id, nickname, face and praise are required: if any is missing, that user is
                // dropped and the loop continues. The other fields fall back to defaults.
                user.uid = userObj.getString("user_id");
                user.nickname = userObj.getString("nickname");
                user.face = userObj.getString("face");
                user.praise = userObj.getInt("praise");
                user.followerCount = userObj.optInt("follower_count", 0);
                // followed is true only for an is_followed value of exactly 1.
                user.followed = userObj.optInt("is_followed", 0) == 1;
                user.isLive = userObj.optString("is_live");
                user.sex = userObj.optInt("sex", -1);
                user.level = userObj.optInt("level", -1);
                user.anchorLevel = userObj.optInt("anchor_level", 0);



                userList.add(user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return userList;
    }

}
