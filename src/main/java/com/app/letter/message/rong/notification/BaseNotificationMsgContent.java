/*
 * Base payload for group notifications, holding a group, a primary user, an acting user, timing, a
 * conversation type and a read state. Subclasses override getType, parse their own nested JSON
 * keys from the same bytes and extend buildJson. onReceiveGroupNotification stamps the timing and
 * type fields from the incoming Message and passes the instance to the registered visitors.
 * saveGroupNotification caches any group or user not yet known. It then uses
 * isNeedSaveToGroupNoticeDB and isNeedSaveToChatDB, independently, to decide whether to write a
 * notice-list row, a chat row, or both.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.text.SpannableString;
import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.config.ChatWindowHost;
import app.letter.dataoper.MessageCallback;
import app.letter.chat.LetterCallback;
import app.letter.chat.LetterChatHelper;
import app.letter.chat.MsgVisitor;

import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.user.account.AccountInfo;
import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseNotificationMsgContent extends BaseContent {

    public static final String TAG = BaseNotificationMsgContent.class.getCanonicalName();

    /**
     * Type codes returned by getType overrides; DEFAULT_TYPE is what this class itself returns.
     * The code is written under JSON "type", passed to saveNotice and PureMsg, and branched on by
     * both save predicates and by the saveGroupMsg filter.
     */
    public static final int DEFAULT_TYPE = -1;
    public static final int ADMIN_MANAGE = 0;
    public static final int DISMISS_GROUP = 1;
    public static final int GROUP_INFO = 2;
    public static final int REQUEST_JOIN_GROUP = 3;
    public static final int REQUEST_JOIN_GROUP_RESULT_AGREED = 4;
    public static final int REQUEST_JOIN_GROUP_RESULT_REFUSED = 5;
    public static final int INVITE_JOIN_GROUP = 6;
    public static final int INVITE_JOIN_GROUP_RESULT_AGREED = 7;
    public static final int INVITE_JOIN_GROUP_RESULT_REFUSED = 8;
    public static final int LEAVE_GROUP = 9;
    public static final int CREATE_GROUP = 10;
    public static final int GROUP_CARD = 11;
    public static final int LEAVE_PRIME_FAMILY = 12;

    /**
     * Group fields filled by parseGroupJsonObj; the "" default lets the TextUtils.isEmpty checks
     * treat an unparsed group as absent.
     */
    public String gid = "";
    public String gname = "";
    public String gavatar = "";

    /**
     * Primary user slot, filled by parseUserJsonObj with isOperate false; which JSON key feeds it
     * is up to each subclass.
     */
    public String uid = "";
    public String uname = "";
    public String uavatar = "";
    public int ulevel;
    public int uIsVerified;

    /**
     * Second user slot, filled by parseUserJsonObj with isOperate true.
     */
    public String operateUid = "";
    public String operateUname = "";
    public String operateUavatar = "";
    public int operateUlevel;
    public int operateUIsVerified;

    /**
     * time holds the Message send time and localTime the device clock at receipt, both set in
     * onReceiveGroupNotification. time is also the timestamp passed to saveNotice, PureMsg and
     * GroupMsg.
     */
    public long time;
    public long localTime;
    public int type;
    public ConversationType conversationType;
    /**
     * Defaults to 2 both when "state" is missing from the JSON and on receipt; it is passed
     * through as the read state of saved PureMsg rows.
     */
    public int readState;

    /**
     * Visitors called by realDispatch; while this is null, dispatch does nothing.
     */
    public List<MsgVisitor> receivers = null;

    /**
     * Decodes only the shared keys, and subclasses parse the same bytes again for theirs. A
     * missing numeric key becomes 0, except "state", which becomes 2.
     */
    public BaseNotificationMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            time = jsonObj.optLong("time");
            localTime = jsonObj.optLong("local_time");
            type = jsonObj.optInt("type");
            conversationType = conversationTypeOf(jsonObj.optInt("conversation_type"));
            readState = jsonObj.optInt("state", 2);
        }
        catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Maps a stored ordinal back to the enum and falls back to the first constant when it is out
     * of range. For example, -1 and values().length both give types[0].
     */
    private static ConversationType conversationTypeOf(int ordinal) {
        ConversationType[] types = ConversationType.values();
        return ordinal >= 0 && ordinal < types.length ? types[ordinal] : types[0];
    }

    /**
     * Every SYSTEM conversation qualifies. In a GROUP conversation only CREATE_GROUP,
     * DISMISS_GROUP, and an AdminManageMsgContent whose acting or target user is the signed-in
     * account qualify. For example, GROUP with ADMIN_MANAGE and uid equal to the account returns
     * true, while GROUP with GROUP_INFO returns false.
     */
    public static boolean isNeedSaveToGroupNoticeDB(BaseNotificationMsgContent msgContent) {
        if (msgContent.conversationType == ConversationType.SYSTEM) {
            return true;
        }

        if (msgContent.conversationType == ConversationType.GROUP) {
            if (msgContent.getType() == BaseNotificationMsgContent.CREATE_GROUP ||
                    msgContent.getType() == BaseNotificationMsgContent.DISMISS_GROUP) {
                return true;

            }
            else if (msgContent.getType() == BaseNotificationMsgContent.ADMIN_MANAGE &&
                    msgContent instanceof AdminManageMsgContent &&
                    (((AdminManageMsgContent) msgContent).isOwner() ||
                            ((AdminManageMsgContent) msgContent).isMyself())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only GROUP conversations qualify, minus CREATE_GROUP and DISMISS_GROUP, and minus
     * LEAVE_GROUP when isActive is true. So a SYSTEM notice never becomes a chat row, while a
     * group ADMIN_MANAGE notice always does.
     */
    public static boolean isNeedSaveToChatDB(BaseNotificationMsgContent msgContent) {
        if (msgContent.conversationType == ConversationType.GROUP) {
            if (msgContent.getType() == BaseNotificationMsgContent.CREATE_GROUP ||
                    msgContent.getType() == BaseNotificationMsgContent.DISMISS_GROUP) {
                return false;

            }
            else {
                // A LEAVE_GROUP type is cast to LeaveGroupMsgContent, so any class returning that
                // type must be that subclass for this check to run.
                return msgContent.getType() != BaseNotificationMsgContent.LEAVE_GROUP ||
                        !((LeaveGroupMsgContent) msgContent).isActive();
            }
        }
        return false;
    }

    /**
     * Uses the keys gid, name and avatar, the same ones parseGroupJsonObj reads back.
     */
    public JSONObject buildGroupJsonObj() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("gid", gid);
            jsonObj.put("name", gname);
            jsonObj.put("avatar", gavatar);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Builds a user object from the slot chosen by isOperate; the keys match parseUserJsonObj, so
     * building and parsing with the same flag round-trips.
     */
    public JSONObject buildUserJsonObj(boolean isOperate) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("uid", isOperate ? operateUid : uid);
            jsonObj.put("name", isOperate ? operateUname : uname);
            jsonObj.put("avatar", isOperate ? operateUavatar : uavatar);
            jsonObj.put("level", isOperate ? operateUlevel : ulevel);
            jsonObj.put("is_verified", isOperate ? operateUIsVerified : uIsVerified);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    public void parseGroupJsonObj(JSONObject jsonObj) {
        if (jsonObj != null) {
            gid = jsonObj.optString("gid");
            gname = jsonObj.optString("name");
            gavatar = jsonObj.optString("avatar");
        }
    }

    /**
     * Reads all five keys into locals, then assigns them to the slot chosen by isOperate. Absent
     * keys give "" or 0 and overwrite any earlier value in that slot.
     */
    public void parseUserJsonObj(JSONObject jsonObj, boolean isOperate) {
        if (jsonObj != null) {

            String uid_ = jsonObj.optString("uid");
            String uname_ = jsonObj.optString("name");
            String uavatar_ = jsonObj.optString("avatar");
            int ulevel_ = jsonObj.optInt("level");
            int uIsVerified_ = jsonObj.optInt("is_verified");

            if (isOperate) {
                this.operateUid = uid_;
                this.operateUname = uname_;
                this.operateUavatar = uavatar_;
                this.operateUlevel = ulevel_;
                this.operateUIsVerified = uIsVerified_;
            }
            else {
                this.uid = uid_;
                this.uname = uname_;
                this.uavatar = uavatar_;
                this.ulevel = ulevel_;
                this.uIsVerified = uIsVerified_;
            }
        }
    }

    /**
     * Holds the keys shared by every subclass. The conversation type is stored as its ordinal,
     * which the byte constructor reads back through conversationTypeOf. Returns null if a put
     * fails.
     */
    public JSONObject buildJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time", time);
            jsonObject.put("local_time", localTime);
            jsonObject.put("type", type);
            jsonObject.put("conversation_type", conversationType.ordinal());
            jsonObject.put("state", readState);
            return jsonObject;
        }
        catch (JSONException e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * Returns 1 for every messageType, as probabilityOfShow below also does.
     */
    @Override
    public double probabilityOfSend(int messageType) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int messageType) {
        return 1;
    }

    public int getType() {
        return DEFAULT_TYPE;
    }

    /**
     * Stamps time, localTime, type and conversationType from the Message, resets readState to 2,
     * then notifies the visitors. Overrides call super first, so visitors see the notification
     * before the subclass's own side effects run.
     */
    public void onReceiveGroupNotification(Message message) {
        time = message.getSentTime();
        localTime = System.currentTimeMillis();
        type = getType();
        conversationType = message.getConversationType();
        readState = 2;
        realDispatch();
    }

    public void setGroupNotificationReceiver(List<MsgVisitor> receivers) {
        this.receivers = receivers;
    }

    /**
     * Plain-text form of the spannable built by the chat helper; saveGroupNotification uses it as
     * the conversation preview.
     */
    public String buildNotificationDisplayContent() {
        return buildNoticeDisplayContent().toString();
    }

    public SpannableString buildNoticeDisplayContent() {
        return LetterChatHelper.getInstance().impl.buildSpannableText(this);
    }

    public String buildChatDisplayContent() {
        return LetterChatHelper.getInstance().impl.buildNotifyText(this);
    }

    /**
     * Contains at most one id, the group, and is empty when gid is empty.
     */
    public ArrayList<String> getInvolvedGroupIds() {
        if (TextUtils.isEmpty(gid)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Collections.singletonList(gid));
    }

    /**
     * Adds uid then operateUid, skipping empty ones; when both hold the same id, it appears twice.
     */
    public ArrayList<String> getInvolvedUserIds() {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(uid)) {
            list.add(uid);
        }
        if (!TextUtils.isEmpty(operateUid)) {
            list.add(operateUid);
        }
        return list;
    }

    /**
     * Wraps the group as a UserInfo with userType 4, the same value CreateGroupMsgContent uses for
     * groups. An empty gid gives an empty list.
     */
    public ArrayList<UserInfo> getInvolvedGroupInfoList() {
        if (TextUtils.isEmpty(gid)) {
            return new ArrayList<>();
        }
        ArrayList<UserInfo> list = new ArrayList<>();
        UserInfo groupInfo = new UserInfo();
        groupInfo.userType = 4;
        groupInfo.userId = gid;
        groupInfo.userNickName = gname;
        groupInfo.icon = gavatar;
        list.add(groupInfo);
        return list;
    }

    /**
     * Gives one UserInfo per non-empty user slot, each with userType 1. For example, uid set and
     * operateUid empty gives a single entry.
     */
    public ArrayList<UserInfo> getInvolvedUserInfoList() {
        ArrayList<UserInfo> userInfoList = new ArrayList<>();
        if (!TextUtils.isEmpty(uid)) {
            UserInfo userInfo1 = new UserInfo();
            userInfo1.userType = 1;
            userInfo1.userId = uid;
            userInfo1.userNickName = uname;
            userInfo1.icon = uavatar;
            userInfo1.level = ulevel;
            userInfo1.verifyType = uIsVerified;
            userInfoList.add(userInfo1);
        }
        if (!TextUtils.isEmpty(operateUid)) {
            UserInfo userInfo2 = new UserInfo();
            userInfo2.userType = 1;
            userInfo2.userId = operateUid;
            userInfo2.userNickName = operateUname;
            userInfo2.icon = operateUavatar;
            userInfo2.level = operateUlevel;
            userInfo2.verifyType = operateUIsVerified;
            userInfoList.add(userInfo2);
        }
        return userInfoList;
    }

    /**
     * The info caching runs first and is unconditional. The notice-list write and the chat write
     * that follow are guarded by separate predicates, so one notification can produce both.
     */
    public void saveGroupNotification() {
        LetterCallback letterCallback;
        ArrayList<UserInfo> groupInfoList = getInvolvedGroupInfoList();
        if (groupInfoList != null && groupInfoList.size() != 0) {
            // Each id is queried on its own; only when the query returns null or an empty list is
            // the record built here saved and refreshGroup called.
            for (final UserInfo groupInfo: groupInfoList) {
                LetterChatHelper.getInstance().impl.queryUserInfos(new ArrayList<String>(
                                Collections.singletonList(groupInfo.userId)),
                        new MessageCallback() {
                            @Override
                            public void onBlockedUsersLoaded(ArrayList<UserInfo> list) {
                                if (list == null || list.size() == 0) {
                                    LetterChatHelper.getInstance().impl.saveUserInfo(groupInfo);
                                    LetterChatHelper.getInstance().impl.refreshGroup(groupInfo.userId);
                                }
                            }
                        });
            }
        }
        ArrayList<UserInfo> involvedUserInfoList = getInvolvedUserInfoList();
        if (involvedUserInfoList != null && involvedUserInfoList.size() != 0) {
            for (final UserInfo userInfo: involvedUserInfoList) {
                LetterChatHelper.getInstance().impl.queryUserInfos(new ArrayList<String>(
                                Collections.singletonList(userInfo.userId)),
                        new MessageCallback() {
                            @Override
                            public void onBlockedUsersLoaded(ArrayList<UserInfo> list) {
                                // For an unknown user, the partial record from this message is
                                // saved, then the host is asked for account details. A result code
                                // of 1 together with an AccountInfo saves a fuller record built
                                // from it, again with userType 1.
                                if (list == null || list.size() == 0) {
                                    LetterChatHelper.getInstance().impl.saveUserInfo(userInfo);

                                    ((ChatWindowHost) AppState.config).showNotiWithListener(userInfo.userId, new ResultCallback() {
                                        @Override
                                        public void onResult(int resultCode, Object object) {
                                            if (resultCode == 1 && object != null &&
                                                    (object instanceof AccountInfo)) {
                                                AccountInfo accountInfo = (AccountInfo) object;
                                                UserInfo userInfo = UserInfo.fromAccountInfo(accountInfo);
                                                userInfo.userType = 1;
                                                LetterChatHelper.getInstance().impl.saveUserInfo(userInfo);
                                            }
                                        }
                                    });
                                }
                            }
                        });
            }
        }
        if (isNeedSaveToGroupNoticeDB(this)) {
            // Request results pass 3 with uid as the fourth argument; invite results below pass 6
            // with operateUid.
            if (getType() == REQUEST_JOIN_GROUP_RESULT_AGREED || getType() == REQUEST_JOIN_GROUP_RESULT_REFUSED) {
                letterCallback = LetterChatHelper.getInstance().impl;
                String str = gid;
                String str2 = uid;
                letterCallback.saveNotice(str, str2, 3, str2, getType(), buildJson().toString(), time);
            }
            if (getType() == INVITE_JOIN_GROUP_RESULT_AGREED || getType() == INVITE_JOIN_GROUP_RESULT_REFUSED) {
                LetterChatHelper.getInstance().impl.saveNotice(gid, uid, 6, operateUid, getType(), buildJson().toString(), time);
            }
            // Every notice-list case also saves a PureMsg keyed by gid and uid, and updates the
            // group conversation preview with the display text and -1 as the last argument.
            PureMsg pureMsg = new PureMsg(gid, uid, getType(), buildJson().toString(), readState, time);
            LetterChatHelper.getInstance().impl.saveMsg(pureMsg);
            LetterCallback letterCallback2 = LetterChatHelper.getInstance().impl;
            String str3 = gid;
            String str4 = gname;
            letterCallback2.updateGroupConversation(str3, str4, uname, buildNotificationDisplayContent(), gavatar, -1);
        }
        if (isNeedSaveToChatDB(this)) {
            // The chat row is a GroupMsg whose content is the chat display text and whose sentTime
            // is time as a decimal string, for example 1234 becomes "1234".
            GroupMsg groupMsg = new GroupMsg();
            groupMsg.messageType = 1048584;
            groupMsg.groupId = gid;
            groupMsg.groupName = gname;
            groupMsg.groupIcon = gavatar;
            groupMsg.content = buildChatDisplayContent();
            groupMsg.sentTime = time + "";
            PureMsg pureMsg2 = new PureMsg(groupMsg, readState, 2, 262);
            LetterChatHelper.getInstance().impl.saveMsg(pureMsg2);
            // z is false for ADMIN_MANAGE, GROUP_INFO, both AGREED results and LEAVE_GROUP, and
            // only other types also reach saveGroupMsg. For example, a group INVITE_JOIN_GROUP
            // notice is saved both ways, while ADMIN_MANAGE is saved only through saveMsg.
            boolean z = (getType() == ADMIN_MANAGE ||
                    getType() == GROUP_INFO ||
                    getType() == INVITE_JOIN_GROUP_RESULT_AGREED ||
                    getType() == REQUEST_JOIN_GROUP_RESULT_AGREED ||
                    getType() == LEAVE_GROUP) ? false : true;
            if (z) {
                LetterChatHelper.getInstance().impl.saveGroupMsg(groupMsg);
            }
        }
    }

    /**
     * Holds the receivers list's monitor while calling each visitor in list order, so code that
     * changes the list under the same lock waits until dispatch ends.
     */
    public void realDispatch() {
        if (receivers != null) {
            synchronized (receivers) {
                Iterator<MsgVisitor> iter = receivers.iterator();
                while (iter.hasNext()) {
                    MsgVisitor receiver = iter.next();
                    receiver.onNotifyMsg(this);
                }
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, including the trailing _cuuid_;
     * subclasses append their own fields after this block.
     */
    public BaseNotificationMsgContent(Parcel in) {
        gid = ParcelUtils.readFromParcel(in);
        gname = ParcelUtils.readFromParcel(in);
        gavatar = ParcelUtils.readFromParcel(in);
        uid = ParcelUtils.readFromParcel(in);
        uname = ParcelUtils.readFromParcel(in);
        uavatar = ParcelUtils.readFromParcel(in);
        ulevel = ParcelUtils.readIntFromParcel(in);
        uIsVerified = ParcelUtils.readIntFromParcel(in);
        operateUid = ParcelUtils.readFromParcel(in);
        operateUname = ParcelUtils.readFromParcel(in);
        operateUavatar = ParcelUtils.readFromParcel(in);
        operateUlevel = ParcelUtils.readIntFromParcel(in);
        operateUIsVerified = ParcelUtils.readIntFromParcel(in);
        time = ParcelUtils.readLongFromParcel(in);
        localTime = ParcelUtils.readLongFromParcel(in);
        type = ParcelUtils.readIntFromParcel(in);
        // Restores the enum from the ordinal that writeToParcel stored.
        conversationType = ConversationType.values()[ParcelUtils.readIntFromParcel(in)];
        readState = ParcelUtils.readIntFromParcel(in);

        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    /**
     * conversationType must be non-null here because its ordinal is written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, gid);
        ParcelUtils.writeToParcel(dest, gname);
        ParcelUtils.writeToParcel(dest, gavatar);
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, uname);
        ParcelUtils.writeToParcel(dest, uavatar);
        ParcelUtils.writeToParcel(dest, ulevel);
        ParcelUtils.writeToParcel(dest, uIsVerified);
        ParcelUtils.writeToParcel(dest, operateUid);
        ParcelUtils.writeToParcel(dest, operateUname);
        ParcelUtils.writeToParcel(dest, operateUavatar);
        ParcelUtils.writeToParcel(dest, operateUlevel);
        ParcelUtils.writeToParcel(dest, operateUIsVerified);
        ParcelUtils.writeToParcel(dest, time);
        ParcelUtils.writeToParcel(dest, localTime);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, conversationType.ordinal());
        ParcelUtils.writeToParcel(dest, readState);

        ParcelUtils.writeToParcel(dest, _cuuid_);
    }
}
