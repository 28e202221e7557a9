/*
 * Wraps one conversation event as a kind code, the peer's UserInfo, the message's BaseMessage and,
 * for private and group messages, the original message object. Each constructor maps one source
 * (push request, system notice, private message, group message, or group-notice values) into those
 * two beans, and most of them set the same time and type on both. The bundle is Parcelable; when
 * reading it back fails, the error is reported and a message flush is started on a pool thread
 * instead of throwing.
 */
package com.app.letter.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.config.ChatWindowHost;
import app.letter.dataoper.MsgTableNames;
import app.im.request.ConversePushRequest;
import app.group.listener.GiftMsgInfo;
import app.hostcheck.AppHelper;
import app.context.AppState;
import app.task.ThreadPool;

import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.util.BugReportUtil;

public class PureMsg implements Parcelable {

    public int msgKind;//消息类别: 1私信 2系统通知 4工会 7工会通知
    public UserInfo userInfo = new UserInfo();//对方ID信息
    public BaseMessage baseMessage = new BaseMessage();//消息的基本信息
    /**
     * Holds the LetterMsg or GroupMsg passed to the private and group constructors; the other
     * constructors leave it null.
     */
    public Parcelable message = null;

    //这个是发给普通用户的
    @Deprecated
    public PureMsg(ConversePushRequest request, UserInfo userInfo, int sOrR, long localTime) {
        // Builds an outgoing private message from a push request: sendOrReceive and msgStatus are
        // fixed at 1, sOrR goes to sendStatus, and only some display fields of the given userInfo
        // are copied into this bean's own UserInfo, so the caller's object is not shared.
        msgKind = 1;

        baseMessage.friendId = request.receiverId;
        baseMessage.sendOrReceive = 1;
        baseMessage.msgStatus = 1;
        baseMessage.type = request.type;
        baseMessage.msgText = request.content;

        baseMessage.msgLocalTime = localTime;

        baseMessage.msgOnlineTime = request.time;
        baseMessage.sendStatus = sOrR;
        baseMessage.version = request.version;
        baseMessage.miniVersion = request.miniVersion;
        baseMessage.extra1 = request.extra;

        this.userInfo.followStatus = userInfo.followStatus;
        this.userInfo.lastMsg = userInfo.lastMsg;
        this.userInfo.userId = userInfo.userId;
        this.userInfo.level = userInfo.level;
        this.userInfo.icon = userInfo.icon;
        // The conversation's last-message time and type mirror the message itself, here the server
        // time from the request.
        this.userInfo.lastMsgTime = baseMessage.msgOnlineTime;
        this.userInfo.lastMsgType = baseMessage.type;
        this.userInfo.userNickName = userInfo.userNickName;
        this.userInfo.userSex = userInfo.userSex;
        this.userInfo.verifyType = userInfo.verifyType;
        this.userInfo.userType = msgKind;
        this.userInfo.wornBadge = userInfo.wornBadge;
        this.userInfo.inBubble = userInfo.inBubble;
    }

    /*系统通知*/
    public PureMsg(LetterSysMsgContent sysMsgContent, int sendOrReceive) {
        // System notices: sendOrReceive is fixed at 2 while the sendOrReceive argument goes into
        // msgStatus, and msgLocalTime is 0.
        msgKind = 2;

        baseMessage.friendId = sysMsgContent.sid;
        baseMessage.type = sysMsgContent.type;
        baseMessage.extra = sysMsgContent.extra;
        baseMessage.msgStatus = sendOrReceive;
        baseMessage.sendOrReceive = 2;
        baseMessage.msgLocalTime = 0;
        baseMessage.extra1 = sysMsgContent.extra1;
        baseMessage.version = sysMsgContent.version;
        baseMessage.miniVersion = sysMsgContent.miniversion;
        // time must be a decimal string; anything else throws NumberFormatException out of the
        // constructor.
        baseMessage.msgOnlineTime = Long.parseLong(sysMsgContent.time);
        baseMessage.msgText = sysMsgContent.content;

        this.userInfo.userId = sysMsgContent.sid;
        this.userInfo.lastMsgTime = baseMessage.msgOnlineTime;
        this.userInfo.lastMsgType = baseMessage.type;
        this.userInfo.userType = msgKind;
    }

    /*私信*/
    public PureMsg(LetterMsg letterMsg, int sendOrReceive, int msgStatus, int sendStatus) {
        msgKind = 1;
        message = letterMsg;

        baseMessage.msgText = letterMsg.content;
        // With sendOrReceive 1 the peer is the receiver, otherwise the sender; userId below uses
        // the same rule so both beans name the same peer.
        baseMessage.friendId = sendOrReceive == 1 ? letterMsg.receiverId : letterMsg.senderId;

        baseMessage.msgLocalTime = letterMsg.localTime;
        baseMessage.msgOnlineTime = Long.parseLong(letterMsg.sentTime);

        baseMessage.type = letterMsg.messageType;
        baseMessage.sendOrReceive = sendOrReceive;
        baseMessage.extra = letterMsg.extra;
        baseMessage.msgStatus = msgStatus;

        baseMessage.version = letterMsg.version;
        baseMessage.miniVersion = letterMsg.miniVersion;
        baseMessage.extra1 = letterMsg.extra1;

        baseMessage.sendStatus = sendStatus;

        userInfo.userId = sendOrReceive == 1 ? letterMsg.receiverId : letterMsg.senderId;
        userInfo.userNickName = letterMsg.userName;
        try {
            userInfo.userSex = Integer.parseInt(letterMsg.sex);
        } catch (NumberFormatException e) {
            // A missing or non-numeric sex falls back to MsgTableNames.VALUE_MINUS_ONE instead of
            // failing the message.
            userInfo.userSex = MsgTableNames.VALUE_MINUS_ONE;
        }
        userInfo.icon = letterMsg.face;
        userInfo.verifyType = letterMsg.verify;
        userInfo.followStatus = letterMsg.relation;
        userInfo.level = letterMsg.level;
        userInfo.lastMsg = letterMsg.content;
        userInfo.lastMsgTime = Long.parseLong(letterMsg.sentTime);
        userInfo.userType = msgKind;
        userInfo.lastMsgType = baseMessage.type;
        // Normalises to 0 or 1: a sendToSid of 1 stays 1, and any other value, such as 2, becomes
        // 0.
        userInfo.ridSendToSid = letterMsg.sendToSid == 1 ? 1 : 0;
        userInfo.age = letterMsg.age;
        userInfo.redDot = letterMsg.redDot;
        userInfo.offOn = letterMsg.offOn;
        //发送时取接收者的勋章,否则取发送者的勋章
        userInfo.wornBadge = letterMsg.wornBadge;

        userInfo.inBubble = letterMsg.inBubble;
        userInfo.unreadGiftMsg = letterMsg.unreadGiftMsg;
        // One unread message unless msgStatus is 1, in which case none.
        userInfo.unReadNum = baseMessage.msgStatus == 1 ? 0 : 1;

        // 收到的礼物消息记下礼物时间
        if (letterMsg.messageType == 24 && sendOrReceive == 2) {
            // A null parse result or a non-numeric gift code leaves lastGiftTime at its default of
            // 0.
            GiftMsgInfo parseGift = AppHelper.parseGiftInfo(letterMsg.extra);
            if (parseGift != null) {
                try {
                    userInfo.lastGiftTime = Long.parseLong(parseGift.code);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /*工会消息改为自己的格式*/
    public PureMsg(GroupMsg groupMsg, int msgStatus, int sendOrReceive, int sendStatus) {
        msgKind = 4;
        message = groupMsg;

        // Group messages are keyed by the group: userInfo.userId holds the group id while
        // baseMessage.friendId holds the sender.
        userInfo.userId = groupMsg.groupId;
        userInfo.lastMsg = groupMsg.content;
        userInfo.lastMsgTime = Long.parseLong(groupMsg.sentTime);
        userInfo.userType = 4;

        userInfo.lastMsgType = groupMsg.messageType;
        userInfo.wornBadge = groupMsg.wornBadge;
        userInfo.inBubble = groupMsg.inBubble;

        userInfo.unReadNum = msgStatus == 1 ? 0 : 1;

        baseMessage.groupId = groupMsg.groupId;
        baseMessage.msgText = groupMsg.content;
        baseMessage.friendId = groupMsg.senderId;
        baseMessage.msgLocalTime = groupMsg.localTime;
        // Reuses the already parsed sentTime, so userInfo.lastMsgTime must be set before this
        // line.
        baseMessage.msgOnlineTime = userInfo.lastMsgTime;
        baseMessage.type = groupMsg.messageType;
        baseMessage.extra = groupMsg.extra;
        baseMessage.msgStatus = msgStatus;

        baseMessage.version = groupMsg.version;
        baseMessage.miniVersion = groupMsg.miniVersion;
        baseMessage.extra1 = groupMsg.extra1;


        baseMessage.sendOrReceive = sendOrReceive;
        baseMessage.sendStatus = sendStatus;
    }

    public PureMsg(String sid, String friendId, int peopleNum, String chatName,
                   int msgStatus, long msgOnlineTime) {
        // Kind 7 stores group-notice values in general fields: type carries peopleNum and msgText
        // carries chatName, and no source message is kept.
        msgKind = 7;
        userInfo.userId = sid;

        baseMessage.groupId = sid;
        baseMessage.friendId = friendId;
        baseMessage.type = peopleNum;
        baseMessage.msgText = chatName;
        baseMessage.msgStatus = msgStatus;
        baseMessage.msgOnlineTime = msgOnlineTime;
    }

    /**
     * Reads in the order writeToParcel writes. Any exception is caught, so a partly read instance
     * is still returned, with unread fields keeping their initial values.
     */
    public PureMsg(Parcel in) {
        try {
            this.msgKind = in.readInt();
            this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
            this.baseMessage = in.readParcelable(BaseMessage.class.getClassLoader());
            this.message = in.readParcelable(BaseMsg.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
            BugReportUtil.reportBug(2022,
                    1, "exception=" + e.getMessage()
                            + ", userInfo=" + (userInfo != null ? userInfo.toString() : "")
                            + ", baseMessage=" + (baseMessage != null ? baseMessage.toString() : ""));
            // flushMessages runs on a named pool thread rather than the caller's thread, and the
            // cast requires AppState.config to be a ChatWindowHost.
            ThreadPool.startNamedThread(new Runnable() {
                @Override
                public void run() {
                    ((ChatWindowHost) AppState.config).flushMessages();
                }
            }, "parcel_exception", 10);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor; writeParcelable records each nested object's class
     * so the reader can rebuild it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.msgKind);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.baseMessage, flags);
        dest.writeParcelable(this.message, flags);
    }

    public static final Parcelable.Creator<PureMsg> CREATOR = new Parcelable.Creator<PureMsg>() {
        @Override
        public PureMsg createFromParcel(Parcel source) {
            return new PureMsg(source);
        }

        @Override
        public PureMsg[] newArray(int size) {
            return new PureMsg[size];
        }
    };
}
