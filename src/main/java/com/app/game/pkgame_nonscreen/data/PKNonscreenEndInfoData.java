/*
 * Carries a title and a list of PKGameUserData through a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, title first and then the list. The list
 * goes through ParcelUtils on both sides.
 */
package com.app.game.pkgame_nonscreen.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.pkgame.data.PKGameUserData;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;

public class PKNonscreenEndInfoData implements Parcelable {
    public ArrayList<PKGameUserData> userInfos = new ArrayList();
    public String title;
    public static final Creator<PKNonscreenEndInfoData> CREATOR = new Creator<PKNonscreenEndInfoData>() {
        public PKNonscreenEndInfoData createFromParcel(Parcel in) {
            return new PKNonscreenEndInfoData(in);
        }

        public PKNonscreenEndInfoData[] newArray(int size) {
            return new PKNonscreenEndInfoData[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        ParcelUtils.writeToParcel(dest, this.userInfos);
    }

    /**
     * This is the only constructor. The empty list made by the field initializer is replaced by
     * whatever list ParcelUtils reads back.
     */
    public PKNonscreenEndInfoData(Parcel in) {
        this.title = in.readString();
        this.userInfos = ParcelUtils.readListFromParcel(in, PKGameUserData.class);
    }
}
