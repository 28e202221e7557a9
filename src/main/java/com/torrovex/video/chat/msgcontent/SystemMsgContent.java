/*
 * Carries a system notice for a live room: message text, live id, user id, where it appears
 * (showSeat), an expiry flag, and optional leaderboard data with a type. encode writes UTF-8 JSON
 * with an ext object built from leaderBoardInfo. The byte[] constructor reads the text fields with
 * empty defaults and rebuilds leaderBoardInfo from ext. writeToParcel and the Parcel constructor
 * move the same fields in one fixed order, ending with the base class's common data.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.video.chat.leaderboard.LeaderBoardInfo;
import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */
@MessageTag(value = "app:systemmsgcontent", flag = 3)
public class SystemMsgContent extends BaseContent {

    public String mMessage;
    public String mLiveId;
    public String mUserId;
    // 0 - 显示到头部 1 - 显示到公聊及头部　2 - 显示到公聊
    public int showSeat = 0;
    //是否过期
    public int isWork = 0;


    public static final int SYSMSG_SHOW_TOP = 0;
    public static final int SYSMSG_SHOW_BOTH = 1;
    public static final int SYSMSG_SHOW_MSG = 2;

    /**
     * Set only by the constructor that takes a rank; neither encode nor writeToParcel carries it.
     */
    public int rank;
    public int msgType;
    /**
     * Starts as an empty instance, so encode writes an ext object even when no leaderboard data
     * was set.
     */
    public LeaderBoardInfo leaderBoardInfo = new LeaderBoardInfo();
    public String jumpVid;

    /**
     * showSeat keeps its default 0, SYSMSG_SHOW_TOP. The one-argument and rank constructors pick
     * SYSMSG_SHOW_MSG instead.
     */
    public SystemMsgContent(String message, String liveId, String userId) {
        this.mMessage = message;
        this.mLiveId = liveId;
        this.mUserId = userId;
    }

    public SystemMsgContent(String message, int seat) {
        this.mMessage = message;
        this.showSeat = seat;
        this.mLiveId = "";
        this.mUserId = "";
    }

    public SystemMsgContent(String message) {
        this.mMessage = message;
        this.mLiveId = "";
        this.mUserId = "";
        this.showSeat = SYSMSG_SHOW_MSG;
    }


    public SystemMsgContent(String message, String uid, int rank) {
        this.mMessage = message;
        this.mLiveId = "";
        this.mUserId = uid;
        this.rank = rank;
        this.showSeat = SYSMSG_SHOW_MSG;
    }

    @Override
    public double probabilityOfSend(int sendCount) {
        return 1.0d;
    }

    @Override
    public double probabilityOfShow(int showCount) {
        return 1.0d;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // The getters turn null text fields into "", so the JSON never holds null for msg, vid
            // or uid.
            json.put("msg", getMessage());
            json.put("vid", getLiveId());
            json.put("uid", getUserId());
            json.put("showSeat", getShowSeat());
            // Skipped when leaderBoardInfo is null. Otherwise msgType rides inside ext as
            // ext_type, so it is lost whenever ext is absent.
            if (leaderBoardInfo != null) {
                JSONObject extJson = leaderBoardInfo.toJson();
                extJson.put("ext_type", msgType);
                json.put("ext", extJson);
            }
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }

        byte[] arrayOfByte = null;
        try {
            arrayOfByte = json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return arrayOfByte;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SystemMsgContent{mMessage='").append(mMessage).append('\'');
        sb.append(", mLiveId='").append(mLiveId).append('\'');
        sb.append(", mUserId='").append(mUserId).append('\'');
        sb.append(", showSeat=").append(showSeat);
        sb.append(", isWork=").append(isWork);
        sb.append(", msgType=").append(msgType);
        sb.append(", jumpVid=").append(jumpVid);
        sb.append(", leaderBoardInfo=").append(leaderBoardInfo);
        sb.append('}');
        return sb.toString();
    }

    public SystemMsgContent(byte[] data) {
        String str = null;
        try {
            str = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // optString and optInt supply defaults for missing keys, so one absent field does not
            // stop the rest.
            this.mMessage = jSONObject.optString("msg", "");
            this.mLiveId = jSONObject.optString("vid", "");
            this.mUserId = jSONObject.optString("uid", "");
            this.showSeat = jSONObject.optInt("showSeat", 0);
            // isWork comes from the key discarded and jumpVid from jump_vid. encode writes
            // neither, so a payload made by encode decodes them as 0 and empty.
            this.isWork = jSONObject.optInt("discarded", 0);
            jumpVid = jSONObject.optString("jump_vid", "");

            JSONObject leaderJson = jSONObject.optJSONObject("ext");
            // Without ext, msgType stays 0 and leaderBoardInfo keeps its initial empty instance.
            // With ext, a new instance replaces it, and parseContributions receives the whole ext
            // text.
            if (leaderJson != null) {
                msgType = leaderJson.optInt("ext_type");
                leaderBoardInfo = new LeaderBoardInfo();
                leaderBoardInfo.uid = leaderJson.optString("anchor_id");
                leaderBoardInfo.rankType = leaderJson.optInt("pos_type");
                leaderBoardInfo.rankLeftTime = leaderJson.optInt("first_surplus_time");
                leaderBoardInfo.boxLeftTime = leaderJson.optInt("countdown");
                leaderBoardInfo.homePosition = leaderJson.optInt("position");
                leaderBoardInfo.parseContributions(leaderJson.toString());
            }
            readCommonDataFromJson(jSONObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }


    /**
     * The order must mirror writeToParcel exactly: message, live id, user id, showSeat, isWork,
     * msgType, leaderBoardInfo, jumpVid, then common data.
     */
    public SystemMsgContent(Parcel in) {
        mMessage = ParcelUtils.readFromParcel(in);
        mLiveId = ParcelUtils.readFromParcel(in);
        mUserId = ParcelUtils.readFromParcel(in);
        this.showSeat = ParcelUtils.readIntFromParcel(in);
        this.isWork = ParcelUtils.readIntFromParcel(in);
        this.msgType = ParcelUtils.readIntFromParcel(in);
        this.leaderBoardInfo = ParcelUtils.readFromParcel(in, LeaderBoardInfo.class);
        jumpVid = ParcelUtils.readFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public static final Parcelable.Creator<SystemMsgContent> CREATOR = new Parcelable.Creator() {
        public SystemMsgContent createFromParcel(Parcel in) {
            return new SystemMsgContent(in);
        }

        public SystemMsgContent[] newArray(int size) {
            return new SystemMsgContent[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The getters write "" in place of null for the three text fields; jumpVid is written as
        // it is.
        ParcelUtils.writeToParcel(dest, this.getMessage());
        ParcelUtils.writeToParcel(dest, this.getLiveId());
        ParcelUtils.writeToParcel(dest, this.getUserId());
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.getShowSeat()));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.getIsWork()));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.msgType));
        ParcelUtils.writeToParcel(dest, leaderBoardInfo);
        ParcelUtils.writeToParcel(dest, this.getJumpVid());
        writeCommonDataToParcel(dest);
    }

    public LeaderBoardInfo getLeaderBoardInfo() {
        return leaderBoardInfo;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMessage() {
        return mMessage == null ? "" : this.mMessage;
    }

    public int getShowSeat() {
        return showSeat;
    }

    public void setShowSeat(int showSeat) {
        this.showSeat = showSeat;
    }

    public String getLiveId() {
        return mLiveId == null ? "" : this.mLiveId;
    }

    public String getUserId() {
        return mUserId == null ? "" : this.mUserId;
    }

    public int getIsWork() {
        return isWork;
    }

    /**
     * Assigns isWork, despite sharing the getter's name.
     */
    public void getIsWork(int mIsWork) {
        this.isWork = mIsWork;
    }

    public String getJumpVid() {
        return jumpVid;
    }

    public int getRank() {
        return rank;
    }

}
