/*
 * Turns a room result JSON object into the player list and game settings of a PK match, and passes
 * them between Android components as a Parcelable. parseFromJson is the only builder from JSON: it
 * returns null unless the object yields at least one user, then fills the embedded PKGameInfoData
 * with strikes, times, ids, gift and scores. The nested gameInfo is parceled through its own
 * writeToParcel and CREATOR. The Parcel constructor reads back the same five values writeToParcel
 * writes, in the same order.
 */
package com.app.game.pkgame.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.image.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PKGamePositionData implements Parcelable {
    /**
     * Created empty so parseFromJson and readTypedList can add users directly to it.
     */
    public List<PKGameUserData> users = new ArrayList<PKGameUserData>();
    /**
     * Always present after construction; parseFromJson writes into it through setters rather than
     * replacing it.
     */
    public PKGameInfoData gameInfo = new PKGameInfoData();
    public long pkTime;
    public long punishTime;
    public int pkType = 0;
    /**
     * Set only by parseFromJson from "voice_mute"; it is not parceled, so a rebuilt copy has null
     * here.
     */
    public JSONArray voiceMute = null;

    public PKGamePositionData() {

    }

    public JSONArray getVoiceMute() {
        return voiceMute;
    }

    /**
     * Order here must match the Parcel constructor: users, gameInfo, pkTime, punishTime, pkType.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList(users);
        dest.writeParcelable(gameInfo, flags);
        dest.writeLong(pkTime);
        dest.writeLong(punishTime);
        dest.writeInt(pkType);

    }

    public void setVoiceMute(JSONArray voiceMute) {
        this.voiceMute = voiceMute;
    }

    /**
     * Returns null for a null object, for an object with neither "tqavinfo" nor a nonzero
     * "pkType", when no users are parsed, or when a JSONException occurs. Otherwise it returns a
     * filled instance.
     */
    public static PKGamePositionData parseFromJson(JSONObject roomResultObject) {
        try {
            if (roomResultObject == null || !(roomResultObject.has("tqavinfo") ||
                    roomResultObject.optInt("pkType", 0) != 0)) {
                return null;
            }

            PKGamePositionData data = new PKGamePositionData();
            String tqavinfo = roomResultObject.optString("tqavinfo");
            int pkType = roomResultObject.optInt("pkType", 0);
            // Catches the case the first check lets through, where "tqavinfo" exists but is empty.
            // For example {"tqavinfo":"", "pkType":0} passes the first check but returns null
            // here.
            if (AppUtils.isEmptyString(tqavinfo) && pkType == 0) {
                return null;
            }
            data.pkType = pkType;
            // pkType 2 takes users only from the top-level "score" array, using "winstreak" and
            // "face". Other types use the nested tqavinfo user list, with scores merged in from
            // "score".
            if (pkType == 2) {
                JSONArray scoreArray = roomResultObject.optJSONArray("score");
                // Entries of the array that are not JSON objects are skipped instead of failing
                // the parse.
                for (int i = 0; scoreArray != null && i < scoreArray.length(); i++) {
                    JSONObject jobject = scoreArray.optJSONObject(i);
                    if (jobject != null) {
                        PKGameUserData userinfo = new PKGameUserData();
                        userinfo.setUid(jobject.optString("uid"));
                        userinfo.setMark(jobject.optInt("score"));
                        userinfo.setVid(jobject.optString("vid"));
                        userinfo.setWinStreakCount(jobject.optInt("winstreak"));
                        userinfo.setNickname(jobject.optString("nickname"));
                        userinfo.setHeadUrl(jobject.optString("face"));
                        data.users.add(userinfo);
                    }
                }
            } else {
                if (TextUtils.isEmpty(tqavinfo)){
                   return null;
                }
                // tqavinfo holds JSON as a string; text that is not a valid object throws
                // JSONException and the method returns null.
                JSONObject obj = new JSONObject(roomResultObject.optString("tqavinfo"));
                JSONArray scoreArray = roomResultObject.optJSONArray("score");
                data.gameInfo.setPkTitle(obj.optString("pktitle"));
                data.gameInfo.setPunish(obj.optString("punish"));

                JSONArray userArray = obj.optJSONArray("userinfo");
                // Outside pkType 2, a missing or empty "userinfo" array means no match layout, so
                // the method returns null.
                if (userArray != null && userArray.length() > 0) {
                    for (int i = 0; i < userArray.length(); i++) {
                        JSONObject userobj = userArray.optJSONObject(i);
                        PKGameUserData userinfo = new PKGameUserData();
                        userinfo.setInterviewX(userobj.optInt("interviewx"));
                        userinfo.setInterviewY(userobj.optInt("interviewy"));
                        userinfo.setInterviewWidth(userobj.optInt("interviewwidth"));
                        userinfo.setInterviewHeight(userobj.optInt("interviewheight"));
                        userinfo.setStreamWidth(userobj.optInt("streamwidth"));
                        userinfo.setStreamHeight(userobj.optInt("streamheight"));
                        userinfo.setUid(userobj.optString("uid"));
                        userinfo.setHeadUrl(userobj.optString("headurl"));
                        userinfo.setNickname(userobj.optString("name"));
                        userinfo.setMark(userobj.optInt("score"));
                        userinfo.setVid(userobj.optString("vid"));

                        // Each user is compared with every score entry by uid, ignoring case. A
                        // match overrides the score from tqavinfo and adds top users, stream id
                        // and win streak; getJSONObject throws, and so yields null, if an entry is
                        // not an object.
                        for (int m = 0; scoreArray != null && m < scoreArray.length(); m++) {
                            if (userinfo.getUid().equalsIgnoreCase(scoreArray.getJSONObject(m).optString("uid"))) {
                                userinfo.setMark(scoreArray.getJSONObject(m).optInt("score"));
                                userinfo.parseTopUsersWithScore(scoreArray.getJSONObject(m).optJSONArray("topthree"));
                                userinfo.setStreamId(scoreArray.getJSONObject(m).optString("streamid"));
                                userinfo.setWinStreakCount(scoreArray.getJSONObject(m).optInt("winstreakcount"));
                                // The vid from tqavinfo is kept unless the score entry supplies a
                                // non-empty one.
                                String vid = scoreArray.getJSONObject(m).optString("vid");
                                if (!TextUtils.isEmpty(vid)) {
                                    userinfo.setVid(vid);
                                }
                            }
                        }

                        data.users.add(userinfo);
                    }
                } else {
                    return null;
                }
            }

            // Reached by the pkType 2 branch when "score" is missing or holds no objects; a result
            // with no users is never returned.
            if (data.users.size() <= 0) {
                return null;
            }
            data.setVoiceMute(roomResultObject.optJSONArray("voice_mute"));

            // A fresh list replaces gameInfo's strikes, so the strike list holds only this
            // object's "strike" entries.
            ArrayList<PKStrikeInfoData> strikeInfoDatas = new ArrayList<PKStrikeInfoData>();
            JSONArray jsonArray = roomResultObject.optJSONArray("strike");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                PKStrikeInfoData strikeInfoData = new PKStrikeInfoData();
                strikeInfoData.setDuration(jsonArray.optJSONObject(i).optInt("duration"));
                strikeInfoData.setRatio(jsonArray.optJSONObject(i).optString("ratio"));
                strikeInfoData.setStartTime(jsonArray.optJSONObject(i).optInt("starttime"));

                strikeInfoDatas.add(strikeInfoData);
            }

            data.gameInfo.setStrikes(strikeInfoDatas);

            // Durations are read with optInt and stored both here and in gameInfo; missing keys
            // give 0.
            data.pkTime = roomResultObject.optInt("pktime");
            data.punishTime = roomResultObject.optInt("punishtime");
            data.gameInfo.setPkTime((long) roomResultObject.optInt("pktime"));
            data.gameInfo.setTtl((long) roomResultObject.optInt("ttl"));
            data.gameInfo.setGameId(roomResultObject.optString("pkid"));
            data.gameInfo.setPunishTtl((long) roomResultObject.optInt("punish_ttl"));
            data.gameInfo.setBackUrl(roomResultObject.optString("back_url"));
            // gameInfo's state takes the room's pkType, so consumers of gameInfo can tell which
            // parse branch was used.
            data.gameInfo.setState(pkType);

            // A "giftinfo" key whose value is not an object still creates a gift; the empty
            // JSONObject gives "" names and 0 price and count.
            if (roomResultObject.has("giftinfo")) {
                PKPunishGift gift = new PKPunishGift();
                JSONObject data2 = roomResultObject.optJSONObject("giftinfo");
                if (data2 == null) {
                    data2 = new JSONObject();
                }
                gift.setGiftName(data2.optString("giftname"));
                // "gifturl" feeds both the icon and the url.
                gift.setGiftIcon(data2.optString("gifturl"));
                gift.setGiftUrl(data2.optString("gifturl"));
                gift.setPrice(data2.optInt("giftprice"));
                gift.setCount(data2.optInt("gifteffect"));
                data.gameInfo.setPunishGift(gift);
            }
            data.gameInfo.setMaxScore(roomResultObject.optInt("maxscore"));
            data.gameInfo.setCurScore(roomResultObject.optInt("curscore"));
            return data;
        } catch (JSONException e) {

        }
        return null;
    }

    /**
     * Reads in writeToParcel's order; voiceMute is not restored and stays null.
     */
    public PKGamePositionData(Parcel parcel) {

        // Fills the list created by the field initializer.
        parcel.readTypedList(this.users, PKGameUserData.CREATOR);
        // Uses PKGameInfoData's class loader so its CREATOR can be found when the parcel is
        // unmarshalled.
        this.gameInfo = (PKGameInfoData) parcel.readParcelable(PKGameInfoData.class.getClassLoader());
        this.pkTime = parcel.readLong();
        this.punishTime = parcel.readLong();
        this.pkType = parcel.readInt();

    }

    public static final Creator<PKGamePositionData> CREATOR = new Creator<PKGamePositionData>() {
        @Override
        public PKGamePositionData createFromParcel(Parcel parcel) {
            return new PKGamePositionData(parcel);
        }

        @Override
        public PKGamePositionData[] newArray(int i) {
            return new PKGamePositionData[i];
        }
    };


    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
