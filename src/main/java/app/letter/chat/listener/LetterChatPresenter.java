/*
 * Mediates between one chat screen, the ChatView, and the message layer. It sends outgoing chat
 * items as IM messages, gift uploads or push requests, and it filters incoming letters, group
 * messages, notifications and system messages down to those for the open conversation. Incoming
 * items are converted to LetterChatInfo and added to the view on the supplied handler, so the
 * filtering runs on the caller's thread and the view calls run on the handler's. Send outcomes
 * reach the view through onMsgStatus or onSendStatus and are tallied in successCount and
 * failCount, which reportSendStats flushes for the relation code held in lastFuncType.
 */
package app.letter.chat.listener;

import android.os.Handler;
import android.text.TextUtils;

import app.api.UserSession;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.config.ChatWindowHost;
import app.context.AppState;
import app.gift.request.SendGiftRequest;
import app.group.listener.GiftMsgInfo;
import app.hostcheck.AppHelper;
import app.im.request.ConversePushRequest;
import app.letter.chat.LetterDispatcher;
import app.letter.chat.LetterMarker;
import app.letter.chat.MsgResultCallback;
import app.letter.chat.MsgVisitor;
import app.letter.dataoper.MsgLogUtil;

import com.app.common.http.HttpManager;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.AdminManageMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.message.rong.notification.DismissGroupMsgContent;
import com.app.letter.message.rong.notification.LeaveGroupMsgContent;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;
import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterChatPresenter implements MsgVisitor, LetterMarker {
  /**
   * Entry points check this for null before posting work, but the posted runnables call it without
   * checking again.
   */
  public ChatView view;
  /**
   * Told of gift upload outcomes by SendResultRunnable; while it is null, nobody is told.
   */
  public SendCallback sendCallback = null;

  /**
   * Incoming items and upload results are posted here before they touch the view.
   */
  public Handler handler;
  /**
   * Read once, when the presenter is built; incoming letters are shown only when addressed to this
   * uid, and it is sent as userid2 in the stats report.
   */
  public String myUid = UserSession.instance.getUid();

  public ChatMsgListener chatListener;
  public GroupChatListener groupListener;
  public AuxListener auxListener;
  public SysMsgListener sysListener;

  /**
   * Compared with the senders of system messages and with group ids, sent as uid in the stats
   * report, and used as the user id in convertAccountInfoToUserInfo.
   */
  public String ownerId;
  /**
   * The conversation partner or group: its userId is the receiver of letters and group messages
   * built in sendChatInfo, and it is dereferenced there and in reportSendStats without a null
   * check.
   */
  public UserInfo currentUser;

  public boolean enabled = true;
  /**
   * Relation code whose sends are being counted; -1 means none, which stops reportSendStats and
   * the relation switch in SendResultCallback.
   */
  public int lastFuncType = -1;
  /**
   * Bumped by every send result path and cleared only by SendResultCallback, right after it
   * reports the stats for the previous relation.
   */
  public int successCount = 0;
  public int failCount = 0;
  /**
   * Only sendMsg changes these: type 1048577 raises textSendCount and type 1048581 raises
   * mediaSendCount.
   */
  public int textSendCount;
  public int mediaSendCount;

  public LetterChatPresenter(Handler handler) {
    this.handler = handler;
  }

  /**
   * Post-increment, so the count before the bump is returned; every caller shown ignores it.
   */
  public static int nextSuccessCount(LetterChatPresenter presenter) {
    return presenter.successCount++;
  }

  public static int nextFailCount(LetterChatPresenter presenter) {
    return presenter.failCount++;
  }

  /**
   * True only when both strings are non-null and non-empty.
   */
  public static boolean bothNotEmpty(String n1, String n2) {
    return !TextUtils.isEmpty(n1) && !TextUtils.isEmpty(n2);
  }

  /**
   * The result is whatever LetterDispatcher.markMsgRead returns for the two ids; nothing else is
   * checked here.
   */
  public boolean checkPairAllowed(String id1, String id2) {
    return LetterDispatcher.getInstance().markMsgRead(id1, id2);
  }

  /**
   * Hands the message to the dispatcher, and unless fastSend is set, echoes it into the view
   * straight away while the listener reports the outcome later. sendChatInfo always passes true,
   * so its items are not appended here.
   */
  public void sendMsg(BaseMsg msg, boolean fastSend) {
    LetterDispatcher.getInstance().sendBaseMsg(msg, currentUser, new IMManager.MsgSendListener() {
      @Override public void onProgress(int i2) {
        String s = "" + i2;
      }

      @Override public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        if (errorCode != null) {
          // Unmapped error codes report 261; 22406 passes through unchanged, 405 becomes 258 and
          // the sensitive-word block becomes 281. Example: code 405 gives view status 258.
          int type = 261;
          if (22406 == errorCode.getValue()) {
            type = errorCode.getValue();
          } else if (405 == errorCode.getValue()) {
            type = 258;
          } else if (RongIMClient.ErrorCode.RC_MSG_BLOCKED_SENSITIVE_WORD.getValue() == errorCode.getValue()) {
            type = 281;
          }
          if (view != null) {
            view.onMsgStatus(type, msg, -1);
          }
        }
        // The fail count rises even when errorCode is null, although the view is then not told.
        nextFailCount(LetterChatPresenter.this);
      }

      @Override public void onSuccess(Message message) {
        if (view != null) {
          view.onMsgStatus(262, msg, -1);
        }
        nextSuccessCount(LetterChatPresenter.this);
      }
    });
    if (view != null && !fastSend) {
      view.appendMsg(msg.content, msg.extra1, msg.messageType, msg.localTime);
    }
    // Only these two types are tallied; any other message type changes no counter here.
    if (msg.messageType == 1048581) {
      mediaSendCount++;
    } else if (msg.messageType == 1048577) {
      textSendCount++;
    }
  }

  /**
   * Sends the message as an HTTP gift request rather than over IM. t2 and pic become the request's
   * first and third arguments. The request's callback wraps the dispatcher, a LetterSendCallback
   * and msg, so the result ends in SendResultRunnable on the handler.
   */
  public void sendMsgWithUpload(BaseMsg msg, boolean fastSend, String t2, String pic) {
    LetterDispatcher dispatcher = LetterDispatcher.getInstance();
    UserInfo user = currentUser;
    // The callback holds this same msg object, so the status later shown refers to the message
    // appended below.
    LetterSendCallback callback = new LetterSendCallback(this, msg);
    // The send hooks and the user info run before the request is built, as on BaseMsg's HTTP
    // path, because the upload callback carries this same msg.
    msg.onPrepareSend();
    msg.onSendFinish();
    msg.onUserUpdate(user, false);
    SendGiftRequest request =
        new SendGiftRequest(t2, msg.receiverId, pic, new MsgResultCallback(dispatcher, callback, msg));
    HttpManager.getInstance().send(request);
    if (view != null && !fastSend) {
      // Unlike sendMsg, this echo passes msg.extra, not extra1.
      view.appendMsg(msg.content, msg.extra, msg.messageType, msg.localTime);
    }
  }

  /**
   * Accepts a group message only when its groupId equals the open chat's user id. The item and its
   * listener calls run on the handler, while readState is set to 1 at once on the caller's thread.
   */
  @Override public void onGroupMsg(final GroupMsg msg) {
    if (msg != null && !TextUtils.isEmpty(msg.groupId) && view != null &&
        (TextUtils.equals(msg.groupId, view.getUserId()))) {
      handler.post(new Runnable() {
        @Override public void run() {
          LetterChatInfo info = groupMsgToChatInfo(msg);
          view.addChatItem(info);
          if (msg.messageType == 1048608) {
            // Only the group id and group name come from the message; the other arguments are
            // fixed.
            NotiShowConfig.reportFamCreate(1, msg.groupId, "", 0, msg.groupName, "", 2);
          }
          if (msg.messageType == 1048609 && groupListener != null) {
            groupListener.onGroupInfoChanged();
          }
          // Type 1048613 is acted on only for the account's prime family group and only with a
          // group listener set: when that group is ownerId the listener gets the level parsed from
          // extra, otherwise the dispatcher saves the upgrade.
          if (TextUtils.equals(msg.groupId, UserSession.instance.getAccount().primeFamilyId)) {
            if (msg.messageType == 1048613 && groupListener != null) {
              if (msg.groupId.equals(ownerId)) {
                groupListener.onGroupStateChanged(GroupMsg.parseLevel(msg.extra));
              } else {
                LetterDispatcher.getInstance().saveFamilyUpgrade(msg.groupId);
              }
            }
          }
          if (msg.messageType == 1048611 && groupListener != null) {
            groupListener.onMemberListChanged();
          }
        }
      });
      msg.readState = 1;
    }
  }

  /**
   * Three independent checks run in turn, so one notification can add a chat item and also trigger
   * onGroupLeft or onGroupDismissed. A chat item is added only for notifications stored to the
   * chat DB whose gid is the open chat.
   */
  @Override public void onNotifyMsg(final BaseNotificationMsgContent notify) {
    if (BaseNotificationMsgContent.isNeedSaveToChatDB(notify)) {
      if (!TextUtils.isEmpty(notify.gid) && view != null && (TextUtils.equals(notify.gid,
          view.getUserId()))) {
        handler.post(new Runnable() {
          @Override public void run() {
            LetterChatInfo info = notificationToChatInfo(notify);
            view.addChatItem(info);
            // Admin changes are passed on after the item is added, and only when a group listener
            // is set.
            if (notify instanceof AdminManageMsgContent) {
              if (groupListener != null) {
                groupListener.onAdminChanged((AdminManageMsgContent) notify);
              }
            }
          }
        });
        notify.readState = 1;
      }
    }
    // Leaving is signalled only when the member who left is the signed-in user and the group is
    // the open chat.
    if (notify instanceof LeaveGroupMsgContent) {
      if (view != null && TextUtils.equals(notify.gid, view.getUserId()) &&
          TextUtils.equals(notify.uid, UserSession.instance.getUid())) {
        handler.post(new Runnable() {
          @Override public void run() {
            if (groupListener != null) {
              groupListener.onGroupLeft();
            }
          }
        });
      }
    }
    // Dismissal needs only the open group's gid; groupListener is read when the runnable runs, so
    // a listener set after the post still gets the call.
    if (notify instanceof DismissGroupMsgContent) {
      if (view != null && TextUtils.equals(notify.gid, view.getUserId())) {
        handler.post(new Runnable() {
          @Override public void run() {
            if (groupListener != null) {
              groupListener.onGroupDismissed();
            }
          }
        });
      }
    }
  }

  /**
   * Picks the outgoing form by msgType: 5, 14, 20 and 1000 go through sendMsg as a LetterMsg;
   * 1048577, 1048581, 1048590 and 1048596 as a GroupMsg addressed to currentUser; 24 and 44 as
   * gift uploads; and 1 as a push request. Null and every other type are ignored. No branch
   * appends to the view.
   */
  public void sendChatInfo(LetterChatInfo chatInfo) {
    if (chatInfo == null) return;
    switch (chatInfo.msgType) {
      case 5:
      case 14:
      case 20:
      case 1000: {
        BaseMsg chat = chatInfoToLetterMsg(chatInfo, currentUser);
        sendMsg(chat, true);
        break;
      }
      case 1048577:
      case 1048581:
      case 1048590:
      case 1048596: {
        BaseMsg gm = new GroupMsg();
        gm.senderId = chatInfo.senderId;
        gm.localTime = chatInfo.localTime;

        // The group here is currentUser, so receiverId and groupId are both its userId, and its
        // icon, nickname and role describe the group.
        gm.receiverId = gm.groupId = currentUser.userId;

        // sentTime is the local time as a decimal string; for example, 1700 gives "1700".
        gm.sentTime = chatInfo.localTime + "";
        gm.messageType = chatInfo.msgType;
        gm.content = chatInfo.content;
        gm.userName = chatInfo.userName;

        gm.groupIcon = currentUser.icon;
        gm.groupName = currentUser.userNickName;
        gm.role = currentUser.role;

        gm.level = chatInfo.level;
        gm.sex = chatInfo.gender;
        gm.face = chatInfo.face;
        gm.verify = chatInfo.verify;

        gm.version = 1;
        gm.miniVersion = 1;
        gm.extra1 = chatInfo.extra1;
        // inBubble takes the app config's counter at the moment of sending.
        gm.inBubble = ((ChatWindowHost) AppState.config).getCounter();

        sendMsg(gm, true);
        break;
      }
      case 24:
      case 44: {
        LetterMsg chat = chatInfoToLetterMsg(chatInfo, currentUser);
        // Gift types need the gift's id and resourceId from the parsed extra before the upload
        // request can be built.
        GiftMsgInfo giftInfo = AppHelper.parseGiftInfo(chatInfo.extra);
        // giftInfo and its giftDetail are dereferenced directly, so extra must parse to both.
        GiftMsgInfo.GiftDetail detail = giftInfo.giftDetail;
        sendMsgWithUpload(chat, true, detail.id, detail.resourceId);
        break;
      }
      case 1:
        // The old local time is kept for SendResultCallback's time check; localTime is then reset
        // to now and stamped on the request as its timestamp.
        long currentTime = chatInfo.localTime;
        chatInfo.localTime = System.currentTimeMillis();

        ConversePushRequest req =
            new ConversePushRequest(chatInfo.senderId, chatInfo.receiverId, chatInfo.content);
        req.timestamp = chatInfo.localTime;
        LetterDispatcher.getInstance().sendRequest(req, new SendResultCallback(this, currentTime, chatInfo));
        break;
      default:
        break;
    }
  }

  public interface ChatMsgListener {
  }

  public interface AuxListener {
  }

  /**
   * Each of these is called on the handler from onGroupMsg or onNotifyMsg; onGroupStateChanged
   * receives the level parsed from a group message's extra.
   */
  public interface GroupChatListener {
    void onMemberListChanged();

    void onGroupDismissed();

    void onGroupLeft();

    void onGroupInfoChanged();

    void onGroupStateChanged(int type);

    void onAdminChanged(AdminManageMsgContent content);
  }

  public interface SysMsgListener {
  }

  /** Marks the chat list adapter as a receiver of this presenter's message callbacks. */
  public interface MessageCallback {
  }

  /**
   * Gets gift upload outcomes from SendResultRunnable; the status passed to onSendFailed is 0 when
   * the server rejects a parsed result, or the body's status (0 when it can't be read) when the
   * request fails.
   */
  public interface SendCallback {
    void onSendSuccess(Object result);

    void onSendFailed(Object result, int status);
  }

  /**
   * Shows a letter only when both ids are non-empty, it is addressed to myUid and it comes from
   * the open chat's partner. Example: a letter to myUid from view.getUserId() passes, but one sent
   * by this user does not.
   */
  @Override public void onLetterMsg(final LetterMsg msg) {
    if (msg != null &&
        bothNotEmpty(msg.receiverId, msg.senderId) &&
        view != null &&
        TextUtils.equals(msg.receiverId, myUid) && TextUtils.equals(msg.senderId, view.getUserId())) {
      handler.post(new Runnable() {
        @Override public void run() {
          LetterChatInfo info = letterMsgToChatInfo(msg);
          view.addChatItem(info);
          // When a type 44 message arrives, chatListener must be an ActSettingsListener, or the
          // cast throws ClassCastException.
          if (msg.messageType == 44 && chatListener != null) {
            GiftMsgInfo giftInfo = AppHelper.parseGiftInfo(info.extra);
            ((ActSettingsListener) chatListener).activity.onGiftMsg(giftInfo, msg);
          }
        }
      });
      // Marked read right away on the caller's thread, before the posted runnable adds it to the
      // view.
      msg.readState = 1;
    }
  }

  /**
   * Builds a chat item for a push request whose receiver is the open chat: the sender and face
   * come from the visiting user u, while level, receiver and verify come from the signed-in
   * account.
   */
  @Override public void onUserVisit(final UserInfo u, final ConversePushRequest msg) {
    if (u != null && msg != null &&
        bothNotEmpty(msg.receiverId, u.userId) &&
        view != null &&
        (TextUtils.equals(msg.receiverId, view.getUserId()))) {
      handler.post(new Runnable() {
        @Override public void run() {
          LetterChatInfo info = new LetterChatInfo();
          AccountInfo account = UserSession.instance.getAccount();
          info.msgType = msg.type;
          info.content = msg.content;
          info.face = u.icon;
          info.level = (int) account.level;
          info.receiverId = account.uid;
          info.senderId = u.userId;
          info.verify = account.isVerified;
          info.positionType = 0;
          info.severTime = msg.time;
          view.addChatItem(info);
        }
      });
    }
  }

  /**
   * In this code onMsgStatus reports IM and upload results, always with index -1, and onSendStatus
   * reports push request results.
   */
  public interface ChatView {
    void onSendStatus(int status, ConversePushRequest msg);

    void onMsgStatus(int status, BaseMsg msg, int idx);

    void addChatItem(LetterChatInfo info);

    void appendMsg(Object obj, String s, int type, long ts);

    int getChatMode();

    void updateChatItem(LetterChatInfo info);

    String getUserId();
  }

  /**
   * Returns 1 when the message's sid equals ownerId: it queues the item, which is shown only if
   * the chat mode is 2 when the runnable runs, and sets status to 1. Otherwise it runs the type-3
   * level handling and the func_type toggle and returns 2. A null message, an empty sid or a null
   * view also returns 2 and does nothing.
   */
  @Override public int getSysType(final LetterSysMsgContent msg) {
    if (msg != null) {
      if (!TextUtils.isEmpty(msg.sid) && view != null) {
        if (TextUtils.equals(msg.sid, ownerId)) {
          handler.post(new Runnable() {
            @Override public void run() {
              if (view.getChatMode() == 2) {
                LetterChatInfo info = sysMsgToChatInfo(msg);
                view.addChatItem(info);
              }
            }
          });
          msg.status = 1;
          return 1;
        }
        if (msg.type == 3 && sysListener != null) {
          // Status goes to 1 before the host handles the level message for the listener's
          // activity, so it is not handled twice. sysListener must be a ChatEmptyListener here.
          if (msg.status == 2) {
            msg.status = 1;
            ((ChatWindowHost) AppState.config).handleRoomResult(((ChatEmptyListener) sysListener).activity, msg.extra);
          }
        }
        String extra = msg.extra;
        // Only the first array element's func_type is used, and optInt gives 0 when the key is
        // absent. Malformed JSON is logged, and the method still returns 2.
        if (!TextUtils.isEmpty(extra)) {
          try {
            JSONArray array = new JSONArray(extra);
            if (array.length() > 0) {
              JSONObject obj = array.optJSONObject(0);
              if (obj != null) {
                final int funcType = obj.optInt("func_type");
                handler.post(new ChatToggleTask(this, funcType));
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    }
    return 2;
  }

  /**
   * Content and sender come from the item, while the receiver and relation come from user, and
   * both version fields are fixed at 1.
   */
  public static LetterMsg chatInfoToLetterMsg(LetterChatInfo info, UserInfo user) {
    LetterMsg letterMsg = new LetterMsg();
    letterMsg.senderId = info.senderId;
    letterMsg.receiverId = user.userId;

    letterMsg.localTime = info.localTime;
    letterMsg.sentTime = info.localTime + "";
    letterMsg.messageType = info.msgType;
    letterMsg.content = info.content;

    letterMsg.userName = info.userName;
    letterMsg.level = info.level;
    letterMsg.sex = info.gender;
    letterMsg.face = info.face;
    letterMsg.verify = info.verify;
    letterMsg.relation = user.followStatus;
    letterMsg.version = 1;
    letterMsg.miniVersion = 1;

    letterMsg.extra = info.extra;
    letterMsg.extra1 = info.extra1;

    letterMsg.inBubble = ((ChatWindowHost) AppState.config).getCounter();
    return letterMsg;
  }

  /**
   * Copies currentUser's display fields into a new UserInfo filed under ownerId and adds the given
   * last message and time; currentUser must be non-null.
   */
  public final UserInfo convertAccountInfoToUserInfo(String lastMsgContent, long lastMsgTime) {
    UserInfo info = new UserInfo();
    info.userId = ownerId;
    UserInfo user = currentUser;
    info.userNickName = user.userNickName;
    info.followStatus = user.followStatus;
    info.icon = user.icon;
    info.verifyType = user.verifyType;
    info.level = user.level;
    info.lastMsg = lastMsgContent;
    info.lastMsgTime = lastMsgTime;
    info.userSex = user.userSex;
    info.wornBadge = user.wornBadge;
    MsgLogUtil.logMessage("convertAccoutInfoToUserInfo", info);
    return info;
  }

  /**
   * Returns null for null input. time must be a decimal string, or Long.parseLong throws
   * NumberFormatException. Types 2 and 3 parse their details from extra, types 4 to 7 from extra1,
   * and type 13 from extra.
   */
  public final LetterChatInfo sysMsgToChatInfo(LetterSysMsgContent msg) {
    LetterChatInfo chatInfo = null;
    if (msg != null) {
      chatInfo = new LetterChatInfo();
      chatInfo.msgType = msg.type;

      chatInfo.positionType = 1;
      chatInfo.content = msg.content;
      chatInfo.offOn = msg.offon;
      chatInfo.severTime = Long.parseLong(msg.time);
      chatInfo.senderId = msg.sid;
      chatInfo.extra = msg.extra;
      chatInfo.miniVersion = msg.miniversion;

      chatInfo.version = msg.version;
      chatInfo.extra1 = msg.extra1;

      if (msg.type == 2) {
        chatInfo.sysSkipInfos = LetterChatInfo.parseSysSkipInfos(chatInfo.extra);
      } else if (msg.type == 3) {
        chatInfo.levelMsg = LetterChatInfo.LevelMsg.parseLevelMsg(chatInfo.extra);
      } else if (msg.type == 4) {
        chatInfo.verifiedMsg = LetterChatInfo.VerifiedMsg.parseVerifiedMsg(chatInfo.extra1);
      } else if (msg.type == 5) {
        chatInfo.imageTextMsg =
            LetterChatInfo.ImageTextMsg.parseImageTextMsg(chatInfo.extra1);
      } else if (msg.type == 6) {
        chatInfo.rectImageAndTextMsg =
            LetterChatInfo.RectImageAndTextMsg.parseRectImageAndText(chatInfo.extra1);
      } else if (msg.type == 7) {
        chatInfo.roundImageAndTextMsg =
            LetterChatInfo.RoundImageAndTextMsg.parseRoundImageAndText(
                chatInfo.extra1);
      } else if (chatInfo.msgType == 13) {
        chatInfo.chatLinks = LetterChatInfo.ChatLinkInfo.parseChatLinks(chatInfo.extra);
      }
    }
    return chatInfo;
  }

  /**
   * Mirrors an incoming letter into an item at positionType 1; sentTime must parse as a long, and
   * only type 39 gets an extra parse, from extra1.
   */
  public static LetterChatInfo letterMsgToChatInfo(LetterMsg msg) {
    LetterChatInfo chatInfo = null;
    if (msg != null) {
      chatInfo = new LetterChatInfo();
      chatInfo.msgType = msg.messageType;
      chatInfo.content = msg.content;
      chatInfo.face = msg.face;
      chatInfo.level = msg.level;

      chatInfo.receiverId = msg.receiverId;
      chatInfo.followType = msg.relation;
      chatInfo.severTime = Long.parseLong(msg.sentTime);
      chatInfo.senderId = msg.senderId;

      chatInfo.verify = msg.verify;
      chatInfo.positionType = 1;
      chatInfo.miniVersion = msg.miniVersion;
      chatInfo.version = msg.version;
      chatInfo.extra1 = msg.extra1;

      chatInfo.extra = msg.extra;
      chatInfo.userName = msg.userName;
      chatInfo.wornBadge = msg.wornBadge;

      chatInfo.inBubble = msg.inBubble;
      chatInfo.localTime = msg.localTime;
      if (msg.messageType == 39) {
        chatInfo.imageTextMsg =
            LetterChatInfo.ImageTextMsg.parseImageTextMsg(chatInfo.extra1);
      }
    }
    return chatInfo;
  }

  /**
   * Every notification becomes a type 1048584 item whose content the notification builds itself,
   * with makeFrom 1 and the group id as receiver.
   */
  public final LetterChatInfo notificationToChatInfo(BaseNotificationMsgContent msg) {
    LetterChatInfo chatInfo = null;
    if (msg != null) {
      chatInfo = new LetterChatInfo();
      chatInfo.receiverId = msg.gid;
      chatInfo.senderId = msg.uid;
      chatInfo.face = msg.uavatar;
      chatInfo.level = msg.ulevel;
      chatInfo.verify = msg.uIsVerified;
      chatInfo.userName = msg.uname;
      chatInfo.msgType = 1048584;
      chatInfo.content = msg.buildChatDisplayContent();
      chatInfo.positionType = 1;
      chatInfo.makeFrom = 1;
    }

    return chatInfo;
  }

  /**
   * Copies the same fields as for letters, plus groupId and primeFamilyId, with no type-specific
   * parsing; unlike letterMsgToChatInfo it leaves localTime unset, and sentTime must parse as a
   * long.
   */
  public static LetterChatInfo groupMsgToChatInfo(GroupMsg msg) {
    LetterChatInfo chatInfo = null;
    if (msg != null) {
      chatInfo = new LetterChatInfo();
      chatInfo.msgType = msg.messageType;
      chatInfo.groupId = msg.groupId;
      chatInfo.content = msg.content;
      chatInfo.face = msg.face;

      chatInfo.level = msg.level;
      chatInfo.receiverId = msg.receiverId;
      chatInfo.followType = msg.relation;
      chatInfo.severTime = Long.parseLong(msg.sentTime);
      chatInfo.senderId = msg.senderId;
      chatInfo.verify = msg.verify;
      chatInfo.positionType = 1;
      chatInfo.miniVersion = msg.miniVersion;
      chatInfo.version = msg.version;
      chatInfo.extra = msg.extra;
      chatInfo.extra1 = msg.extra1;
      chatInfo.userName = msg.userName;
      chatInfo.wornBadge = msg.wornBadge;
      chatInfo.inBubble = msg.inBubble;
      chatInfo.primeFamilyId = msg.primeFamilyId;
    }
    return chatInfo;
  }

  /**
   * Sends one kewl_pmessage_s event with the current counters and nothing else while lastFuncType
   * is -1. source is 2 when currentUser.userType is 4 and 1 otherwise, and null ids are sent as
   * empty strings. The counters are not reset here; SendResultCallback does that.
   */
  public void reportSendStats() {
    if (lastFuncType == -1) return;
    int k_s = this.successCount;
    int k_error = this.failCount;
    String uid = this.ownerId;
    String my = this.myUid;
    int source = currentUser.userType == 4 ? 2 : 1;
    int k_type = funcTypeToServer(lastFuncType);
    ReportEvent report = new KewlReport("kewl_pmessage_s");
    report.params.put("kid_s", Integer.valueOf(k_s));
    report.params.put("kid_err", Integer.valueOf(k_error));
    report.putString("uid", uid == null ? "" : uid);
    report.putString("userid2", my != null ? my : "");
    report.params.put("kid", Integer.valueOf(k_type));
    report.params.put("source", Integer.valueOf(source));
    report.flush();
  }

  // maps the relation code of the last sent message to the report's "kid" value
  private int funcTypeToServer(int localType) {
    // Example: 50008 maps to 1; any code outside the four listed maps to 0.
    switch (localType) {
      case 50001:
        return 3;
      case 50003:
        return 4;
      case 50008:
        return 1;
      case 50009:
        return 2;
    }
    return 0;
  }

  /**
   * Always returns 2, whatever the content.
   */
  @Override public int getRewardType(SittingRewardMsgContent content) {
    return 2;
  }
}
