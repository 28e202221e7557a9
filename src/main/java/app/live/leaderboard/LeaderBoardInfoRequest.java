/*
 * Fetches leaderboard data for one video from "/Host/getTops" and converts the JSON reply into a
 * LeaderBoardInfo. getBaseUrlPath encodes videoid and video_uid. setVisitorPwd fills in the
 * contribution ranking, the box list, the position fields from pos_info, and the optional PK and
 * fg sections. It then stores the result in responseBody. It returns 1 only for a status-200 reply
 * with a data object; every other outcome returns 2 and leaves responseBody unassigned.
 */
package app.live.leaderboard;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.torrovex.video.chat.leaderboard.BoxInfo;
import com.torrovex.video.chat.leaderboard.ContributionUserInfo;
import com.torrovex.video.chat.leaderboard.LeaderBoardInfo;
import com.torrovex.video.chat.leaderboard.PKInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardInfoRequest extends SessionManager.BaseSessionMsg {
    public String videoId;

    public String videoUid;

    public LeaderBoardInfoRequest(String videoId, String videoUid, ResultCallback cb) {
        super(false);
        this.videoId = videoId;
        signEnabled = true;
        this.videoUid = videoUid;
        // A null callback is swapped for NoopCallback, so callback3 is never null.
        if (cb != null) {
            callback3 = cb;
        } else {
            callback3 = new NoopCallback();
        }
        canBatch = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/Host/getTops");
    }

    @Override
    public int setVisitorPwd(String content) {
        String logText = "LeaderBoardRankInfoMessage :: onRawResultContent() params: content = ["
                + content + "]";
        // Null or empty content returns 2 before any parsing.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject rootObject = new JSONObject(content);
            int status = rootObject.optInt("status");
            if (status == 200) {
                JSONObject dataObject = rootObject.optJSONObject("data");
                if (dataObject == null) {
                    return 2;
                }

                // Both lists are assigned even when their arrays are missing, so a successful
                // reply always carries a non-null, possibly empty, contributionList and boxList.
                ArrayList<ContributionUserInfo> contributionList = new ArrayList<>();
                LeaderBoardInfo info = new LeaderBoardInfo();

//                rank_list
                JSONArray rankArray = dataObject.optJSONArray("rank_list");
                if (rankArray != null) {
                    for (int i = 0; i < rankArray.length(); i++) {
                        JSONObject object = rankArray.optJSONObject(i);
                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array. Each rank comes from its own entry, not from its
                        // position in the list.
                        if (object != null) {
                            ContributionUserInfo itemInfo = new ContributionUserInfo();
                            itemInfo.rank = object.optInt("rank");
                            itemInfo.uid = object.optString("uid");
                            itemInfo.nickname = object.optString("nickname");
                            itemInfo.face = object.optString("face");
                            itemInfo.level = object.optInt("level");
                            itemInfo.anchorLevel = object.optInt("anchor_level");
                            // Missing numeric keys become 0 and missing string keys become "",
                            // because the opt getters fall back to those values.
                            itemInfo.diamondNum = object.optInt("diamond_num");
                            contributionList.add(itemInfo);
                        }
                    }
                }
                info.contributionList = contributionList;

//                box_list
                ArrayList<BoxInfo> boxList = new ArrayList<>();
                JSONArray boxArray = dataObject.optJSONArray("box_list");
                if (boxArray != null) {
                    for (int i = 0; i < boxArray.length(); i++) {
                        JSONObject object = boxArray.optJSONObject(i);
                        if (object != null) {
                            BoxInfo boxInfo = new BoxInfo();
                            boxInfo.id = object.optString("box_id");
                            boxInfo.totalCoin = object.optInt("box_diamond_num");
                            // box_countdown is copied as it is; no unit conversion happens here.
                            boxInfo.leftTime = object.optInt("box_countdown");
                            boxList.add(boxInfo);
                        }
                    }
                }
                info.boxList = boxList;

//                pos_info
                JSONObject posObject = dataObject.optJSONObject("pos_info");
                // Without pos_info, the rank, tip, timing and link fields keep whatever values
                // LeaderBoardInfo starts with.
                if (posObject != null) {
                    info.rank = posObject.optString("rank");
                    info.tip = posObject.optString("rank_info", "");
                    info.anchorLevel = posObject.optInt("anchor_level");
                    info.homePosition = posObject.optInt("position");
                    info.rankType = posObject.optInt("pos_type");
                    info.lastRankType = posObject.optInt("last_pos_type");
                    info.rankLeftTime = posObject.optInt("first_surplus_time");
                    info.boxLeftTime = posObject.optInt("box_surplus_time");
                    info.linkUrl = posObject.optString("link");
                    info.actId = posObject.optString("activity_id");
                    info.actType = posObject.optInt("gift_tab");
                }

//                pk_info
                JSONObject pkObject = dataObject.optJSONObject("pk_info");
                // pkInfo and fgInfo are assigned only when their objects exist, so consumers must
                // expect them to be unset.
                if (pkObject != null) {
                    PKInfo pkInfo = new PKInfo();
                    pkInfo.setName(pkObject.optString("rank"));
                    pkInfo.setScore(pkObject.optInt("pos_type"));
                    pkInfo.setUserId(pkObject.optString("link"));
                    info.pkInfo = pkInfo;
                }

//                fg_info
                JSONObject fgObject = dataObject.optJSONObject("fg_info");
                if (fgObject != null) {
                    FgInfo fgInfo = new FgInfo();
                    fgInfo.link = fgObject.optString("link");
                    fgObject.optInt("pos_type");
                    info.fgInfo = fgInfo;
                }

                responseBody = info;
                return 1;
            }
        } catch (JSONException e) {
            // A malformed body is printed to standard error and falls through to return 2.
            e.printStackTrace();
        }
        // This is also reached when the status is anything other than 200.
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        // A HashMap gives no ordering, so the order of videoid and video_uid in the query is left
        // to ParamEncoder.
        Map<String, String> params = new HashMap<>();
        params.put("videoid", videoId);
        params.put("video_uid", videoUid);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        // All request values travel in the query from getBaseUrlPath; no parameter map is
        // returned.
        return null;
    }
}
