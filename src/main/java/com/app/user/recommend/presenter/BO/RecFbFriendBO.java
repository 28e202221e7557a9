/*
 * Holds one recommended friend's id, name, avatar, remark, source and score, plus verification
 * type, level and ban flag, and passes it between Android components as a Parcelable. The parcel
 * carries only the first six fields in declaration order, with score as the single trailing int;
 * createFromParcel reads them back in that order through the setters.
 */
package com.app.user.recommend.presenter.BO;

import android.os.Parcel;
import android.os.Parcelable;

public class RecFbFriendBO implements Parcelable {

	public String id = "";
	public String name = "";
	public String avatarUrl = "";
	public String remark = "";
	public String source = "";
	public int score;

	public String getName() {
		return name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSelected(boolean isSelected) {

	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only these six values go into the parcel; verifyType, level and banned are left out, so
		// a copy rebuilt by CREATOR has 0, an empty level and false for them.
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.avatarUrl);
		dest.writeString(this.remark);
		dest.writeString(this.source);
		dest.writeInt(this.score);
	}

	public static final Creator<RecFbFriendBO> CREATOR = new Creator<RecFbFriendBO>() {

		@Override
		public RecFbFriendBO createFromParcel(Parcel source) {
			// Reads must mirror the write order above, five strings and then score as an int.
			RecFbFriendBO bo = new RecFbFriendBO();
			bo.setId(source.readString());
			bo.setName(source.readString());
			bo.setAvatarUrl(source.readString());
			bo.setRemark(source.readString());
			bo.setSource(source.readString());
			bo.setScore(source.readInt());
			return bo;
		}

		@Override
		public RecFbFriendBO[] newArray(int size) {
			return new RecFbFriendBO[size];
		}
	};

	public void setName(String name) {
		this.name = name;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public int getScore() {
		return score;
	}

	/**
	 * Parcelled as the last value, after source.
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/** 2 when the server sent no verification type. */
	public int verifyType;

	public String level = "";

	public int getVerifyType() {
		return verifyType;
	}

	public void setVerifyType(int verifyType) {
		this.verifyType = verifyType;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/** Whether the user's relation code marks them as banned. */
	public boolean banned;

	public void setBanned(boolean banned) {
		this.banned = banned;
	}
}
