/*
 * Holds one country's code, name, short name, sort value and coordinates, and can be sent through
 * an Android Parcel. The parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, and CREATOR uses that constructor to rebuild instances. getIconUrl derives an icon
 * address from shortName on demand.
 */
package com.app.user.global.presenter.bo;

import app.core.CountryUtil;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryBo implements Parcelable {
    public String code;
    public String name;
    public String shortName;
    /**
     * The class stores this value and returns it but does not use it itself.
     */
    public int sort;

    public double latitude;
    public double longitude;

    public CountryBo() {
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    /** The country's flag icon, built from its ISO short name. */
    public String getIconUrl() {
        // The URL is computed on each call and not stored, so it is not part of the parcel.
        return CountryUtil.getSearchIconUrl(shortName);
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is a contract with CountryBo(Parcel); reordering, adding or
        // removing a field on only one side shifts every later read.
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.shortName);
        dest.writeInt(this.sort);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    /**
     * The reads mirror writeToParcel. For example, swapping the name and shortName writes would
     * put each value in the other field on read.
     */
    public CountryBo(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.shortName = in.readString();
        this.sort = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }


    /**
     * Android requires CREATOR to rebuild CountryBo objects from a parcel. newArray returns an
     * array of nulls of the given size.
     */
    public static final Creator<CountryBo> CREATOR = new Creator<CountryBo>() {
        @Override
        public CountryBo createFromParcel(Parcel source) {
            return new CountryBo(source);
        }

        @Override
        public CountryBo[] newArray(int size) {
            return new CountryBo[size];
        }
    };
}
