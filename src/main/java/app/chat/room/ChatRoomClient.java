/*
 * Joins and leaves live chat rooms, sends room messages and routes each incoming IM message to
 * EventBus subscribers. getInstance hooks imListener into IMStateMachine. imListener hands
 * messages to receiveListener, which passes private, group and system messages to the letter chat
 * handler. It discards room messages not aimed at IMStateMachine.lastVideoId, counts the rest and
 * posts each one according to its content type. addToChatroom sets that room id before joining,
 * and reportReceiveStats reports how far the shared static receive counter has grown since its
 * last run.
 */
package app.chat.room;

import de.greenrobot.event.EventBus;
import android.os.SystemClock;
import android.text.TextUtils;

import com.im.imcore.IMCore;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.msgcontent.AdminForbidMsgContent;
import com.torrovex.video.chat.msgcontent.ChatMsgContent;
import com.torrovex.video.chat.msgcontent.ChatMultiMediaMsgContent;
import com.torrovex.video.chat.msgcontent.ForbidSpeakMsgContent;
import com.torrovex.video.chat.msgcontent.GhostGameStartMsg;
import com.torrovex.video.chat.msgcontent.HostDiamondMsgContent;
import com.torrovex.video.chat.msgcontent.Interact2MsgContent;
import com.torrovex.video.chat.msgcontent.InteractEndMsgContent;
import com.torrovex.video.chat.msgcontent.InteractEndUserMsgContent;
import com.torrovex.video.chat.msgcontent.InteractEntryMsgContent;
import com.torrovex.video.chat.msgcontent.InteractMsgContent;
import com.torrovex.video.chat.msgcontent.InteractSuccessMsgContent;
import com.torrovex.video.chat.msgcontent.LeaveChatroomMsgContent;
import com.torrovex.video.chat.msgcontent.LevelUpMsgContent;
import com.torrovex.video.chat.msgcontent.LiveVideoStopMsgContent;
import com.torrovex.video.chat.msgcontent.PlanetGiftMsgContent;
import com.torrovex.video.chat.msgcontent.UnFollowActressMsgContent;
import com.torrovex.video.chat.stats.IMStats;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.BaseLayerMsgContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.GiftsFallMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.UserSession;
import app.chat.message.ImageMessageWrapper;
import app.chat.message.TextMessageWrapper;
import app.chat.message.VideoMessageWrapper;
import app.chat.message.VoiceMessageWrapper;
import app.chatroom.ChatroomMessageFilter;
import app.live.gift.request.GiftMessageHolder;
import app.letter.chat.LetterChatHelper;
import app.log2.CommonStrings;
import app.share.ShareSwitches;
import app.util.ThreadHandlers;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 聊天室Client
 * 1. 调用添加到chatroom方法，加入聊天室
 * 2. 收到的消息以事件形式分发
 * 3. 注册StateListener，接收连接状态变化自己处理
 * 4. 使用quitChatroom方法，退出聊天室
 */
public class ChatRoomClient {


    /**
     * Created lazily by getInstance and shared by all callers.
     */
    public static ChatRoomClient instance;

    /**
     * Counts send attempts. It is raised in sendToChatroom before the send call, so attempts that
     * throw are counted too.
     */
    public static int sendCount = 0;

    /**
     * Registers imListener with IMStateMachine on every call, not only when the instance is
     * created, because incoming messages reach receiveListener through that listener.
     */
    public static ChatRoomClient getInstance() {
        if (instance == null) {
            instance = new ChatRoomClient();
        }
        IMStateMachine.registerListener(instance.imListener);
        return instance;
    }



    /**
     * Counts chat-room messages that passed the room filter in receiveListener. lastReceiveCount
     * holds the counter value at the last report, so the difference between the two is the number
     * of messages not yet reported.
     */
    public static AtomicInteger receiveCounter = new AtomicInteger(0);
    public static int lastReceiveCount = 0;

    /**
     * Runs on the IO handler after delay milliseconds. lastReceiveCount is updated before the zero
     * check, so a run with nothing new still moves the baseline. Example: counter 130, baseline
     * 100 → 30 messages reported and the baseline becomes 130; a second run with counter still 130
     * gives a delta of 0 and sends nothing. kid is 1 when isBozhu is true and 2 otherwise.
     */
    public final void reportReceiveStats(String chatRoomId, boolean isBozhu, int delay) {
        ThreadHandlers.getIoHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int count = receiveCounter.get();
                int delta = count - lastReceiveCount;
                lastReceiveCount = count;
                if (delta <= 0) {
                    return;
                }
                ReportEvent report = new KewlReport("kewl_70045");
                // Null ids are replaced with empty strings so that the report always carries both
                // fields.
                final String userId = UserSession.AccountManagerHolder.getUserId();
                report.putSanitizedString("userid2", userId == null ? "" : userId);
                report.putSanitizedString("liveid2", chatRoomId == null ? "" : chatRoomId);
                int safeDelta = delta < 0 ? 0 : delta;
                report.values.put("message", safeDelta);
                int kid = isBozhu ? 1 : 2;
                report.values.put("kid", kid);
                report.flush();
            }
        }, delay);
    }

    /**
     * Every path returns true, including messages that are ignored, dropped or left unmatched.
     */
    public RongIMClient.OnReceiveMessageListener receiveListener = new RongIMClient.OnReceiveMessageListener() {

        @Override
        public boolean onReceived(Message message, int left) {
            CommonStrings.newBuilder( "  message:").append(message.toString()).append(" message.getContent:").append(  message.getContent().toString()).toString();

            // With no logged-in uid, every message is ignored before any routing happens.
            final String myUid = UserSession.AccountManagerHolder.getAccount().uid;
            if (TextUtils.isEmpty(myUid)) {
                // not logged in, ignore msg
                return true;
            }

            CommonStrings.newBuilder(  "onReceived:").append(  message.getContent().toString()).toString();

            if ( message.getContent() != null
                    && !(message.getContent() instanceof JoinChatroomMsgContent)
                    && !(message.getContent() instanceof LeaveChatroomMsgContent)) {
                CommonStrings.newBuilder(  "time:")
                        .append(  System.currentTimeMillis())
                        .append(  ", UId:")
                        .append(  message.getUId())
                        .append(  ", senderId:")
                        .append(  message.getSenderUserId())
                        .append(  ", targetId:")
                        .append(  message.getTargetId())
                        .append(  ", msgId:")
                        .append(  message.getMessageId())
                        .append(  ", msgType:")
                        .append(  message.getConversationType())
                        .append(  ", msgClass:")
                        .append(  message.getContent().getClass())
                        .toString();
            }

            // 私信消息
            if (  message.getConversationType() == Conversation.ConversationType.PRIVATE
                    || message.getConversationType() == Conversation.ConversationType.GROUP
                    || message.getConversationType() == Conversation.ConversationType.SYSTEM) {

                LogHelper.d("DataUtil", message.toString()
                        + "\nMsgId:"
                        + message.getMessageId()
                        + ", ConversationType:"
                        + message.getConversationType()
                        + ", MsgClass:"
                        + message
                        .getContent()
                        .getClass());

                // Private, group and system conversations end here. They never reach the room
                // filter or receiveCounter.
                LetterChatHelper.getInstance().impl.handle(message);
                return true;
            }

            // 广播消息/聊天室消息
            String targetId = message.getTargetId();
            // lastVideoId is set by addToChatroom. A message is logged to both loggers and
            // dropped, without being counted, if its target or the current room is empty or the
            // two differ.
            String currentChatroom = IMStateMachine.lastVideoId;
            if (  TextUtils.isEmpty(targetId) || TextUtils.isEmpty(currentChatroom) || !targetId.equals(currentChatroom)) {
                String logContent = CommonStrings.newBuilder(  "ChatRoomClient::onReceived. skipped. targetId:")
                        .append(  message.getTargetId())
                        .append(  ", currentChatroom:")
                        .append(  currentChatroom)
                        .append(  ", msgId:")
                        .append(  message.getMessageId())
                        .toString();
                KewlLiveLogger.log(logContent);
                IMCore.writeLogContent( true, "CHATROOM_DROP_RECEIVED_DIFF_ROOM_MESSAGE : " + logContent);
                return true;//过滤掉
            }
            // Counted after the room filter and before type dispatch, so every type counts,
            // including content that no branch below matches.
            receiveCounter.getAndIncrement();
            VideoMessageWrapper replyWrapper;
            // Branches are tested from top to bottom and only the first matching type is handled.
            // EventBus delivers by event class, so the wrapper class chosen per type decides which
            // subscribers receive it: VideoMessageWrapper for chat, TextMessageWrapper for join,
            // ImageMessageWrapper for leave and VoiceMessageWrapper for stop.
            if (  message.getContent() instanceof TextMessage) {// 文本消息
                MessageContent content = message.getContent();
                TextMessage textMessage = (TextMessage) content;

                CommonStrings.newBuilder(  "ChatRoomClient::onReceived").append(  textMessage.getContent()).append(  ",getExtra:").append(  textMessage.getExtra()).toString();

                // If the converter returns null, the text message is counted but nothing is
                // posted.
                ChatMsgContent msg = ChatMsgContent.createChatMsgFromTextMessage(textMessage);
                if (  msg != null) {
                    replyWrapper = new VideoMessageWrapper(message.getTargetId(), msg);
                    EventBus.getDefault().post(replyWrapper);
                }
            } else if (  message.getContent() instanceof ChatMsgContent) {
                ChatMsgContent msg = (ChatMsgContent) message.getContent();
                replyWrapper = new VideoMessageWrapper(message.getTargetId(), msg);
                EventBus.getDefault().post(replyWrapper);
            } else if (  message.getContent() instanceof JoinChatroomMsgContent) {
                JoinChatroomMsgContent joinMsg = (JoinChatroomMsgContent) message.getContent();
                CommonStrings.newBuilder(  "ChatRoomClient::onReceived::msg is JoinChatroomMsgContent joinMsg.name=").append(  joinMsg.getName()).toString();

                // A join is marked as the current user's own only when the sender id is "1" and
                // the join's uid equals myUid. Joins from any other sender are always marked not
                // mine.
                if (  !TextUtils.isEmpty(message.getSenderUserId())
                        && message.getSenderUserId().equals("1")) {
                    joinMsg.setIsMine(TextUtils.equals(myUid, joinMsg.getUid()));
                } else {
                    joinMsg.setIsMine(false);
                }
                TextMessageWrapper joinWrapper = new TextMessageWrapper(message.getTargetId(), joinMsg);
                EventBus.getDefault().post(joinWrapper);
            } else if (  message.getContent() instanceof LeaveChatroomMsgContent) {
                LeaveChatroomMsgContent leaveMsg = (LeaveChatroomMsgContent)message.getContent();
                // Leave messages arriving from the network are never treated as the current user's
                // own.
                leaveMsg.setIsMine(false);
                ImageMessageWrapper imageImageMessageWrapper = new ImageMessageWrapper(message.getTargetId(),leaveMsg);
                EventBus.getDefault().post(imageImageMessageWrapper);
            }  else if (  message.getContent() instanceof LiveVideoStopMsgContent) {// 结束包
                LiveVideoStopMsgContent send = (LiveVideoStopMsgContent) message.getContent();
                VoiceMessageWrapper wrapper = new VoiceMessageWrapper(message.getTargetId(), send);
                EventBus.getDefault().post(wrapper);
            } else if (  message.getContent() instanceof ForbidSpeakMsgContent) {
                EventBus.getDefault().post(message.getContent());
            } else if (  message.getContent() instanceof ChatMultiMediaMsgContent) {
                EventBus.getDefault().post(message.getContent());
            } else if (  message.getContent() instanceof GiftMsgContent) {
                GiftMsgContent giftMsg = (GiftMsgContent) message.getContent();

                // Two independent checks. The content itself is posted only when the sender id is
                // "1" and the gift's uid is not the current user's. Separately, any gift with a
                // non-empty rUid is posted again inside a GiftMessageHolder, whoever sent it. So
                // one message can produce zero, one or two events.
                if (  !TextUtils.isEmpty(message.getSenderUserId())
                        && message.getSenderUserId().equals("1")) {
                    if (  !giftMsg.getUid().equals(myUid)) {
                        EventBus.getDefault().post(message.getContent());
                    }
                }
                if (  !TextUtils.isEmpty(giftMsg.getrUid())) {
                    GiftMessageHolder giftMessageHolder = new GiftMessageHolder();
                    giftMessageHolder.content = giftMsg;
                    EventBus.getDefault().post(giftMessageHolder);
                }

            } else if (  message.getContent() instanceof GiftsFallMsgContent) {
                // Gift-fall content is posted only when the sender id is "1"; from any other
                // sender it is dropped.
                if (  !TextUtils.isEmpty(message.getSenderUserId())
                        && message.getSenderUserId().equals("1")) {
                    EventBus.getDefault().post(message.getContent());
                }
            } else if (  message.getContent() instanceof InteractMsgContent) {
                ((InteractMsgContent) message.getContent()).setIsMine(false);
                // This branch and the branches down to UnFollowActressMsgContent all reset isMine
                // to false on incoming content, then post it unchanged with no sender check.
                EventBus.getDefault().post(message.getContent());
            } else if (  message.getContent() instanceof Interact2MsgContent) {
                ((Interact2MsgContent) message.getContent()).setIsMine(false);
                EventBus.getDefault().post(message.getContent());
            } else if (  message.getContent() instanceof InteractEntryMsgContent) {
                ((InteractEntryMsgContent) message.getContent()).setIsMine(false);
                EventBus.getDefault().post(message.getContent());
            }  else if (  message.getContent() instanceof AdminForbidMsgContent) {
                ((AdminForbidMsgContent) message.getContent()).setIsMine(false);
                EventBus.getDefault().post(message.getContent());
            } else if (  message.getContent() instanceof InteractSuccessMsgContent) {
                ((InteractSuccessMsgContent) message.getContent()).setIsMine(false);
                EventBus.getDefault().post(message.getContent());
            } else if (  message.getContent() instanceof InteractEndMsgContent) {
                ((InteractEndMsgContent) message.getContent()).setIsMine(false);
                EventBus.getDefault().post(message.getContent());
            } else if (  message.getContent() instanceof InteractEndUserMsgContent) {
                ((InteractEndUserMsgContent) message.getContent()).setIsMine(false);
                EventBus.getDefault().post(message.getContent());
            }  else if (  message.getContent() instanceof LevelUpMsgContent) {
                ((LevelUpMsgContent) message.getContent()).setIsMine(false);
                EventBus.getDefault().post(message.getContent());
            } else if (  message.getContent() instanceof GhostGameStartMsg) {
                ((GhostGameStartMsg) message.getContent()).setIsMine(false);
                EventBus.getDefault().post(message.getContent());
            }  else if (  message.getContent() instanceof UnFollowActressMsgContent) {
                ((UnFollowActressMsgContent) message.getContent()).setIsMine(false);
                EventBus.getDefault().post(message.getContent());
            } else if (  message.getContent() instanceof PlanetGiftMsgContent) {
                PlanetGiftMsgContent planetGiftMsgContent = (PlanetGiftMsgContent) message.getContent();
                // Posted only when the sender id is "1". It is marked as the current user's own
                // when sUid equals myUid; otherwise isMine keeps the value it arrived with.
                if (  !TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals("1")) {
                    if (  planetGiftMsgContent.getsUid().equals(myUid)) {
                        planetGiftMsgContent.setIsMine(true);
                    }
                    EventBus.getDefault().post(message.getContent());
                }
            } else if (  message.getContent() instanceof HostDiamondMsgContent) {
                HostDiamondMsgContent hostDiamondMsgContent = (HostDiamondMsgContent) message.getContent();
                // As with gift falls, host diamond content from a sender other than "1" is
                // dropped.
                if (  !TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals("1")) {
                    EventBus.getDefault().post(message.getContent());
                }
            } else if(message.getContent() instanceof BaseLayerMsgContent) {
                // Posts the object returned by getTargetObject instead of the content itself; a
                // null target is dropped.
                Object targetObject = ((BaseLayerMsgContent)message.getContent()).getTargetObject();
                if(targetObject != null) {
                    EventBus.getDefault().post(targetObject);
                }
            } else {
                // Content of any other type is posted unwrapped, so a subscriber to its own class
                // can still receive it.
                EventBus.getDefault().post(message.getContent());
            }
            return true;
        }
    };



    /**
     * Ignores null input. A chat-room message whose IM type differs from
     * IMStateMachine.getIMType() is dropped, while other conversation types are accepted from
     * either IM type. Messages are forwarded with left set to 0.
     */
    public IMManager.ImListener imListener = new IMManager.ImListener() {
        @Override
        public void onMessage(IMManager.IMType imType, Message message) {
            if(imType == null || message == null) {
                return;
            }
            if (imType != IMStateMachine.getIMType()) {
                if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                    return;
                }
            }
            receiveListener.onReceived(message, 0);
        }
    };

    public void registerStateListener(IMManager.StateListener listener) {
        IMStateMachine.getIMManager().addStateListener(listener);//注册链接状态监听器
    }

    public void unregisterStateListener(IMManager.StateListener listener) {
        IMStateMachine.getIMManager().removeStateListener(listener);//注销链接状态监听器
    }


    /**
     * In debug mode, throws an Error when BaseContent is not marked isMine, which stops received
     * content from being sent back out. Outside debug mode the send goes ahead, and sendToChatroom
     * sets isMine to true. The chat-room filter can reject the send silently.
     */
    public void sendMsg(final MessageContent content, final String chatroomId) {
        if (  content instanceof BaseContent) {
            boolean locallySent = ((BaseContent) content).getIsMine();
            if (  !locallySent && ShareSwitches.debugMode) {
                // 防止在公聊、顶刊等接收消息对象发送消息
                throw new Error("Cannot sendMsg, isMine must true!");
            }
        }

        // 过滤聊天室消息
        if (  !ChatroomMessageFilter.getInstance().shouldSendMessage( chatroomId, content)) {
            return;
        }

        // When the account score is above 90, a probe report carrying the score as whole-number
        // text is sent first (e.g. 95 → "95"). The message is still sent.
        if (   UserSession.AccountManagerHolder.getAccount().score > 90) {
            int msgScore = (int) UserSession.AccountManagerHolder.getAccount().score;
            String descr = msgScore + "";
            ReportEvent report = new KewlReport("kewl_bug_probe");
            report.values.put("maincode", 1);
            report.values.put("subcode", 3);
            report.putSanitizedString("descr", descr == null ? "" : descr);
            report.flush();
        }

        sendToChatroom(content, chatroomId);

    }

    /**
     * Makes no network join. It records a successful join stat with the start time taken now and
     * posts the local join notice.
     */
    public void sendJoinMessage(String chatRoomId, String nickName, String userId, String logo,
                                String fbId, int wealthLevel, int contributeV2, int contribute) {
        boolean liveFlag = IMStateMachine.sLiveFlag;
        long start = SystemClock.elapsedRealtime();
        IMStats.getInstance().recordJoin(liveFlag ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun,
                chatRoomId, true, start);
        postJoinNotice(nickName, userId, logo, fbId, wealthLevel, contributeV2, contribute);
    }

    /**
     * Builds join content marked as the current user's own, with a null target id. It is posted in
     * the same wrapper class as joins received in receiveListener, so the same subscribers handle
     * both.
     */
    private void postJoinNotice(String nickName, String userId, String logo, String fbId,
                                int wealthLevel, int contributeV2, int contribute) {
        JoinChatroomMsgContent joinChatroomMsgContent =
                new JoinChatroomMsgContent(nickName, userId, logo, fbId, wealthLevel, contributeV2,
                        0, false, "0", contribute, 0);
        joinChatroomMsgContent.setIsMine(true);
        joinChatroomMsgContent.setContributeV2(contributeV2);

        TextMessageWrapper messageWrapper = new TextMessageWrapper(null, joinChatroomMsgContent);
        EventBus.getDefault().post(messageWrapper);
    }

    /**
     * lastVideoId is set before the join request, so room messages that arrive while joining
     * already pass the filter in receiveListener. From this point, messages for the previous room
     * are dropped. A host joins through joinChatroomAsHost.
     */
    public void addToChatroom(final String chatroomId, final String nickName,final String userId,final String logo,final boolean isBozhu,final String fbId, final int wealthLevel, final int contributeV2, String honorRole, int score, int sourceFrom) {
        KewlLiveLogger.log(CommonStrings.newBuilder(  "ChatRoomClient::add2Chatroom. chatroomId:").append(  chatroomId).toString());
        IMStateMachine.lastVideoId = chatroomId;
        boolean liveFlag = IMStateMachine.sLiveFlag;
        // The elapsed-realtime start time is taken once here and passed to recordJoin in both
        // callbacks.
        final long start = SystemClock.elapsedRealtime();
        IMManager.SendCallback joinRoomCallback = new IMManager.SendCallback() {
            @Override
            public void onSuccess(Message message) {
                IMStats.getInstance().recordJoin(liveFlag ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun,
                        chatroomId, true, start);
                KewlLiveLogger.log("ChatRoomClient::add2Chatroom:: success");
                // Passes score as the last argument of postJoinNotice, which puts it in the
                // notice's contribute slot.
                postJoinNotice(nickName, userId, logo, fbId, wealthLevel, contributeV2, score);
                reportReceiveStats(chatroomId, isBozhu, 0);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                IMStats.getInstance().recordJoin(liveFlag ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun,
                        chatroomId, false, start);
                KewlLiveLogger.log("ChatRoomClient::add2Chatroom:: error");
                // Reports a failed join by posting a TextMessageWrapper built from 101 and two
                // nulls.
                TextMessageWrapper wrapper = new TextMessageWrapper(
                        101, null, null);
                EventBus.getDefault().post(wrapper);
                // reportReceiveStatsOn only forwards to reportReceiveStats, so success and failure
                // both report right away with delay 0.
                reportReceiveStatsOn(ChatRoomClient.this, chatroomId, isBozhu, 0);
            }

            @Override
            public void onProgress(int i) {

            }
        };
        if (isBozhu) {
            IMManager.getInstance().joinChatroomAsHost(chatroomId, joinRoomCallback);
        } else {
            IMManager.getInstance().joinChatroom(chatroomId, joinRoomCallback);
        }

    }

    public static void reportReceiveStatsOn(ChatRoomClient chatRoomClient, String chatroomId, boolean isBozhu, int i) {
        chatRoomClient.reportReceiveStats(chatroomId, isBozhu, i);
    }

    /**
     * The log line includes how many received messages are not yet reported. With an empty room id
     * the method returns straight after logging: no leave message is sent, no quit is requested,
     * and the state listener stays registered.
     */
    public void quitChatroom(final String chatroomId, String kewlId, String deviceId,
                             String name, final boolean isBozhu, final IMManager.StateListener stateListener, boolean sendLeaveMsg,
                             int sourceTab, int sourceFrom, String honorRole) {
        KewlLiveLogger.log(CommonStrings.newBuilder(  "ChatRoomClient::quitChatroom. chatroomId:")
                .append(  chatroomId)
                .append(  " receiveMessageCount ")
                .append(  receiveCounter.get() - lastReceiveCount)
                .append( " isBozhu ")
                .append(isBozhu)
                .append( " sendMsg ")
                .append(sendLeaveMsg)
                 .toString());
        if (  TextUtils.isEmpty(chatroomId)) {
            return;
        }
        // The leave content is marked as the current user's own and goes through sendMsg, so the
        // debug check, the filter and the score probe apply to it. It is sent before the quit
        // request is made.
        if (sendLeaveMsg) {
            final LeaveChatroomMsgContent leaveMsg = new LeaveChatroomMsgContent(kewlId, deviceId, name);
            leaveMsg.setIsMine(true);
            leaveMsg.setWatchSource(sourceTab);
            leaveMsg.setWatchSource2(sourceFrom);
            leaveMsg.setIdScore(honorRole);
            sendMsg(leaveMsg,chatroomId);
        }

        // Both outcomes unregister the given state listener and schedule a receive report 5000 ms
        // later. isBozhu is passed through to the IM manager's quit call.
        IMStateMachine.getIMManager().quitChatroom(chatroomId, new IMManager.SendCallback() {

            @Override
            public void onSuccess(Message message) {
                KewlLiveLogger.log("ChatRoomClient::quitChatroom::success");
                ChatRoomClient.getInstance().unregisterStateListener(stateListener);
                reportReceiveStats(chatroomId, isBozhu, 5000);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                KewlLiveLogger.log("ChatRoomClient::quitChatroom::failure");
                ChatRoomClient.getInstance().unregisterStateListener(stateListener);
                reportReceiveStats(chatroomId, isBozhu, 5000);
            }

            @Override
            public void onProgress(int i) {

            }
        }, isBozhu);
    }


    /**
     * Marks BaseContent as the current user's own before sending, so a direct call skips the debug
     * check in sendMsg. callType is fixed from sLiveFlag at call time, so the callbacks record
     * against that type even if the flag changes later.
     */
    public void sendToChatroom(final MessageContent content, final String chatroomId) {
        KewlLiveLogger.log(CommonStrings.concatBuilderThree(  "ChatRoomClient::sendMsg. chatroomId:",chatroomId,", content:").append(content.getClass()).toString());
        if (  content instanceof BaseContent) {
            ((BaseContent) content).setIsMine(true);
        }
        boolean liveFlag = IMStateMachine.sLiveFlag;
        final IMStats.IMType callType = liveFlag ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun;
        try {
            // Incremented before sendMessage, so an attempt that throws is still counted.
            sendCount++;
            IMManager.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, chatroomId,
                    content, null, null, new IMManager.SendCallback() {

                        @Override
                        public void onSuccess(Message message) {
                            CommonStrings.newBuilder(  "ChatRoomClient::sendMessage:: success").append(content.toString()).toString();
                            KewlLiveLogger.log("ChatRoomClient::sendMessage:: success");
                            if (content instanceof TextMessage) {
                            } else if (  content instanceof LeaveChatroomMsgContent
                                    ) {
                            }
                            // The send result is recorded in the callbacks; recordSend below
                            // counts the attempt itself.
                            IMStats.getInstance().recordSendResult(callType, chatroomId, true);
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            KewlLiveLogger.log("ChatRoomClient::sendMessage:: error");
                            IMStats.getInstance().recordSendResult(callType, chatroomId, false);
                        }

                        @Override
                        public void onProgress(int i) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so it runs even when sendMessage throws.
        IMStats.getInstance().recordSend(callType,chatroomId);
    }

}
