/*
 * Holds one recommended friend's id, name, avatar, remark, source and score, plus verification
 * type, level and worn badge, and passes it between Android components as a Parcelable. Its parcel
 * layout is id, name, avatar, remark, score, source, and createFromParcel restores them through
 * the setters in that order.
 */
package com.app.user.recommend.presenter.BO;

import android.os.Parcel;
import android.os.Parcelable;

public class RecFriendBO implements Parcelable {

	public String id = "";
	public String name = "";
	public String avatarUrl = "";
	public String remark = "";
	public String source = "";
	public int score;

	public void setName(String name) {
		this.name = name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setReason(String reason) {

	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// verifyType, level and wornBadge are not written, so a copy rebuilt by CREATOR holds 0
		// and empty strings for them.
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.avatarUrl);
		dest.writeString(this.remark);
		// Here score is written before source, and createFromParcel reads it at that same
		// position; moving it on one side only would make readInt consume string data.
		dest.writeInt(this.score);
		dest.writeString(this.source);
	}

	public static final Creator<RecFriendBO> CREATOR = new Creator<RecFriendBO>() {

		@Override
		public RecFriendBO createFromParcel(Parcel source) {
			RecFriendBO bo = new RecFriendBO();
			bo.setId(source.readString());
			bo.setName(source.readString());
			bo.setAvatarUrl(source.readString());
			bo.setRemark(source.readString());
			// Must stay between remark and source to match writeToParcel.
			bo.setScore(source.readInt());
			bo.setSource(source.readString());
			return bo;
		}

		@Override
		public RecFriendBO[] newArray(int size) {
			return new RecFriendBO[size];
		}
	};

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

	public String wornBadge = "";

	public void setWornBadge(String wornBadge) {
		this.wornBadge = wornBadge;
	}
}
