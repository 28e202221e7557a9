package com.torrovex.video.chat.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.app.livesdk.ChatFraSdk;
import com.app.game.pkgame.message.PKGameEndMsgContent;
import com.app.game.pkgame.message.PKGameInviteContent;
import com.app.game.pkgame.message.PKGameMatchResultContent;
import com.app.game.pkgame.message.PKGameRankChangeMsgContent;
import com.app.game.pkgame.message.PKGameSuccessMsgContent;
import com.app.game.pkgame_nonscreen.PKNonscreenStartMsgContent;
import com.app.game.problem.truth.data.TruthOrDareInitGameMsgContent;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.TreasureboxMsgContent;
import com.live.imutil.IMManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.msgcontent.AdminForbidMsgContent;
import com.torrovex.video.chat.msgcontent.ChatMsgContent;
import com.torrovex.video.chat.msgcontent.DanmakuMsgContent;
import com.torrovex.video.chat.msgcontent.ForbidSpeakMsgContent;
import com.torrovex.video.chat.msgcontent.LeaveChatroomMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.CheezVcallInviteVcallMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenApplyMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenEndUserMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenSuccessMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSwitchVcallMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineBeamSwitchCameraMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineVcallSwitchJoinTypeMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenUserMuteMsgContent;

import java.util.UUID;

import app.chat.message.ImageMessageWrapper;
import app.chat.message.TextMessageWrapper;
import app.chat.message.VideoMessageWrapper;
import app.chat.message.VoiceMessageWrapper;
import app.chat.room.ChatRoomClient;
import app.live.gift.request.GiftMessageHolder;
import base.live.room.core.RoomMsgVisitor;
import base.live.room.core.treasure.TreasureBoxEvent;
import io.rong.imlib.model.MessageContent;

/**
 * The IM session of one live room, for the host (UpLiveActivity) and for a viewer
 * (LiveVideoPlayerFragment): joins the room's chat room through ChatRoomClient once the app's IM is
 * connected, hands the room messages ChatRoomClient posts on the EventBus to the chat fragment,
 * counts joins, members and messages for the end page and reports, and leaves the room on release.
 * The owner registers it on the EventBus after init() and unregisters it before release().
 */
public class IMStateMachine {

    /** The room (video id) whose chat room messages are kept; messages for other targets are dropped. */
    public static String lastVideoId;

    /** True while the room IM is CMIM, the only IMManager.IMType; stats then record CMIM instead of Rongyun. */
    public static boolean sLiveFlag = true;

    /** The IM type room messages must come from. */
    public static IMManager.IMType getIMType() {
        return IMManager.IMType.CMIM;
    }

    public static IMManager getIMManager() {
        return IMManager.getInstance();
    }

    /** Adds an IM listener to the IM manager; each call adds it again. */
    public static void registerListener(IMManager.ImListener listener) {
        IMManager.getInstance().addImListener(listener);
    }

    public final Activity activity;
    public final ChatFraSdk chatFragment;
    public final ChatFraSdk.ChatRoomInfoProvider infoProvider;
    /** True while the room is live (a viewer of a replay gets false). */
    public final boolean isLive;
    /** True for the host, who opens the room instead of joining it. */
    public final boolean isHost;
    public boolean inVcall;

    public String uid;
    public String nickname;
    public String face;
    public long level;
    public String hostUid;
    public String hostName;
    public String hostFace;
    /** The room (video id) this session is for. */
    public String videoId;
    /** The room joined, or null while not joined (also after a failed join). */
    public String joinedVid;
    /** True from startSession/setVideoId until the join is sent; the join waits for a connection. */
    public boolean joinPending;
    /** False once updateRoomInfo marked the room as left. */
    public boolean roomActive;

    /** Watch source tab sent with the join and leave messages (the live type). */
    public int liveType;
    /** Second watch source sent with the join and leave messages (the video type). */
    public int videoType;
    /** Honor role (id score) sent with the join and leave messages. */
    public String idScore = "";

    public String sessionId = "";
    public int joinCount;
    public int memberCount;
    public int msgCount;
    /** Follows made from this room minus unfollows, shown on the end page. */
    public int historyIndex;
    /** Last replay position (ms) whose history was asked for. */
    public long historyPosition;
    public int fanLevel;
    public int guardType;
    public String rewardPrivilege = "";
    public long connectedAt;

    /** Follows the IM connection: joins a waiting room once connected. */
    public final IMManager.StateListener stateListener = new IMManager.StateListener() {
        @Override
        public void onStateChanged(IMManager.IMType imType, IMManager.ConnectionState connState) {
            refreshState();
            if (connState == IMManager.ConnectionState.CONNECTED && joinPending) {
                join();
            }
        }
    };

    public IMStateMachine(Activity activity, ChatFraSdk chatFragment, ChatFraSdk.ChatRoomInfoProvider infoProvider,
            boolean isLive, boolean isHost, boolean inVcall) {
        this.activity = activity;
        this.chatFragment = chatFragment;
        this.infoProvider = infoProvider;
        this.isLive = isLive;
        this.isHost = isHost;
        this.inVcall = inVcall;
    }

    /** Starts following the IM connection. */
    public void init() {
        ChatRoomClient.getInstance().registerStateListener(stateListener);
        refreshState();
    }

    /** The host's own data; the room is joined by setVideoId. */
    public void setUserInfo(String uid, String vid, String face, String nickname, String hostUid, String hostFace,
            long level, boolean inVcall) {
        this.uid = uid;
        this.videoId = vid;
        this.face = face;
        this.nickname = nickname;
        this.hostUid = hostUid;
        this.hostFace = hostFace;
        this.hostName = nickname;
        this.level = level;
        this.inVcall = inVcall;
    }

    /** The host opens the room of this video. */
    public void setVideoId(String vid, boolean inVcall) {
        this.videoId = vid;
        this.inVcall = inVcall;
        requestJoin();
    }

    /** A viewer enters the room of vid: joins it now if the IM is connected, else once it connects. */
    public void startSession(String uid, String vid, String nickname, String face, String hostUid, String hostName,
            long level, boolean inVcall) {
        this.uid = uid;
        this.videoId = vid;
        this.nickname = nickname;
        this.face = face;
        this.hostUid = hostUid;
        this.hostName = hostName;
        this.level = level;
        this.inVcall = inVcall;
        requestJoin();
    }

    /** Called when the IM was already connected on entry: makes sure the room is joined. */
    public void resyncSession(String uid, String vid, String nickname, String face, long level, boolean inVcall) {
        this.uid = uid;
        this.videoId = vid;
        this.nickname = nickname;
        this.face = face;
        this.level = level;
        this.inVcall = inVcall;
        if (!TextUtils.equals(joinedVid, vid)) {
            requestJoin();
        }
    }

    /** Marks the room of hostUid/vid as entered (true) or left (false); a left room's messages are dropped. */
    public void updateRoomInfo(String hostUid, String vid, boolean entering) {
        this.hostUid = hostUid;
        this.videoId = vid;
        this.roomActive = entering;
        if (!entering && TextUtils.equals(lastVideoId, vid)) {
            lastVideoId = null;
        }
    }

    public void requestJoin() {
        sessionId = UUID.randomUUID().toString();
        joinPending = true;
        if (getChatManager().isConnected()) {
            join();
        }
    }

    public void join() {
        joinPending = false;
        joinedVid = videoId;
        // addToChatroom hands its third and fourth values on as the join message's logo and uid (JoinChatroomMsgContent's order).
        ChatRoomClient.getInstance().addToChatroom(videoId, nickname, face, uid, isHost, "", (int) level, 0,
                idScore, 0, videoType);
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setIdScore(String idScore) {
        this.idScore = idScore;
    }

    public IMManager getChatManager() {
        return getIMManager();
    }

    /** Reads the connection again: state 1 connected, 2 not connected. */
    public void refreshState() {
        boolean connected = getChatManager().isConnected();
        if (connected && connectedAt == 0L) {
            connectedAt = SystemClock.elapsedRealtime();
        } else if (!connected) {
            connectedAt = 0L;
        }
        state = connected ? 1 : 2;
        connectDuration = connectedAt == 0L ? 0L : SystemClock.elapsedRealtime() - connectedAt;
    }

    /** Sends a content of this session (the host's live state report) to the room. */
    public void send(MessageContent content) {
        if (content == null || TextUtils.isEmpty(videoId)) {
            return;
        }
        if (content instanceof BaseContent) {
            ((BaseContent) content).setIsMine(true);
        }
        ChatRoomClient.getInstance().sendMsg(content, videoId);
    }

    /** Remembers the replay position; the app's IM keeps no room history to replay. */
    public void loadHistory(long position) {
        historyPosition = position;
    }

    /** Leaves the joined room (a viewer also tells the room) and stops following the connection. */
    public void release() {
        joinPending = false;
        if (joinedVid != null) {
            ChatRoomClient.getInstance().quitChatroom(joinedVid, uid, getIMManager().getDeviceId(), nickname, isHost,
                    stateListener, !isHost, liveType, videoType, idScore);
            joinedVid = null;
        } else {
            ChatRoomClient.getInstance().unregisterStateListener(stateListener);
        }
        KewlLiveLogger.log("IMStateMachine::release msgCount " + msgCount);
    }

    /** A room chat text. */
    public void onEventMainThread(VideoMessageWrapper wrapper) {
        msgCount++;
        addToChat(wrapper.content);
    }

    /** A join notice (ours or another user's), or a failed join (code 101, no content). */
    public void onEventMainThread(TextMessageWrapper wrapper) {
        if (!(wrapper.content instanceof JoinChatroomMsgContent)) {
            if (wrapper.code != 0) {
                joinedVid = null;
            }
            return;
        }
        msgCount++;
        JoinChatroomMsgContent join = (JoinChatroomMsgContent) wrapper.content;
        if (join.getIsMine()) {
            BaseContent.CommonData data = join.getCommonData();
            if (data != null && TextUtils.equals(join.getUid(), uid)) {
                fanLevel = data.fanLevel;
                guardType = data.guardType;
                rewardPrivilege = data.rewardRight == null ? "" : data.rewardRight;
            }
        } else {
            joinCount++;
            memberCount++;
        }
        if (chatFragment != null) {
            chatFragment.onJoinChatroomMsg(join, true, false);
        }
    }

    /** A user left the room: the room's list and count drop the user. */
    public void onEventMainThread(ImageMessageWrapper wrapper) {
        msgCount++;
        if (wrapper.content instanceof LeaveChatroomMsgContent && memberCount > 0) {
            memberCount--;
        }
        if (wrapper.content instanceof LeaveChatroomMsgContent && chatFragment instanceof RoomMsgVisitor) {
            ((RoomMsgVisitor) chatFragment).onUserLeave(((LeaveChatroomMsgContent) wrapper.content).uid);
        }
    }

    /** The live was stopped. */
    public void onEventMainThread(VoiceMessageWrapper wrapper) {
        msgCount++;
        addToChat(wrapper.content);
    }

    /** The online count the chat fragment read (type 2). */
    public void onEventMainThread(OnlineCountEvent event) {
        if (event.type == 2) {
            memberCount = event.count;
        }
    }

    /**
     * The viewer's room text after the word check (BadWordCheckTask): shown in the room as the
     * viewer's own chat message and sent to the chat room; a text the word list matched is dropped.
     */
    public void onEventMainThread(PlainTextEvent event) {
        if (event.badContent) {
            return;
        }
        ChatMsgContent content = new ChatMsgContent(nickname, face, event.content, uid);
        content.setIsMine(true);
        msgCount++;
        addToChat(content);
        send(content.createTxtMsgFromChatMsg());
    }

    /** The host's room text after the word check (WordCheckTask): shown and sent as a viewer's is. */
    public void onEventMainThread(WordCheckResultEvent event) {
        onEventMainThread(new PlainTextEvent(event.text, event.result));
    }

    /**
     * A barrage: the viewer's own (mine, after the word check) is shown and sent to the chat room,
     * another user's that came over the chat room is shown; one the word list matched is dropped.
     */
    public void onEventMainThread(DanmakuMsgContent content) {
        if (content.isBadContent()) {
            return;
        }
        msgCount++;
        addToChat(content);
        if (content.getIsMine()) {
            send(content);
        }
    }

    public void onEventMainThread(FollowResultEvent event) {
        historyIndex += event.followed ? 1 : -1;
    }

    /** A viewer asked for a seat or took the asking back: the host's seat list and the asking viewer follow it. */
    public void onEventMainThread(SevenLiveApplyCancelMsgContent content) {
        if (chatFragment != null) {
            chatFragment.onLiveApplyCancel(content);
        }
    }

    /** A call invitation or its answer: the invited viewer and the host follow it (the host's chat shows a refusal). */
    public void onEventMainThread(CheezVcallInviteVcallMsgContent content) {
        if (chatFragment != null) {
            chatFragment.onCheezVcallInvite(content);
        }
    }

    /**
     * The host seats a viewer who asked (or takes the seat offer back): only the viewer named joins the
     * call at the seat given (the watch room reads neither live type nor flags).
     */
    public void onEventMainThread(InteractSevenApplyMsgContent content) {
        if (chatFragment != null && TextUtils.equals(content.getGuestUserId(), uid)) {
            chatFragment.onLiveConfig(content.isHostCancelled(), true, content.getIndex(), content.getSolutionId(),
                    content.getRoomId(), content.getRoomType(), content.getHostUserId(), content.getHostNickName(),
                    content.getHostHeadURL(), 0, 0, content.getVcallStartTS());
        }
    }

    /** A guest took a seat: the room shows the guest there. */
    public void onEventMainThread(InteractSevenSuccessMsgContent content) {
        if (chatFragment != null) {
            chatFragment.onGiftReceived(content.index, content.uid, content.nickName, content.level, content.faceUrl,
                    content.start_TS, content.mute);
        }
    }

    /** The room's call type changed (vtype: 1 the host alone, 8 the seats): a viewer's room takes it. */
    public void onEventMainThread(InteractSwitchVcallMsgContent content) {
        if (chatFragment != null) {
            chatFragment.onSwitchVcall(content);
        }
    }

    /** The room's PK ended: its result is shown. */
    public void onEventMainThread(PKGameEndMsgContent content) {
        if (chatFragment != null) {
            chatFragment.onPkGameEnd(content);
        }
    }

    /** Another host invites the host to a PK. */
    public void onEventMainThread(PKGameInviteContent content) {
        if (chatFragment != null) {
            chatFragment.onPkGameInvite(content);
        }
    }

    /** The host's PK invitation was matched: the host's PK is linked with the other host's. */
    public void onEventMainThread(PKGameMatchResultContent content) {
        if (chatFragment != null) {
            chatFragment.onPkGameMatchResult(content);
        }
    }

    /** The room's PK started: its scores are shown. */
    public void onEventMainThread(PKGameSuccessMsgContent content) {
        if (chatFragment != null) {
            chatFragment.onPkGameSuccess(content);
        }
    }

    /** The room's PK scores changed. */
    public void onEventMainThread(PKGameRankChangeMsgContent content) {
        if (chatFragment != null) {
            chatFragment.onPkGameRankChange(content);
        }
    }

    /** The room's host was paired for a random PK: a viewer's room shows its panel. */
    public void onEventMainThread(PKNonscreenStartMsgContent content) {
        if (chatFragment != null) {
            chatFragment.onPkNonscreenStart(content);
        }
    }

    /** The host started a room game: a viewer in the room opens it. */
    public void onEventMainThread(TruthOrDareInitGameMsgContent content) {
        if (chatFragment != null) {
            chatFragment.onTruthOrDareInitGame(content);
        }
    }

    /** A guest's call ended: the seat is free again, and the guest's own call stops. */
    public void onEventMainThread(InteractSevenEndUserMsgContent content) {
        if (chatFragment != null) {
            chatFragment.onVCallUserEnded(content.getEndUserId());
        }
    }

    /** A guest turned their microphone off or on: the room shows it on the guest's seat. */
    public void onEventMainThread(SevenUserMuteMsgContent content) {
        if (chatFragment != null) {
            chatFragment.onUserMute(content);
        }
    }

    /** A guest turned their camera off or on: the room moves the guest's seat out of or into the video cells. */
    public void onEventMainThread(NineBeamSwitchCameraMsgContent content) {
        if (chatFragment != null) {
            chatFragment.onBeamSwitchCamera(content);
        }
    }

    /** The host switched Calls (join type 1: invited guests only, else viewers ask): a viewer's asking follows it. */
    public void onEventMainThread(NineVcallSwitchJoinTypeMsgContent content) {
        if (chatFragment != null) {
            chatFragment.onVcallSwitchJoinType(content);
        }
    }

    /** A treasure box the host sent: the room shows it as a red packet the viewer can open. */
    public void onEventMainThread(TreasureboxMsgContent content) {
        if (chatFragment instanceof ChatFraBase) {
            TreasureBoxEvent event = new TreasureBoxEvent();
            event.content = content;
            ((ChatFraBase) chatFragment).onTreasureBoxEnd(event);
        }
    }

    /**
     * The host blocked (forbid 1) or let speak (0) a user of the room: the host's own, from the user
     * card's block (AdminDialogManager), goes to the room; the viewer it names is told so.
     */
    public void onEventMainThread(ForbidSpeakMsgContent content) {
        if (content.getIsMine()) {
            send(content);
        } else if (TextUtils.equals(content.getUid(), uid)) {
            tellMuted(content.getForbid() == 1);
        }
    }

    /** The host or an admin muted (optype 1) or let speak (2) a user of the room: the viewer it names is told so. */
    public void onEventMainThread(AdminForbidMsgContent content) {
        if (TextUtils.equals(content.getForbidUid(), uid)) {
            tellMuted(content.getType() == 1);
        }
    }

    /** The viewer's room takes the mute (or its end): a line in the room's chat, and a send is refused while muted. */
    public void tellMuted(boolean muted) {
        if (chatFragment instanceof ChatFraBase) {
            ChatFraBase chat = (ChatFraBase) chatFragment;
            chat.onUserRoleChanged(muted, muted, chat.isAdmin, chat.isSuperAdmin, false);
        }
    }

    /** A gift another user gave in the room (the server's message): shown in the room's chat. */
    public void onEventMainThread(GiftMsgContent content) {
        msgCount++;
        addToChat(content);
    }

    /**
     * A room gift as ChatRoomClient holds it: the user's own gift, whose content alone is not posted, is
     * shown in the room's chat (another user's gift is shown from its content).
     */
    public void onEventMainThread(GiftMessageHolder holder) {
        if (TextUtils.equals(holder.content.getUid(), uid)) {
            msgCount++;
            addToChat(holder.content);
        }
    }

    public void addToChat(MessageContent content) {
        if (roomActive && content != null && chatFragment instanceof ChatFraBase) {
            ((ChatFraBase) chatFragment).addChatMessage(content);
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public int getHistoryIndex() {
        return historyIndex;
    }

    public int getFanLevel() {
        return fanLevel;
    }

    public int getGuardType() {
        return guardType;
    }

    public String getRewardPrivilege() {
        return rewardPrivilege;
    }

    /**
     * The connection state reported with the live state.
     */
    public int state;

    /**
     * How long the connection has been up, in milliseconds.
     */
    public long connectDuration;

    public int getState() {
        return state;
    }

    public long getConnectDuration() {
        return connectDuration;
    }

    /** Posted when the user follows or unfollows someone from a room: who, and the new state. */
    public static class FollowResultEvent {
        public final boolean followed;
        public final String uid;
        public final String nickname;

        public FollowResultEvent(boolean followed, String uid, String nickname) {
            this.followed = followed;
            this.uid = uid;
            this.nickname = nickname;
        }
    }

    /** Posted when a room count changes: the new count and which count it is (2 online, 3 heart). */
    public static class OnlineCountEvent {
        public final int count;
        public final int type;

        public OnlineCountEvent(int count, int type) {
            this.count = count;
            this.type = type;
        }
    }

    /** Posted with a chat text once it has been checked against the word list. */
    public static class PlainTextEvent {
        public final String content;
        public final boolean badContent;

        public PlainTextEvent(String content, boolean badContent) {
            this.content = content;
            this.badContent = badContent;
        }
    }

    /** Posted with a host's text and the result of the word check, so that it meets its request. */
    public static class WordCheckResultEvent {
        public final String text;
        public final boolean result;

        public WordCheckResultEvent(String text, boolean result) {
            this.text = text;
            this.result = result;
        }
    }

    /** Posted when the task list should be loaded again. */
    public static class RefreshEvent {
    }

    /** Asks the room to close its audio while another screen records, and to open it again after. */
    public enum AudioSwitch {
        Open, Close
    }
}
