/*
 * Carries one PK game's list of user entries, each with its top supporters. encode turns every
 * entry's toJson text into an array and stores that array as a string under "data". The byte[]
 * constructor accepts either an array or its text. The Parcel holds gameid, the list and the
 * common data, in that order.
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

@MessageTag(value = "app:pktopfansmsg", flag = 3)
public class PKGameTopListChangeMsgContent extends BaseContent {

    @Override
    public double probabilityOfShow(int i) {
        return 1.0D;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1.0D;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            // gameid travels under the key "pkid".
            jsonObject.put("pkid", this.gameid);

            // mPkListData must not be null here. setmPkListData can store null.
            for (int i = 0; i < mPkListData.size(); i++) {
                // Each entry is re-parsed from its own toJson text. A JSONException stops the
                // loop, so the later entries and the common data are not written.
                JSONObject tempJson = new JSONObject(mPkListData.get(i).toJson());
                array.put(tempJson);
            }

            // The array is stored as a string rather than nested, which is why the decoder also
            // accepts text.
            jsonObject.put("data", array.toString());
            this.writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final Parcelable.Creator<PKGameTopListChangeMsgContent> CREATOR = (new Parcelable.Creator() {
        public PKGameTopListChangeMsgContent createFromParcel(Parcel p) {
            return new PKGameTopListChangeMsgContent(p);
        }

        public PKGameTopListChangeMsgContent[] newArray(int size) {
            return new PKGameTopListChangeMsgContent[size];
        }
    });

    public PKGameTopListChangeMsgContent(Parcel in) {
        // The read order of gameid, list and common data mirrors writeToParcel.
        this.gameid = ParcelUtils.readFromParcel(in);
        this.mPkListData = ParcelUtils.readListFromParcel(in, PKGameUserData.class);
        this.readCommonDataFromParcel(in);
    }

    public String gameid;
    public List<PKGameUserData> mPkListData = new ArrayList<>();

    public PKGameTopListChangeMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing "pkid" becomes "" rather than null.
            this.gameid = jsonObject.optString("pkid", "");
            // data may be an array or the text of an array. Reading throws when data is missing or
            // holds no array. The exception is swallowed, so the list keeps the entries parsed so
            // far and common data is not read.
            Object dataValue = jsonObject.get("data");
            JSONArray jsonArray = dataValue instanceof JSONArray ? (JSONArray) dataValue : new JSONArray(dataValue.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                PKGameUserData user = new PKGameUserData();
                // Each entry is filled from its JSON text first. Its "topthree" array, or null
                // when absent, is then handed to parseTopUsersWithScore.
                user.parseJson(jsonArray.getJSONObject(i).toString());
                user.parseTopUsersWithScore(jsonArray.getJSONObject(i).optJSONArray("topthree"));
                mPkListData.add(user);
            }
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }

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

    /**
     * The caller's list itself is kept, so later changes to it show up here.
     */
    public void setmPkListData(List<PKGameUserData> mPkListData) {
        this.mPkListData = mPkListData;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PKGameTopListChangeMsgContent{");
        sb.append("gameid='").append(gameid).append('\'');
        sb.append(", mPkListData=").append(mPkListData);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.gameid);
        // The list is written with ParcelUtils and read back with PKGameUserData.class as its
        // element type.
        ParcelUtils.writeToParcel(dest, this.mPkListData);
        this.writeCommonDataToParcel(dest);
    }
}
