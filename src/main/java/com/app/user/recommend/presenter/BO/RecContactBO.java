/*
 * Carries one recommended contact's profile (identity, display text, relation and status codes,
 * verification type, level, ban flag, badge and phone) and moves it between Android components as
 * a Parcelable. String fields start as empty strings and the numeric fields and flag at zero or
 * false, so a freshly built object holds no null strings, but a null written into the parcel comes
 * back as null. CREATOR rebuilds the object through its setters, reading the values in the same
 * order writeToParcel writes them.
 */
package com.app.user.recommend.presenter.BO;

import android.os.Parcel;
import android.os.Parcelable;

public class RecContactBO implements Parcelable {

	public String id = "";

	public String nickname = "";

	public String remark = "";

	public String avatarUrl = "";

	public String region = "";

	public String source = "";

	public String extra = "";

	public String reason = "";

	/**
	 * Parcelled as an int directly after reason and before status, so the two ints sit between
	 * reason and signature.
	 */
	public int relation;

	public int status;

	public String signature = "";

	public String getNickname() {
		return nickname;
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

	public void setRegion(String region) {
		this.region = region;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Layout is eight strings, then relation and status as ints, then signature, then
		// level, verifyType, banned as a byte, wornBadge and phone.
		// createFromParcel reads this exact sequence, so a field added or moved here must be
		// mirrored there.
		dest.writeString(this.id);
		dest.writeString(this.nickname);
		dest.writeString(this.remark);
		dest.writeString(this.avatarUrl);
		dest.writeString(this.region);
		dest.writeString(this.source);
		dest.writeString(this.extra);
		dest.writeString(this.reason);
		dest.writeInt(this.relation);
		dest.writeInt(this.status);
		dest.writeString(this.signature);
		dest.writeString(this.level);
		dest.writeInt(this.verifyType);
		// banned takes one byte, 1 for true and 0 for false; createFromParcel treats any nonzero
		// byte as true.
		dest.writeByte(this.banned ? (byte) 1 : (byte) 0);
		dest.writeString(this.wornBadge);
		// phone is the last slot, so a new field appended after it only has to be read last in
		// createFromParcel.
		dest.writeString(this.phone);
	}

	public static final Creator<RecContactBO> CREATOR = new Creator<RecContactBO>() {

		@Override
		public RecContactBO createFromParcel(Parcel source) {
			// Starts from a default instance, then overwrites every field. Reading one slot out of
			// turn, for example verifyType before level, would make readInt consume string data
			// and shift every later value into the wrong field.
			RecContactBO bo = new RecContactBO();
			bo.setId(source.readString());
			bo.setNickname(source.readString());
			bo.setRemark(source.readString());
			bo.setAvatarUrl(source.readString());
			bo.setRegion(source.readString());
			bo.setSource(source.readString());
			bo.setExtra(source.readString());
			bo.setReason(source.readString());
			bo.setRelation(source.readInt());
			bo.setStatus(source.readInt());
			bo.setSignature(source.readString());
			bo.setLevel(source.readString());
			bo.setVerifyType(source.readInt());
			// Mirrors the byte encoding used for banned in writeToParcel.
			bo.setBanned(source.readByte() != 0);
			bo.setWornBadge(source.readString());
			bo.setPhone(source.readString());
			return bo;
		}

		@Override
		public RecContactBO[] newArray(int size) {
			return new RecContactBO[size];
		}
	};

	public String getRegion() {
		return region;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getRelation() {
		return relation;
	}

	public int getStatus() {
		return status;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public void setStatus(int status) {
		this.status = status;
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

	/**
	 * Written after the banned byte and before phone in the parcel.
	 */
	public String wornBadge = "";

	public void setWornBadge(String wornBadge) {
		this.wornBadge = wornBadge;
	}

	/**
	 * Set from the parcel's final slot in createFromParcel.
	 */
	public String phone = "";

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
