/*
 * Models a poster entry that can be built from a server JSON object, turned back into JSON, and
 * passed between Android components as a Parcelable. parse accepts an object only when its type is
 * 1 or 2 and it has a non-empty id and cover. toJson writes those same four keys back, while
 * sortIndex travels only through the Parcel and never through JSON.
 */
package com.app.user.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountPoster implements Parcelable {
    public int type;
    public String posterUrl;
    public String posterCover;
    public String posterId = "";
    public int sortIndex;


    public AccountPoster() { }

    public AccountPoster(int type) {
        this.type = type;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them (url, cover, id, sortIndex, type);
     * changing one side without the other scrambles the values.
     */
    public AccountPoster(Parcel in) {
        posterUrl = in.readString();
        posterCover = in.readString();
        posterId = in.readString();
        sortIndex = in.readInt();
        type = in.readInt();
    }

    public static final Creator<AccountPoster> CREATOR = new Creator<AccountPoster>() {
        public AccountPoster createFromParcel(Parcel in) {
            return new AccountPoster(in);
        }

        public AccountPoster[] newArray(int size) {
            return new AccountPoster[size];
        }
    };

    /**
     * Returns null for a null object or any failed check. Example:
     * {"type":1,"id":"7","poster_cover":""} passes the type check but fails on the empty cover.
     * poster_url may be absent, in which case optString gives an empty string.
     */
    public static AccountPoster parse(JSONObject o) {
        if (o == null) {
            return null;
        }
        AccountPoster poster = new AccountPoster();
        poster.type = o.optInt("type");
        if (!poster.isValid()) {
            return null;
        }
        poster.posterId = o.optString("id");
        if (TextUtils.isEmpty(poster.posterId)) {
            return null;
        }
        poster.posterCover = o.optString("poster_cover");
        if (TextUtils.isEmpty(poster.posterCover)) {
            return null;
        }

        poster.posterUrl = o.optString("poster_url");
        return poster;
    }

    /**
     * Returns null if any put throws, so callers must handle a null result.
     */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("type", type);
            o.put("id", posterId);
            o.put("poster_url", posterUrl);
            o.put("poster_cover", posterCover);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(posterUrl);
        dest.writeString(posterCover);
        dest.writeString(posterId);
        dest.writeInt(sortIndex);
        dest.writeInt(type);
    }

    public boolean isValid() {
        return type == 1 || type == 2;
    }
}
