/*
 * Bundles a room id with a list of PKNonscreenScoreInfoData, each holding one user's score and
 * rank, so they can be passed through a Parcel.
 */
package com.app.game.pkgame_nonscreen.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;

public class PKNonscreenScoreUpdataInfoData implements Parcelable {
    public static final Creator<PKNonscreenScoreUpdataInfoData> CREATOR = new Creator<PKNonscreenScoreUpdataInfoData>() {
        public PKNonscreenScoreUpdataInfoData createFromParcel(Parcel in) {
            return new PKNonscreenScoreUpdataInfoData(in);
        }

        public PKNonscreenScoreUpdataInfoData[] newArray(int size) {
            return new PKNonscreenScoreUpdataInfoData[size];
        }
    };
    public ArrayList<PKNonscreenScoreInfoData> scoreInfos;
    public String roomId;

    /**
     * This constructor leaves roomId null and starts with an empty list.
     */
    public PKNonscreenScoreUpdataInfoData() {
        this.scoreInfos = new ArrayList();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Both fields go through ParcelUtils, roomId first and then the list. The Parcel constructor
     * reads them back with ParcelUtils in that same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.roomId);
        ParcelUtils.writeToParcel(dest, this.scoreInfos);
    }

    public PKNonscreenScoreUpdataInfoData(Parcel in) {
        this.scoreInfos = new ArrayList();
        this.roomId = ParcelUtils.readFromParcel(in);
        this.scoreInfos = ParcelUtils.readListFromParcel(in, PKNonscreenScoreInfoData.class);
    }
}
