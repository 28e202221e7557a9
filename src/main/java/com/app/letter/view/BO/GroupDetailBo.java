/*
 * Holds the details of one group and moves them between three forms: a server JSON object read by
 * fromJson, an Android Parcel written and read field by field in one fixed order, and a compact
 * JSON string kept in userInfo.extra by packExtraInfo and read back by parseExtraInfo. The group's
 * name, avatar and id live on the embedded UserInfo, which is marked userType 4, while the other
 * settings are public fields with getters and setters. AtMeInfo is a parcelable pair of uid and
 * timestamp kept in atMeList, and it travels through both the parcel and the extra string.
 */
package com.app.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.letter.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailBo implements Parcelable {

	/**
	 * Written and read in the same order, uid then timestamp; reordering either side would
	 * misalign every value read after it.
	 */
	public static final class AtMeInfo implements Parcelable {
		public static final Parcelable.Creator<AtMeInfo> CREATOR = new Parcelable.Creator() {
			public AtMeInfo createFromParcel(Parcel parcel) {
				return new AtMeInfo(parcel);
			}

			public AtMeInfo[] newArray(int size) {
				return new AtMeInfo[size];
			}
		};
		/**
		 * A fresh instance starts with an empty-string uid rather than null, and timestamp 0.
		 */
		public String uid = "";
		public long timestamp;

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel parcel, int flags) {
			parcel.writeString(this.uid);
			parcel.writeLong(this.timestamp);
		}

		public AtMeInfo() {
		}

		public AtMeInfo(Parcel parcel) {
			this.uid = parcel.readString();
			this.timestamp = parcel.readLong();
		}
	}

	public static final Parcelable.Creator<GroupDetailBo> CREATOR = new Parcelable.Creator() {
		public GroupDetailBo createFromParcel(Parcel parcel) {
			return new GroupDetailBo(parcel);
		}

		public GroupDetailBo[] newArray(int size) {
			return new GroupDetailBo[size];
		}
	};
	public String announcement;
	public List<AtMeInfo> atMeList = new ArrayList<>();
	public boolean broadcast;
	/**
	 * In a new instance disturb, role and top start at -1, memberLimit at 100 and prime at 0. The
	 * Parcel constructor overwrites all of them, and fromJson overwrites role and memberLimit with
	 * optInt results, so a missing "mbrlmt" gives 0, not 100.
	 */
	public int disturb = -1;
	public String desc;
	public int frozen;
	public int invitePolicy;
	public int level;
	public int memberCount;
	public int memberLimit = 100;
	public List<UserInfo> members;
	public int myRole;
	public boolean muted;
	public int prime = 0;
	public int reserved;
	public int role = -1;
	public List<GroupTagInfo> tags;
	public int top = -1;
	public int type;
	public UserInfo userInfo;

	/**
	 * Gives a non-null UserInfo marked userType 4 and empty tag and member lists, so setName,
	 * setAvatar and packExtraInfo can use userInfo at once.
	 */
	public GroupDetailBo() {
		this.userInfo = new UserInfo();
		this.userInfo.userType = 4;
		this.tags = new ArrayList<>();
		this.members = new ArrayList<>();
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a field added on one side must
	 * go at the same position on the other, or every later read shifts. A list written as null
	 * comes back as null rather than empty.
	 */
	public GroupDetailBo(Parcel parcel) {
		this.userInfo = parcel.readParcelable(UserInfo.class.getClassLoader());
		this.desc = parcel.readString();
		this.invitePolicy = parcel.readInt();
		this.memberCount = parcel.readInt();
		this.role = parcel.readInt();
		this.members = parcel.createTypedArrayList(UserInfo.CREATOR);
		this.tags = parcel.createTypedArrayList(GroupTagInfo.CREATOR);
		this.reserved = parcel.readInt();
		this.announcement = parcel.readString();
		this.frozen = parcel.readInt();
		boolean defaultValue = false;
		boolean value;
		// Each boolean travels as one byte, and any non-zero byte reads as true.
		if (parcel.readByte() != 0) {
			value = true;
		} else {
			value = false;
		}
		this.muted = value;
		if (parcel.readByte() != 0) {
			value = true;
		} else {
			value = defaultValue;
		}
		this.broadcast = value;
		this.disturb = parcel.readInt();
		this.memberLimit = parcel.readInt();
		this.top = parcel.readInt();
		this.atMeList = parcel.createTypedArrayList(AtMeInfo.CREATOR);
		this.myRole = parcel.readInt();
		this.type = parcel.readInt();
		this.prime = parcel.readInt();
		this.level = parcel.readInt();
	}

	/**
	 * Gives target its own ArrayList holding the same UserInfo references as source.members, so
	 * adding or removing members on either side later leaves the other list unchanged, while the
	 * UserInfo objects stay shared. Returns target so the call can be chained.
	 */
	public static GroupDetailBo copyMembers(GroupDetailBo source, GroupDetailBo target) {
		ArrayList<UserInfo> memberList = new ArrayList<>();
		memberList.addAll(source.members);
		target.setMembers(memberList);
		return target;
	}

	/**
	 * Builds a group from a server object; every key is read with an opt method, so a missing key
	 * yields "" for strings, false for brdcst and 0 for numbers instead of throwing.
	 */
	public static GroupDetailBo fromJson(JSONObject json) {
		GroupDetailBo group = new GroupDetailBo();
		String name = json.optString("name");
		String desc = json.optString("desc");
		String ownerUid = json.optString("uidowner");
		String avatar = json.optString("avatar");
		String gid = json.optString("gid");
		boolean broadcast = json.optBoolean("brdcst", false);
		// Name, avatar and gid go onto a new UserInfo with userType 4, which replaces the one the
		// constructor made.
		UserInfo groupUserInfo = new UserInfo();
		groupUserInfo.userId = gid;
		groupUserInfo.userId = gid;
		groupUserInfo.icon = avatar;
		groupUserInfo.userNickName = name;
		groupUserInfo.userType = 4;
		int role = json.optInt("role");
		int memberCount = json.optInt("mbrcnt");
		int memberLimit = json.optInt("mbrlmt");
		int invitePolicy = json.optInt("invitepolicy");
		int frozen = json.optInt("frozen");
		int type = json.optInt("type");
		int prime = json.optInt("prime");
		group.setDesc(desc);
		group.setUserInfo(groupUserInfo);
		group.setAnnouncement(ownerUid);
		group.setMemberCount(memberCount);
		group.setInvitePolicy(invitePolicy);
		group.setRole(role);
		group.setBroadcast(broadcast);
		group.setFrozen(frozen);
		group.setMemberLimit(memberLimit);
		group.setMyRole(json.optInt("myrole"));
		group.setType(type);
		group.setPrime(prime);
		group.setLevel(json.optInt("level"));
		// A type-1 group with level 0 or no level is raised to level 1; for example {"type":1}
		// gives level 1, while {"type":2} keeps level 0.
		if ((group.isTypeOne()) && (group.getLevel() == 0)) {
			group.setLevel(1);
		}
		// When "tags" is absent, tagList stays null and setTags replaces the constructor's empty
		// list with null, so callers of getTags must handle null. Each present tag becomes a
		// GroupTagInfo from tagid, tagname and avatar.
		JSONArray tagArray = json.optJSONArray("tags");
		List<GroupTagInfo> tagList = null;
		if (tagArray != null) {
			tagList = new ArrayList<>();
			int i = 0;
			while (i < tagArray.length()) {
				GroupTagInfo tagInfo = new GroupTagInfo();
				tagInfo.tagId = tagArray.optJSONObject(i).optInt("tagid");
				tagInfo.name = tagArray.optJSONObject(i).optString("tagname");
				tagInfo.avatar = tagArray.optJSONObject(i).optString("avatar");
				tagList.add(tagInfo);
				i += 1;
			}
		}
		group.setTags(tagList);
		return group;
	}

	public void setReserved(int reserved) {
		this.reserved = reserved;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public void setFrozen(int frozen) {
		this.frozen = frozen;
	}

	public String getDesc() {
		return this.desc;
	}

	public int getDisturb() {
		return this.disturb;
	}

	public int getFrozen() {
		return this.frozen;
	}

	public String getAvatar() {
		return this.userInfo.icon;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public void setPrime(int prime) {
		this.prime = prime;
	}

	public int getInvitePolicy() {
		return this.invitePolicy;
	}

	public int getTop() {
		return this.top;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMemberLimit() {
		return this.memberLimit;
	}

	public int getMemberCount() {
		return this.memberCount;
	}

	public List<UserInfo> getMembers() {
		return this.members;
	}

	public String getAnnouncement() {
		return this.announcement;
	}

	public int getPrime() {
		return this.prime;
	}

	public int getMyRole() {
		return this.myRole;
	}

	public int getRole() {
		return this.role;
	}

	public List<GroupTagInfo> getTags() {
		return this.tags;
	}

	public int getType() {
		return this.type;
	}

	public boolean isBroadcast() {
		return this.broadcast;
	}

	public boolean isMuted() {
		return this.muted;
	}

	/**
	 * This order is the wire format shared with the Parcel constructor: userInfo first, the two
	 * booleans as single bytes after frozen, and level last.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeParcelable(this.userInfo, flags);
		parcel.writeString(this.desc);
		parcel.writeInt(this.invitePolicy);
		parcel.writeInt(this.memberCount);
		parcel.writeInt(this.role);
		parcel.writeTypedList(this.members);
		parcel.writeTypedList(this.tags);
		parcel.writeInt(this.reserved);
		parcel.writeString(this.announcement);
		parcel.writeInt(this.frozen);
		parcel.writeByte((byte) (this.muted ? 1 : 0));
		parcel.writeByte((byte) (this.broadcast ? 1 : 0));
		parcel.writeInt(this.disturb);
		parcel.writeInt(this.memberLimit);
		parcel.writeInt(this.top);
		parcel.writeTypedList(this.atMeList);
		parcel.writeInt(this.myRole);
		parcel.writeInt(this.type);
		parcel.writeInt(this.prime);
		parcel.writeInt(this.level);
	}

	public int getLevel() {
		return this.level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public static int sDefault;


	/**
	 * When userInfo is null, a new empty UserInfo is returned but not stored, so changes made to
	 * it are not kept.
	 */
	public UserInfo getUserInfo() {
		return this.userInfo == null ? new UserInfo() : this.userInfo;
	}

	public void setName(String name) {
		this.userInfo.userNickName = name;
	}

	public String getName() {
		return this.userInfo.userNickName;
	}

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setAvatar(String avatar) {
		this.userInfo.icon = avatar;
	}

	public void setInvitePolicy(int invitePolicy) {
		this.invitePolicy = invitePolicy;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setMemberLimit(int memberLimit) {
		this.memberLimit = memberLimit;
	}

	public void setMembers(List<UserInfo> members) {
		this.members = members;
	}

	public void setMyRole(int myRole) {
		this.myRole = myRole;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setTags(List<GroupTagInfo> tags) {
		this.tags = tags;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setDisturb(int disturb) {
		this.disturb = disturb;
	}

	public void setBroadcast(boolean broadcast) {
		this.broadcast = broadcast;
	}

	/**
	 * Type 1 is the only value that triggers the level default in fromJson.
	 */
	public boolean isTypeOne() {
		return getType() == 1;
	}

	public int describeContents() {
		return 0;
	}

	public List<AtMeInfo> getAtMeList() {
		return this.atMeList;
	}

	public void setAtMeList(List<AtMeInfo> atMeList) {
		this.atMeList = atMeList;
	}

	/**
	 * Serialises ten settings, desc through level, plus at_me_list as an array of uid and
	 * timestamp objects when it has entries, into userInfo.extra, and returns that same UserInfo
	 * so the group can be carried as a user record. announcement, memberLimit, muted, broadcast,
	 * myRole and tags are not packed. A JSONException only prints a trace, and extra is still
	 * written with the keys added so far.
	 */
	public UserInfo packExtraInfo() {
		JSONObject extraJson = new JSONObject();

		try {

			String debugText = " extractExtra  mGroupUserInfo.extra = " + this.userInfo.extra;

			extraJson.put("desc", getDesc());
			extraJson.put("invite_policy", getInvitePolicy());
			extraJson.put("member_count", getMemberCount());
			extraJson.put("role", getRole());
			extraJson.put("frozen", getFrozen());
			extraJson.put("disturb", getDisturb());
			extraJson.put("top", getTop());
			extraJson.put("prime", getPrime());
			extraJson.put("type", getType());
			extraJson.put("level", getLevel());
			// A null or empty list writes no at_me_list key, which parseExtraInfo reads back as no
			// entries.
			if (this.atMeList != null && this.atMeList.size() != 0) {
				JSONArray atMeArray = new JSONArray();
				int i = 0;
				while (i < this.atMeList.size()) {
					GroupDetailBo.AtMeInfo info = this.atMeList.get(i);
					JSONObject item = new JSONObject();
					item.put("uid", info.uid);
					item.put("timestamp", info.timestamp);
					atMeArray.put(item);
					i += 1;
				}
				extraJson.put("at_me_list", atMeArray);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.userInfo.extra = extraJson.toString();

		return this.userInfo;
	}

	/**
	 * Reverses packExtraInfo and does nothing when userInfo is null or extra is empty. Missing
	 * keys fall back to "" for desc, 0 for invite_policy, member_count, role, frozen and level,
	 * and -1 for disturb, top, prime and type. A malformed string throws in the JSONObject
	 * constructor before any setter runs, so all fields keep their values.
	 */
	public void parseExtraInfo() {
		if ((this.userInfo != null) && (!TextUtils.isEmpty(this.userInfo.extra))) {
			try {
				JSONObject extraJson = new JSONObject(this.userInfo.extra);
				setDesc(extraJson.optString("desc"));
				setInvitePolicy(extraJson.optInt("invite_policy"));
				setMemberCount(extraJson.optInt("member_count"));
				setRole(extraJson.optInt("role"));
				setFrozen(extraJson.optInt("frozen"));
				setDisturb(extraJson.optInt("disturb", -1));
				setTop(extraJson.optInt("top", -1));
				setPrime(extraJson.optInt("prime", -1));
				setType(extraJson.optInt("type", -1));
				setLevel(extraJson.optInt("level", 0));
				// Parsed entries are appended to the current atMeList rather than replacing its
				// contents.
				JSONArray atMeArray = extraJson.optJSONArray("at_me_list");
				int i;
				if (atMeArray != null) {
					i = 0;
					for (; ; ) {
						if (i >= atMeArray.length()) {
							break;
						}
						GroupDetailBo.AtMeInfo info = new GroupDetailBo.AtMeInfo();
						info.uid = atMeArray.optJSONObject(i).optString("uid");
						info.timestamp = atMeArray.optJSONObject(i).optLong("timestamp");
						this.atMeList.add(info);
						i += 1;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
