/*
 * Holds one game's listing data, built from a JSON object and passed between components as a
 * Parcelable. `fromJson` fills every field with defaults for missing keys and turns a
 * comma-separated color string into ARGB ints. `writeToParcel` and the `Parcel` constructor must
 * keep the same field order.
 */
package com.app.game.match.dao;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameBean implements Parcelable {

    public String area;

    public String gameId;

    public String title;

    public int playCount;

    public String gameUrl;

    public String picUrl;

    /**
     * Starts empty and stays empty unless every entry of the JSON color string parses.
     */
    public List<Integer> colors = new ArrayList<>();

    public String status;

    public GameBean() {
    }

    public static GameBean fromJson(JSONObject jsonObject) {

        GameBean bean = new GameBean();

        bean.status = jsonObject.optString("status");
        bean.area = jsonObject.optString("area", "");
        // Prefers "gameid", then "game_id", and finally "0" when neither key is present.
        bean.gameId = jsonObject.optString("gameid", jsonObject.optString("game_id", "0"));
        bean.gameUrl = jsonObject.optString("game_url", "");
        bean.picUrl = jsonObject.optString("pic", "");
        bean.title = jsonObject.optString("title", "");
        // A missing play count defaults to 120, not 0.
        bean.playCount = jsonObject.optInt("playnum", 120);

        // Expects values separated by commas, e.g. "#FF0000,#00FF00" gives two ints. Parts are not
        // trimmed, so a space after a comma makes Color.parseColor throw.
        String colorString = jsonObject.optString("color");
        try {
            if (!TextUtils.isEmpty(colorString)) {
                List<Integer> colors = new ArrayList<>();
                String[] temp = colorString.split(",");
                for (int i = 0; i < temp.length; i++) {
                    colors.add(Color.parseColor(temp[i]));
                }
                // Assigned only after every part parses, so one bad entry leaves the whole list at
                // its empty default instead of a partial list.
                bean.colors = colors;
            }
        } catch (Exception e) {
        }

        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: six strings, then the play count, then the color count followed by each color.
        // GameBean(Parcel) reads in exactly this order, so change both together.
        dest.writeString(this.area);
        dest.writeString(this.gameId);
        dest.writeString(this.title);
        dest.writeString(this.picUrl);
        dest.writeString(this.gameUrl);
        dest.writeString(this.status);
        dest.writeInt(this.playCount);
        dest.writeInt(this.colors.size());
        for (int i = 0; i < this.colors.size(); i++) {
            dest.writeInt(this.colors.get(i));
        }
    }

    public GameBean(Parcel in) {
        this.area = in.readString();
        this.gameId = in.readString();
        this.title = in.readString();
        this.picUrl = in.readString();
        this.gameUrl = in.readString();
        this.status = in.readString();
        this.playCount = in.readInt();
        // The count written first tells the loop how many color ints follow.
        int colors = in.readInt();
        this.colors = new ArrayList<>();
        for (int i = 0; i < colors; i++) {
            this.colors.add(in.readInt());
        }
    }

    public static final Parcelable.Creator<GameBean> CREATOR = new Parcelable.Creator<GameBean>() {
        @Override
        public GameBean createFromParcel(Parcel source) {
            return new GameBean(source);
        }

        @Override
        public GameBean[] newArray(int size) {
            return new GameBean[size];
        }
    };
}
