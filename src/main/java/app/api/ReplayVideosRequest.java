/*
 * Loads one page of a user's replay videos from /live/getreplayvideos. getParams sends userid,
 * page_size and page_index. setVisitorPwd hands the reply to parseVideos and reports 1 when it
 * returns a result, or 2 when it returns null or the reply is not JSON.
 */
package app.api;

import app.net.callback.ResultCallback;
import app.share.LiveUtils;
import app.log2.CommonStrings;

import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplayVideosRequest extends SessionManager.BaseSessionMsg {

    public String userId;

    public int pageIndex;

    public int pageSize;

    public ReplayVideosRequest(String userId, int pageIndex, int pageSize, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
        canBatch = true;
        signEnabled = true;
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/live/getreplayvideos");
    }

    @Override
    public int setVisitorPwd(String response) {
        try {
            JSONObject rawResult = new JSONObject(response);
            ReplayVideoResult replayVideoResult = parseVideos(rawResult);
            responseBody = replayVideoResult;
            return replayVideoResult == null ? 2 : 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        CommonStrings.putLastIntParam(CommonStrings.putIntParam(CommonStrings.putParam(map, "userid", userId),
                pageSize, "", map, "page_size"), pageIndex, "", map, "page_index");
        return map;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    public static class ReplayVideoResult {
        public int userType;
        public List<VideoDataInfo> videos;
    }

    /**
     * Returns null unless status is 200 and data holds both time and video_info; a missing key
     * makes get or getLong throw, which is caught and also gives null.
     */
    public final ReplayVideosRequest.ReplayVideoResult parseVideos(JSONObject rawResult) {
        try {
            int status = rawResult.getInt("status");
            if (status != 200) {
                return null;
            }
            JSONObject data = (JSONObject) rawResult.get("data");

            ReplayVideoResult result = new ReplayVideoResult();
            // userType is read from the top level of the reply, not from data, and is 0 when
            // absent.
            result.userType = rawResult.optInt("recordSaveUserType",0);
            long time = data.getLong("time");
            // The timer starts with the server time before video_info is read, so it runs even if
            // the list then fails to parse.
            LiveUtils.startTimer(time);
            JSONArray ja = (JSONArray) data.get("video_info");
            // videos stays null, not empty, when video_info is an empty array, so readers must
            // check for null; entries that fromJson cannot parse are dropped.
            if (ja != null && ja.length() > 0) {
                result.videos = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    VideoDataInfo v = VideoDataInfo.fromJson(jo);
                    if (v != null) {
                        result.videos.add(v);
                    }
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
