/*
 * Describes one conversation peer, which for group and group-notice entries is the group itself,
 * together with list state such as last message, unread count, pinning and sync fields. PureMsg
 * fills it per message, fromAccountInfo builds one from an account, and clone makes a separate
 * copy. equals and hashCode identify an instance by userId alone, so copies for the same peer
 * collapse in sets and maps. It crosses Android components as a Parcelable whose write and read
 * methods share a fixed field order.
 */
package com.app.letter.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.user.account.AccountInfo;

public class UserInfo implements Parcelable {
    public String userInGroup = "";
    /**
     * Identity of the whole object: equals and hashCode use only this field while it is non-null.
     * PureMsg stores a user id here for kinds 1 and 2 and a group id for kinds 4 and 7.
     */
    public String userId = "";
    public String userNickName = "";
    public String icon = "";
    public int userSex;
    public int verifyType;
    public int level;
    public int followStatus;
    /**
     * PureMsg sets it to the message's server time, the same value it puts in
     * baseMessage.msgOnlineTime.
     */
    public long lastMsgTime;
    public String lastMsg = "";
    /**
     * Starts at 100 rather than 0, and that default survives parcelling because role is written
     * and read back.
     */
    public int role = 100;
    public int memberCount;

    /**
     * PureMsg sets this to its msgKind, 1, 2 or 4, from each constructor except the kind 7 one.
     */
    public int userType;

    public String extra = "";
    public String ownerId = "";  // 所有者ID
    public String ownerIcon = "";//群主头像
    public long followTime; // 关注时间
    /**
     * PureMsg's private-message constructor stores 0 or 1 here, derived from the message's
     * sendToSid.
     */
    public int ridSendToSid = 0;//接收者给是否发给过发送者
    public int sidSendToSid = 0;//发送者是否发给过接收者
    public boolean isFirstChat;//该用户是否首次发送
    /**
     * PureMsg copies the message type here so the list entry matches its last message.
     */
    public int lastMsgType = 0;
    public long lastGiftTime;//礼物时间


    public int age;//用户年龄
    public int offOn; //消息通知按钮状态
    public int redDot;//是否显示红点

    public int receivedGreetMsg;//用户之前是否收到打招呼消息
    public boolean sendStrangerOver20;//是否向陌生用户发送信息>20
    public boolean followOff;//关注开关
    public boolean shouldInMajorPage;//私信系统是否归到主列表

    public String wornBadge = "";//勋章URL

    public int inBubble;//牌子信息

    public String primeGname = "";//所在工会名称
    public String primeGavatar = "";//工会头像信息
    public String primeFamilyId = "";//所在家族信息

    public boolean isSer;//true为客服

    public int unreadGiftMsg;//断网期间未读礼物列表数目
    /**
     * Defaults to 2, and fromAccountInfo leaves it at that value.
     */
    public int userStatus = 2;//是否注销
    /**
     * The only string field without a "" default, so it starts null; writeString and readString
     * carry a null across the parcel.
     */
    public String vid;
    /**
     * PureMsg sets 0 when the message's msgStatus is 1 and 1 otherwise, so one bean counts a
     * single message.
     */
    public int unReadNum;
    public long syncTime;
    public int syncState;//同步状态
    public String tag = "";
    public String sign = "";
    public int relation, vipLevel, primeLevel, msgFlag;//关系、会员、公会等级、消息标记
    public String remark = "";
    /** Pinned to the top of the list: 1 pinned, 0 not. */
    public int isTop;
    /** When the conversation was pinned, in milliseconds; 0 when not pinned. */
    public long topTime;

    public UserInfo() {
    }

    /**
     * Returns null for a null account. Otherwise it copies identity and display fields; the gender
     * string must parse as an int or NumberFormatException is thrown. An empty age is skipped, but
     * a present non-numeric one returns early, so tag and sign stay "": age "abc" yields a user
     * with age 0 and no tag or sign.
     */
    public static UserInfo fromAccountInfo(AccountInfo account) {
        if (null != account) {
            UserInfo userInfo = new UserInfo();
            userInfo.userId = account.uid;
            userInfo.followStatus = account.followType;
            userInfo.icon = account.face;
            userInfo.level = (int) account.level;
            userInfo.userNickName = account.nickname;
            userInfo.verifyType = account.isVerified;
            userInfo.userSex = Integer.parseInt(account.getGender());
            userInfo.wornBadge = account.badgeUrl;
            userInfo.isSer = false;
            if (!TextUtils.isEmpty(account.age)) {
                try {
                    userInfo.age = Integer.parseInt(account.age);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return userInfo;
                }
            }
            userInfo.tag = account.tag;
            userInfo.sign = account.sign;
            return userInfo;
        }
        return null;
    }

    /**
     * Equal to any UserInfo, subclasses included, with the same userId, whatever the other fields
     * hold: two beans with userId "42" but different nicknames are equal. A null userId falls back
     * to Object identity.
     */
    @Override
    public boolean equals(Object o) {
        if (null == o || !(o instanceof UserInfo))
            return false;

        if (null != userId) {
            return userId.equals(((UserInfo) o).userId);
        } else {
            return super.equals(o);
        }
    }

    /**
     * Mirrors equals: the userId hash when set and the identity hash when null, so equal beans
     * always share a hash code.
     */
    @Override
    public int hashCode() {
        if (null == userId) {
            return super.hashCode();
        } else {
            return userId.hashCode();
        }
    }

    @Override
    public String toString() {
        // Some labels differ from field names, such as worn_badge for wornBadge and
        // sendStrangerGT20 for sendStrangerOver20, so logs must be searched by those labels.
        return "UserInfo{" +
                "userInGroup='" + userInGroup + '\'' +
                ", userId='" + userId + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", icon='" + icon + '\'' +
                ", userSex=" + userSex +
                ", verifyType=" + verifyType +
                ", level=" + level +
                ", followStatus=" + followStatus +
                ", lastMsgTime=" + lastMsgTime +
                ", lastMsg='" + lastMsg + '\'' +
                ", role=" + role +
                ", memberCount=" + memberCount +
                ", ownerId='" + ownerId + '\'' +
                ", ownerIcon='" + ownerIcon + '\'' +
                ", userType=" + userType +
                ", extra='" + extra + '\'' +
                ", followTime=" + followTime +
                ", ridSendToSid=" + ridSendToSid +
                ", sidSendToSid=" + sidSendToSid +
                ", isFirseChat=" + isFirstChat +
                ", lastMsgType=" + lastMsgType +
                ", sendStrangerGT20=" + sendStrangerOver20 +
                ", lastGiftTime=" + lastGiftTime +
                ", age=" + age +
                ", offOn=" + offOn +
                ", redDot=" + redDot +
                ", receivedGreetMsg=" + receivedGreetMsg +
                ", followOff=" + followOff +
                ", shouldInMajorPage=" + shouldInMajorPage +
                ", worn_badge='" + wornBadge + '\'' +
                ", inbubble=" + inBubble +
                ", prime_gname='" + primeGname + '\'' +
                ", prime_gavatar='" + primeGavatar + '\'' +
                ", prime_family_id='" + primeFamilyId + '\'' +
                ", unread_gift_msg=" + unreadGiftMsg +
                ", isSer=" + isSer +
                ", userStatus=" + userStatus +
                ", vid='" + vid + '\'' +
                ", unReadNum=" + unReadNum +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order is the wire format shared with the Parcel constructor; a field added here must
     * be read at the same position there, or every later field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userInGroup);
        dest.writeString(this.userId);
        dest.writeString(this.userNickName);
        dest.writeString(this.icon);
        dest.writeInt(this.userSex);
        dest.writeInt(this.verifyType);
        dest.writeInt(this.level);
        dest.writeInt(this.followStatus);
        dest.writeLong(this.lastMsgTime);
        dest.writeString(this.lastMsg);
        dest.writeInt(this.role);
        dest.writeInt(this.memberCount);
        dest.writeInt(this.userType);
        dest.writeString(this.extra);

        dest.writeString(this.ownerId);
        dest.writeString(this.ownerIcon);
        dest.writeLong(this.followTime);
        dest.writeInt(this.ridSendToSid);
        dest.writeInt(this.sidSendToSid);
        // isFirstChat goes out as a full int, unlike the later booleans, and the reader must use
        // readInt for it to keep the following fields aligned.
        dest.writeInt(this.isFirstChat ? 1 : 0);
        dest.writeInt(this.lastMsgType);
        dest.writeLong(this.lastGiftTime);
        dest.writeInt(this.age);
        dest.writeInt(this.offOn);
        dest.writeInt(this.redDot);
        dest.writeInt(this.receivedGreetMsg);
        dest.writeByte((byte) (this.sendStrangerOver20 ? 1 : 0));
        dest.writeByte((byte) (this.followOff ? 1 : 0));
        dest.writeByte((byte) (this.shouldInMajorPage ? 1 : 0));

        dest.writeString(this.wornBadge);
        dest.writeInt(this.inBubble);

        dest.writeString(this.primeGname);
        dest.writeString(this.primeGavatar);
        dest.writeString(this.primeFamilyId);

        dest.writeByte((byte) (this.isSer ? 1 : 0));
        dest.writeInt(this.unreadGiftMsg);
        dest.writeInt(this.userStatus);
        dest.writeString(this.vid);
        dest.writeInt(this.unReadNum);
        dest.writeLong(this.syncTime);
        dest.writeInt(this.syncState);
        dest.writeString(this.tag);
        dest.writeString(this.sign);
    }

    /**
     * Copies every field one by one into a new bean without calling super.clone, so no
     * CloneNotSupportedException can arise; a new field has to be added here by hand. Strings are
     * shared references, but since Java strings are immutable a change to one bean's field never
     * shows in the other.
     */
    @Override
    public UserInfo clone() {
        UserInfo info = new UserInfo();
        info.userInGroup = this.userInGroup;
        info.icon = this.icon;
        info.userNickName = this.userNickName;
        info.userSex = this.userSex;
        info.userId = this.userId;
        info.lastMsg = this.lastMsg;
        info.followStatus = this.followStatus;
        info.lastMsgTime = this.lastMsgTime;
        info.level = this.level;
        info.verifyType = this.verifyType;
        info.role = this.role;
        info.memberCount = this.memberCount;
        info.userType = this.userType;
        info.extra = this.extra;

        info.ownerId = this.ownerId;
        info.ownerIcon = this.ownerIcon;
        info.followTime = this.followTime;
        info.ridSendToSid = this.ridSendToSid;
        info.sidSendToSid = this.sidSendToSid;
        info.isFirstChat = this.isFirstChat;//该用户是否首次发送
        info.lastMsgType = this.lastMsgType;

        info.lastGiftTime = this.lastGiftTime;//礼物时间
        info.age = this.age;//用户年龄
        info.offOn = this.offOn; //消息通知按钮状态
        info.redDot = this.redDot;//是否显示红点

        info.receivedGreetMsg = this.receivedGreetMsg;//用户之前是否收到打招呼消息
        info.sendStrangerOver20 = this.sendStrangerOver20;//是否向陌生用户发送信息>20
        info.followOff = this.followOff;//关注开关
        info.shouldInMajorPage = this.shouldInMajorPage;//私信系统是否归到主列表

        info.wornBadge = this.wornBadge;//勋章URL
        info.inBubble = this.inBubble;//牌子信息
        info.primeGavatar = this.primeGavatar;
        info.primeGname = this.primeGname;
        info.primeFamilyId = this.primeFamilyId;
        info.isSer = this.isSer;
        info.unreadGiftMsg = this.unreadGiftMsg;
        info.userStatus = this.userStatus;
        info.vid = this.vid;
        info.unReadNum = this.unReadNum;
        info.syncTime = this.syncTime;
        info.syncState = this.syncState;
        info.tag = this.tag;
        info.sign = this.sign;
        info.relation = this.relation;
        info.vipLevel = this.vipLevel;
        info.primeLevel = this.primeLevel;
        info.msgFlag = this.msgFlag;
        info.remark = this.remark;
        info.isTop = this.isTop;
        info.topTime = this.topTime;
        return info;
    }

    /**
     * Reads fields in the order writeToParcel writes them, each with the same read width.
     */
    public UserInfo(Parcel in) {
        this.userInGroup = in.readString();
        this.userId = in.readString();
        this.userNickName = in.readString();
        this.icon = in.readString();
        this.userSex = in.readInt();
        this.verifyType = in.readInt();
        this.level = in.readInt();
        this.followStatus = in.readInt();
        this.lastMsgTime = in.readLong();
        this.lastMsg = in.readString();
        this.role = in.readInt();
        this.memberCount = in.readInt();
        this.userType = in.readInt();
        this.extra = in.readString();

        this.ownerId = in.readString();
        this.ownerIcon = in.readString();
        this.followTime = in.readLong();
        this.ridSendToSid = in.readInt();
        this.sidSendToSid = in.readInt();
        // Non-zero means true, matching the 1 or 0 int written for isFirstChat.
        this.isFirstChat = in.readInt() != 0;
        this.lastMsgType = in.readInt();
        this.lastGiftTime = in.readLong();
        this.age = in.readInt();
        this.offOn = in.readInt();
        this.redDot = in.readInt();
        this.receivedGreetMsg = in.readInt();
        // Booleans from here on are single bytes, read with readByte to match the writer.
        this.sendStrangerOver20 = in.readByte() != 0;
        this.followOff = in.readByte() != 0;
        this.shouldInMajorPage = in.readByte() != 0;

        this.wornBadge = in.readString();
        this.inBubble = in.readInt();
        this.primeGname = in.readString();
        this.primeGavatar = in.readString();
        this.primeFamilyId = in.readString();

        this.isSer = in.readByte() != 0;
        this.unreadGiftMsg = in.readInt();
        this.userStatus = in.readInt();
        this.vid = in.readString();
        this.unReadNum = in.readInt();
        this.syncTime = in.readLong();
        this.syncState = in.readInt();
        this.tag = in.readString();
        this.sign = in.readString();
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
