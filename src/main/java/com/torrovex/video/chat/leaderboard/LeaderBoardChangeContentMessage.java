/*
 * Chat-room message for a host's leaderboard rank change, tagged with the label shown. It is built
 * either by parsing a JSON extra, which also rebuilds a LeaderBoardInfo with the contributor list,
 * home position, first-place time left and rank type, or from explicit values. send() writes a
 * subset of the fields back to JSON for the chat room.
 */
package com.torrovex.video.chat.leaderboard;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import app.activity.watch.Label;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Label("liveme:livehostrank")
@SuppressLint("ParcelCreator")
public class LeaderBoardChangeContentMessage extends AbsBaseMsgContent {
    /**
     * These fields map to JSON keys that differ from their names: msgType is hostrank_type,
     * rankType is pos_type, upOrDown is rank_type, rankGap is gap_between, flashText is
     * rank_change_text and actType is gift_tab.
     */
    public int msgType;
    public int position;//	自己在排行榜的位置
    public String rank;
    public int rankType;
    public int upOrDown;
    public int rankChange;
    public int rankGap;
    public int anchorLevel;
    public String flashText;
    public String linkUrl;
    public String actId;
    public int actType;
    public int stars_num;
    public String newLink;
    /**
     * Starts as an empty LeaderBoardInfo and is replaced only when parse reaches its end.
     */
    public LeaderBoardInfo leaderBoardInfo = new LeaderBoardInfo();

    /**
     * Parse failures are swallowed, so a bad extra yields a message with default values; check
     * isValid before using it.
     */
    public LeaderBoardChangeContentMessage(String extra) {
        parse(extra);
    }

    /**
     * Any rankType outside 1 to 5 makes this false, including the 0 left by a missing pos_type key
     * or a failed parse.
     */
    public boolean isValid() {
        return rankType == 1 || rankType == 2 || rankType == 3 || rankType == 4 ||
                rankType == 5;
    }

    /**
     * Sets normal priority and mIsMaster, but leaves newLink null and leaderBoardInfo as its empty
     * default.
     */
    public LeaderBoardChangeContentMessage(int msgType, String rank, int rankType, int upOrDown, int rankChange, int rankGap, int anchorLevel, String flashText, String linkUrl,
                                           String actId, int actType, boolean isMaster, int stars_num, int position) {
        setPriority(AbsBaseMsgContent.PRIORITY_NORMAL);
        this.msgType = msgType;
        this.rank = rank;
        this.rankType = rankType;
        this.upOrDown = upOrDown;
        this.rankChange = rankChange;
        this.rankGap = rankGap;
        this.anchorLevel = anchorLevel;
        this.flashText = flashText;
        this.linkUrl = linkUrl;
        this.actId = actId;
        this.actType = actType;
        this.mIsMaster = isMaster;
        this.stars_num = stars_num;
        this.position = position;
    }

    /**
     * Every read uses the opt getters, so only the JSONObject constructor can throw, for example
     * on null or malformed input. That means either no field changes or all of them are set,
     * including the rebuilt leaderBoardInfo.
     */
    public void parse(String extra) {
        try {
            JSONObject jsonResult = new JSONObject(extra);
            msgType = jsonResult.optInt("hostrank_type");
            rank = jsonResult.optString("rank");
            rankType = jsonResult.optInt("pos_type");
            upOrDown = jsonResult.optInt("rank_type");
            rankChange = jsonResult.optInt("rank_change");
            rankGap = jsonResult.optInt("gap_between");
            anchorLevel = jsonResult.optInt("anchor_level");
            flashText = jsonResult.optString("rank_change_text");
            linkUrl = jsonResult.optString("link");
            actId = jsonResult.optString("activity_id");
            actType = jsonResult.optInt("gift_tab");
            stars_num = jsonResult.optInt("stars_num");
            position = jsonResult.optInt("position");
            newLink = jsonResult.optString("new_link");
            LeaderBoardInfo leaderBoardInfo = new LeaderBoardInfo();
            JSONArray array = jsonResult.optJSONArray("host_ranks");
            if (array != null) {
                ArrayList<ContributionUserInfo> list = new ArrayList<>();
                // Null entries in host_ranks are skipped, so list positions need not match array
                // indexes. Each entry is read with the same keys that
                // ContributionUserInfo.fillFromJson uses.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        ContributionUserInfo user = new ContributionUserInfo();
                        user.rank = item.optInt("rank");
                        user.uid = item.optString("uid");
                        user.nickname = item.optString("nickname");
                        user.face = item.optString("face");
                        user.level = item.optInt("level");
                        user.anchorLevel = item.optInt("anchor_level");
                        user.diamondNum = item.optInt("diamond_num");
                        list.add(user);
                    }
                }
                leaderBoardInfo.contributionList.addAll(list);
            }
            // The position key is read twice, into this.position and into homePosition, so both
            // hold the same value.
            leaderBoardInfo.homePosition = jsonResult.optInt("position");
            leaderBoardInfo.rankLeftTime = jsonResult.optInt("first_surplus_time");
            leaderBoardInfo.rankType = rankType;
            this.leaderBoardInfo = leaderBoardInfo;
        } catch (Exception e) {
        }

    }

    /**
     * Only the first seven fields are sent; flash text, links, activity data, stars and position
     * are not, so a receiver parsing this message gets defaults for them. A put failure is
     * swallowed and nothing is sent.
     */
    public void send() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("hostrank_type", this.msgType);
            jsonObject.put("rank", this.rank);
            jsonObject.put("pos_type", this.rankType);
            jsonObject.put("rank_type", this.upOrDown);
            jsonObject.put("rank_change", this.rankChange);
            jsonObject.put("gap_between", this.rankGap);

            jsonObject.put("anchor_level", this.anchorLevel);
            sendMsgToChatRoom(jsonObject.toString());
        } catch (Exception e) {

        }
    }

    @Override
    public String toString() {
        return "LeaderBoardChangeContentMessage{" +
                "msgType=" + msgType +
                ", rank=" + rank +
                ", rankType=" + rankType +
                ", upOrDown=" + upOrDown +
                ", rankChange=" + rankChange +
                ", rankGap=" + rankGap +
                ", anchorLevel=" + anchorLevel +
                ", flashText=" + flashText +
                ", linkUrl=" + linkUrl +
                ", actId=" + actId +
                ", actType=" + actType +
                ", stars_num=" + stars_num +
                ", position=" + position +
                ", newLink=" + newLink +
                ", leaderBoardInfo=" + leaderBoardInfo +
                '}';
    }
}
