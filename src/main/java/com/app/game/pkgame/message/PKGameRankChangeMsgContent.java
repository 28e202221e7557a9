/*
 * Carries a PK game identifier and a list of per-participant PKGameUserData entries. These are
 * decoded from UTF-8 JSON whose "pkid" key holds the identifier and whose "data" array holds one
 * object per entry. encode rebuilds that shape from the list, and the Parcel path writes the
 * identifier, the list and the base class's common data in that order.
 */
package com.app.game.pkgame.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.pkgame.data.PKGameUserData;
import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:pkgamemarkchangemsg")
public class PKGameRankChangeMsgContent extends BaseContent {
    public String gameid;
    /**
     * Starts empty so decoding can append to it; the Parcel constructor and setmPkListData replace
     * it, and getmPkListData returns the live list.
     */
    public List<PKGameUserData> mPkListData = new ArrayList<>();

    public PKGameRankChangeMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            gameid = jsonObject.optString("pkid", "");
            // Unlike the opt reads, getJSONArray throws when "data" is absent or not an array. The
            // catch then also skips the common data, leaving gameid set and the list empty.
            JSONArray orgArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < orgArray.length(); i++) {
                PKGameUserData pkGameRSData = new PKGameUserData();
                // Each entry is filled in two passes over the same element: first its whole object
                // as a string, then its "topthree" array, which optJSONArray returns as null when
                // that key is missing.
                pkGameRSData.parseJson(orgArray.getJSONObject(i).toString());
                pkGameRSData.parseTopUsersWithScore(orgArray.getJSONObject(i).optJSONArray("topthree"));
                mPkListData.add(pkGameRSData);
            }
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("pkid", gameid);
            for (int i = 0; i < mPkListData.size(); i++) {
                // Each entry's toJson string is parsed back into a JSONObject so it nests as an
                // object rather than as a quoted string.
                jsonArray.put(new JSONObject(mPkListData.get(i).toJson()));
            }
            jsonObject.put("data", jsonArray);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Parcelable.Creator<PKGameRankChangeMsgContent> CREATOR = new Parcelable.Creator<PKGameRankChangeMsgContent>() {
        @Override
        public PKGameRankChangeMsgContent createFromParcel(Parcel source) {
            return new PKGameRankChangeMsgContent(source);
        }

        @Override
        public PKGameRankChangeMsgContent[] newArray(int size) {
            return new PKGameRankChangeMsgContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, gameid);
        ParcelUtils.writeToParcel(dest, mPkListData);
        writeCommonDataToParcel(dest);
    }

    public PKGameRankChangeMsgContent(Parcel in) {
        gameid = ParcelUtils.readFromParcel(in);
        // Reads in the order writeToParcel wrote: identifier, list, then common data.
        mPkListData = ParcelUtils.readListFromParcel(in, PKGameUserData.class);
        readCommonDataFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfSend(int connectStatus) {
        return 1.0d;
    }

    @Override
    public double probabilityOfShow(int connectStatus) {
        return 1.0d;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public List<PKGameUserData> getmPkListData() {
        return mPkListData;
    }

    public void setmPkListData(List<PKGameUserData> mPkListData) {
        this.mPkListData = mPkListData;
    }

    @Override
    public String toString() {
        return "PKGameEndMsgContent{" +
                "gameid='" + gameid + '\'' +
                ", mPkListData=" + mPkListData +
                '}';
    }
}
