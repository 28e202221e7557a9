/*
 * Holds a contact's name, country code and phone, filled from JSON through the Gson keys below and
 * passed between Android components as a Parcelable. writeToParcel and CREATOR share one fixed
 * order: name, then country code, then phone.
 */
package com.app.user.recommend.presenter.BO;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContactBO implements Parcelable {

	@SerializedName("name")
	public String name;

	/**
	 * The JSON key differs from the field name, so renaming the field leaves Gson mapping alone,
	 * while editing the annotation changes which key is read.
	 */
	@SerializedName("ccc")
	public String countryCode;

	@SerializedName("phone")
	public String phone;

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(countryCode);
		dest.writeString(phone);
	}

	public static final Creator<ContactBO> CREATOR = new Creator<ContactBO>() {

		@Override
		public ContactBO createFromParcel(Parcel source) {
			// Rebuilds through the setters in the write order; swapping two reads would put one
			// string into the wrong field.
			ContactBO contactBO = new ContactBO();
			contactBO.setName(source.readString());
			contactBO.setCountryCode(source.readString());
			contactBO.setPhone(source.readString());
			return contactBO;
		}

		@Override
		public ContactBO[] newArray(int size) {
			return new ContactBO[size];
		}
	};
}
