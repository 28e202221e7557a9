/*
 * Holds a greeting string, a timestamp and a list of RecommendAnchorsBean parsed from a JSON
 * response by fromJson, and moves through a Parcel in the order sayHi, list, timestamp.
 */
package com.app.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;

import app.log2.CommonStrings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendAnchorsData implements Parcelable {

    public static final Parcelable.Creator<RecommendAnchorsData> CREATOR = new Parcelable.Creator() {
        public RecommendAnchorsData createFromParcel(Parcel parcel) {
            return new RecommendAnchorsData(parcel);
        }

        public RecommendAnchorsData[] newArray(int size) {
            return new RecommendAnchorsData[size];
        }
    };
    /**
     * Declared as a raw ArrayList; fromJson and the Parcel constructor put only
     * RecommendAnchorsBean into it, and getRecommendAnchors returns it unchecked as a typed List.
     * It stays null when no anchors were parsed.
     */
    public ArrayList recommendAnchors;
    public String sayHi;
    public long timestamp;

    public RecommendAnchorsData() {
    }

    /**
     * Must mirror writeToParcel; a list written as null comes back as null.
     */
    public RecommendAnchorsData(Parcel parcel) {
        this.sayHi = parcel.readString();
        this.recommendAnchors = parcel.createTypedArrayList(RecommendAnchorsBean.CREATOR);
        this.timestamp = parcel.readLong();
    }

    public List<RecommendAnchorsBean> getRecommendAnchors() {
        return this.recommendAnchors;
    }

    public String getSayHi() {
        return this.sayHi;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * timestamp is not included in the text, and the list prints through its own toString.
     */
    public String toString() {
        StringBuilder builder = CommonStrings.newBuilder("RecommendAnchorsData{recommend_anchors=").append(this.recommendAnchors).append(", sayHi='");
        return CommonStrings.appendStrTwoChars(builder, this.sayHi, '\'', '}');
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.sayHi);
        parcel.writeTypedList(this.recommendAnchors);
        parcel.writeLong(this.timestamp);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Never returns null: a null json gives an instance with sayHi and recommendAnchors null and
     * timestamp 0, and missing keys give "" for sayHi and 0 for timestamp.
     */
    public static RecommendAnchorsData fromJson(JSONObject json) {
        RecommendAnchorsData data = new RecommendAnchorsData();
        JSONObject anchorJson;
        JSONArray anchorArray;
        if (json != null) {
            data.sayHi = json.optString("sayHi");
            data.timestamp = json.optLong("timestamp");
            anchorArray = json.optJSONArray("recommend_anchors");
            if (anchorArray != null) {
                // An empty array returns early, so recommendAnchors stays null, as it does when
                // the key is absent, and is never set to an empty list.
                if (anchorArray.length() <= 0) {
                    return data;
                }
                ArrayList anchorList = new ArrayList();
                int i = 0;
                while (i < anchorArray.length()) {
                    anchorJson = anchorArray.optJSONObject(i);
                    RecommendAnchorsBean bean = new RecommendAnchorsBean();
                    // An element that is not an object still adds a bean with every field null or
                    // 0, keeping positions aligned with the array; for example [anchor, 5, anchor]
                    // yields three beans, the middle one empty.
                    if (anchorJson != null) {
                        bean.setFace(anchorJson.optString("face"));
                        bean.setBigFace(anchorJson.optString("big_face"));
                        bean.setCmOpenId(anchorJson.optString("cm_openid"));
                        bean.setCountryCode(anchorJson.optString("countryCode"));
                        bean.setIsVerified(anchorJson.optString("is_verified"));
                        bean.setLastUpdateTime(anchorJson.optLong("last_update_time"));
                        bean.setModel(anchorJson.optString("model"));
                        bean.setShortId(anchorJson.optString("short_id"));
                        bean.setUname(anchorJson.optString("uname"));
                        bean.setUsign(anchorJson.optString("usign"));
                        bean.setNickname(anchorJson.optString("nickname"));
                        bean.setUid(anchorJson.optString("uid"));
                        bean.setProject(anchorJson.optString("project"));
                        bean.setShip(anchorJson.optString("ship"));
                        bean.setAnchorLevel(anchorJson.optInt("anchor_level"));
                        bean.setLiveStatus(anchorJson.optString("liveStatus"));
                    }
                    anchorList.add(bean);
                    i += 1;
                }
                data.recommendAnchors = anchorList;
            }
        }
        return data;
    }
}
