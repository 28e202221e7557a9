/*
 * Carries the end-of-PK result: game id, type, retry count, per-user score list, punishment gift,
 * two score values, and punishment face ids and texts. It can be built from fields, from a parsed
 * JSONObject, from the UTF-8 JSON bytes that encode produces, or from a Parcel written by
 * writeToParcel. The JSON form and the Parcel form each have their own field order and key names,
 * and the base class's common data comes last in both. Each reader must stay in step with its
 * writer.
 */
package com.app.game.pkgame.message;

import android.os.Parcel;

import com.app.game.pkgame.data.PKGameUserData;
import com.app.game.pkgame.data.PKPunishGift;
import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:pkgamegameendymsg")
public class PKGameEndMsgContent extends BaseContent {


    /**
     * Both probability hooks return 1 whatever the session id.
     */
    @Override
    public double probabilityOfShow(int sessionId) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int sessionId) {
        return 1;
    }


    public String gameid;

    public int type;
    /**
     * 重试次数
     */
    public int retrytime;

    /**
     * Starts non-null so the JSON constructors can call setters on it directly; the Parcel
     * constructor replaces it with the object it reads.
     */
    public PKPunishGift pkPunishGift = new PKPunishGift();
    /**
     * Starts empty so both JSON constructors can append to it; the three-argument constructor and
     * the Parcel constructor replace it instead.
     */
    public List<PKGameUserData> mPkListData = new ArrayList<>();

    public int maxscore;
    public int curscore;
    public int punishfaceid_start;
    public int punishfaceid_end;
    public String punishfaceinfo_lose_start;  /*文案*/
    public String punishfaceinfo_lose_end;     /*文案*/
    public String punishfaceinfo_win;         /*文案*/

    public PKGameEndMsgContent() {

    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up in
     * this message.
     */
    public PKGameEndMsgContent(String gameid, int type, List<PKGameUserData> pkListData) {
        this.gameid = gameid;
        this.type = type;
        this.mPkListData = pkListData;
    }

    public int getCurscore() {
        return curscore;
    }

    public String getGameid() {
        return gameid;
    }

    public int getMaxscore() {
        return maxscore;
    }

    public PKPunishGift getPkPunishGift() {
        return pkPunishGift;
    }

    public int getPunishfaceid_end() {
        return punishfaceid_end;
    }

    public int getPunishfaceid_start() {
        return punishfaceid_start;
    }

    public String getPunishfaceinfo_lose_end() {
        return punishfaceinfo_lose_end;
    }

    public String getPunishfaceinfo_lose_start() {
        return punishfaceinfo_lose_start;
    }

    public String getPunishfaceinfo_win() {
        return punishfaceinfo_win;
    }

    public int getRetrytime() {
        return retrytime;
    }

    public int getType() {
        return type;
    }

    public List<PKGameUserData> getmPkListData() {
        return mPkListData;
    }

    public void setCurscore(int curscore) {
        this.curscore = curscore;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setMaxscore(int maxscore) {
        this.maxscore = maxscore;
    }

    public void setRetrytime(int retrytime) {
        this.retrytime = retrytime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmPkListData(List<PKGameUserData> mPkListData) {
        this.mPkListData = mPkListData;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        JSONArray itemArray = new JSONArray();
        try {
            // The game id is written under the key pkid, which both JSON constructors read back
            // into gameid.
            jsonObj.put("pkid", gameid);
            jsonObj.put("type", type);
            jsonObj.put("retrytime", retrytime);
            // giftinfo is written as an object with the keys the decoders read; data is written as
            // a string (the array's text), not as a nested JSON value.
            jsonObj.put("giftinfo", new JSONObject().put("giftname", pkPunishGift.giftName).put("gifturl", pkPunishGift.giftUrl));
            jsonObj.put("maxscore", maxscore);
            jsonObj.put("curscore", curscore);
            // The face id ints go out under punishfaceurl_ keys, and the decoders read those same
            // keys with optInt, so the key names here and there must change together.
            jsonObj.put("punishfaceurl_start", punishfaceid_start);
            jsonObj.put("punishfaceurl_end", punishfaceid_end);
            jsonObj.put("punishfaceinfo_lose_start", punishfaceinfo_lose_start);
            jsonObj.put("punishfaceinfo_lose_end", punishfaceinfo_lose_end);
            jsonObj.put("punishfaceinfo_win", punishfaceinfo_win);
            for (int i = 0; i < mPkListData.size(); i++) {
                // Each user's toJson text is reparsed into a JSONObject so the array holds objects
                // rather than strings.
                itemArray.put(new JSONObject(mPkListData.get(i).toJson()));
            }
            jsonObj.put("data", itemArray.toString());
            // If any put above throws, the catch swallows it, the later keys and the common data
            // are skipped, and the partial object is still encoded below.
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            // getBytes throws only when the UTF-8 charset is unavailable, and in that case null is
            // returned.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the order the Parcel constructor reads in. A field added or moved
        // here must be added or moved there too, or every later field is read from the wrong slot.
        ParcelUtils.writeToParcel(dest, gameid);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, retrytime);
        ParcelUtils.writeToParcel(dest, mPkListData);
        ParcelUtils.writeToParcel(dest, pkPunishGift);
        ParcelUtils.writeToParcel(dest, maxscore);
        ParcelUtils.writeToParcel(dest, curscore);
        ParcelUtils.writeToParcel(dest, punishfaceid_start);
        ParcelUtils.writeToParcel(dest, punishfaceid_end);
        ParcelUtils.writeToParcel(dest, punishfaceinfo_lose_start);
        ParcelUtils.writeToParcel(dest, punishfaceinfo_lose_end);
        ParcelUtils.writeToParcel(dest, punishfaceinfo_win);
        writeCommonDataToParcel(dest);
    }

    /**
     * Reads the user list from the key score rather than data, and never reads type, so type stays
     * 0 and common data is not read. If score is missing, getJSONArray throws, and the gift, score
     * and face fields that follow keep their defaults.
     */
    public PKGameEndMsgContent(JSONObject obj) {

        try {
            gameid = obj.optString("pkid", "");
            retrytime = obj.optInt("retrytime");
            JSONArray dataArray = obj.getJSONArray("score");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject mItem = dataArray.getJSONObject(i);
                PKGameUserData pkGameUserData = new PKGameUserData();
                pkGameUserData.parseJson(mItem.toString());
                mPkListData.add(pkGameUserData);
            }
            if (obj.has("giftinfo")) {
                JSONObject mItemGift = obj.optJSONObject("giftinfo");
                // The single gifturl value fills both the gift URL and the gift icon.
                pkPunishGift.setGiftUrl(mItemGift.optString("gifturl"));
                pkPunishGift.setGiftIcon(mItemGift.optString("gifturl"));
                pkPunishGift.setGiftName(mItemGift.optString("giftname"));
            }
            maxscore = obj.optInt("maxscore");
            curscore = obj.optInt("curscore");
            punishfaceid_start = obj.optInt("punishfaceurl_start");
            punishfaceid_end = obj.optInt("punishfaceurl_end");
            punishfaceinfo_lose_start = obj.optString("punishfaceinfo_lose_start");
            punishfaceinfo_lose_end = obj.optString("punishfaceinfo_lose_end");
            punishfaceinfo_win = obj.optString("punishfaceinfo_win");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses encode by decoding the bytes as UTF-8 and reading back the same keys.
     */
    public PKGameEndMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            gameid = obj.optString("pkid", "");
            type = obj.optInt("type");
            retrytime = obj.optInt("retrytime");
            // data may be a real JSON array or, as encode writes it, a string holding the array's
            // text. optJSONArray returns null for the string case, which is then parsed. If data
            // is absent, getString throws, and the gift, score, face and common fields keep their
            // defaults.
            JSONArray dataArray = obj.optJSONArray("data");
            if (dataArray == null) {
                dataArray = new JSONArray(obj.getString("data"));
            }
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject mItem = dataArray.getJSONObject(i);
                PKGameUserData pkGameUserData = new PKGameUserData();
                pkGameUserData.parseJson(mItem.toString());
                mPkListData.add(pkGameUserData);
            }
            JSONObject mItemGift = obj.optJSONObject("giftinfo");
            if (mItemGift != null) {
                pkPunishGift.setGiftUrl(mItemGift.optString("gifturl"));
                pkPunishGift.setGiftIcon(mItemGift.optString("gifturl"));
                pkPunishGift.setGiftName(mItemGift.optString("giftname"));
            }
            maxscore = obj.optInt("maxscore");
            curscore = obj.optInt("curscore");
            punishfaceid_start = obj.optInt("punishfaceurl_start");
            punishfaceid_end = obj.optInt("punishfaceurl_end");
            punishfaceinfo_lose_start = obj.optString("punishfaceinfo_lose_start");
            punishfaceinfo_lose_end = obj.optString("punishfaceinfo_lose_end");
            punishfaceinfo_win = obj.optString("punishfaceinfo_win");
            // Common data is read last, matching writeCommonDataToJson as the last write in
            // encode.
            readCommonDataFromJson(obj);
        } catch (JSONException e) {
            e.getMessage();
        }

    }

    @Override
    public String toString() {
        return "PKGameEndMsgContent{" + "gameid='" + gameid + '\'' + ", retrytime=" + retrytime + ", pkPunishGift=" + pkPunishGift + ", maxscore=" + maxscore + ", curscore=" + curscore + ", punishfaceid_start=" + punishfaceid_start + ", punishfaceid_end=" + punishfaceid_end + ", punishfaceinfo_lose_start='" + punishfaceinfo_lose_start + '\'' + ", punishfaceinfo_lose_end='" + punishfaceinfo_lose_end + '\'' + ", punishfaceinfo_win='" + punishfaceinfo_win + '\'' + '}';
    }

    public static final Creator<PKGameEndMsgContent> CREATOR = new Creator<PKGameEndMsgContent>() {

        @Override

        public PKGameEndMsgContent createFromParcel(Parcel source) {
            return new PKGameEndMsgContent(source);
        }

        @Override

        public PKGameEndMsgContent[] newArray(int size) {
            return new PKGameEndMsgContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unchecked")

    public PKGameEndMsgContent(Parcel in) {

        // Reads follow writeToParcel exactly: gameid, type, retrytime, the user list, the gift,
        // two scores, two face ids, three texts, then common data.
        gameid = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readIntFromParcel(in);
        retrytime = ParcelUtils.readIntFromParcel(in);
        mPkListData = ParcelUtils.readListFromParcel(in, PKGameUserData.class);

        pkPunishGift = ParcelUtils.readFromParcel(in, PKPunishGift.class);
        maxscore = ParcelUtils.readIntFromParcel(in);
        curscore = ParcelUtils.readIntFromParcel(in);
        punishfaceid_start = ParcelUtils.readIntFromParcel(in);
        punishfaceid_end = ParcelUtils.readIntFromParcel(in);
        punishfaceinfo_lose_start = ParcelUtils.readFromParcel(in);
        punishfaceinfo_lose_end = ParcelUtils.readFromParcel(in);
        punishfaceinfo_win = ParcelUtils.readFromParcel(in);

        readCommonDataFromParcel(in);
    }

}
