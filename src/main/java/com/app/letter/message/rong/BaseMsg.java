/*
 * Holds the data of one chat message, including group, sender, receiver, content, profile and
 * extra fields, and serves as the shared base for message types. It writes and restores those
 * fields through a Parcel in a fixed order and stamps timing data when a message arrives. It
 * offers three send paths; each calls a different set of empty hook methods, which subclasses
 * override, before handing off to LetterChatHelper's implementation or to HttpManager. On the HTTP
 * path, SendResultHandler turns each result into a status code for the caller's callback and
 * reports the final state through onFinish or onResult only once.
 */
package com.app.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.hostcheck.AppHelper;
import app.letter.chat.LetterChatHelper;
import app.letter.dataoper.MsgLogUtil;
import app.im.request.ConversePushRequest;
import app.im.request.PushRoomConverseRequest;
import app.group.listener.BaseMsgListener;
import app.group.listener.MsgCallback;
import app.group.listener.MsgEventHandler;
import app.group.listener.MsgMarker;
import app.share.ShareSwitches;
import app.log2.CommonStrings;

import com.app.common.http.HttpManager;
import com.app.letter.data.UserInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import io.rong.imlib.model.Message;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseMsg extends BaseMsgListener implements MsgCallback, Parcelable, MsgMarker {
    public String  groupId;
    public String  groupName;
    public String  groupIcon;
    public int     role;
    public boolean atAll;
    public List<String> atUserIds;
    public String  senderId;
    public String  receiverId;
    public String  userName;
    public int     level;
    public int     age;
    public String  sex;
    public String  face;
    public int     verify;
    public int     relation;
    public int     sendToSid;
    public int     offOn;
    public int     redDot;
    public int     messageType;
    public String  content;
    public int     isHiddenNotify;
    /**
     * Kept as a decimal string. GroupMsg parses it with Long.parseLong and Long.valueOf, so a
     * non-numeric value makes those calls throw.
     */
    public String  sentTime = "0";
    /**
     * Device clock reading taken in onReceiveMessage, unlike sentTime, which comes from the
     * message.
     */
    public long    localTime;
    public boolean isCost;
    public String  extra;
    public String  extra1;
    public int     version;
    public int     miniVersion;
    public int     readState;
    /**
     * Parceled as 1 or 0 and restored with set, so the same AtomicBoolean instance is kept.
     */
    public AtomicBoolean cancelled = new AtomicBoolean(false);
    public String  wornBadge;
    public int     inBubble;
    /** Gift letters received while offline (unread). */
    public int     unreadGiftMsg;
    public String  extra2;
    public String  primeFamilyId;
    public String  extra3;
    public String  extra4;
    public String  extra5;
    public int     extraCode;

    public BaseMsg() {
    }

    @Override public int describeContents() {
        return 0;
    }

    public void onReceiveMessage(Message message) {
        // A zero sent time leaves sentTime unchanged, which for a new instance means "0".
        if (message.getSentTime() != 0) {
            sentTime = "" + message.getSentTime();
        }

        localTime = System.currentTimeMillis();
        AppHelper.fillMsgPlaceholder(this);
        logDebug(MsgLogUtil.describeBaseMsg(this) + (" : onReceiveMessage"));
    }

    /**
     * Plain concatenation: for example, sentTime "1500" and content "hi" give "1500hi", and a null
     * content appears as "null".
     */
    public String getTimeContent() {
        return sentTime + content;
    }

    /**
     * 重写toString,会尽可能包含所有的内容
     */
    @Override public String toString() {
        // temp stays empty unless ShareSwitches.enabled is set; in that case it carries the
        // extended field list, which is appended just before the closing brace.
        String temp = "";
        if (ShareSwitches.enabled) {
            // Each CommonStrings call is handed the label of the next field, so moving a field
            // means moving its label with it.
            StringBuilder builder = CommonStrings.newBuilder(", content='");
            CommonStrings.appendQuoted(builder, content, '\'', ", extra='");
            CommonStrings.appendQuoted(builder, extra, '\'', ", extra1='");
            CommonStrings.appendQuoted(builder, extra1, '\'', ", role=");
            builder.append(role);
            builder.append(", atAll=");
            builder.append(atAll);
            builder.append(", atUserIds=");
            builder.append(atUserIds);
            builder.append(", uname='");
            CommonStrings.appendQuoted(builder, userName, '\'', ", level=");
            builder.append(level);
            builder.append(", age=");
            builder.append(age);
            builder.append(", sex='");
            CommonStrings.appendQuoted(builder, sex, '\'', ", face='");
            CommonStrings.appendQuoted(builder, face, '\'', ", verify=");
            builder.append(verify);
            builder.append(", ridSendToSid=");
            builder.append(sendToSid);
            builder.append(", offOn=");
            builder.append(offOn);
            builder.append(", redDot=");
            builder.append(redDot);
            builder.append(", isHiddenNotify=");
            builder.append(isHiddenNotify);
            builder.append(", isCost=");
            builder.append(isCost);
            builder.append(", readState=");
            builder.append(readState);
            builder.append(", isCancelled=");
            builder.append(cancelled);
            builder.append(", worn_badge=");
            builder.append(wornBadge);
            builder.append(", inbubble=");
            builder.append(inBubble);
            builder.append(", receivers=");
            builder.append(listeners);
            builder.append(", senders=");
            builder.append(detailListeners);
            builder.append(", prime_family_id=");
            temp = builder.append(primeFamilyId).toString();
        }
        // This local shadows the field and holds at most its first character, so "hello" becomes
        // "h" and null or empty content gives "".
        String content = "";
        if (this.content != null && this.content.length() >= 1) {
            content = this.content.substring(0, 1);
        }

        StringBuilder builder = CommonStrings.newBuilder("BaseMsg{gid='");
        CommonStrings.appendQuoted(builder, groupId, '\'', ", gname='");
        CommonStrings.appendQuoted(builder, groupName, '\'', ", gicon='");
        CommonStrings.appendQuoted(builder, groupIcon, '\'', ", sid='");
        CommonStrings.appendQuoted(builder, senderId, '\'', ", rid='");
        CommonStrings.appendQuoted(builder, receiverId, '\'', ", relation=");
        builder.append(relation);
        builder.append(", type=");
        CommonStrings.appendIntThreeStr(builder, messageType, ", partContent=", content, ", time='");
        CommonStrings.appendQuoted(builder, sentTime, '\'', ", localTime=");
        builder.append(localTime);
        builder.append('\'');
        builder.append(", version=");
        builder.append(version);
        builder.append(", miniversion=");
        builder.append(miniVersion);
        builder.append(temp);
        return builder.append('}').toString();
    }

    /**
     * The field order here is the wire format. The Parcel constructor must read exactly the same
     * sequence and types, or every later field is read out of step.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(groupIcon);
        dest.writeInt(role);
        // Booleans are written as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(atAll ? 1 : 0);
        // Android's writeStringList records a null list distinctly, so createStringArrayList reads
        // it back as null.
        dest.writeStringList(atUserIds);
        dest.writeString(senderId);
        dest.writeString(receiverId);
        dest.writeString(userName);
        dest.writeInt(level);
        dest.writeInt(age);
        dest.writeString(sex);
        dest.writeString(face);
        dest.writeInt(verify);
        dest.writeInt(relation);
        dest.writeInt(sendToSid);
        dest.writeInt(offOn);
        dest.writeInt(redDot);
        dest.writeInt(messageType);
        dest.writeString(content);
        dest.writeInt(isHiddenNotify);
        dest.writeString(sentTime);
        dest.writeLong(localTime);
        dest.writeInt(isCost ? 1 : 0);
        dest.writeString(extra);
        dest.writeString(extra1);
        dest.writeInt(version);
        dest.writeInt(miniVersion);
        dest.writeInt(readState);
        dest.writeInt(cancelled.get() ? 1 : 0);
        dest.writeString(wornBadge);
        dest.writeInt(inBubble);
        dest.writeString(extra2);
        dest.writeString(primeFamilyId);
        dest.writeString(extra3);
        dest.writeString(extra4);
        dest.writeString(extra5);
        // extraCode ends the sequence. unreadGiftMsg is never written, so a restored copy has 0
        // there.
        dest.writeInt(extraCode);

    }

    /**
     * Reads the fields in the same order writeToParcel writes them; subclasses call it through
     * super(in).
     */
    public BaseMsg(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
        groupIcon = in.readString();
        role = in.readInt();
        atAll = in.readInt() == 1;
        atUserIds = in.createStringArrayList();
        senderId = in.readString();
        receiverId = in.readString();
        userName = in.readString();
        level = in.readInt();
        age = in.readInt();
        sex = in.readString();
        face = in.readString();
        verify = in.readInt();
        relation = in.readInt();
        sendToSid = in.readInt();
        offOn = in.readInt();
        redDot = in.readInt();
        messageType = in.readInt();
        content = in.readString();
        isHiddenNotify = in.readInt();
        sentTime = in.readString();
        localTime = in.readLong();
        isCost = in.readInt() == 1;
        extra = in.readString();
        extra1 = in.readString();
        version = in.readInt();
        miniVersion = in.readInt();
        readState = in.readInt();
        cancelled.set(in.readInt() == 1);
        wornBadge = in.readString();
        inBubble = in.readInt();
        extra2 = in.readString();
        primeFamilyId = in.readString();
        extra3 = in.readString();
        extra4 = in.readString();
        extra5 = in.readString();
        extraCode = in.readInt();

    }

    /**
     * Three hooks run before the request is handed off: onPrepareSend, onAfterReceive, then
     * onUserUpdate with force false. In GroupMsg, onUserUpdate saves the message with state 263
     * and notifies detail listeners. The result arrives through MsgEventHandler rather than
     * SendResultHandler.
     */
    public void sendWithRequest(final UserInfo userInfo, ConversePushRequest request, ResultCallback callback) {
        onPrepareSend();
        onAfterReceive();
        onUserUpdate(userInfo, false);
        LetterChatHelper.getInstance().impl
                .sendMsgRequest(request, new MsgEventHandler(this, userInfo, callback));
    }

    /**
     * Unlike the other paths, this one calls onSendStart and never calls onUserUpdate. Both the
     * message and msgJsonStr are passed to the implementation.
     */
    public void sendToRoom(String roomId, UserInfo userInfo, ResultCallback resultCallback, String msgJsonStr) {
        onPrepareSend();
        onSendStart();
        LetterChatHelper.getInstance().impl.sendToRoom(roomId, this, userInfo, resultCallback, msgJsonStr);
    }

    /**
     * Runs onPrepareSend, onSendFinish and onUserUpdate before the request exists. It then sends
     * only senderId, receiverId, content and messageType, and the outcome arrives later through
     * SendResultHandler.
     */
    public void sendByHttp(final UserInfo userInfo, ResultCallback callback) {
        onPrepareSend();
        onSendFinish();
        onUserUpdate(userInfo, false);
        PushRoomConverseRequest request = new PushRoomConverseRequest(senderId, receiverId, content, messageType,
                new SendResultHandler(callback, userInfo));
        HttpManager.getInstance().send(request);
    }

    public void logDebug(String msg) {
        // Empty or null messages are dropped rather than logged.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        LogHelper.d(MsgLogUtil.TAG, msg);
    }

    /**
     * The four hooks below do nothing here; each send path calls a different subset of them.
     */
    public void onPrepareSend() {
    }

    public void onSendStart() {
    }

    public void onAfterReceive() {
    }

    public void onSendFinish() {
    }

    /**
     * Maps a send result to a status code, forwards it to the callback and
     * reports the final state of the message once.
     */
    public class SendResultHandler implements ResultCallback {
        public SendResultHandler(ResultCallback callback,
                       final UserInfo userInfo) {
            this.callback = callback;
            this.userInfo = userInfo;
        }

        public ResultCallback callback = null;
        public UserInfo userInfo = null;
        /**
         * costFlag is copied into isCost only when the server status is "200".
         */
        public boolean costFlag = false;
        /**
         * Guards the final report so that onFinish or onResult runs only on the first result,
         * although callback is invoked on every result.
         */
        public boolean finished = false;
        /**
         * Starts at 261 and is overwritten by every branch of onResult.
         */
        public int resultCode = 261;

        @Override public void onResult(int code, Object obj) {
            // Codes 2, 261 and 260 refresh sentTime from CommonStrings.appendTimestamp and report
            // 257, 261 and 260 respectively. sentTime is not touched for any other code.
            if (code == 2) {
                sentTime =   CommonStrings.appendTimestamp(new StringBuilder(),"");
                callback.onResult(257, BaseMsg.this);
                resultCode = 257;
            } else if (code == 261) {
                sentTime = CommonStrings.appendTimestamp(new StringBuilder(),"");
                callback.onResult(261, BaseMsg.this);
                resultCode = 261;
            } else if (code == 260) {
                sentTime = CommonStrings.appendTimestamp(new StringBuilder(),"");
                callback.onResult(260, BaseMsg.this);
                resultCode = 260;
            } else {
                // Any other code expects obj to be a String status. Because the comparison starts
                // from the literal, a null status reaches the final else and reports 262.
                String status = (String) obj;
                // Both "200" and any unlisted status report 262, but only "200" updates isCost.
                if ("200".equals(status)) {
                    isCost = costFlag;
                    callback.onResult(262, BaseMsg.this);
                    resultCode = 262;

                } else if ("1".equals(status)) {
                    callback.onResult(259, BaseMsg.this);
                    resultCode = 259;

                } else if ("2".equals(status)) {
                    callback.onResult(258, BaseMsg.this);
                    resultCode = 258;

                } else if ("3".equals(status)) {
                    callback.onResult(275, BaseMsg.this);
                    resultCode = 275;

                } else if ("4".equals(status)) {
                    callback.onResult(276, BaseMsg.this);
                    resultCode = 276;

                } else if ("5".equals(status)) {
                    callback.onResult(277, BaseMsg.this);
                    resultCode = 277;

                } else if ("6".equals(status)) {
                    callback.onResult(278, BaseMsg.this);
                    resultCode = 278;

                } else if ("7".equals(status)) {
                    callback.onResult(279, BaseMsg.this);
                    resultCode = 279;

                } else if ("8".equals(status)) {
                    callback.onResult(280, BaseMsg.this);
                    resultCode = 280;

                } else {
                    callback.onResult(262, BaseMsg.this);
                    resultCode = 262;
                }

            }

            // 262 counts as success and goes to onFinish. Every other code goes to onResult with
            // cancel false and the UserInfo given at construction.
            if (!finished) {
                if (resultCode == 262) {
                    BaseMsg.this.onFinish();

                } else {
                    BaseMsg.this.onResult(resultCode, false, userInfo);

                }

                finished = true;
            }

        }
    }
}
