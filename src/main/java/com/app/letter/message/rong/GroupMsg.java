/*
 * Group-chat message model built on BaseMsg. On receipt it drops some types: 1048608 not addressed
 * to the signed-in user, 1048611 for groups the user is not in, and 1048613 without a level of 1
 * to 5. It passes the rest to dispatchMessage, which rewrites content for system types, notifies
 * each visitor in listeners, persists the message and raises an @-mention notice. The send-side
 * hooks save the message with state 263, update the unread entry with the final code and notify
 * detail listeners. Type 1048587 is routed to updateLetterMsg with 66 instead, and is ignored by
 * onFinish and onResult.
 */
package com.app.letter.message.rong;

import android.os.Parcel;
import android.text.TextUtils;

import app.context.AppState;
import app.letter.chat.LetterChatHelper;
import app.letter.chat.LetterMarker;
import app.letter.chat.MsgListener;
import app.letter.chat.MsgVisitor;
import app.group.listener.GroupAtMeListener;
import app.api.UserSession;

import com.app.chatcommon.R;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.notification.NotiShowConfig;
import com.app.user.account.BasicUserInfo;
import com.google.gson.JsonObject;

import io.rong.imlib.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊消息的数据bean
 */
public class GroupMsg extends BaseMsg {
    /**
     * Inclusive range; isValid applies the same bounds.
     */
    public static boolean isGroupMessageType(int messageType) {
        return messageType >= 1048577 && messageType <= 1048617;
    }

    public GroupMsg() {

    }

    public GroupMsg(Parcel in) {
        super(in);
    }

    public static final Creator<GroupMsg> CREATOR = new Creator<GroupMsg>() {
        @Override public GroupMsg createFromParcel(Parcel in) {
            return new GroupMsg(in);
        }

        @Override public GroupMsg[] newArray(int size) {
            return new GroupMsg[size];
        }
    };

    /**
     * Returns the "level" value from the JSON in extra, so {"level":3} gives 3. It returns -1 when
     * extra is null or empty, is not a JSON object, or lacks an integer-like level.
     */
    public static int parseLevel(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            JSONObject childJson = null;
            try {
                childJson = new JSONObject(extra);
                return childJson.optInt("level", -1);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * True only for levels 1 to 5, so both {"level":7} and the -1 fallback fail.
     */
    public static boolean isLevelValid(String extra) {
        int level = parseLevel(extra);
        return level >= 1 && level <= 5;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onReceiveMessage(Message message) {
        // The base call stamps sentTime and localTime before any filtering, so they are set even
        // for messages that are then dropped.
        super.onReceiveMessage(message);
        boolean shallProcess = true;
        if (messageType == 1048608) {
            BasicUserInfo user = UserSession.instance.getAccount();
            if (user != null && !TextUtils.isEmpty(user.uid)) {
                String currentUid = user.uid;
                String sendUid = "";
                // If extra fails to parse, sendUid stays empty. An empty value never equals the
                // non-empty current uid, so the message is dropped.
                try {
                    sendUid = new JSONObject(extra).optString("uid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (currentUid.equals(sendUid)) {
                    NotiShowConfig.reportFamCreate(1, groupId, "", 0, groupName, "", 1);
                } else {
                    shallProcess = false;
                }
            } else {
                shallProcess = false;
            }
        } else if (messageType == 1048611) {
            if (!LetterChatHelper.getInstance().impl.isGroupMember(groupId)) {
                shallProcess = false;
            }
        } else if (messageType == 1048613) {
            if (isLevelValid(extra)) {
                // The received content is replaced by a local string resource; the level itself is
                // not inserted.
                content =AppState.application.getString(R.string.family_upgrade_msg_content);
            } else {
                shallProcess = false;
            }
        }

        if (shallProcess) {
            dispatchMessage();
        }
    }

    @Override  public boolean isValid() {
        return messageType >= 1048577 &&
                messageType <= 1048617;
    }

    /**
     * Needs a signed-in account and a numeric sentTime, since getAccount() is dereferenced and
     * sentTime goes through Long.parseLong. The group is represented as a UserInfo keyed by
     * groupId with userType 4. Its extra carries type 1, plus prime 1 when the account has no
     * prime family name. updateGroupDetail runs only if the parsed detail reports prime 1, while
     * setGroupFlag and saveGroupDetail always run.
     */
    public final void sendCreateGroupNotice() {
        content =AppState.application.getString(R.string.create_kingdom_success, userName);
        senderId = "";
        JsonObject extra = new JsonObject();
        if (TextUtils.isEmpty(UserSession.instance.getAccount().primeFamilyName)) {
            extra.addProperty("prime", 1);
        }

        extra.addProperty("type", 1);

        GroupDetailBo bo = new GroupDetailBo();
        UserInfo info = new UserInfo();
        info.userId = info.userInGroup = groupId;
        info.lastMsg = content;
        info.lastMsgTime = Long.parseLong(sentTime);
        info.userType = 4;
        info.lastMsgType = this.messageType;
        info.wornBadge = this.wornBadge;
        info.inBubble = inBubble;
        info.icon = groupIcon;
        info.extra = extra.toString();
        bo.setUserInfo(info);
        bo.parseExtraInfo();
        LetterChatHelper.getInstance().impl
                .setGroupFlag(bo.getUserInfo().userInGroup, 1);
        if (bo.getPrime() == 1) {
            LetterChatHelper.getInstance().impl
                    .updateGroupDetail(bo);
        }
        LetterChatHelper.getInstance().impl.saveGroupDetail(bo);
    }

    public final void dispatchMessage() {
        // With no listeners list, nothing is notified, saved or announced.
        if (listeners != null) {
            // This type returns before any visitor sees it and before anything is saved here.
            if (messageType == 1048587) {
                LetterChatHelper.getInstance().impl.updateLetterMsg(this, 66);

                return;
            }
            if (messageType == 1048616 || messageType == 1048617) {
                content = LetterChatHelper.getInstance().impl
                        .getMsgText(messageType);
            }

            synchronized (listeners) {
                boolean containsLetterMarker = false;
                // The per-type rewrites sit inside the loop, so they run once per visitor before
                // its onGroupMsg call. With an empty list, content stays as received. Type 1048609
                // rebuilds and saves the create notice once for each visitor.
                for (MsgVisitor v : listeners) {
                    if (messageType == 1048608) {
                        content = LetterChatHelper.getInstance().impl
                                .getMsgText(messageType);
                        senderId = "";

                    } else if (messageType == 1048609) {
                        sendCreateGroupNotice();

                    } else if (messageType == 1048610) {
                        content = LetterChatHelper.getInstance().impl
                                .getMsgText(messageType);

                    } else if (messageType == 1048611) {
                        content = LetterChatHelper.getInstance().impl
                                .getMsgText(messageType);
                        senderId = "";

                    } else if (messageType == 1048614) {
                        content = LetterChatHelper.getInstance().impl
                                .getMsgText(messageType);

                    }

                    v.onGroupMsg(this);
                    if (v instanceof LetterMarker) {
                        containsLetterMarker = true;
                    }
                }

                // If no visitor is a LetterMarker, the group is marked dirty instead.
                if (messageType == 1048613) {
                    if (!containsLetterMarker) {
                        LetterChatHelper.getInstance().impl.markGroupDirty(groupId);
                    }
                }

                // A read state of 0 becomes 2 while the lock is still held. Other values are kept,
                // and they later decide whether a mention notice is shown.
                if (this.readState == 0) {
                    this.readState = 2;
                }
            }

            // Saved whether or not any visitor was present, after readState has been settled.
            LetterChatHelper.getInstance().impl.saveMsg(new PureMsg(this, this.readState, 2, 262));
            LetterChatHelper.getInstance().impl.saveGroupMsg(this);

            // Only messages now in state 2 raise an @-mention. atAll notifies at once; otherwise
            // the first atUserIds entry equal to the current user id triggers a single notifyAtMe
            // and ends the scan.
            if (readState == 2) {
                if (atAll) {
                    LetterChatHelper.getInstance().impl
                            .notifyAtMe(groupId, 4, new GroupAtMeListener(this));

                } else if(this.atUserIds!=null && this.atUserIds.size()!=0) {
                    for (String notify : atUserIds) {
                        if (TextUtils.equals(notify, UserSession.instance.getUserId())) {
                            LetterChatHelper.getInstance().impl
                                    .notifyAtMe(groupId, 4, new GroupAtMeListener(this));
                            return;
                        }
                    }

                }
            }
        }
    }

    /**
     * For every type except 1048587, saves the message with states 1 and 1 and code 263, then
     * passes 263 to each detail listener. force is not consulted.
     */
    @Override public void onUserUpdate(UserInfo userInfo, boolean force) {
        if (messageType != 1048587) {
            LetterChatHelper.getInstance().impl.saveMsg(new PureMsg(this, 1, 1, 263));

            if (null != detailListeners && detailListeners.size() != 0) {
                synchronized (detailListeners) {
                    for (MsgListener v : detailListeners) {
                        v.onMsgEvent(this, 263);
                    }
                }
            }
        } else {
            LetterChatHelper.getInstance().impl
                    .updateLetterMsg(this, 66);
        }
    }

    /**
     * Records code 262 in the unread entry using Long.valueOf(sentTime), so sentTime must be
     * numeric. Type 1048587 does nothing here.
     */
    @Override public void onFinish() {
        if (messageType != 1048587) {
            LetterChatHelper.getInstance().impl
                    .updateUnread(4, senderId, localTime, Long.valueOf(sentTime), localTime, content, 262, null);

            if (null != detailListeners && detailListeners.size() != 0) {
                synchronized (detailListeners) {
                    for (MsgListener v : detailListeners) {
                        v.onMsgEvent(this, 262);
                    }
                }
            }
        }
    }

    /**
     * The unread entry gets the actual resultCode, but detail listeners always receive 261. For
     * example, a 275 result is stored as 275 and announced as 261.
     */
    @Override
    public void onResult(int resultCode, boolean cancel, UserInfo mostRecentEffective) {
        if (messageType != 1048587) {
            LetterChatHelper.getInstance().impl
                    .updateUnread(4, senderId, localTime, Long.valueOf(sentTime), localTime, content, resultCode, null);


            if (null != detailListeners && detailListeners.size() != 0) {
                synchronized (detailListeners) {
                    for (MsgListener v : detailListeners) {
                        v.onMsgEvent(this, 261);
                    }
                }
            }
        }
    }
}
