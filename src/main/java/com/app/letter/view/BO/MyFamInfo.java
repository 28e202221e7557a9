/*
 * Parcelable holder pairing a GroupDetailBo with a member list, join time, rank, status and an
 * enabled flag, written and read field by field in one fixed order.
 */
package com.app.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.letter.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MyFamInfo implements Parcelable {

	public static final Parcelable.Creator<MyFamInfo> CREATOR = new Parcelable.Creator() {
		public MyFamInfo createFromParcel(Parcel parcel) {
			return new MyFamInfo(parcel);
		}

		public MyFamInfo[] newArray(int size) {
			return new MyFamInfo[size];
		}
	};
	public GroupDetailBo group = new GroupDetailBo();
	public long joinTime;
	public List<UserInfo> members = new ArrayList<>();
	public int rank;
	public int status;
	/**
	 * extra is never written to or read from the parcel, so it is null on any copy rebuilt from
	 * one.
	 */
	public Object extra;
    public boolean enabled = true;
	public MyFamInfo() {
	}

	/**
	 * Read order must match writeToParcel exactly; enabled is one byte, where any non-zero value
	 * means true.
	 */
	public MyFamInfo(Parcel parcel) {
		this.status = parcel.readInt();
		this.rank = parcel.readInt();
		this.group = ((GroupDetailBo) parcel.readParcelable(GroupDetailBo.class.getClassLoader()));
		this.members = parcel.createTypedArrayList(UserInfo.CREATOR);
		this.joinTime = parcel.readLong();
		this.enabled = parcel.readByte() != 0;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.status);
		parcel.writeInt(this.rank);
		parcel.writeParcelable(this.group, flags);
		parcel.writeTypedList(this.members);
		parcel.writeLong(this.joinTime);
		parcel.writeByte((byte) (this.enabled ? 1 : 0));
	}
}
