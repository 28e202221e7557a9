/*
 * Holds one participant's profile and match state for a PK game and moves it between three forms:
 * server JSON read by parseJson, a JSON string built by toJson, and an Android Parcel written by
 * writeToParcel and read back by the Parcel constructor through CREATOR. The supporter list is
 * filled separately by parseTopUsers or parseTopUsersWithScore, each of which replaces
 * topThreeList with a fresh list of TopUserInfo entries. The Parcel path has no field names, so
 * writeToParcel and the Parcel constructor must list fields in the same order, and score, watchNum
 * and roomId are not part of it. Fields are public and are also reachable through plain getters
 * and setters that do no checks.
 */
package com.app.game.pkgame.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PKGameUserData
        implements Parcelable
{
    /**
     * Rebuilds instances when a Parcel is read. createFromParcel hands off to the Parcel
     * constructor, so any change to the field order there must also be made in writeToParcel.
     */
    public static final Parcelable.Creator<PKGameUserData> CREATOR = new Parcelable.Creator<PKGameUserData>()
    {
        @Override
        public PKGameUserData createFromParcel(Parcel in)
        {
            return new PKGameUserData(in);
        }

        @Override
        public PKGameUserData[] newArray(int size)
        {
            return new PKGameUserData[size];
        }
    };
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
    /**
     * Filled from the JSON key rank_score and exposed as getRankScore and setRankScore.
     */
    public int mRankScore;
    public String maskUrl;
    public int onlineSt;
    /**
     * parseJson never sets this field, because it puts the JSON score value into mark. It is
     * output only by toJson and toString and is not parcelled.
     */
    public int score;
    public String sex;
    public int source;
    public String streamId;
    public int streamWidth;
    public int streamheight;
    public String tag;
    /**
     * Created here so the Parcel constructor can fill it in place with readTypedList.
     * setTopThreeList and both parse methods replace the reference, so the list may be one the
     * caller still holds.
     */
    public ArrayList<TopUserInfo> topThreeList = new ArrayList();
    public String uid;
    /**
     * Set from watchnum in parseJson, but it is neither parcelled nor written by toJson.
     */
    public int watchNum;
    public String wornBadge;
    public int win;
    public int winStreakCount;
    public String nickname;
    /**
     * Receives the JSON key score in parseJson, but toJson writes it under the key mark.
     */
    public int mark;
    public String vid;
    /**
     * Set only through setRoomId. It appears in toString but is not parcelled, not read by
     * parseJson and not written by toJson.
     */
    public String roomId;

    /**
     * Leaves every int at 0, every string null and topThreeList empty. Callers fill it with
     * parseJson or the setters.
     */
    public PKGameUserData() {}

    /**
     * Reads values in exactly the order writeToParcel writes them, because a Parcel is positional.
     * anchorLevel and bestSupporter each take two slots in that order, and the later read replaces
     * the earlier one. score, watchNum and roomId stay at their defaults. A new field must be
     * added at the same position on both sides.
     */
    public PKGameUserData(Parcel parcel)
    {
        this.uid = ParcelUtils.readFromParcel(parcel);
        this.headUrl = ParcelUtils.readFromParcel(parcel);
        this.nickname = ParcelUtils.readFromParcel(parcel);
        this.level = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.sex = ParcelUtils.readFromParcel(parcel);
        this.mark = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.win = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.maskUrl = ParcelUtils.readFromParcel(parcel);
        this.winStreakCount = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.anchorLevel = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.bestSupporter = ParcelUtils.readFromParcel(parcel);
        this.vid = ParcelUtils.readFromParcel(parcel);
        this.incr = ParcelUtils.readIntFromParcel(parcel).intValue();
        // Appends into the list the field initializer created, which already exists when this body
        // runs. The count that writeTypedList stored tells it how many TopUserInfo entries to
        // read.
        parcel.readTypedList(this.topThreeList, TopUserInfo.CREATOR);
        this.diamonds = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.isVerified = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.anchorLevel = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.bestSupporter = ParcelUtils.readFromParcel(parcel);
        this.wornBadge = ParcelUtils.readFromParcel(parcel);
        this.interviewHeight = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.interviewY = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.interviewX = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.interviewWidth = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.streamWidth = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.streamheight = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.streamId = ParcelUtils.readFromParcel(parcel);
        this.mRankScore = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.onlineSt = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.tag = ParcelUtils.readFromParcel(parcel);
        this.isFollowed = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.source = ParcelUtils.readIntFromParcel(parcel).intValue();
    }

    /**
     * Returns the live list, so changes the caller makes are seen by this object and by later
     * writeToParcel or toJson calls.
     */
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
     * Copies server JSON into the fields through the setters. A null or empty string returns
     * early, and a malformed one fails when the JSONObject is built, so in both cases no field
     * changes. Missing keys become "" for strings and 0 for ints through optString and optInt,
     * which overwrites any earlier value. isVerified, wornBadge, roomId, score and topThreeList
     * are not touched.
     */
    public void parseJson(String json)
    {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        String message = "PKGameUserData: " + json;
        try
        {
            JSONObject localJSONObject = new JSONObject(json);
            setUid(localJSONObject.optString("uid"));
            // Uses headurl whenever that key is present, even if its value is empty, and falls
            // back to face only when headurl is absent. For example, {"face":"a"} gives headUrl
            // "a", while {"headurl":"","face":"a"} gives "".
            if (localJSONObject.has("headurl")) {
                setHeadUrl(localJSONObject.optString("headurl"));
            } else {
                setHeadUrl(localJSONObject.optString("face"));
            }
            setNickname(localJSONObject.optString("nickname"));
            setLevel(localJSONObject.optInt("level"));
            setSex(localJSONObject.optString("sex"));
            // The JSON key score goes into mark, not into the score field. toJson writes mark
            // under mark and the score field under score, so feeding toJson output back in here
            // sets mark from the score field.
            setMark(localJSONObject.optInt("score"));
            setRankScore(localJSONObject.optInt("rank_score"));
            setWin(localJSONObject.optInt("win"));
            setMaskUrl(localJSONObject.optString("maskUrl"));
            setDiamonds(localJSONObject.optInt("diamonds"));
            setWatchNum(localJSONObject.optInt("watchnum"));
            setWinStreakCount(localJSONObject.optInt("winstreakcount"));
            setAnchorLevel(localJSONObject.optInt("anchor_level"));
            setBestSupporter(localJSONObject.optString("assists_name"));
            // Follows the same presence rule as headurl: vid wins when its key exists, otherwise
            // live_id is used, otherwise the value is "".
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
            // Only the JSONObject constructor can throw in this block, so when this runs no setter
            // has been called and the object is unchanged.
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

    public void setBestSupporter(String bestSupporter)
    {
        this.bestSupporter = bestSupporter;
    }

    public void setMaskUrl(String maskUrl)
    {
        this.maskUrl = maskUrl;
    }

    public void setRoomId(String roomId)
    {
        this.roomId = roomId;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public void setStreamId(String streamId)
    {
        this.streamId = streamId;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public String toString()
    {
        // Lists every field, including roomId and score, which neither the Parcel path nor
        // parseJson carries. topThreeList is printed through the list's own toString.
        return "PKGameUserData{uid='" + this.uid + '\'' + ", headurl='" + this.headUrl + '\'' + ", nickname='" + this.nickname + '\'' + ", level=" + this.level + ", sex='" + this.sex + '\'' + ", mark=" + this.mark + ", vid='" + this.vid + '\'' + ", win=" + this.win + ", maskUrl='" + this.maskUrl + '\'' + ", roomid='" + this.roomId + '\'' + ", watchNum=" + this.watchNum + ", diamonds=" + this.diamonds + ", is_verified=" + this.isVerified + ", anchor_level=" + this.anchorLevel + ", bestsupporter='" + this.bestSupporter + '\'' + ", incr=" + this.incr + ", worn_badge='" + this.wornBadge + '\'' + ", topThreeList=" + this.topThreeList + ", winstreakcount=" + this.winStreakCount + ", interviewheight=" + this.interviewHeight + ", interviewy=" + this.interviewY + ", interviewx=" + this.interviewX + ", interviewwidth=" + this.interviewWidth + ", streamwidth=" + this.streamWidth + ", streamheight=" + this.streamheight + ", streamId='" + this.streamId + '\'' + ", score=" + this.score + ", mRankScore=" + this.mRankScore + ", online_st=" + this.onlineSt + ", tag=" + this.tag + ", source=" + this.source + '}';
    }

    /**
     * Writes fields in the fixed order the Parcel constructor reads them back, boxing ints for
     * ParcelUtils. anchorLevel and bestSupporter are written twice to keep their two slots in that
     * order. flags is not used.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        ParcelUtils.writeToParcel(dest, this.uid);
        ParcelUtils.writeToParcel(dest, this.headUrl);
        ParcelUtils.writeToParcel(dest, this.nickname);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.level));
        ParcelUtils.writeToParcel(dest, this.sex);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.mark));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.win));
        ParcelUtils.writeToParcel(dest, this.maskUrl);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.winStreakCount));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.anchorLevel));
        ParcelUtils.writeToParcel(dest, this.bestSupporter);
        ParcelUtils.writeToParcel(dest, this.vid);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.incr));
        // Placed between incr and diamonds to match readTypedList in the constructor. Each
        // TopUserInfo is written through its own Parcelable code.
        dest.writeTypedList(this.topThreeList);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.diamonds));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.isVerified));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.anchorLevel));
        ParcelUtils.writeToParcel(dest, this.bestSupporter);
        ParcelUtils.writeToParcel(dest, this.wornBadge);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.interviewHeight));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.interviewY));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.interviewX));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.interviewWidth));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.streamWidth));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.streamheight));
        ParcelUtils.writeToParcel(dest, this.streamId);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.mRankScore));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.onlineSt));
        ParcelUtils.writeToParcel(dest, this.tag);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.isFollowed));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.source));
    }

    /**
     * Returns 0 because nothing written by writeToParcel is a file descriptor.
     */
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

    public void setDiamonds(int diamonds)
    {
        this.diamonds = diamonds;
    }

    public void setHeadUrl(String headUrl)
    {
        this.headUrl = headUrl;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setIncr(int incr)
    {
        this.incr = incr;
    }

    public void setInterviewHeight(int interviewHeight)
    {
        this.interviewHeight = interviewHeight;
    }

    public void setInterviewWidth(int interviewWidth)
    {
        this.interviewWidth = interviewWidth;
    }

    public void setInterviewX(int interviewX)
    {
        this.interviewX = interviewX;
    }

    public void setInterviewY(int interviewY)
    {
        this.interviewY = interviewY;
    }

    public int getIsFollowed()
    {
        return this.isFollowed;
    }

    /**
     * True only when win is exactly 1. A value of 0, 2 or anything else gives false.
     */
    public boolean isWin()
    {
        if (getWin() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Builds a new list instead of adding to the old one, so earlier entries are dropped, and a
     * null array yields an empty list. Each element's face and uid become headUrl and uid, with ""
     * for a missing key. No score is read, so each entry's score stays at whatever TopUserInfo
     * starts with.
     */
    public void parseTopUsers(JSONArray jsonArray)
    {
        ArrayList localArrayList = new ArrayList();
        if (jsonArray != null)
        {
            int i = 0;
            while (i < jsonArray.length())
            {
                TopUserInfo localTopUserInfo = new TopUserInfo();
                localTopUserInfo.headUrl = jsonArray.optJSONObject(i).optString("face");
                localTopUserInfo.uid = jsonArray.optJSONObject(i).optString("uid");
                localArrayList.add(localTopUserInfo);
                i += 1;
            }
        }
        setTopThreeList(localArrayList);
    }

    /**
     * Replaces the list in the same way as parseTopUsers, but takes the avatar from logo instead
     * of face and also reads score, which is 0 when absent. For
     * [{"uid":"7","logo":"x","score":30}] the list holds one entry with uid "7", headUrl "x" and
     * score 30.
     */
    public void parseTopUsersWithScore(JSONArray jsonArray)
    {
        ArrayList localArrayList = new ArrayList();
        if (jsonArray != null)
        {
            int i = 0;
            while (i < jsonArray.length())
            {
                TopUserInfo localTopUserInfo = new TopUserInfo();
                localTopUserInfo.headUrl = jsonArray.optJSONObject(i).optString("logo");
                localTopUserInfo.uid = jsonArray.optJSONObject(i).optString("uid");
                localTopUserInfo.score = jsonArray.optJSONObject(i).optInt("score");
                localArrayList.add(localTopUserInfo);
                i += 1;
            }
        }
        setTopThreeList(localArrayList);
    }

    public void setAnchorLevel(int anchorLevel)
    {
        this.anchorLevel = anchorLevel;
    }

    public void setIsFollowed(int isFollowed)
    {
        this.isFollowed = isFollowed;
    }

    public void setIsVerified(int isVerified)
    {
        this.isVerified = isVerified;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setMark(int mark)
    {
        this.mark = mark;
    }

    public void setOnlineSt(int onlineSt)
    {
        this.onlineSt = onlineSt;
    }

    public void setSource(int source)
    {
        this.source = source;
    }

    public void setStreamHeight(int streamHeight)
    {
        this.streamheight = streamHeight;
    }

    public void setStreamWidth(int streamWidth)
    {
        this.streamWidth = streamWidth;
    }

    /**
     * Stores the given reference, not a copy. Passing null leaves topThreeList null for
     * getTopThreeList and later writers.
     */
    public void setTopThreeList(ArrayList<TopUserInfo> topThreeList)
    {
        this.topThreeList = topThreeList;
    }

    public void setVid(String vid)
    {
        this.vid = vid;
    }

    public void setWatchNum(int watchNum)
    {
        this.watchNum = watchNum;
    }

    public void setWinStreakCount(int winStreakCount)
    {
        this.winStreakCount = winStreakCount;
    }

    public void setWornBadge(String wornBadge)
    {
        this.wornBadge = wornBadge;
    }

    public int getRankScore()
    {
        return this.mRankScore;
    }

    public void setRankScore(int rankScore)
    {
        this.mRankScore = rankScore;
    }

    public void setWin(int win)
    {
        this.win = win;
    }

    /**
     * Builds a JSON string from the getters. Most key names match parseJson, but mark is written
     * under mark while parseJson reads mark from score. is_verified and worn_badge are written
     * although parseJson ignores them, and watchNum and roomId are left out. If a JSONException
     * occurs, the partly filled object is still returned as text.
     */
    public String toJson()
    {
        JSONObject localJSONObject = new JSONObject();
        try
        {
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
            // Puts the ArrayList object itself under topthree rather than a JSONArray built from
            // its entries.
            localJSONObject.put("topthree", getTopThreeList());
            localJSONObject.put("diamonds", getDiamonds());
            localJSONObject.put("is_verified", getIsVerified());
            // Puts anchor_level a second time with the same value, so the key still holds a single
            // entry.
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
        return localJSONObject.toString();
    }
}
