package com.app.user.World.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One country of the world page's country lists (country_code, country_name, is_hot, inter_id);
 * passed to the country list fragment as the "country" parcelable. Two beans are equal when
 * their country codes are.
 */
public class CountryBean implements Parcelable {

    public String countryCode;
    public String countryName;
    public int isHot;
    public int interId;

    public static final Creator<CountryBean> CREATOR = new Creator<CountryBean>() {
        @Override
        public CountryBean createFromParcel(Parcel in) {
            CountryBean bean = new CountryBean();
            bean.countryCode = in.readString();
            bean.countryName = in.readString();
            bean.isHot = in.readInt();
            bean.interId = in.readInt();
            return bean;
        }

        @Override
        public CountryBean[] newArray(int size) {
            return new CountryBean[size];
        }
    };

    public String getCountryCode() {
        return countryCode;
    }

    public String getName() {
        return countryName;
    }

    /** is_hot 1 marks a hot country. */
    public boolean isHot() {
        return isHot == 1;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CountryBean && TextUtils.equals(countryCode, ((CountryBean) o).countryCode);
    }

    @Override
    public int hashCode() {
        return countryCode == null ? 0 : countryCode.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryCode);
        dest.writeString(countryName);
        dest.writeInt(isHot);
        dest.writeInt(interId);
    }
}
