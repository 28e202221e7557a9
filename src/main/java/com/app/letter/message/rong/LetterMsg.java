/*
 * Handles one incoming private letter. onReceiveMessage sorts it by messageType: type 31 stops
 * music, types 2 and 3 get rebuilt content and go through the chat helper's handleLetter with a
 * listener, and all other types dispatch at once. realDispatchLetter needs the listeners list to
 * be set first, or it only logs and returns. When the list is set, it runs every MsgVisitor under
 * a lock on that list, settles readState and extraCode, then saves and notifies through
 * LetterChatHelper's impl. Later, onUserUpdate, onFinish and onResult update the unread state and
 * pass change codes to detailListeners under a lock on that list.
 */
package com.app.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.api.UserSession;
import app.config.ChatWindowHost;
import app.config.RemoteConfig;
import app.letter.chat.LetterChatHelper;
import app.letter.chat.MsgListener;
import app.letter.chat.MsgVisitor;
import app.letter.dataoper.MsgLogUtil;
import app.group.listener.GreetLetterListener;
import app.group.listener.LetterToPureListener;
import app.prefs2.PrefsCache;
import app.context.AppState;
import app.log2.CommonStrings;
import app.image.AppUtils;

import com.app.LiveMeCommonFlavor;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LetterMsg extends BaseMsg {
    static {
        new HashMap<>();
    }

    /**
     * Inclusive bounds used by isValid. They are static and not final, so changing either one
     * changes validity for every instance at once.
     */
    public static int min_valid_type = 1;
    public static int max_valid_type = 1000;
    public String receiverWornBadge;
    /**
     * Builds instances through the Parcel constructor, which leaves all reading to BaseMsg, so the
     * field order is whatever BaseMsg writes.
     */
    public static final Parcelable.Creator<LetterMsg> CREATOR = new Parcelable.Creator() {
        @Override
        public LetterMsg createFromParcel(Parcel source) {
            return new LetterMsg(source);
        }

        @Override
        public LetterMsg[] newArray(int size) {
            return new LetterMsg[size];
        }
    };

    public LetterMsg() {
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isValid() {
        int messageType = this.messageType;
        // Example with the default bounds: type 0 fails, 1 and 1000 pass, and 1001 fails.
        return messageType >= min_valid_type && messageType <= max_valid_type;
    }

    public final void realDispatchLetter() {
        // With no list there is nothing to hand the letter to, so it is neither saved nor
        // notified, only logged.
        if (listeners == null) {
            logDebug(MsgLogUtil.describeBaseMsg(this) + " : please invoke setLetterReceiver method first.");
            return;
        }
        logDebug(MsgLogUtil.describeBaseMsg(this) + " : realDispatchLetter.");
        // Types 24 and 44 reach the visitors with extraCode 2, so visitors see that value and may
        // change it.
        if (this.messageType == 24 || this.messageType == 44) {
            this.extraCode = 2;
        }
        synchronized (listeners) {
            for (MsgVisitor visitor : listeners) {
                visitor.onLetterMsg(this);
            }
            // Checked inside the same lock so that a visitor's change to readState is seen. A
            // readState still 0 after every visitor has run becomes 2.
            if (this.readState == 0) {
                this.readState = 2;
            }
        }
        // Example: a type 44 letter whose visitor set readState to 1 leaves with extraCode 1. If
        // no visitor touched readState, it goes from 0 to 2 and extraCode stays 2.
        if ((this.messageType == 24 || this.messageType == 44) && this.readState == 1) {
            this.extraCode = 1;
        }
        logDebug(MsgLogUtil.describeBaseMsg(this) + " : onMsgReceive.");
        // Saving comes after the visitors so that the stored PureMsg carries the settled
        // readState.
        LetterChatHelper.getInstance().impl.saveMsg(new PureMsg(this, 2, this.readState, 262));
        LetterChatHelper.getInstance().impl.notifyMsg(this, -1);
    }

    public static void dispatchLetter(LetterMsg letter) {
        letter.realDispatchLetter();
    }

    /**
     * Writes only BaseMsg's fields. It must stay in step with the Parcel constructor, which also
     * defers to BaseMsg.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public LetterMsg(Parcel dest) {
        super(dest);
    }

    @Override
    public void onReceiveMessage(Message received) {
        super.onReceiveMessage(received);
        String userID = UserSession.instance.getAccount().uid;
        RemoteConfig.getInboxLevel();
        LiveMeCommonFlavor.isBlocked();
        // Type 31 only stops music. It is neither handled nor dispatched.
        if (this.messageType == 31) {
            ((ChatWindowHost) AppState.config).stopMusic();
        } else if (this.messageType == 2 || this.messageType == 3) {
            if (this.messageType == 2) {
                if (this.relation == 50008) {
                    this.content = LetterChatHelper.getInstance().impl.formatTime(this.messageType, this.relation, this.userName);
                } else {
                    this.content = LetterChatHelper.getInstance().impl.formatTime(this.messageType, this.relation, this.userName);
                    PrefsCache mPrefsCache = PrefsCache.getInstance(AppState.application);
                    String uid = UserSession.instance.getUserId();
                    // The counting below runs only while this user's greeting not-disturb status
                    // is 0. Once either limit sets it to 1, later greetings skip the counting.
                    if (mPrefsCache.greetMsgNotDisturbStatus(uid) == 0) {
                        // Lifetime counter per user, raised once per greeting. It is stored even
                        // after the limit is reached.
                        int greetMsgNotDisturbStatusAll = mPrefsCache.getInt("greet_msg_not_disturb_total_30_" + uid, 0) + 1;
                        Integer.valueOf(2);
                        // Example with the default limit of 30: a stored 29 becomes 30, which
                        // meets the limit, so the status becomes 1 and the helper refreshes.
                        if (greetMsgNotDisturbStatusAll >= AppUtils.getRemoteConfigInt("showsettingtip", "max_limit_all", 30)) {
                            mPrefsCache.setGreetMsgNotDisturbStatus(uid, 1);
                            LetterChatHelper.getInstance().impl.refresh();
                        }
                        mPrefsCache.putInt("greet_msg_not_disturb_total_30_" + uid, greetMsgNotDisturbStatusAll);
                        // Daily counter, read back as a millis timestamp and a count joined by an
                        // underscore. An empty value starts a new window now with count 1.
                        String greetMsgNotDisturbStatusEveryday = mPrefsCache.getString("greet_msg_not_disturb_everyday_10_" + uid, "");
                        int i;
                        if (TextUtils.isEmpty(greetMsgNotDisturbStatusEveryday)) {
                            mPrefsCache.setGreetMsgNotDisturbEveryday(uid, System.currentTimeMillis(), 1);
                        } else {
                            String[] values = greetMsgNotDisturbStatusEveryday.split("_");
                            if (values.length == 2) {
                                try {
                                    long timeEveryday = Long.parseLong(values[0]);
                                    i = Integer.parseInt(values[1]);
                                    // A window lasts 86400000 ms, which is 24 hours, from its
                                    // start. An older window restarts at the current time with
                                    // count 1.
                                    if (System.currentTimeMillis() - timeEveryday > 86400000) {
                                        mPrefsCache.setGreetMsgNotDisturbEveryday(uid, System.currentTimeMillis(), 1);
                                    } else {
                                        int times = i + 1;
                                        Integer.valueOf(2);
                                        // Example with the default of 10: a stored count of 9
                                        // within the window gives 10, which sets the status and
                                        // refreshes without rewriting the counter. A stored count
                                        // of 3 is saved as 4 under the same window start.
                                        if (times >= AppUtils.getRemoteConfigInt("showsettingtip", "max_limit_perday", 10)) {
                                            mPrefsCache.setGreetMsgNotDisturbStatus(uid, 1);
                                            LetterChatHelper.getInstance().impl.refresh();
                                        } else {
                                            mPrefsCache.setGreetMsgNotDisturbEveryday(uid, timeEveryday, times);
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    mPrefsCache.setGreetMsgNotDisturbEveryday(uid, System.currentTimeMillis(), 1);
                                }
                            } else {
                                mPrefsCache.setGreetMsgNotDisturbEveryday(uid, System.currentTimeMillis(), 1);
                            }
                        }
                    }
                }
                // Greetings go to GreetLetterListener and return here, skipping the type-3 path
                // below.
                LetterChatHelper.getInstance().impl.handleLetter(this, new GreetLetterListener(this));
                return;
            } else if (this.relation == 50008) {
                this.content = LetterChatHelper.getInstance().impl.formatTime(this.messageType, this.relation, this.userName);
            } else {
                this.content = LetterChatHelper.getInstance().impl.formatTime(this.messageType, this.relation, this.userName);
            }
            LetterChatHelper.getInstance().impl.handleLetter(this, new LetterToPureListener(this));
            return;
        } else {
            // Every other type skips handleLetter and is dispatched right away.
            realDispatchLetter();
        }
    }

    /**
     * Copies each listed field into a new instance. atUserIds gets a fresh list and cancelled gets
     * a fresh AtomicBoolean holding the current value, so changing either on the copy does not
     * affect this one. All other object fields are shared references.
     */
    public LetterMsg clone() {
        LetterMsg result = new LetterMsg();
        result.groupId = this.groupId;
        result.groupName = this.groupName;
        result.groupIcon = this.groupIcon;
        result.role = this.role;
        if (this.atUserIds != null) {
            result.atUserIds = new ArrayList();
            for (String str : this.atUserIds) {
                result.atUserIds.add(str);
            }
        }
        result.senderId = this.senderId;
        result.receiverId = this.receiverId;
        result.content = this.content;
        result.userName = this.userName;
        result.level = this.level;
        result.age = this.age;
        result.sex = this.sex;
        result.face = this.face;
        result.verify = this.verify;
        result.relation = this.relation;
        result.sendToSid = this.sendToSid;
        result.offOn = this.offOn;
        result.redDot = this.redDot;
        result.messageType = this.messageType;
        result.isHiddenNotify = this.isHiddenNotify;
        result.sentTime = this.sentTime;
        result.localTime = this.localTime;
        result.isCost = this.isCost;
        result.extra = this.extra;
        result.extra1 = this.extra1;
        result.version = this.version;
        result.miniVersion = this.miniVersion;
        result.readState = this.readState;
        result.cancelled = new AtomicBoolean(this.cancelled.get());
        result.wornBadge = this.wornBadge;
        result.inBubble = this.inBubble;
        result.extra2 = this.extra2;
        result.primeFamilyId = this.primeFamilyId;
        result.extraCode = this.extraCode;
        result.extra3 = this.extra3;
        result.extra4 = this.extra4;
        result.extra5 = this.extra5;
        return result;
    }

    @Override
    public void onUserUpdate(UserInfo user, boolean hasMore) {
        // Works on a clone so the received letter keeps its own fields while the copy takes the
        // user's profile.
        LetterMsg newMsg = clone();
        newMsg.receiverId = user.userId;
        newMsg.userName = user.userNickName;
        // userSex is an int and sex is a String, so the value is turned into text through a
        // StringBuilder.
        newMsg.sex = CommonStrings.appendIntStrReturn(new StringBuilder(), user.userSex, "");
        newMsg.face = user.icon;
        newMsg.verify = user.verifyType;
        newMsg.relation = user.followStatus;
        newMsg.level = user.level;
        newMsg.sendToSid = 1;
        LetterChatHelper.getInstance().impl.saveMsg(new PureMsg(newMsg, 1, 1, 263));
        // While more updates are pending, the copy is saved but listeners are not told. Only a
        // call with hasMore false notifies them, with code 263.
        if (!hasMore) {
            List<MsgListener> listeners = this.detailListeners;
            // Checked before synchronized, because locking on a null list would throw
            // NullPointerException.
            if (listeners != null && listeners.size() != 0) {
                synchronized (this.detailListeners) {
                    for (MsgListener listener : this.detailListeners) {
                        listener.onMsgChanged(newMsg, 263);
                    }
                }
            }
        }
    }

    @Override
    public void onFinish() {
        // sentTime is a String and must hold a decimal long, or Long.valueOf throws
        // NumberFormatException. Code 262 goes both to the unread update and to every detail
        // listener.
        LetterChatHelper.getInstance().impl.updateUnread(1, this.receiverId, this.localTime, Long.valueOf(this.sentTime).longValue(), this.localTime, this.content, 262, null);
        List<MsgListener> listeners = this.detailListeners;
        if (listeners != null && listeners.size() != 0) {
            synchronized (this.detailListeners) {
                for (MsgListener listener : this.detailListeners) {
                    listener.onMsgChanged(this, 262);
                }
            }
        }
    }

    @Override
    public void onResult(int result, boolean hasMore, UserInfo user) {
        // While more results are pending, only the unread count for the given user is updated,
        // with user.userId passed for both id arguments, and no listener is called. A null user
        // makes this branch do nothing.
        if (hasMore) {
            if (user != null) {
                LetterChatHelper.getInstance().impl.updateUnreadByUser(1, user.userId, user.userId, Long.parseLong(this.sentTime), this.content, null);
            }
            return;
        }
        // The final result code goes both to the unread update and to every detail listener.
        LetterChatHelper.getInstance().impl.updateUnread(1, this.receiverId, this.localTime, Long.valueOf(this.sentTime).longValue(), this.localTime, this.content, result, null);
        List<MsgListener> listeners = this.detailListeners;
        if (listeners != null && listeners.size() != 0) {
            synchronized (this.detailListeners) {
                for (MsgListener listener : this.detailListeners) {
                    listener.onMsgChanged(this, result);
                }
            }
        }
    }
}
