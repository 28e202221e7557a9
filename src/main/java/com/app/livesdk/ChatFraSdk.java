/*
 * Base for the chat fragment shown over a stream. The player page and the room's message handling
 * call its many hooks, and each hook here has a do-nothing body or a fixed answer, so a subclass
 * overrides only what it handles. Subclasses must supply view and listener setup, the start and
 * leave paths, error handling, and the call, PK and guest mode queries. State is held in public
 * fields that outside code and subclasses read and assign directly. Empty media-control methods
 * let the fragment stand where a media-controls object is expected. The nested interfaces define
 * the callbacks that link it to the player, presenter and room info.
 */
package com.app.livesdk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import app.dialog.support.FriendNotifier;
import app.core.report.VcallReportInfo;
import app.stream.stats.CountInfo;
import app.share.Dimension;
import app.beam.BeamRequest;
import base.app.live.report.RoomEvent;
import app.live.gift.request.GiftMessageHolder;
import app.chat.listener.ActionCallback;
import app.live.room.ManagerListener;
import app.live.room.RoomManager;
import app.recharge.model.PendingOrder;
import app.recharge.model.ProductInfo;

import com.app.dynamic.view.widget.DynamicBottomLayout;
import com.app.game.pkgame.message.PKGameChallangeContent;
import com.app.game.pkgame.message.PKGameEndMsgContent;
import com.app.game.pkgame.message.PKGameHostRankContent;
import com.app.game.pkgame.message.PKGameInviteContent;
import com.app.game.pkgame.message.PKGameMatchResultContent;
import com.app.game.pkgame.message.PKGameRankChangeMsgContent;
import com.app.game.pkgame.message.PKGameSendPunishGift;
import com.app.game.pkgame.message.PKGameSuccessMsgContent;
import com.app.game.pkgame.message.PKGameSurpriseContent;
import com.app.game.pkgame.message.PKGameTopListChangeMsgContent;
import com.app.game.pkgame.message.PKGameWinRewardContent;
import com.app.game.pkgame_nonscreen.PKNonscreenStartMsgContent;
import com.app.game.problem.truth.data.TruthOrDareInitGameMsgContent;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.activity.UploadCoverLiveMessage;
import com.app.live.activity.VideoDataInfo;
import com.app.payment.msgcontent.RechargeDiscountMsg;
import com.app.user.fra.BaseFra;
import com.app.vcall.VCall;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;
import com.torrovex.video.chat.leaderboard.LeaderBoardChangeContentMessage;
import com.torrovex.video.chat.msgcontent.BonusTaskMsgContent;
import com.torrovex.video.chat.msgcontent.ChatH5MsgContent;
import com.torrovex.video.chat.msgcontent.ChestKeyMsgContent;
import com.torrovex.video.chat.msgcontent.FirstGiftUserMsgContent;
import com.torrovex.video.chat.msgcontent.GiftWorldMsgContent;
import com.torrovex.video.chat.msgcontent.HostDiamondMsgContent;
import com.torrovex.video.chat.msgcontent.SystemMsgContent;
import com.torrovex.video.chat.vcall.host.VoiceMuteSetContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.CheezRoomStatusMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.CheezVcallInviteVcallMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractNineTypeChangeMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSwitchVcallMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineBeamSwitchCameraMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineMultiMuteContentMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineVcallControlPositionMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineVcallSwitchJoinTypeMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.PassMuteContentMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenUserMuteMsgContent;
import com.live.immsgmodel.ActivityWatchMsgContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.LiveTipsMsgContent;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ChatFraSdk extends BaseFra implements ActionCallback, video.player.widget.media.render.view.api.MediaControls {
    /**
     * Plain public flags that no method in this class reads or writes; their meaning is kept by
     * subclasses and callers.
     */
    public boolean isMuted;
    public boolean isPaused;
    public boolean isClosed;
    /**
     * Created with each fragment and final, so this store cannot be swapped. The separate
     * messageStorage field further down starts null.
     */
    public final ManagerListener chatMessageStore = new RoomManager();
    public boolean isSdkReady = false;
    /**
     * Starts at 0 and has no setter here; subclasses or callers assign the public field directly,
     * and getState reports whatever was last stored.
     */
    public int state = 0;

    public int getState(){
        return state;
    }

    /**
     * A subclass must implement this, along with setupChatListeners, onStartChat, onLeaveChat,
     * onErrorOccurred, isVcallActive, isPkMode and isGuestMode. Every other method in the class
     * has a default body.
     */
    public abstract void initViews();

    /**
     * Optional lifecycle hooks; the base does nothing when they fire, so overriding them is safe
     * to skip.
     */
    public void onPreInit() {
    }

    public void onPostInit() {
    }

    public abstract void setupChatListeners();

    public void onStopChat() {
    }

    public void onPauseChat() {
    }

    public void onResumeChat() {
    }

    public void onChatStart() {
    }

    public void onChatEnd() {
    }

    public void onChatPause() {
    }

    /**
     * Permissive defaults: chat and input are enabled, and banners, gifts, the end page and tips
     * are allowed unless a subclass returns otherwise.
     */
    public boolean isChatEnabled() {
        return true;
    }

    public boolean isInputEnabled() {
        return true;
    }

    public int getLayoutType(){
        return 0;
    }

    /**
     * Null defaults: a caller that uses the video container, bottom layout or gift fragment must
     * handle null when the subclass provides none.
     */
    public FrameLayout getVideoContainer(){
        return null;
    }

    public DynamicBottomLayout getBottomLayout(){
        return null;
    }

    public ChatGiftFragmentV2 getGiftFragment(){
        return null;
    }

    /**
     * Answers for a fragment without a call: not in call mode, no seats, no countdown and layout
     * type 0.
     */
    public boolean isVcallMode() {
        return false;
    }

    public int getMaxSeats() {
        return 0;
    }

    public int getCountdownSeconds() {
        return 0;
    }

    public boolean shouldShowBanner(){
        return true;
    }

    /**
     * Event hooks that receive already parsed content and do nothing here. A subclass that does
     * not override a hook silently drops that kind of event.
     */
    public void onMultiMuteUpdate(int muteType, long startTime, ArrayList<NineMultiMuteContentMessage.MuteInfo> muteInfos, HashMap<String, Boolean> startedGroups) {
    }

    public void onSeatEvent(int kickReason, BeamRequest.ParseResult userInfo) {
    }

    public void onSeatUpdate(int id, String nickname, String avatarUrl) {
    }

    public void onGiftReceived(int giftCount, String senderId, String senderName, int giftType, String giftId, long bytes, int imageResId) {
    }

    public void onStatsUpdate(long time, long state, long viewers, int likes, int loadingState) {
    }

    /** Looks up the anchor's friendship for the chat; handed in by the player. */
    public FriendNotifier friendNotifier;

    /**
     * Keeps the latest event so later reads of friendNotifier see it; passing null clears the
     * field.
     */
    public void onFriendNotify(FriendNotifier event) {
        friendNotifier = event;
    }

    public void onPkEvent(Dimension event) {
    }

    public void onVcallReport(VcallReportInfo info) {
    }

    public void onPendingOrder(PendingOrder order) {
    }

    public void onGiftMessage(GiftMessageHolder holder) {
    }

    public void onPkGameChallange(PKGameChallangeContent content) {
    }

    public void onPkGameEnd(PKGameEndMsgContent content) {
    }

    public void onPkGameHostRank(PKGameHostRankContent content) {
    }

    public void onPkGameInvite(PKGameInviteContent content) {
    }

    public void onPkGameMatchResult(PKGameMatchResultContent msg) {
    }

    public void onPkGameRankChange(PKGameRankChangeMsgContent content) {
    }

    public void onPkGameSendPunishGift(PKGameSendPunishGift gift) {
    }

    public void onPkGameSuccess(PKGameSuccessMsgContent content) {
    }

    public void onPkGameSurprise(PKGameSurpriseContent content) {
    }

    public void onPkGameTopListChange(PKGameTopListChangeMsgContent content) {
    }

    public void onPkGameWinReward(PKGameWinRewardContent content) {
    }

    public void onPkNonscreenStart(PKNonscreenStartMsgContent content) {
    }

    public void onTruthOrDareInitGame(TruthOrDareInitGameMsgContent content) {
    }

    public void onUploadCoverLive(final UploadCoverLiveMessage msg) {
    }

    /**
     * These setters do not keep what they receive. A subclass that needs the listener, provider or
     * callback must override the setter and store it itself, otherwise the object is lost.
     */
    public void setChatEventListener(ChatEventListener listener) {
    }

    public void setRoomInfoProvider(ChatRoomInfoProvider provider) {
    }

    public void setPresenterCallback(ChatFraSdk.ChatPresenterCallback callback) {
    }

    public void setChatStateCallback(ChatStateCallback callback) {
    }

    /**
     * Despite the "on" prefix, these two take a listener rather than an event, and the base
     * ignores that listener.
     */
    public void onJoinChatroom(JoinChatroomListener listener) {
    }

    public void onChatControl(ChatControlListener listener) {
    }

    public void setChatControlCallback(core.app.vcall.ChatControlCallback callback) {
    }

    public void onRechargeDiscount(RechargeDiscountMsg msg) {
    }

    public void onLeaderBoardChange(LeaderBoardChangeContentMessage msg) {
    }

    public void onBonusTask(BonusTaskMsgContent content) {
    }

    public void onChatH5(ChatH5MsgContent content) {
    }

    public void onChestKey(ChestKeyMsgContent content) {
    }

    public void onFirstGiftUser(FirstGiftUserMsgContent content) {
    }

    public void onGiftWorld(GiftWorldMsgContent content) {
    }

    public void onHostDiamond(HostDiamondMsgContent content) {
    }

    public void onSystemMsg(SystemMsgContent content) {
    }

    public void onVoiceMuteSet(VoiceMuteSetContent content) {
    }

    public void onCheezRoomStatus(CheezRoomStatusMsgContent content) {
    }

    public void onCheezVcallInvite(CheezVcallInviteVcallMsgContent content) {
    }

    public void onNineTypeChange(InteractNineTypeChangeMsgContent content) {
    }

    public void onSwitchVcall(InteractSwitchVcallMsgContent content) {
    }

    public void onBeamSwitchCamera(NineBeamSwitchCameraMsgContent content) {
    }

    public void onVcallControlPosition(NineVcallControlPositionMsgContent content) {
    }

    public void onVcallSwitchJoinType(NineVcallSwitchJoinTypeMsgContent content) {
    }

    public void onPassMute(PassMuteContentMessage content) {
    }

    public void onLiveApplyCancel(SevenLiveApplyCancelMsgContent content) {
    }

    public void onUserMute(SevenUserMuteMsgContent content) {
    }

    public void onActivityWatch(ActivityWatchMsgContent content) {
    }

    public void onGiftMsg(GiftMsgContent content) {
    }

    public void onJoinChatroomMsg(JoinChatroomMsgContent content, boolean isPrivate, boolean isNew) {
    }

    public void onLiveTips(LiveTipsMsgContent content) {
    }

    /**
     * Arguments arrive by position. An override must keep the order of same-typed parameters,
     * because swapping two String or boolean parameters still compiles but mixes up the values.
     */
    public void onRoomConfig(String roomId, String messageId, String roomName, boolean isSecure, String transactionId, boolean isPrivate, int maxParticipants, String roomTopic) {
    }

    public void onLiveConfig(boolean isLive, boolean enableGift, int animationType, int itemCount, String itemId, int cost, String giftType, String operationType, String referrerInfo, int quantity, int imageResId, long expirationTime) {
    }

    public void onPermissionsChanged(boolean showError, boolean resetState, boolean setPending, boolean enableAutoRetry, boolean isNewSession) {
    }

    public boolean canSendGift() {
        return true;
    }

    public void onProductInfo(ProductInfo info) {
    }

    public void onGroupAudioOper(GroupAudioOperMsgContent content) {
    }

    public void onVideoInfo(VideoDataInfo bean) {
    }

    public void onVcallStop2(VCall.StopReason reason) {
    }

    public void onMessageSent(MessageContent msg) {
    }

    public void onRoomMessage(String entryId, String roomId, String messageBody) {
    }

    /**
     * A caller gets false for every action, whatever its type, target or value, unless a subclass
     * overrides this.
     */
    public boolean handleAction(String action, int type, String target, int value) {
        return false;
    }

    /** Whether the user speaks in a call of the room (the call is on). */
    public boolean isSpeaking() {
        // The answer comes entirely from the subclass's isVcallActive, so overriding that method
        // also changes this one.
        return isVcallActive();
    }

    public void onSizeChanged(int width, int height) {
    }

    public void onMessageReceived(MessageContent msg) {
    }

    public void onNameUpdate(String entryId, String roomId) {
    }

    public void onFlagUpdate(String entryId, boolean visible) {
    }

    /**
     * The base reports no connection, no follow, no block and no kick; a subclass that tracks
     * these must override each query.
     */
    public boolean isConnected() {
        return false;
    }

    public abstract void onErrorOccurred(int status, String msg);

    public void onMessageDropped(MessageContent msg) {
    }

    public void onPairUpdate(String roomId, String houseNumber) {
    }

    public abstract boolean isVcallActive();

    public void dismiss() {
    }

    public boolean isFollowing() {
        return false;
    }

    public boolean isBlocked() {
        return false;
    }

    public abstract boolean isPkMode();

    public abstract boolean isGuestMode();

    /**
     * The media-control methods are implemented with empty bodies, so passing this fragment as a
     * player's controls shows or changes nothing unless a subclass overrides them.
     */
    @Override
    public void hide() {
    }

    public boolean isAudioOnly() {
        return false;
    }

    public boolean isRecording() {
        return false;
    }

    public boolean isLiveStarted() {
        return false;
    }

    public void onLevelChanged(int level) {
    }

    public void onTitleChanged(String title) {
    }

    public boolean isMicOn() {
        return false;
    }

    public void onTimeChanged(int elapsedTime) {
    }

    public void onNoticeChanged(String notice) {
    }

    public boolean isKicked() {
        return false;
    }

    public void onTypeChanged(int type) {
    }

    public void onLabelChanged(String labelText) {
    }

    public void onClearChat() {
    }

    public void onIndexChanged(int index) {
    }

    public void onTagChanged(String tag) {
    }

    public void onDestroyChat() {
    }

    public void onCountChanged(int viewerCount) {
    }

    public void onNicknameChanged(String nickname) {
    }

    public abstract void onStartChat();

    public void onScoreChanged(int score) {
    }

    public void onReset() {
    }

    /** A link the room asks to open; isAnchor when it comes from the host's side. */
    public void handleUrl(String url, boolean isAnchor) {
    }

    public void onRoomEvent(RoomEvent event) {
    }

    public void onRankChanged(int rank) {
    }

    public void onInitialized() {
    }

    public boolean shouldShowTip(boolean isSystemMsg) {
        return true;
    }

    public abstract void onLeaveChat();

    @Override
    public void setAnchorView(View view) {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl control) {
    }

    public void onLockChanged(boolean locked) {
    }

    public void onConfigured() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onSessionEnded() {
    }

    public void onAudioChanged(boolean enabled) {
    }

    public void onNotifyStart() {
    }

    public void onVideoChanged(boolean enabled) {
    }

    public void onVcallToggle() {
    }

    public void onSeatsReady() {
    }

    public void onRoomRefresh() {
    }

    public void onLayoutReset() {
    }

    /** Player hooks of a replayed video: its playback was reset, its stream counters came, its size changed, it ended. */
    public void resetPlayback() {
    }

    public void onCountInfo(CountInfo info) {
    }

    public void onSizeChanged2(int old, int now) {
    }

    public void onPlaybackEnd() {
    }

    /**
     * State and hooks the player page reads and calls on its chat fragment. Here they hold no
     * panel, popup, overlay or call: queries answer false, 0 or null and the hooks do nothing;
     * a subclass that has them overrides these.
     */
    public boolean isRemoved;
    /**
     * Public flags that nothing in this class reads or sets; both start false.
     */
    public boolean isCallEnded;
    /**
     * Unlike chatMessageStore, this starts null and is never assigned here, so reading it before
     * some caller sets it yields null.
     */
    public ManagerListener messageStorage;

    public boolean canShowEndPage() {
        return true;
    }

    public boolean hasOpenPanel() {
        return false;
    }

    /**
     * The close, back-key, hide and dismiss hooks are empty, so they close nothing unless a
     * subclass that owns panels or popups overrides them.
     */
    public void closePanel() {
    }

    public void handleBackKey() {
    }

    public View getOverlayView() {
        return null;
    }

    public void hideOverlay() {
    }

    public boolean hasPopup() {
        return false;
    }

    public void dismissPopup() {
    }

    public boolean isExitDialogShowing() {
        return false;
    }

    public void showExitDialog() {
    }

    /** Called when the player page moves on to another replay in the same chat fragment. */
    public void reloadChat() {
    }

    public void showHangupDialog() {
    }

    /**
     * Reports not ready and counts of 0 by default. A 0 here comes from the default, not from
     * counting.
     */
    public boolean isChatReady() {
        return false;
    }

    public void showQualityTip() {
    }

    public int getMessageCount() {
        return 0;
    }

    public int getViewerCount() {
        return 0;
    }

    public void endSession() {
    }

    public void onLiveEnd() {
    }

    public void onStatusChanged(boolean active) {
    }

    public void onAllowChanged(boolean allowed) {
    }

    public void onSyncState() {
    }

    public void updateContribution(int value) {
    }

    /** Returns whether the member update concerns this room's layout. */
    public boolean onVCallMemberUpdate(String userId, int action, String targetId, int value) {
        // The base claims no member update, so callers get false for any change.
        return false;
    }

    public void onVCallUserEnded(String uid) {
    }

    public void onVCallUserState(String uid, boolean state) {
    }

    /**
     * Has no methods; setChatEventListener accepts one, but the base does not keep it.
     */
    public interface ChatEventListener {
    }

    /** The player the chat is shown over: told its state and when the chat's close is clicked. */
    public interface ChatControlListener {
        /**
         * onCloseClick below has the same signature as ChatCallback's, so a single object can
         * implement both interfaces with one method.
         */
        void onStateChanged(int state);

        void onCloseClick(boolean keepLastData);

        /** The chat's views are set up. */
        void notifyUiInitialized();

        /** 0 while the main source plays, 1 while the small one does. */
        int getCurrentCount();

        /** The room's host changed. */
        void onUserInfoUpdate(String uid, String name, String logo);
    }

    /**
     * Nothing in the base calls this callback, and setPresenterCallback drops it, so its use rests
     * wholly on the subclass.
     */
    public interface ChatPresenterCallback {
        void onClose();

        void onStatusChanged(int status);

        void onMessage(String type, String key, String value);

        void setMuted(boolean muted);

        int getCount();

        boolean onToggle(boolean enabled);
    }

    /**
     * Its only method has an empty default, so an implementer may override nothing at all.
     */
    public interface ChatStateCallback {
        /** Told when the gift panel opens or closes; ignored unless overridden. */
        default void onGiftPanelChanged(boolean shown) {
        }
    }

    /** Marks the host of the chat fragment. */
    public interface ChatControl {
    }

    /** Told when the chat's close button is clicked; keepLastData keeps the last room's data. */
    public interface ChatCallback {
        void onCloseClick(boolean keepLastData);
    }

    /** Gives the view group the stream is shown in. */
    public interface StreamCallback {
        android.view.ViewGroup getContainerView();
    }

    /**
     * Handed to onJoinChatroom(JoinChatroomListener), which the base ignores.
     */
    public interface JoinChatroomListener {
        void onJoinChatroom(JoinChatroomMsgContent content);
    }

    /**
     * Supplies the viewer's fan level, reward right and guard type; the base drops any provider
     * given to setRoomInfoProvider.
     */
    public interface ChatRoomInfoProvider {
        int getFanLevel();

        String getRewardRight();

        int getGuardType();
    }
}
