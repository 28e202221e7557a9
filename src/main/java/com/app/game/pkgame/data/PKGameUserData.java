package com.app.game.pkgame.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player-side state for a PK game. It is filled from a server JSON payload by parseJson and passed
 * between components as a Parcelable. The JSON keys and the parcel layout are separate formats and
 * must each be kept in step with their own reader.
 */
public class PKGameUserData
        implements Parcelable
{
    public static final Parcelable.Creator<PKGameUserData> CREATOR = new Parcelable.Creator<PKGameUserData>()
    {
        @Override
        public PKGameUserData createFromParcel(Parcel paramParcel)
        {
            return new PKGameUserData(paramParcel);
        }

        @Override
        public PKGameUserData[] newArray(int paramInt)
        {
            return new PKGameUserData[paramInt];
        }
    };
    /**
     * watchNum, score and roomId are never written to the parcel, so an unparcelled copy has 0, 0
     * and null for them whatever the source held.
     */
    public int anchorLevel;
    public String bestSupporter;
    public int diamonds;
    public String headUrl;
    public int incr;
    public int interviewHeight;
    public int interviewWidth;
    public int interviewX;
    public int interviewY;
    public int isFollowed;
    public int isVerified;
    public int level;
    public int mRankScore;
    public String maskUrl;
    public int onlineSt;
    public int score;
    public String sex;
    public int source;
    public String streamId;
    public int streamWidth;
    public int streamheight;
    public String tag;
    public ArrayList<TopUserInfo> topThreeList = new ArrayList();
    public String uid;
    public int watchNum;
    public String wornBadge;
    public int win;
    public int winStreakCount;
    public String nickname;
    public int mark;
    public String vid;
    public String roomId;

    public PKGameUserData() {}

    /**
     * Every read here must match writeToParcel field for field and in the same order. anchorLevel
     * and bestSupporter are written twice and read twice, so the second read overwrites the first
     * with the same value. Dropping either occurrence on only one side shifts every later field.
     */
    public PKGameUserData(Parcel paramParcel)
    {
        this.uid = ParcelUtils.readFromParcel(paramParcel);
        this.headUrl = ParcelUtils.readFromParcel(paramParcel);
        this.nickname = ParcelUtils.readFromParcel(paramParcel);
        this.level = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        this.sex = ParcelUtils.readFromParcel(paramParcel);
        this.mark = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        this.win = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        this.maskUrl = ParcelUtils.readFromParcel(paramParcel);
        this.winStreakCount = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        this.anchorLevel = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        this.bestSupporter = ParcelUtils.readFromParcel(paramParcel);
        this.vid = ParcelUtils.readFromParcel(paramParcel);
        this.incr = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        // Fills the list created by the field initializer rather than assigning a new one. That
        // initializer has to stay, or this line has no list to fill.
        paramParcel.readTypedList(this.topThreeList, TopUserInfo.CREATOR);
        this.diamonds = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        this.isVerified = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        this.anchorLevel = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        this.bestSupporter = ParcelUtils.readFromParcel(paramParcel);
        this.wornBadge = ParcelUtils.readFromParcel(paramParcel);
        this.interviewHeight = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        this.interviewY = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        this.interviewX = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        this.interviewWidth = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        this.streamWidth = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        this.streamheight = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        this.streamId = ParcelUtils.readFromParcel(paramParcel);
        this.mRankScore = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        this.onlineSt = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        this.tag = ParcelUtils.readFromParcel(paramParcel);
        this.isFollowed = ParcelUtils.readIntFromParcel(paramParcel).intValue();
        this.source = ParcelUtils.readIntFromParcel(paramParcel).intValue();
    }

    public ArrayList<TopUserInfo> getTopThreeList()
    {
        return this.topThreeList;
    }

    public String getUid()
    {
        return this.uid;
    }

    public String getVid()
    {
        return this.vid;
    }

    public int getWin()
    {
        return this.win;
    }

    public int getWinStreakCount()
    {
        return this.winStreakCount;
    }

    public String getWornBadge()
    {
        return this.wornBadge;
    }

    /**
     * A null or empty string returns at once and leaves every field as it was. Malformed JSON only
     * throws from the JSONObject constructor, so in that case no field is changed either. For a
     * missing key, optString gives "" and optInt gives 0, so absent values overwrite earlier ones
     * rather than keeping them. isVerified, wornBadge and topThreeList are not read here.
     */
    public void parseJson(String paramString)
    {
        if (TextUtils.isEmpty(paramString)) {
            return;
        }
        String message = "PKGameUserData: " + paramString;
        try
        {
            JSONObject localJSONObject = new JSONObject(paramString);
            setUid(localJSONObject.optString("uid"));
            // Prefers "headurl" and falls back to "face" only when "headurl" is absent, so a
            // present but empty "headurl" still wins.
            if (localJSONObject.has("headurl")) {
                setHeadUrl(localJSONObject.optString("headurl"));
            } else {
                setHeadUrl(localJSONObject.optString("face"));
            }
            setNickname(localJSONObject.optString("nickname"));
            setLevel(localJSONObject.optInt("level"));
            setSex(localJSONObject.optString("sex"));
            // The JSON "score" key feeds mark, not the score field.
            setMark(localJSONObject.optInt("score"));
            setRankScore(localJSONObject.optInt("rank_score"));
            setWin(localJSONObject.optInt("win"));
            setMaskUrl(localJSONObject.optString("maskUrl"));
            setDiamonds(localJSONObject.optInt("diamonds"));
            setWatchNum(localJSONObject.optInt("watchnum"));
            setWinStreakCount(localJSONObject.optInt("winstreakcount"));
            setAnchorLevel(localJSONObject.optInt("anchor_level"));
            setBestSupporter(localJSONObject.optString("assists_name"));
            // Same fallback rule as the head URL: "live_id" is used only when "vid" is missing.
            if (localJSONObject.has("vid")) {
                setVid(localJSONObject.optString("vid"));
            } else {
                setVid(localJSONObject.optString("live_id"));
            }
            setIncr(localJSONObject.optInt("incr"));
            setInterviewX(localJSONObject.optInt("interviewx"));
            setInterviewY(localJSONObject.optInt("interviewy"));
            setInterviewWidth(localJSONObject.optInt("interviewwidth"));
            setInterviewHeight(localJSONObject.optInt("interviewheight"));
            setStreamWidth(localJSONObject.optInt("streamwidth"));
            setStreamHeight(localJSONObject.optInt("streamheight"));
            setStreamId(localJSONObject.optString("streamid"));
            setTag(localJSONObject.optString("tag"));
            setOnlineSt(localJSONObject.optInt("online_st"));
            setIsFollowed(localJSONObject.optInt("is_followed"));
            setSource(localJSONObject.optInt("source"));
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
        }
    }

    public String getBestSupporter()
    {
        return this.bestSupporter;
    }

    public int getDiamonds()
    {
        return this.diamonds;
    }

    public String getHeadUrl()
    {
        return this.headUrl;
    }

    public int getIncr()
    {
        return this.incr;
    }

    public int getIsVerified()
    {
        return this.isVerified;
    }

    public int getMark()
    {
        return this.mark;
    }

    public String getMaskUrl()
    {
        return this.maskUrl;
    }

    public String getNickname()
    {
        return this.nickname;
    }

    public int getOnlineSt()
    {
        return this.onlineSt;
    }

    public int getScore()
    {
        return this.score;
    }

    public String getSex()
    {
        return this.sex;
    }

    public int getSource()
    {
        return this.source;
    }

    public String getStreamId()
    {
        return this.streamId;
    }

    public void setBestSupporter(String paramString)
    {
        this.bestSupporter = paramString;
    }

    public void setMaskUrl(String paramString)
    {
        this.maskUrl = paramString;
    }

    public void setRoomId(String paramString)
    {
        this.roomId = paramString;
    }

    public void setSex(String paramString)
    {
        this.sex = paramString;
    }

    public void setStreamId(String paramString)
    {
        this.streamId = paramString;
    }

    public void setTag(String paramString)
    {
        this.tag = paramString;
    }

    public void setUid(String paramString)
    {
        this.uid = paramString;
    }

    /**
     * Includes fields that never travel through the parcel, such as roomId, watchNum and score.
     */
    public String toString()
    {
        return "PKGameUserData{uid='" + this.uid + '\'' + ", headurl='" + this.headUrl + '\'' + ", nickname='" + this.nickname + '\'' + ", level=" + this.level + ", sex='" + this.sex + '\'' + ", mark=" + this.mark + ", vid='" + this.vid + '\'' + ", win=" + this.win + ", maskUrl='" + this.maskUrl + '\'' + ", roomid='" + this.roomId + '\'' + ", watchNum=" + this.watchNum + ", diamonds=" + this.diamonds + ", is_verified=" + this.isVerified + ", anchor_level=" + this.anchorLevel + ", bestsupporter='" + this.bestSupporter + '\'' + ", incr=" + this.incr + ", worn_badge='" + this.wornBadge + '\'' + ", topThreeList=" + this.topThreeList + ", winstreakcount=" + this.winStreakCount + ", interviewheight=" + this.interviewHeight + ", interviewy=" + this.interviewY + ", interviewx=" + this.interviewX + ", interviewwidth=" + this.interviewWidth + ", streamwidth=" + this.streamWidth + ", streamheight=" + this.streamheight + ", streamId='" + this.streamId + '\'' + ", score=" + this.score + ", mRankScore=" + this.mRankScore + ", online_st=" + this.onlineSt + ", tag=" + this.tag + ", source=" + this.source + '}';
    }

    /**
     * Order is the parcel format. See the reading constructor, which must consume the same
     * sequence, including the repeated anchorLevel and bestSupporter.
     */
    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
        ParcelUtils.writeToParcel(paramParcel, this.uid);
        ParcelUtils.writeToParcel(paramParcel, this.headUrl);
        ParcelUtils.writeToParcel(paramParcel, this.nickname);
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.level));
        ParcelUtils.writeToParcel(paramParcel, this.sex);
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.mark));
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.win));
        ParcelUtils.writeToParcel(paramParcel, this.maskUrl);
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.winStreakCount));
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.anchorLevel));
        ParcelUtils.writeToParcel(paramParcel, this.bestSupporter);
        ParcelUtils.writeToParcel(paramParcel, this.vid);
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.incr));
        // Written with the framework's typed-list format, not through ParcelUtils, so the reader
        // must use readTypedList at exactly this position.
        paramParcel.writeTypedList(this.topThreeList);
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.diamonds));
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.isVerified));
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.anchorLevel));
        ParcelUtils.writeToParcel(paramParcel, this.bestSupporter);
        ParcelUtils.writeToParcel(paramParcel, this.wornBadge);
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.interviewHeight));
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.interviewY));
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.interviewX));
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.interviewWidth));
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.streamWidth));
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.streamheight));
        ParcelUtils.writeToParcel(paramParcel, this.streamId);
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.mRankScore));
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.onlineSt));
        ParcelUtils.writeToParcel(paramParcel, this.tag);
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.isFollowed));
        ParcelUtils.writeToParcel(paramParcel, Integer.valueOf(this.source));
    }

    public int describeContents()
    {
        return 0;
    }

    public String getTag()
    {
        return this.tag;
    }

    public int getAnchorLevel()
    {
        return this.anchorLevel;
    }

    public int getInterviewHeight()
    {
        return this.interviewHeight;
    }

    public int getInterviewWidth()
    {
        return this.interviewWidth;
    }

    public int getInterviewX()
    {
        return this.interviewX;
    }

    public int getInterviewY()
    {
        return this.interviewY;
    }

    public int getLevel()
    {
        return this.level;
    }

    public int getStreamHeight()
    {
        return this.streamheight;
    }

    public int getStreamWidth()
    {
        return this.streamWidth;
    }

    public void setDiamonds(int paramInt)
    {
        this.diamonds = paramInt;
    }

    public void setHeadUrl(String paramString)
    {
        this.headUrl = paramString;
    }

    public void setNickname(String paramString)
    {
        this.nickname = paramString;
    }

    public void setIncr(int paramInt)
    {
        this.incr = paramInt;
    }

    public void setInterviewHeight(int paramInt)
    {
        this.interviewHeight = paramInt;
    }

    public void setInterviewWidth(int paramInt)
    {
        this.interviewWidth = paramInt;
    }

    public void setInterviewX(int paramInt)
    {
        this.interviewX = paramInt;
    }

    public void setInterviewY(int paramInt)
    {
        this.interviewY = paramInt;
    }

    public int getIsFollowed()
    {
        return this.isFollowed;
    }

    /**
     * Only a win value of exactly 1 counts. 0, 2 or negative values all report false.
     */
    public boolean isWin()
    {
        if (getWin() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Always replaces topThreeList with a new list. A null array yields an empty list rather than
     * keeping the old entries. Every entry must be a JSON object, because optJSONObject returns
     * null for anything else and the chained call would then fail. Only uid and the "face" image
     * are taken, and c keeps its default.
     */
    public void parseTopUsers(JSONArray paramJSONArray)
    {
        ArrayList localArrayList = new ArrayList();
        if (paramJSONArray != null)
        {
            int i = 0;
            while (i < paramJSONArray.length())
            {
                TopUserInfo localTopUserInfo = new TopUserInfo();
                localTopUserInfo.headUrl = paramJSONArray.optJSONObject(i).optString("face");
                localTopUserInfo.uid = paramJSONArray.optJSONObject(i).optString("uid");
                localArrayList.add(localTopUserInfo);
                i += 1;
            }
        }
        setTopThreeList(localArrayList);
    }

    /**
     * Same contract as parseTopUsers, but the image comes from "logo" instead of "face" and c is
     * filled from "score".
     */
    public void parseTopUsersWithScore(JSONArray paramJSONArray)
    {
        ArrayList localArrayList = new ArrayList();
        if (paramJSONArray != null)
        {
            int i = 0;
            while (i < paramJSONArray.length())
            {
                TopUserInfo localTopUserInfo = new TopUserInfo();
                localTopUserInfo.headUrl = paramJSONArray.optJSONObject(i).optString("logo");
                localTopUserInfo.uid = paramJSONArray.optJSONObject(i).optString("uid");
                localTopUserInfo.score = paramJSONArray.optJSONObject(i).optInt("score");
                localArrayList.add(localTopUserInfo);
                i += 1;
            }
        }
        setTopThreeList(localArrayList);
    }

    public void setAnchorLevel(int paramInt)
    {
        this.anchorLevel = paramInt;
    }

    public void setIsFollowed(int paramInt)
    {
        this.isFollowed = paramInt;
    }

    public void setIsVerified(int paramInt)
    {
        this.isVerified = paramInt;
    }

    public void setLevel(int paramInt)
    {
        this.level = paramInt;
    }

    public void setMark(int paramInt)
    {
        this.mark = paramInt;
    }

    public void setOnlineSt(int paramInt)
    {
        this.onlineSt = paramInt;
    }

    public void setSource(int paramInt)
    {
        this.source = paramInt;
    }

    public void setStreamHeight(int paramInt)
    {
        this.streamheight = paramInt;
    }

    public void setStreamWidth(int paramInt)
    {
        this.streamWidth = paramInt;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setTopThreeList(ArrayList<TopUserInfo> paramArrayList)
    {
        this.topThreeList = paramArrayList;
    }

    public void setVid(String paramString)
    {
        this.vid = paramString;
    }

    public void setWatchNum(int paramInt)
    {
        this.watchNum = paramInt;
    }

    public void setWinStreakCount(int paramInt)
    {
        this.winStreakCount = paramInt;
    }

    public void setWornBadge(String paramString)
    {
        this.wornBadge = paramString;
    }

    public int getRankScore()
    {
        return this.mRankScore;
    }

    public void setRankScore(int paramInt)
    {
        this.mRankScore = paramInt;
    }

    public void setWin(int paramInt)
    {
        this.win = paramInt;
    }

    /**
     * The key set differs from what parseJson reads. mark goes out as "mark" and score as "score",
     * so feeding this output back into parseJson puts score into mark and ignores "mark". The
     * "topthree", "is_verified" and "worn_badge" keys are also not read back.
     */
    public String toJson()
    {
        JSONObject localJSONObject = new JSONObject();
        try
        {
            // With the platform JSONObject, putting a null value removes the key, so null string
            // fields are left out of the output rather than written as null.
            localJSONObject.put("uid", getUid());
            localJSONObject.put("headurl", getHeadUrl());
            localJSONObject.put("nickname", getNickname());
            localJSONObject.put("level", getLevel());
            localJSONObject.put("sex", getSex());
            localJSONObject.put("mark", getMark());
            localJSONObject.put("win", getWin());
            localJSONObject.put("maskUrl", getMaskUrl());
            localJSONObject.put("winstreakcount", getWinStreakCount());
            localJSONObject.put("anchor_level", getAnchorLevel());
            localJSONObject.put("assists_name", getBestSupporter());
            localJSONObject.put("vid", getVid());
            localJSONObject.put("incr", getIncr());
            // The ArrayList is put as it is, not converted to a JSONArray.
            localJSONObject.put("topthree", getTopThreeList());
            localJSONObject.put("diamonds", getDiamonds());
            localJSONObject.put("is_verified", getIsVerified());
            // Second put for the same key, so it simply overwrites the earlier anchor_level with
            // the same value.
            localJSONObject.put("anchor_level", getAnchorLevel());
            localJSONObject.put("worn_badge", getWornBadge());
            localJSONObject.put("interviewheight", getInterviewHeight());
            localJSONObject.put("interviewy", getInterviewY());
            localJSONObject.put("interviewx", getInterviewX());
            localJSONObject.put("interviewwidth", getInterviewWidth());
            localJSONObject.put("streamwidth", getStreamWidth());
            localJSONObject.put("streamheight", getStreamHeight());
            localJSONObject.put("streamid", getStreamId());
            localJSONObject.put("score", getScore());
            localJSONObject.put("rank_score", getRankScore());
            localJSONObject.put("tag", getTag());
            localJSONObject.put("online_st", getOnlineSt());
            localJSONObject.put("is_followed", getIsFollowed());
            localJSONObject.put("source", getSource());
            return localJSONObject.toString();
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
        }
        // Reached only after a JSONException, and returns whatever keys were added before it.
        return localJSONObject.toString();
    }
}
