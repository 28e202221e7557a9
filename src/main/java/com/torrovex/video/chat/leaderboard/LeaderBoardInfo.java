/*
 * Holds one board position as a Parcelable: rank, type, timers, contributor and box lists, and
 * related ids. Contributors arrive through parseContributions from a JSON host_ranks array, and
 * toJson writes back only the rank type, position, uid and host_ranks. writeToParcel and the
 * Parcel constructor must move fields in the same order. fgInfo is not written by either, so it
 * does not survive a parcel round trip or toJson. toString includes the lists through helpers that
 * skip null entries.
 */
package com.torrovex.video.chat.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.live.leaderboard.FgInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardInfo implements Parcelable {
    public String rank;
    public int rankType;
    public int lastRankType;
    public int rankLeftTime;
    public int boxLeftTime;
    public int homePosition;
    public int anchorLevel;
    public String tip;

    /**
     * Starts empty; parseContributions appends to it without clearing, so parsing the same data
     * twice duplicates every entry.
     */
    public ArrayList<ContributionUserInfo> contributionList = new ArrayList<>();

    public ArrayList<BoxInfo> boxList = new ArrayList<>();

    public PKInfo pkInfo;

    /**
     * Not parcelled and not included in toJson or toString.
     */
    public FgInfo fgInfo;

    public String uid;
    public String linkUrl;
    public String actId;
    public int actType;

    public LeaderBoardInfo() {
    }


    /**
     * Example: with two contributors, host_ranks is an array of two objects, each re-parsed from
     * that entry's toJson string. A JSONException stops adding keys, and the object built so far
     * is still returned.
     */
    public JSONObject toJson() {
        JSONObject value = new JSONObject();
        try {
            value.put("pos_type", rankType);
            value.put("position", homePosition);
            value.put("anchor_id", uid);

            JSONArray rMedia = new JSONArray();
            for (int i = 0; i < contributionList.size(); i++) {
                JSONObject rObject = new JSONObject(contributionList.get(i).toJson());
                rMedia.put(rObject);
            }
            value.put("host_ranks", rMedia);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Whether the board's position info (pos_info) was read: rank, link and the others come only
     * from it, so rank stays null without it.
     */
    public boolean isValid() {
        return rank != null;
    }

    public boolean isRankTypeThree() {
        return rankType == 3;
    }

    @Override
    public String toString() {
        return "LeaderBoardInfo{" +
                "rank=" + rank +
                ", rankType=" + rankType +
                ", lastRankType=" + lastRankType +
                ", rankLeftTime=" + rankLeftTime +
                ", boxLeftTime=" + boxLeftTime +
                ", homePosition=" + homePosition +
                ", anchorLevel=" + anchorLevel +
                ", tip=" + tip +
                ", contributionList=" + contributionListToString() +
                ", boxList=" + boxListToString() +
                ", uid='" + uid + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", actId='" + actId + '\'' +
                ", actType='" + actType + '\'' +
                '}';
    }

    /**
     * Null entries are skipped, and a null or empty list gives "[]"; "[-]" is returned only if
     * building the string throws.
     */
    private String contributionListToString() {
        String contributionListStr = "[-]";
        try {
            StringBuilder contributionListBuilder = new StringBuilder();
            contributionListBuilder.append("[");
            if (contributionList != null && !contributionList.isEmpty()) {
                for (int i = 0; i < contributionList.size(); i++) {
                    ContributionUserInfo c = contributionList.get(i);
                    if (c != null) {
                        contributionListBuilder.append(c.toString());
                        if (i != (contributionList.size() - 1)) {
                            contributionListBuilder.append(",");
                        }
                    }
                }
            }
            contributionListBuilder.append("]");
            contributionListStr = contributionListBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contributionListStr;
    }

    /**
     * Same rules as the contribution helper, applied to boxList.
     */
    private String boxListToString() {
        String boxListStr = "[-]";
        try {
            StringBuilder boxBuilder = new StringBuilder();
            boxBuilder.append("[");
            if (boxList != null && !boxList.isEmpty()) {
                for (int i = 0; i < boxList.size(); i++) {
                    BoxInfo b = boxList.get(i);
                    if (b != null) {
                        boxBuilder.append(b.toString());
                        if (i != (boxList.size() - 1)) {
                            boxBuilder.append(",");
                        }
                    }
                }
            }
            boxBuilder.append("]");
            boxListStr = boxBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return boxListStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the read order in the Parcel constructor; adding or moving a field in one
     * place means doing the same in the other. fgInfo is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(contributionList);
        dest.writeTypedList(boxList);
        dest.writeParcelable(pkInfo, 0);
        dest.writeString(rank);
        dest.writeInt(rankType);
        dest.writeInt(lastRankType);
        dest.writeInt(rankLeftTime);
        dest.writeInt(boxLeftTime);
        dest.writeInt(homePosition);
        dest.writeInt(anchorLevel);
        dest.writeString(tip);
        dest.writeString(uid);
        dest.writeString(linkUrl);
        dest.writeString(actId);
        dest.writeInt(actType);

    }

    public LeaderBoardInfo(Parcel in) {
        contributionList = in.createTypedArrayList(ContributionUserInfo.CREATOR);
        boxList = in.createTypedArrayList(BoxInfo.CREATOR);
        // Loaded with this class's class loader.
        pkInfo = in.readParcelable(LeaderBoardInfo.class.getClassLoader());
        rank = in.readString();
        rankType = in.readInt();
        lastRankType = in.readInt();
        rankLeftTime = in.readInt();
        boxLeftTime = in.readInt();
        homePosition = in.readInt();
        anchorLevel = in.readInt();
        tip = in.readString();
        uid = in.readString();
        linkUrl = in.readString();
        actId = in.readString();
        actType = in.readInt();
    }

    public static final Creator<LeaderBoardInfo> CREATOR = new Creator<LeaderBoardInfo>() {
        @Override
        public LeaderBoardInfo createFromParcel(Parcel in) {
            return new LeaderBoardInfo(in);
        }

        @Override
        public LeaderBoardInfo[] newArray(int size) {
            return new LeaderBoardInfo[size];
        }
    };

    /**
     * Empty input and a missing host_ranks array are ignored, and malformed JSON is caught and
     * logged. Each array element becomes a ContributionUserInfo filled from that element's JSON
     * text and appended to contributionList.
     */
    public void parseContributions(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONArray obj = null;
        try {
            obj = new JSONObject(data).optJSONArray("host_ranks");
            if (obj != null) {

                JSONArray infoObj = obj;
                for (int i = 0; i < infoObj.length(); i++) {
                    JSONObject contributionInfoObj = infoObj.optJSONObject(i);
                    ContributionUserInfo userInfo = new ContributionUserInfo();
                    userInfo.fillFromJson(contributionInfoObj.toString());
                    contributionList.add(userInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
