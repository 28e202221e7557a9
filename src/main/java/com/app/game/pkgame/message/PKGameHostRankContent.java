/*
 * Carries a PK host ranking message with a pk id, a type string and a list of Info entries, each
 * holding a uid, rate, mark and url. The message travels as UTF-8 JSON through encode and the byte
 * constructor, or as a Parcel through writeToParcel and the Parcel constructor. Both JSON
 * directions handle exactly two hosts. Info has its own JSON and Parcel methods, which the outer
 * class uses for each entry.
 */
package com.app.game.pkgame.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜
 */
@MessageTag(flag = 3, value = "app:livepkhostrank")
public class PKGameHostRankContent extends BaseContent {

    public String pkid;
    public String type;

    public List<Info> hosts = new ArrayList<>();

    public PKGameHostRankContent() {

    }

    public PKGameHostRankContent(byte[] data) {

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            pkid = obj.optString("pkid");
            type = obj.optString("type");
            hosts.clear();

            JSONArray jsonArray = obj.getJSONArray("hosts");
            // Takes exactly the first two entries; extra ones are ignored. When "hosts" is
            // missing getJSONArray throws, hosts stays empty and common data is not read. With
            // fewer than two entries getJSONObject throws, hosts keeps what was read so far, and
            // common data is not read.
            for (int i = 0; i < 2; i++) {
                JSONObject one = jsonArray.getJSONObject(i);
                Info info = Info.fromJson(one);
                hosts.add(info);
            }
            readCommonDataFromJson(obj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Both probability hooks return 1 whatever the session id.
     */
    @Override
    public double probabilityOfSend(int sessionId) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int sessionId) {
        return 1;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("pkid", pkid);
            jsonObj.put("type", type);

            JSONArray array = new JSONArray();
            // Requires at least two hosts, because with fewer, get throws
            // IndexOutOfBoundsException, which the JSONException catch does not handle. Only
            // entries 0 and 1 are written, matching the byte constructor's two reads.
            array.put(0, hosts.get(0).toJson());
            array.put(1, hosts.get(1).toJson());

            jsonObj.put("hosts", array);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 encoding is unavailable.
        return null;
    }

    @Override
    public String toString() {
        return "PKGameAcceptContent{" +
                ", pkid=" + pkid +
                ", type=" + type +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order pkid, type, hosts, common data must match the reads in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, pkid);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, hosts);
        writeCommonDataToParcel(dest);
    }

    public static final Parcelable.Creator<PKGameHostRankContent> CREATOR = new Parcelable.Creator<PKGameHostRankContent>() {

        @Override
        public PKGameHostRankContent createFromParcel(Parcel source) {
            return new PKGameHostRankContent(source);
        }

        @Override
        public PKGameHostRankContent[] newArray(int size) {
            return new PKGameHostRankContent[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    public PKGameHostRankContent(Parcel in) {
        // Fields are read in the order writeToParcel wrote them, and hosts is replaced by the list
        // read back as Info entries.
        pkid = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readFromParcel(in);
        hosts = ParcelUtils.readListFromParcel(in, Info.class);

        readCommonDataFromParcel(in);
    }

    public static class Info implements Parcelable {

        public String uid;
        public int rate;
        public int mark;
        public String url;

        public Info(String uid, int rate, int mark, String url) {
            this.uid = uid;
            this.rate = rate;
            this.mark = mark;
            this.url = url;
        }

        /**
         * Missing keys do not throw, because opt getters give empty strings and 0. For example, an
         * empty object yields an Info with empty uid and url and with rate and mark 0.
         */
        public static Info fromJson(JSONObject obj) throws JSONException {
            String uid = obj.optString("uid");
            int rate = obj.optInt("rate");
            int mark = obj.optInt("mark");
            String url = obj.optString("url");
            return new Info(uid, rate, mark, url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The interleaving string, int, int, string is what Info(Parcel) reads back, so both
            // sides must change together.
            dest.writeString(uid);
            dest.writeInt(rate);
            dest.writeInt(mark);
            dest.writeString(url);

        }

        public static final Creator<Info> CREATOR = new Creator<Info>() {
            @Override
            public Info createFromParcel(Parcel source) {
                return new Info(source);
            }

            @Override
            public Info[] newArray(int size) {
                return new Info[size];
            }
        };

        public Info(Parcel in) {
            uid = in.readString();
            rate = in.readInt();
            mark = in.readInt();
            url = in.readString();
        }

        /**
         * Writes the same four keys fromJson reads, so encode's output parses back through the
         * byte constructor.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("uid", uid);
            obj.put("rate", rate);
            obj.put("mark", mark);
            obj.put("url", url);
            return obj;
        }
    }
}
