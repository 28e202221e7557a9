/*
 * Holds one user's score and rank, together with the user id, so they can be passed through a
 * Parcel.
 */
package com.app.game.pkgame_nonscreen.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PKNonscreenScoreInfoData implements Parcelable {
    public static final Creator<PKNonscreenScoreInfoData> CREATOR = new Creator<PKNonscreenScoreInfoData>() {
        public PKNonscreenScoreInfoData createFromParcel(Parcel in) {
            return new PKNonscreenScoreInfoData(in);
        }

        public PKNonscreenScoreInfoData[] newArray(int size) {
            return new PKNonscreenScoreInfoData[size];
        }
    };
    public int score;
    public int rank;
    public String userId;

    /**
     * Score and rank start at 0, and userId stays null until it is set.
     */
    public PKNonscreenScoreInfoData() {
        this.score = 0;
        this.rank = 0;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order is score, rank, then userId. It must match the read order in the Parcel
     * constructor, or the ints and the string are read from the wrong positions.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.score);
        dest.writeInt(this.rank);
        dest.writeString(this.userId);
    }

    public PKNonscreenScoreInfoData(Parcel in) {
        this.score = in.readInt();
        this.rank = in.readInt();
        this.userId = in.readString();
    }
}
