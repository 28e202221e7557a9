/*
 * Runs the viewer side of a live room: it builds the bottom entry bar, the chat list and input,
 * the gift panel, screen recording, the PK panel and the multi-guest seats, and answers the room
 * messages its base classes hand in. onViewCreated posts staged runnables on mainHandler, and the
 * post-init step relies on views that bottom setup creates. Our own call moves through VCallState
 * via setVcallState, while vcallActive covers the span from doAcceptVCall's set-up to
 * onVcallStop2. Host coin counts merge server reports and gift messages and go to the SDK listener
 * and the call control. onDestroy undoes the registrations, handlers and shared throttle state.
 */
package com.torrovex.video.chat.activity;

import android.view.Gravity;
import android.view.Window;
import de.greenrobot.event.EventBus;
import app.gift.request.GiftReporter;
import app.gift.request.GiftListManager;
import base.live.room.core.treasure.TreasureBoxEvent;
import base.app.live.report.RoomEvent;
import app.recharge.model.Gift;
import app.recharge.model.ProductInfo;
import app.stream.stats.CountInfo;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import app.live.superinvite.SuperInviteSwitchRequest;
import app.live.pk.ui.PKNonScreenPresenter;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.context.AppState;
import app.task.BackgroundExecutor;
import b.a.a.config.ConfigManager;
import app.im.request.ConversePushRequest;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;
import app.net.callback.ResultCallback;
import app.dialog.support.LevelUpController;
import base.app.RegionConfig;
import base.live.room.core.marquee.BroadcastHelper;
import app.follow.popup.FollowPopupView;
import app.homepage.follow.FollowPopupManager;
import app.live.request3.LiveActionReport;
import app.live.request3.LiveStatusRequest;
import app.api.UserSession;
import app.config.LocaleInfo;
import app.config.RemoteConfig;
import app.config.ChatWindowHost;
import app.config.EventTracker;
import app.config.BroadcastStatReport;
import app.config.MessageThrottle;
import app.config.AlgDataReporter;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.live.fragment.listener.QosStatsCollector;
import app.live.uplive.DataReportRequest;
import app.live.uplive.VideoHeartbeatRequest;
import app.live.model.TextHolder;
import app.util.LiveConfig;
import app.util.ToastUtils;
import app.prefs2.PrefsCache;
import app.recharge2.ParamEncoder;
import app.chat.room.ToastHelper;
import app.chat.room.PkGiftReporter;
import app.chat.room.ScreenRecorder;
import app.chat.listener.UserLevelInfo;
import app.chat.listener.BadWordCheckTask;
import app.chat.listener.EmptyDismissListener;
import app.chat.listener.WatchLiveEventRunnable;
import app.chat.listener.WatchLiveEventRunnableCopy;
import app.chat.listener.WatchLiveVCallCallback;
import app.chat.listener.PlayerVolumeListener;
import app.chat.listener.ImageLoadCallback;
import app.chat.listener.PlayerVolumeCallback;
import app.chat.listener.WatchLiveCameraMuteListener;
import app.chat.listener.WatchLiveTouchListener;
import app.chat.listener.WatchLiveActionHandler;
import app.chat.listener.LiveTouchDismissListener;
import app.chat.listener.ShareAnimationListener;
import vcall.report.BeamCallback;
import vcall.report.VcallReporter;
import core.app.vcall.ChatControlCallback;
import app.live.room.RoomIconLoader;
import app.vcall.invite.InviteDialogManager;
import app.live.guide.CheezGuideManager;
import app.sticker.panel.StickerPanel;
import app.live.bottom.ConfigEntry;
import app.live.bottom.EntryViewManager;
import app.live.bottom.BottomEntryPopup;
import app.live.bottom.EntryTag;
import app.game.prefer.BaseGameManager;
import app.game.prefer.GameContainer;
import base.app.game.layer.FloatLayer;
import base.app.main.profile.ProfileTarget;
import base.app.stat.event.ProfileClickReporter;

import com.airbnb.lottie.LottieAnimationView;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.game.pkgame.data.PKGamePositionData;
import com.app.game.pkgame.message.PKGameEndMsgContent;
import com.app.game.pkgame.message.PKGameHostRankContent;
import com.app.game.pkgame.message.PKGameMatchResultContent;
import com.app.game.pkgame.message.PKGameRankChangeMsgContent;
import com.app.game.pkgame.message.PKGameSendPunishGift;
import com.app.game.pkgame.message.PKGameSuccessMsgContent;
import com.app.game.pkgame.message.PKGameSurpriseContent;
import com.app.game.pkgame.message.PKGameTopListChangeMsgContent;
import com.app.game.pkgame.message.PKGameWinRewardContent;
import com.app.game.pkgame_nonscreen.PKNonscreenStartMsgContent;
import app.game.pkgame.listener.PKAudienceControl;
import chat.vcall.cheezbeam.room.CheezVcallRoomControl;
import chat.vcall.cheezbeam.room.VcallHeartbeat;
import app.game.pk.host.PkAvailability;
import base.live.room.core.popup.PopupHelper;
import base.live.web.event.WebEvent;
import com.app.game.problem.truth.data.TruthOrDareInitGameMsgContent;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import app.config.AppNavigator;
import app.navigation.AudioQueue;
import app.live.keyboard.KeyboardObserver;
import app.live.keyboard.SoftKeyboardManager;
import app.beam.VCallCallback;
import app.live.vcall.audience.SevenVcallAudienceControl;
import app.vcall.tqav.VcallResult;
import chat.vcall.cheezbeam.room.SevenVcallData;
import app.beam.BeamRequest;
import app.navigation.ServiceLocator;
import com.app.live.activity.dialog.SittingResultDialog;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.notification.H5DialogFragment;
import com.app.notification.NotiShowConfig;
import com.app.shortvideo.presenter.PublishVidInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.account.AccountInfo;
import com.app.user.account.BasicUserInfo;
import com.app.user.dialog.AudienceBaseDialog;
import com.app.user.fra.BaseFra;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.user.view.RollingTextView;
import com.app.user.view.RoundImageView;
import com.app.util.PermissionUtil;
import com.app.vcall.VCall;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.app.view.MarqueeText;
import com.app.view.RTLDialogFragment;
import com.app.view.ServerFrescoImage;
import com.google.android.gms.common.util.ArrayUtils;
import com.im.imlogic.IMNetworkHelper;
import com.ralviria.recordlib.service.core.BeamClient;
import com.ralviria.recordlib.service.recoder.TimerHandler;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.money.RechargeBaseDialogFragment;
import com.torrovex.video.chat.audiencelist.AudienceListController;
import com.torrovex.video.chat.audiencelist.HeadIconAdapter;
import com.torrovex.video.chat.audiencelist.LiveWrapDrawerAudienceListFra;
import com.torrovex.video.chat.audiencelist.LiveWrapDrawerInviteFra;
import com.torrovex.video.chat.emoji.MsgInputFragment;
import com.torrovex.video.chat.emoji.view.WorldMsgInputView;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift.bag.first.recharge.FirstRechargeSuccessDialog;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;
import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.video.chat.guide.NormalMessage;
import com.torrovex.video.chat.manager.entry.LiveBottomEntryLayout;
import com.torrovex.video.chat.msgcontent.ChatMessageListController;
import com.torrovex.video.chat.msgcontent.DanmakuMsgContent;
import com.torrovex.video.chat.msgcontent.GlobalForbidMsgContent;
import com.torrovex.video.chat.msgcontent.Interact2MsgContent;
import com.torrovex.video.chat.msgcontent.InteractMsgContent;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.video.chat.msgcontent.SystemMsgContent;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.vcall.cheezbeam.CheezVcallHostControl;
import com.torrovex.video.chat.vcall.cheezbeam.ui.CheezBeHostDialog;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.vcall.host.VoiceMuteSetContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.CheezRoomStatusMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.CheezVcallInviteVcallMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractNineTypeChangeMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSwitchVcallMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineBeamSwitchCameraMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineMultiMuteContentMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineVcallControlPositionMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineVcallSwitchJoinTypeMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenUserMuteMsgContent;
import com.torrovex.video.chat.view.CaptureShareDialog;
import com.torrovex.video.chat.view.ChatMsgRelativeLayout;
import com.torrovex.video.chat.view.PraiseView;
import com.torrovex.video.chat.view.RecordDialog;
import com.torrovex.video.chat.view.RecordShareFragment;
import com.torrovex.video.chat.whisper.view.WhisperBaseFra;
import com.torrovex.video.chat.wordcheck.WordChecker;
import com.live.immsgmodel.BaseContent;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChatFraWatchLive extends AbsChatFra implements View.OnClickListener, CustomFrameLayout.BackKeyListener, PraiseView.PraiseCallBack,
        CaptureShareDialog.ShareListener, ScreenRecorder.RecordCallback, RecordDialog.RecordCallback, KeyboardObserver.Callback2, VCallCallback {
    /** View ids that may be clicked without being logged in. */
    public static final ArrayList<Integer> LOGIN_FREE_VIEW_IDS = new ArrayList<>();
    /**
     * Set by updateGiftPanel whenever the gift fragment exists. While it is true, the back key, a
     * touch, resetUiState and canOpenGiftPanel close the panel before doing anything else, and
     * showBottomEntries keeps the entry bar hidden even when asked to show it.
     */
    public boolean giftPanelShown;
    /**
     * Wall-clock ms of the last gift entry tap that got past the login and panel checks.
     * onStartChat drops a tap that comes less than 200 ms after it, and saves it per user through
     * setGifticonClickTime.
     */
    public long lastGiftClickTime;
    public View giftLayout;
    public LowMemImageView giftIcon;
    /**
     * Source key handed to each recharge dialog that onErrorOccurred builds, so the dialog is told
     * where it was opened from.
     */
    public short rechargeSource;
    /**
     * The room's toast. cancelToast cancels it when the room is left (onLeaveChat) or destroyed,
     * and does nothing while it is null.
     */
    public Toast toast;
    /**
     * Made on the first record request by startRecord and kept for later ones. onDestroy shuts it
     * down and nulls it. The record callbacks test it for null, so they do nothing before
     * startRecord has run.
     */
    public ScreenRecorder recordController;
    /** Sticker and beauty panel opened from bottom entry 7. */
    public StickerPanel stickerPanel;
    /**
     * Set through setChatEventListener. leaveVcall and onSeatUserSelected cast it to
     * LiveVideoPlayerFragment, so whatever is set must be that fragment, or those calls throw
     * ClassCastException.
     */
    public ChatFraSdk.ChatEventListener liveListener;
    /**
     * Created in onActivityResult once request 4660 returns RESULT_OK. Every path here that stops
     * or dismisses it (record failure, resetUiState, canOpenGiftPanel, onLeaveChat,
     * resetRecordState) also nulls the field, so the next record request builds a new dialog.
     */
    public RecordDialog recordDialog;
    /**
     * Created on demand by initPkController and released in onDestroy. Most PK message handlers
     * forward to it only while isStarted() holds; game end, rank change and host rank are
     * forwarded whenever it exists.
     */
    public PKAudienceControl pkController;
    /** The PK control as told to the room when it is made (whether PK is on); nothing reads it back yet. */
    public PkAvailability pkAvailability;
    /**
     * Share dialog for a finished recording. onRecordFinished creates it when absent, and its
     * dismiss listener nulls it and frees the low-priority dialog slot it held.
     */
    public RecordShareFragment recordShareFragment;
    /**
     * Created and started at the end of doAcceptVCall; onVcallStop2 stops and nulls it, so one
     * heartbeat runs per call set up there.
     */
    public VcallHeartbeat vcallHeartbeat;
    public View shareLayout;
    /**
     * Built fresh in updateAnchorInfo when the current user becomes host, and unhooked and nulled
     * when not. beamInfoRunnable sends its report content only while it is non-null.
     */
    public BroadcastStatReport beamInfoRequester;
    public View landRlShare;
    public View landShareLayout;
    public ImageView landGiftIcon;
    /** The portrait full-screen switch (screen_switch_btn); shown only while landscape is enabled. */
    public ImageView fullScreenButton;
    public ImageView screenSwitchButton;
    public View landButtonGroup;
    public RelativeLayout shareButton;
    public View closeButton;
    /**
     * Whether the top bar is slid away. setTopCollapsed animates only when this actually changes,
     * and in landscape a tap on the room flips it.
     */
    public boolean topCollapsed;
    public View chatEntry;
    public TextView chatMsgText;
    /**
     * This field hides a field of the same name in ChatFraBase. The ((ChatFraBase)
     * this).bottomEntryManager casts in this class read the base field, while the plain name reads
     * this one; an edit that drops or adds a cast switches which object is used.
     */
    public EntryTag bottomEntryManager;
    /**
     * Created in onSeatEvent for a room of type 8 or 9, with the activity, videoInfo and the child
     * fragment manager. onResume dismisses or hides its invite dialog by dialogState, and
     * onDestroy clears, dismisses and nulls it.
     */
    public InviteDialogManager beamDialogManager;
    /** Timed guide messages for the audience; the two counts are read only on the host side. */
    public CheezGuideManager guideManager;
    /** Server icon switches deciding which bottom entries show; null shows them all. */
    public RoomIconLoader iconLoader;
    /**
     * Start of our call on the SystemClock.elapsedRealtime() clock. onVcallStop2 reports the call
     * length only when this is positive, then sets it back to 0, as releaseVcallUnion also does.
     */
    public long vcallStartTime;
    public LottieAnimationView vcallGuideLottie;
    public int pendingState;
    public ChatFraWatchLive.OrientationCallback orientationCallback;
    public ObjectAnimator topBarAnimator;
    public boolean fullScreenMode;
    /**
     * Wall-clock ms of the last input toggle made by resetUiState, onStartChat or handleTouch.
     * Each of those toggles only when more than 1500 ms have passed since it, so a toggle at 10
     * 000 ms blocks the next one until after 11 500 ms.
     */
    public long lastInputToggleTime;
    /**
     * When set, doAcceptVCall refuses the offer with accepted 0 and goes back to IDLE.
     * setVcallState clears it on ACCEPTED and ACCEPTED_INVITE, together with vcallActive and
     * vcallStarted.
     */
    public boolean vcallAudienceHangup;
    /**
     * Set in onCreate by casting the fragment's activity, so the host must be a
     * LiveVideoPlayerActivity. Many methods call getCurrentFragment() on it without a null check
     * and need onCreate to have run first.
     */
    public LiveVideoPlayerActivity liveActivity;
    /**
     * Our own call is running. doAcceptVCall sets it true near its end, after the player checks
     * pass; onVcallStop2 clears it first thing, and setVcallState clears it on entering an accept
     * state.
     */
    public boolean vcallActive;
    /** A Join call tap waits for the answer to its new call view's own cancel (resetVcallView), then asks. */
    public boolean askAfterCancel;
    /**
     * The PrefsCache instance taken in onCreate; onStartChat stores the gift click time in it and
     * onDestroy writes the first-watch flag through it.
     */
    public PrefsCache sharedPrefs;
    public boolean vcallStarted;
    /** The beam rule guide count as stored; the guide is shown until it reaches 3. */
    public int sceneIndex;
    /** The X of the last MOVE in the current touch gesture; compared with touchX on UP. */
    public float lastMoveX;
    /** The host's coin count as last known; server reports and gift messages only raise it. */
    public int hostCoins;
    /** The coin count shown in the room and passed to the SDK and the call control. */
    public int shownCoins;
    /** Coins per gift unit, from the host's coin report; 1 without one. */
    public int coinRatio = 1;
    /** The message input bar (input_view_container); shown while the user types. */
    public View inputLayout;
    /** Whether this room can switch to landscape; the full-screen button shows only then. */
    public boolean landscapeEnabled;
    public ChatFraSdk.ChatStateCallback playerCallback;
    public ChatControlCallback vcallCallback;
    /**
     * Guard read by toggleMsgInput and handleTouch so a toggle is not re-entered; toggleMsgInput
     * sets it back to false at the end of each toggle it performs.
     */
    public boolean inputToggling;
    public boolean vcallAccepted;
    public long lastInputShowTime = 0L;
    public LinearLayout closeGuideLayout = null;
    /**
     * Treated as the share panel being open: the back key, touches, resetUiState and
     * canOpenGiftPanel call onSeatsReady while it is set, and showBottomEntries keeps the entries
     * hidden.
     */
    public boolean sharePanelShown = false;
    /**
     * Set by onSaveInstanceState and cleared by onStart, onResume and onActivityResult. While it
     * is set, showWhisper, onErrorOccurred and onRecordFinished return without showing anything,
     * since a fragment transaction after state is saved throws IllegalStateException.
     */
    public boolean stateSaved = false;
    public RechargeBaseDialogFragment rechargeDialog = null;
    public int sendCount = 0;
    public boolean followGuideShown = false;
    /**
     * Main-looper handler used only for AnchorLeaveLoadingRunnable posts, so
     * showAnchorLeaveLoading can clear all of them at once without touching mainHandler's
     * messages; onDestroy empties it too.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in doAcceptVCall when the remote beam switch turns face beauty off (value 0) or
     * BeamClient reports no support on this device.
     */
    public boolean beautyDisabled = false;
    /**
     * Set by onLiveEnd; the guide manager reads it through isPaused, so guide messages stop after
     * the live ends.
     */
    public boolean guideStopped = false;
    /**
     * Set when the host invites us (onCheezVcallInvite); the guide manager reads it through
     * isBusy.
     */
    public boolean inviteInProgress = false;
    /** Set when the user asked to share a screenshot, with the screenshot's path. */
    public boolean shareScreenshot;
    public String screenshotPath;
    /** Set once the capture share dialog is closed or skipped. */
    public boolean captureDismissed;
    /** Whether the head icon list allows inviting from it (HeadIconCallback.setInviteEnabled). */
    public boolean inviteEnabled;
    /**
     * Handler on the looper of the thread that creates the fragment. Besides posted runnables, it
     * acts on message 38, the live status poll. onDestroy removes all its callbacks and messages,
     * which ends every loop and timer driven through it.
     */
    public Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Once the fragment is detached the poll is not re-run, so the 38 loop stops by itself
            // even before onDestroy clears the handler.
            if (ChatFraWatchLive.this.getActivity() != null && ChatFraWatchLive.this.isAdded() && message.what == 38) {
                ChatFraWatchLive.this.requestLiveStatus();
            }
        }
    };
    /**
     * Plays the co-broadcast guide animation once with no repeats, counts the showing per user,
     * then hides and cancels it after the remotely set show time.
     */
    public Runnable vcallGuideRunnable = new Runnable() {
        @Override
        public void run() {
            // The count is raised before playing, so the next bottom setup compares the count that
            // includes this showing against the on_beam limit.
            String uid = UserSession.instance.getUid();
            int shownCount = PrefsCache.getInstance(AppState.application).storyVcallGuideShow(uid);
            PrefsCache.getInstance(AppState.application).setStoryVcallGuideShow(uid, shownCount + 1);
            ChatFraWatchLive.this.vcallGuideLottie.setAnimation("watch_vcall_guide_lottie.zip");
            ChatFraWatchLive.this.vcallGuideLottie.setRepeatCount(0);
            ChatFraWatchLive.this.vcallGuideLottie.playAnimation();
            Integer.valueOf(2);
            // show_time is read in seconds and multiplied by 1000 below; the default 10 hides the
            // animation 10000 ms after it starts, and a configured 4 after 4000 ms.
            int showSeconds = AppUtils.getRemoteConfigInt("live_beam_guide", "show_time", 10);
            ChatFraWatchLive.this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageView lottie = ChatFraWatchLive.this.vcallGuideLottie;
                    if (lottie != null) {
                        lottie.setVisibility(View.GONE);
                        ChatFraWatchLive.this.vcallGuideLottie.cancelAnimation();
                    }
                }
            }, showSeconds * 1000L);
        }
    };
    public boolean mirrorEnabled = false;
    /**
     * Posted first in onViewCreated, so the SDK listener hears that the UI is up before bottom
     * setup runs 100 or 1000 ms later.
     */
    public Runnable sdkStartRunnable = new Runnable() {
        @Override
        public void run() {
            ChatFraWatchLive.notifySdkStart(ChatFraWatchLive.this);
        }
    };
    /**
     * Runs once the view is ready (isReady). The bottom entry manager is created only on the
     * first run, and later runs reuse it.
     */
    public Runnable bottomInitRunnable = new Runnable() {
        @Override
        public void run() {
            // If the activity is gone or chat is disabled, this run is dropped and nothing
            // re-posts it, so the bottom bar and the input are not built for this view.
            if (!ChatFraWatchLive.isReady(ChatFraWatchLive.this)) {
                return;
            }
            ChatFraWatchLive live = ChatFraWatchLive.this;
            if (live.bottomEntryManager == null) {
                // The popup is built over layout_bottom_entry, given the visibility handler,
                // loaded with set 11 and the replay flag, and laid out with 120. This happens once
                // per fragment, since the field stays set on later runs.
                live.bottomEntryManager = new BottomEntryPopup(live.getContext(),
                        (LiveBottomEntryLayout) live.rootView.findViewById(R.id.layout_bottom_entry));
                ((ChatFraBase) live).bottomEntryManager.setVisibilityListener(new WatchLiveActionHandler(live));
                ((ChatFraBase) live).bottomEntryManager.loadEntries(11, live.isPlaybackRoom());
                EntryTag entryManager = live.bottomEntryManager;
                EntryViewManager entryGroup = ((ChatFraBase) live).bottomEntryManager;
                ((BottomEntryPopup) entryManager).setupEntries(entryGroup, 120);
            }
            ((ChatFraBase) live).bottomEntryManager.refresh();
            ViewGroup entryContainer = ((BottomEntryPopup) live.bottomEntryManager).layout;
            // initBottomViews reads entries 103 and 111 from the popup set up just above, so it
            // cannot move before that block.
            live.initBottomViews();
            // Marquee views are looked up anew on each pass from rootView, which onCreateView
            // reuses across view recreations.
            live.marqueeContainer = live.rootView.findViewById(R.id.marquee_item);
            live.marqueeLayout = live.rootView.findViewById(R.id.marquee_layout);
            live.marqueeIcon = (LowMemImageView) live.rootView.findViewById(R.id.marquee_icon);
            live.marqueeBgImage2 = live.rootView.findViewById(R.id.jump_tv);
            live.marqueeText = (MarqueeText) live.rootView.findViewById(R.id.hot_rank_container);
            live.marqueeBgImage = (LowMemImageView) live.rootView.findViewById(R.id.hot_rank_flash);
            live.marqueeProgress = (ProgressBar) live.rootView.findViewById(R.id.top_progress_bg);
            // vcallGuideRunnable and onLiveEnd use this Lottie view, so it is found here before
            // the guide can be posted below.
            live.vcallGuideLottie = (LottieAnimationView) live.rootView.findViewById(R.id.img_lottite);
            live.applyHeadFirst = (RoundImageView) live.rootView.findViewById(R.id.audience_apply_one);
            live.applyHeadSecond = (RoundImageView) live.rootView.findViewById(R.id.audience_apply_two);
            live.applyHeadFirst.setBorder(1, Color.parseColor("#FFFFFFFF"));
            live.applyHeadSecond.setBorder(1, Color.parseColor("#FFFFFFFF"));
            // The chat list container. setChatListHidden and keepChatUnderPkBar work on it, and
            // keepChatUnderPkBar returns early until it is set here.
            live.msgLayout = (ChatMsgRelativeLayout) live.rootView.findViewById(R.id.chat_fra_scroll);
            // When LocaleInfo.isRtlLayout() holds, the chat list is laid out right-to-left.
            if (LocaleInfo.isRtlLayout()) {
                live.msgLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            live.msgLayout.setCallBack(new LiveTouchDismissListener(live));
            // initMsgList creates the message list controller before bindView attaches it to the
            // container, so this order must stay.
            live.initMsgList();
            live.msgListController.bindView(live.msgLayout);
            // Entry 107 is read without a null check, so the whisper entry must be present in the
            // loaded entry set or this line throws.
            live.initWhisperEntry(((ChatFraBase) live).bottomEntryManager.getEntry(107).view);
            // The mirror entry (20) is optional; when present, its icon and label show the current
            // mirrorEnabled, the same way toggleMirror updates them.
            ConfigEntry mirrorEntry = ((ChatFraBase) live).bottomEntryManager.getEntry(20);
            if (mirrorEntry != null) {
                View entryView = mirrorEntry.view;
                if (entryView != null) {
                    ImageView mirrorIcon = (ImageView) entryView.findViewById(R.id.button_switch_mirror);
                    TextView mirrorText = (TextView) entryView.findViewById(R.id.button_switch_mirror_tv);
                    mirrorIcon.setImageResource(live.mirrorEnabled ? R.drawable.mirror_open_ico : R.drawable.mirror_close_ico);
                    mirrorText.setText(live.mirrorEnabled ? R.string.live_host_pop_mirror_on : R.string.live_host_pop_mirror_off);
                }
            }
            // getEntry(119) is dereferenced directly, so entry 119 must exist; only its view and
            // image may be missing.
            View applyEntryView = ((ChatFraBase) live).bottomEntryManager.getEntry(119).view;
            if (applyEntryView != null) {
                FrescoImageWarpper applyImage = (ServerFrescoImage) applyEntryView.findViewById(R.id.layout_apply);
                if (applyImage != null) {
                    applyImage.loadResource(R.drawable.icon_vcall_apply_buttonweb);
                }
            }
            // The co-broadcast guide is shown only when the configured maximum is positive, the
            // per-user count is at most that maximum, and the configured show time is positive. Because the test is
            // <=, a maximum of 5 allows counts 0 through 5, so six showings in all.
            String uid = UserSession.instance.getUid();
            Integer.valueOf(2);
            int maxNum = AppUtils.getRemoteConfigInt("live_beam_guide", "on_beam", 5);
            int showNum = PrefsCache.getInstance(AppState.application).storyVcallGuideShow(uid);
            int beamCount = RemoteConfig.getLiveBeamShowTime();
            if (maxNum > 0 && showNum <= maxNum && beamCount > 0) {
                CommonStrings.newBuilder("showVcallGuideLottie: showNum: ").append(showNum).append("  maxNum:  ").append(maxNum);
                // The guide appears 5000 ms after bottom setup; onDestroy's removal of all
                // mainHandler callbacks cancels it if the room closes first.
                live.mainHandler.postDelayed(live.vcallGuideRunnable, 5000L);
            }
            live.initVcallApplyAnim();
            // The input is built last, after the entries it works with; postInitRunnable, due at
            // twice the delay, then finds msgInputFragment in place.
            ChatFraWatchLive.this.initMsgInput();
        }
    };
    /**
     * Runs after bottomInitRunnable, so the bottom entries and msgInputFragment exist. Queued runnables in pendingTasks are posted
     * to mainHandler in list order, not run inline.
     */
    public Runnable postInitRunnable = new Runnable() {
        @Override
        public void run() {
            // Same readiness test as bottom setup; if it fails, the queued tasks, the guide
            // manager, the game start and the activity entry are all skipped for this view.
            if (!ChatFraWatchLive.isReady(ChatFraWatchLive.this)) {
                return;
            }
            for (int index = 0; index < ChatFraWatchLive.this.pendingTasks.size(); index++) {
                ChatFraWatchLive live = ChatFraWatchLive.this;
                live.mainHandler.post(live.pendingTasks.get(index));
            }
            // Access to the call is checked before the room-type branch below runs.
            ChatFraWatchLive.this.checkVcallAccess();
            // The multi-guest room layout, outside SDK mode, toggles entry 120 and narrows the chat
            // margin. While a float layer shows, open dialogs are dismissed instead, and a shown
            // keyboard and an open input are closed. Any other room asks its leaderboard and star entry.
            if (ChatFraWatchLive.this.isGroupLiveRoom() && !ChatFraWatchLive.this.isSdkMode()) {
                ChatFraWatchLive live = ChatFraWatchLive.this;
                EntryViewManager entryGroup = ((ChatFraBase) live).bottomEntryManager;
                if (entryGroup != null) {
                    entryGroup.notifyEntry(120);
                    ((ChatFraBase) live).bottomEntryManager.refresh();
                }
                live.refreshStarInfo(false);
                // canOpenGiftPanel(false) only looks for open overlays and closes none; its answer
                // is not used here.
                live.canOpenGiftPanel(false);
                // -1 is passed for the first size, with the nine-seat right margin from resources
                // as the second.
                live.setMsgLayoutSize(-1, AppState.application.getResources().getDimensionPixelSize(R.dimen.live_msg_nine_margin_right));
            } else if (ChatFraWatchLive.this.isFloatLayerShowing()) {
                // dismissAllDialogs runs before the gift panel, keyboard and input are closed, so
                // none of them stays over the float layer.
                ChatFraWatchLive.this.dismissAllDialogs();
                ChatFraWatchLive.this.refreshStarInfo(false);
                ChatGiftFragmentV2 giftFragment = ChatFraWatchLive.this.giftFragment;
                if (giftFragment != null) {
                    giftFragment.dismiss();
                }
                if (ChatFraWatchLive.this.isKeyboardShowing()) {
                    ChatFraWatchLive.this.hideKeyboard();
                }
                if (ChatFraWatchLive.this.isInputShowing()) {
                    ChatFraWatchLive.this.hideMsgInput();
                }
            } else {
                ChatFraWatchLive.this.refreshStarInfo(true);
            }
            // A new guide manager is made and started each time this runnable gets past the
            // readiness check.
            ChatFraWatchLive.this.initGuideManager();
            ChatFraWatchLive live = ChatFraWatchLive.this;
            // A game starts only when none exists yet (problemGameController == null) and the room's game type is 1
            // or 2.
            if (live.problemGameController == null) {
                VideoDataInfo info = live.videoInfo;
                // isSupportedGame accepts only types 1 and 2, so a room with game type 0 or 3
                // starts nothing here.
                if (info != null && live.isSupportedGame(info.getGameType())) {
                    ChatFraBase base = ChatFraWatchLive.this;
                    base.startProblemGame(base.videoInfo.getGameType(), false);
                }
            }
            // initActivityEntry already ran in onViewCreated; it runs again here once the bottom
            // entries exist.
            ChatFraWatchLive.this.initActivityEntry();
        }
    };
    /**
     * Wall-clock ms of the last danmaku switch tap; onClick ignores a tap less than 500 ms after
     * it.
     */
    public long lastDanmakuClickTime = 0L;
    /**
     * Call type from the last accepted offer in onLiveConfig; sendInteractMsg sends it, and adds a
     * second message when it is 1.
     */
    public int vcallType = 0;
    /**
     * Starts IDLE; setVcallState changes it only while attached, and onLiveConfig also writes
     * APPLIED to it directly.
     */
    public VCallState vcallState = VCallState.IDLE;
    /**
     * Gift entry image URLs from remote config; the flip runs only when both are non-empty and
     * different.
     */
    public String giftRegularIcon = null;
    public String giftReverseIcon = null;
    /**
     * True while the reverse image is showing; the flip picks the other image from it.
     */
    public boolean showReverseIcon = false;
    /**
     * Every 15000 ms flips the gift entry icon between the two images with a 1200 ms rotation. It
     * re-posts itself only while both URLs are non-empty, so clearing one ends the loop;
     * onDestroy's mainHandler clear also stops it.
     */
    public Runnable giftIconFlipRunnable = new Runnable() {
        @Override
        public void run() {
            ChatFraWatchLive live = ChatFraWatchLive.this;
            if (!TextUtils.isEmpty(live.giftRegularIcon) && !TextUtils.isEmpty(live.giftReverseIcon)) {
                LowMemImageView view = live.giftIcon;
                if (view != null) {
                    // The next image is the one not showing now: while showReverseIcon is false
                    // the reverse URL is chosen, and the flag flips once the animator has started.
                    String iconUrl = live.showReverseIcon ? live.giftRegularIcon : live.giftReverseIcon;
                    // The current Y rotation is truncated and wrapped to one turn so the listener
                    // continues from it; 540.7 gives 180, and a negative angle such as -90 stays
                    // -90.
                    int startRotation = (int) view.getRotationY() % 360;
                    ValueAnimator animator = ValueAnimator.ofInt(0, 100);
                    animator.setDuration(1200L);
                    // Integer division centres the pivot; a 101 px wide icon pivots at 50.
                    view.setPivotX(view.getWidth() / 2);
                    animator.addUpdateListener(new ShareAnimationListener(live, view, iconUrl, startRotation));
                    animator.start();
                    live.showReverseIcon ^= true;
                }
                // The next flip is queued even when the icon view is still null, so the loop waits
                // for the view instead of ending.
                live.mainHandler.postDelayed(live.giftIconFlipRunnable, 15000L);
            }
        }
    };
    /**
     * Highest combo seen; updateMaxCombo only raises it, so 5 followed by 3 leaves 5.
     */
    public int maxCombo = 0;
    /**
     * One listener object reused for every first-recharge dialog shown from onProductInfo.
     */
    public FirstRechargeSuccessDialog.RechargeListener firstRechargeCallback = new FirstRechargeCallback(this);
    /**
     * The audio (isVcallLocked) and camera (canInvite) buttons act only on the current user's
     * own icon; any other icon gives false.
     */
    public HeadIconAdapter.HeadIconCallback headIconCallback = new HeadIconAdapter.HeadIconCallback() {
        @Override
        public boolean isVcallLocked(HeadIcon icon) {
            // The uid comparison ignores case, so a uid that differs from the session uid only in
            // letter case still counts as the current user.
            if (icon != null && icon.uid.equalsIgnoreCase(UserSession.instance.getUid())) {
                CheezVcallRoomControl vcallControl = ChatFraWatchLive.this.vcallRoomControl;
                if (vcallControl != null) {
                    return vcallControl.requestHostInvite();
                }
            }
            return false;
        }

        @Override
        public void onAudienceClicked(HeadIcon icon) {
            ChatFraWatchLive.this.showUserCard(icon);
            if (ChatFraWatchLive.this.videoInfo != null) {
                ProfileClickReporter.report(icon.uid, 1, 1, 2);
            }
            AlgDataReporter.postLmFunction(1604);
        }

        @Override
        public void onInviteClicked(final HeadIcon icon) {
            CheezVcallRoomControl vcallControl = ChatFraWatchLive.this.vcallRoomControl;
            // An invite goes out only when findUserIndex(uid) returns -1 and our own call is active.
            if (vcallControl != null && vcallControl.findUserIndex(icon.uid) == -1 && ChatFraWatchLive.this.isVcallActive()) {
                // The invite goes out with all three flags set true; the listener below runs on
                // its answer.
                ChatFraWatchLive.this.vcallRoomControl.inviteOrCancelUser(true, icon.uid, true, true, new CheezVcallHostControl.VcallEventListener() {
                    @Override
                    public void onVcallEvent(int code, boolean success, String msg) {
                        HeadIconAdapter adapter = ChatFraWatchLive.this.headIconAdapter;
                        if (adapter != null) {
                            // The icon is flagged on any answer, whatever code or success value
                            // the callback carries.
                            adapter.updateIconFlag(icon.uid, true);
                        }
                    }
                });
            }
        }

        @Override
        public boolean canInvite(HeadIcon icon) {
            if (icon != null && icon.uid.equalsIgnoreCase(UserSession.instance.getUid())) {
                CheezVcallRoomControl vcallControl = ChatFraWatchLive.this.vcallRoomControl;
                if (vcallControl != null) {
                    return vcallControl.toggleHostCamera();
                }
            }
            return false;
        }

        @Override
        public void onAcceptClicked(HeadIcon icon) {
            ChatFraWatchLive.this.onApplyHeadClick(icon);
        }

        // Tapping our own icon leaves the call. When the current user is the host (anchorUid), the chosen guest
        // is handled by vcallRoomControl. Anyone else gets a fixed toast.
        @Override
        public void onHangupClicked(HeadIcon icon) {
            if (icon != null) {
                if (icon.uid.equalsIgnoreCase(UserSession.instance.getUid())) {
                    // Leaving our own call also closes the audience drawer the tap came from.
                    ChatFraWatchLive.this.leaveVcall();
                    ChatFraWatchLive.this.audienceListController.showAudienceDrawer(false);
                } else if (ChatFraWatchLive.this.anchorUid.equalsIgnoreCase(UserSession.instance.getUid())) {
                    CheezVcallRoomControl vcallControl = ChatFraWatchLive.this.vcallRoomControl;
                    if (vcallControl != null) {
                        // The host gets a confirmation dialog for that guest instead of hanging up
                        // at once; without a call control nothing happens.
                        vcallControl.showHangUpDialog(icon.uid);
                    }
                } else {
                    ToastUtils.showToast(ChatFraWatchLive.getHostActivity(ChatFraWatchLive.this), "\u4f60\u8fd8\u4e0d\u662f\u4e3b\u64ad", 0);
                }
            }
        }

        @Override
        public void onApplyClicked(HeadIcon icon) {
            // Same flow as onAudienceClicked, but through onHeadIconClick, which first checks that
            // the activity is alive.
            ChatFraWatchLive.this.onHeadIconClick(icon);
            if (ChatFraWatchLive.this.videoInfo != null) {
                ProfileClickReporter.report(icon.uid, 1, 1, 2);
            }
            AlgDataReporter.postLmFunction(1604);
        }

        @Override
        public String getVcallUid() {
            // The host's uid is reported as the call owner here.
            return ChatFraWatchLive.this.anchorUid;
        }

        @Override
        public void onInviteAction(CheezVcallRoomControl.VcallUserStateListener listener) {
            CheezVcallRoomControl vcallControl = ChatFraWatchLive.this.vcallRoomControl;
            if (vcallControl != null) {
                // State listeners are attached only while a call control exists; otherwise the
                // listener is dropped.
                vcallControl.addStateListener(listener);
            }
        }

        @Override
        public void setInviteEnabled(boolean enabled) {
            // Stored only; updateAnchorInfo overwrites it from ConfigManager when we become host.
            ChatFraWatchLive.this.inviteEnabled = enabled;
        }

        @Override
        public boolean isInVcall() {
            return ChatFraWatchLive.this.isVcallActive();
        }

        @Override
        public boolean isVcallEnabled() {
            return false;
        }

        @Override
        public void onVcallClicked(HeadIcon icon) {}
    };
    /**
     * Scheduled on TimerHandler 10000 ms after our call starts and cancelled in onVcallStop2 and
     * onDestroy. It sends one beam info report through the player fragment's state machine, and
     * only with a player that has a BeamClient while beamInfoRequester is set.
     */
    public Runnable beamInfoRunnable = new Runnable() {
        @Override
        public void run() {
            if (ChatFraWatchLive.this.getVcallPlayer() != null && ChatFraWatchLive.this.getVcallPlayer().beamClient != null) {
                VideoDataInfo info = ChatFraWatchLive.this.videoInfo;
                // Without videoInfo an empty title is reported rather than null.
                String title = info != null ? info.getTitle() : "";
                BroadcastStatReport.ReportParams beamInfo = new BroadcastStatReport.ReportParams(0L, 0L, 0L, 0, 0, "beamInfo", 8, false, 1,
                        Beam9DimensUtils.NineBeamMode.NINE_MODE.getModeKey(), 0, 0, 9, title, ChatFraWatchLive.this.getProblemGameType());
                beamInfo.liveType = 0;
                beamInfo.roomId = "uplive_server_ip";
                ChatFraWatchLive live = ChatFraWatchLive.this;
                if (live.beamInfoRequester != null) {
                    // liveActivity and its current fragment are used without null checks here;
                    // buildReportContent turns the parameters into what the state machine sends.
                    live.liveActivity.getCurrentFragment().getStateMachine().send(ChatFraWatchLive.this.beamInfoRequester.buildReportContent(beamInfo));
                }
            }
        }
    };
    public VideoHeartbeatRequest.HeartbeatCallback beamStatusListener = new VideoHeartbeatRequest.HeartbeatCallback() {
        @Override
        public void onHeartResult(int code, Object result) {}

        @Override
        public void onHeartData(JSONObject object) {}
    };
    /**
     * getStatList() returns an empty list rather than null when the player or data helper is missing.
     */
    public DataReportRequest.DataReportCallback streamInfoListener = new DataReportRequest.DataReportCallback() {
        @Override
        public void onReportResult(int code, Object result, ArrayList<QosStatsCollector.QosSample> list) {
            // Returned samples go back into the player's QoS collector; a null list, no player or
            // no collector drops them.
            if (list != null && ChatFraWatchLive.this.getVcallPlayer() != null
                    && ChatFraWatchLive.getDataHelper(ChatFraWatchLive.this) != null) {
                ChatFraWatchLive.getDataHelper(ChatFraWatchLive.this).restoreSamples(list);
            }
        }

        @Override
        public ArrayList<QosStatsCollector.QosSample> getStatList() {
            return ChatFraWatchLive.this.getVcallPlayer() != null && ChatFraWatchLive.getDataHelper(ChatFraWatchLive.this) != null
                    ? ChatFraWatchLive.getDataHelper(ChatFraWatchLive.this).drainSamples() : new ArrayList<>();
        }

        @Override
        public void onReportData(JSONObject object) {
            if (object != null) {
                // optInt gives 0 for a missing key, so a partial report reads as zeros rather than
                // failing.
                int praise = object.optInt("prais");
                int userCount = object.optInt("now");
                int money = object.optInt("hostcurrencynum");
                int roomState = object.optInt("roomstate");
                int minGiftGold = object.optInt("minGiftGold");
                StringBuilder builder = CommonStrings.newBuilderChain("praise:", praise, ", usercount:", userCount, ", money:");
                builder.append(money).append(", hot:").append(roomState).append(", gift:");
                builder.append(minGiftGold).toString();
            }
        }

        @Override
        public IMNetworkHelper.IMNetworkInfo getNetInfo() {
            return null;
        }
    };

    static {
        // Entries here stay usable by guests: the gift icon, both share views, the coin and praise
        // views, the star count and the close button. onClick sends a guest's tap on any other
        // view to the login guide.
        LOGIN_FREE_VIEW_IDS.add(Integer.valueOf(R.id.gift_icon));
        LOGIN_FREE_VIEW_IDS.add(Integer.valueOf(R.id.layout_share));
        LOGIN_FREE_VIEW_IDS.add(Integer.valueOf(R.id.rl_share));
        LOGIN_FREE_VIEW_IDS.add(Integer.valueOf(R.id.kcoin_and_praise_container));
        LOGIN_FREE_VIEW_IDS.add(Integer.valueOf(R.id.kcoin_container));
        LOGIN_FREE_VIEW_IDS.add(Integer.valueOf(R.id.star_num));
        LOGIN_FREE_VIEW_IDS.add(Integer.valueOf(R.id.img_close));
    }

    /**
     * Only the SDK listener is told; without one this does nothing.
     */
    public static void notifySdkStart(ChatFraWatchLive live) {
        ChatFraSdk.ChatControlListener sdkCallback = live.sdkListener;
        if (sdkCallback != null) {
            sdkCallback.notifyUiInitialized();
        }
    }

    public static boolean isReady(ChatFraWatchLive live) {
        // Both a live activity and chatEnabled are needed; the staged start-up steps check this
        // before touching any view.
        return live.isActivityAlive() && live.chatEnabled.get();
    }

    /**
     * Static accessors return the fields as they stand, so the root is null before onCreateView
     * has inflated it.
     */
    public static View getAttachedRoot(ChatFraWatchLive live) {
        return live.rootView;
    }

    public static View getDetachedRoot(ChatFraWatchLive live) {
        return live.rootView;
    }

    /**
     * Both return the base activity field, not liveActivity.
     */
    public static Activity getHostActivity(ChatFraWatchLive live) {
        return live.activity;
    }

    public static Activity getActivityOf(ChatFraWatchLive live) {
        return live.activity;
    }

    @Override
    public void onPreInit() {
        // Before the views exist the button is null and nothing changes; onViewCreated looks it up
        // later.
        ImageView fullScreenButton = this.fullScreenButton;
        if (fullScreenButton != null) {
            fullScreenButton.setVisibility(landscapeEnabled ? View.VISIBLE : View.GONE);
        }
    }

    /** The user asked to join the call: camera and audio are requested first. */
    @Override
    public void onStart5() {
        // Request code 7 is the one onRequestPermissionsResult checks before applying; any other
        // outcome goes to the denied dialog.
        ActivityCompat.requestPermissions(liveActivity, PermissionUtil.cameraAudioPermissions, 7);
    }

    /** The live ended and the end page shows: the call control and the call guide stop. */
    @Override
    public void onLiveEnd() {
        // The call control is reset first, then the guide animation is cancelled and hidden.
        CheezVcallRoomControl vcallControl = this.vcallRoomControl;
        if (vcallControl != null) {
            vcallControl.reset();
        }
        LottieAnimationView lottie = this.vcallGuideLottie;
        if (lottie != null) {
            lottie.cancelAnimation();
            this.vcallGuideLottie.setVisibility(View.GONE);
        }
        guideStopped = true;
    }

    /**
     * Opens the input only when msgInputFragment exists, its isActivityAlive() holds and the input is not already shown.
     * lastInputShowTime starts the 1000 ms window in which handleTouch ignores touches.
     */
    @Override
    public void showChatInput() {
        // All three conditions must hold, so a second call while the input shows does nothing.
        BaseFra inputFragment = msgInputFragment;
        if (inputFragment != null && inputFragment.isActivityAlive() && !isInputShowing()) {
            msgInputFragment.activateInput();
            showTextInput(true);
            // Stamped after the input is shown, so the touch that opened it cannot close it again
            // through handleTouch.
            lastInputShowTime = System.currentTimeMillis();
            ChatFraSdk.ChatStateCallback callback = this.playerCallback;
            if (callback != null) {
                ChatFraSdk.ChatStateCallback fragmentCallback = callback;
            }
            // Opening the input hides the top bar. hideMsgInput reverses this, together with the
            // vcallRoomControl and PK toggles.
            animateTopBar(true);
            // In a group room the seats hide while typing; hideMsgInput shows them again.
            if (isGroupLiveRoom()) {
                CheezVcallRoomControl vcallControl = this.vcallRoomControl;
                if (vcallControl != null) {
                    vcallControl.setVisible(false);
                }
            }
            PKAudienceControl pk = pkController;
            if (pk != null) {
                pk.updateContainerVisibility(false);
            }
        }
    }

    /**
     * The close guide is marked shown in ConfigManager before the stub lookup. A ViewStub leaves
     * the hierarchy once inflated, so a second call finds no stub and returns, and the guide is
     * inflated at most once per root view.
     */
    @Override
    public void showExitDialog() {
        if (rootView == null) {
            return;
        }
        ConfigManager.getInstance().setLiveCloseGuide();
        ViewStub stub = (ViewStub) rootView.findViewById(R.id.viewstub_live_close_guide);
        if (stub == null) {
            return;
        }
        // After inflation the stub's content is found by its own id; a tap on it only hides it.
        stub.inflate();
        closeGuideLayout = (LinearLayout) rootView.findViewById(R.id.live_close_guide);
        closeGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatFraWatchLive.this.closeGuideLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Tab -1 means show or hide without choosing a tab.
     */
    public void updateGiftPanel(boolean hide) {
        updateGiftPanel(hide, -1);
    }

    /**
     * Keyframes run 0, 0, -height when hiding and -height, 0, 0 when showing, over 200 ms. With a
     * 120 px header, hiding waits at 0 for the first 100 ms and ends at -120; showing reaches 0 at
     * 100 ms and stays there.
     */
    public final void animateTopBar(final boolean hide) {
        // Read before the animation; a header not yet laid out gives 0, and the animation then
        // moves nothing.
        int height = headerView.getHeight();
        // The bar is made visible first so that a show animation can be seen. The end state is
        // INVISIBLE, not GONE, so the bar keeps its height for the next call.
        headerView.setVisibility(View.VISIBLE);
        topBarAnimator = ObjectAnimator.ofFloat(headerView, "translationY", new float[]{hide ? 0.0F : -height, 0.0F, hide ? -height : 0.0F})
                .setDuration(200);
        topBarAnimator.setInterpolator(new LinearInterpolator());
        topBarAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (hide) {
                    ChatFraWatchLive.this.headerView.setVisibility(View.INVISIBLE);
                } else {
                    ChatFraWatchLive.this.headerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}

            @Override
            public void onAnimationStart(Animator animator) {}
        });
        topBarAnimator.start();
        // The animator keeps running after the field is cleared, since a started animator is held
        // by the animation framework; the field gives no handle to cancel it later.
        topBarAnimator = null;
    }

    @Override
    public void onKeyboardShown() {
        // 0 is View.VISIBLE, so the emoji layout hidden with 4 (View.INVISIBLE) comes back.
        msgInputFragment.setEmojiLayoutVisibility(0);
    }

    /**
     * Shows a queued combo only in mini mode while the current player fragment is not live and the
     * gift panel holds a pending combo; the combo is for the current user with count 1, followed
     * by a level 1 notice.
     */
    public void showPendingComboEffect() {
        Activity activity = this.liveActivity;
        if (activity != null && !activity.isFinishing() && !this.liveActivity.isDestroyed()) {
            boolean fragmentFlag = this.liveActivity.getCurrentFragment().isLive();
            if (isMiniMode() && !fragmentFlag) {
                ChatGiftFragmentV2 giftFragment = this.giftFragment;
                if (giftFragment != null ? giftFragment.comboEffectPending : false) {
                    showComboEffect(UserSession.instance.getUid(), 1);
                    UserLevelInfo notice = new UserLevelInfo();
                    notice.level = 1;
                    notice.nextRightLevel = 1;
                    showSysNotice(notice);
                }
            }
        }
    }

    /** Closing the keyboard also closes the input bar unless an emoji or fan panel keeps it open. */
    @Override
    public void onKeyboardHidden() {
        MsgInputFragment inputFragment = msgInputFragment;
        if (inputFragment != null && !inputFragment.isInputActive()) {
            hideMsgInput();
        }
    }

    /** Cancels the toast this room last showed, if any. */
    public void cancelToast() {
        Toast current = toast;
        if (current != null) {
            current.cancel();
        }
    }

    /**
     * Counterpart of onGameStart(int): the vcallRoomControl view goes back to MATCH_PARENT in both directions with
     * zero margins.
     */
    @Override
    public void releaseProblemGame() {
        super.releaseProblemGame();
        LiveVideoPlayerActivity activity = this.liveActivity;
        // The player fragment restores its game layout when one exists.
        if (activity != null && activity.getCurrentFragment() != null) {
            this.liveActivity.getCurrentFragment().restoreGameLayout();
        }
        CheezVcallRoomControl vcallControl = this.vcallRoomControl;
        if (vcallControl != null) {
            // setLandscape(false) and onLayoutChanged come before the size reset, the same order
            // onGameStart uses with true.
            vcallControl.setLandscape(false);
            this.vcallRoomControl.onLayoutChanged();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.vcallRoomControl.container.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.vcallRoomControl.container.setLayoutParams(layoutParams);
        }
        // 0 is passed where onGameStart passed the offset below the game window.
        onVcallCome(0);
    }

    /**
     * Maps the tapped id to a login source: 111, 110, the chat entries, the danmaku switch and the
     * send button give "3", 107 gives "4", 114 gives "5", and any other id an empty string.
     * Example: the send button gives "3".
     */
    public final String getLoginSource(int viewId) {
        return viewId != 111 && viewId != 110 && viewId != R.id.layout_chat_small && viewId != R.id.layout_chat
                && viewId != R.id.danmaku_switch_checkbox && viewId != R.id.send_button
                ? viewId == 107 ? "4" : viewId == 114 ? "5" : ""
                : "3";
    }

    /** The room may be swiped away only outside a call. */
    @Override
    public boolean canSendGift() {
        return !isVcallActive();
    }

    /**
     * Reports a whisper entry click: type 102 when the red dot shows no unread messages, 101
     * otherwise, with the account uid, the viewer uid and the room vid (empty without videoInfo).
     * Nothing is sent without account info.
     */
    public void reportWhisper() {
        BasicUserInfo info = liveActivity.getCurrentFragment().getAccountInfo();
        if (info != null) {
            int unreadType = redDotView.getUnreadNum() == 0 ? 102 : 101;
            String userId = info.uid;
            String uid = UserSession.instance.getUid();
            VideoDataInfo videoInfo = this.videoInfo;
            ParamEncoder.report(2, unreadType, 1, userId, uid, videoInfo != null ? videoInfo.getVid() : "");
        }
    }

    /**
     * Animates only on a real change. The landscape group in landscape orientation is updated on every call,
     * INVISIBLE when collapsed.
     */
    public void setTopCollapsed(boolean collapsed) {
        // Animation runs only on a real change, so repeated calls with the same value do not
        // restart it.
        if (topCollapsed != collapsed) {
            topCollapsed = collapsed;
            animateTopBar(topCollapsed);
        }
        // Read after the update, so the landscape group follows the new value even when nothing
        // animated.
        boolean isCollapsed = topCollapsed;
        if (screenOrientation == ChatFraBase.landscapeOrientation) {
            View view = landButtonGroup;
            if (view != null) {
                view.setVisibility(isCollapsed ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    /**
     * In ChatFraBase.landscapeOrientation only the landscape group changes, and it is GONE when hidden.
     * Otherwise entries are shown only if requested and neither the gift panel nor the share panel
     * is open.
     */
    public final void showBottomEntries(boolean show) {
        // In landscape the portrait entry bar is left as it is; only the right-hand group changes.
        if (this.screenOrientation == ChatFraBase.landscapeOrientation) {
            View view = landButtonGroup;
            if (view != null) {
                view.setVisibility(show ? View.VISIBLE : View.GONE);
            }
            return;
        }
        if (chatEntry != null) {
            updateChatEntry();
        }
        // For example, show true with the gift panel open still hides the container, and show
        // false hides it whatever the panels are.
        boolean hide = !show || giftPanelShown || sharePanelShown;
        ((ChatFraBase) this).bottomEntryManager.setContainerVisible(!hide);
    }

    @Override
    public void showHangupDialog() {
        // Delegates to the player fragment, which owns the hang-up confirmation; liveActivity and
        // its current fragment must exist.
        liveActivity.getCurrentFragment().showHangupConfirmDialog();
    }

    /** The room may not be swiped away while the audience drawer is open. */
    @Override
    public void onAudienceDrawerOpened() {
        // The base class handles the drawer first; the player fragment then stops scrolling and is
        // told the drawer changed.
        super.onAudienceDrawerOpened();
        LiveVideoPlayerActivity activity = this.liveActivity;
        if (activity != null && activity.getCurrentFragment() != null) {
            this.liveActivity.getCurrentFragment().updateScrollState(false);
            this.liveActivity.getCurrentFragment().onChatDrawerChanged();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // resetRecordState is what makes dismiss also close the record dialog and the whisper
        // chat.
        resetRecordState();
    }

    /** True while we neither applied for nor joined a call; the seat control then clears its applying flag. */
    @Override
    public boolean isLocalVisible() {
        return vcallState != VCallState.APPLIED && !isVcallActive();
    }

    /** The record dialog is shown: the emoji layout hides behind it. */
    @Override
    public void onReady() {
        msgInputFragment.setEmojiLayoutVisibility(4);
    }

    /** The record dialog was closed: the emoji layout hidden in onReady comes back. */
    @Override
    public void onCancel2() {
        msgInputFragment.setEmojiLayoutVisibility(0);
    }

    @Override
    public String getOwnerUid() {
        VideoDataInfo info = videoInfo;
        // Empty string without videoInfo, never null.
        return info == null ? "" : info.getUserId();
    }

    @Override
    public ChatGiftFragmentV2 getGiftFragment() {
        return giftFragment;
    }

    /**
     * Closes the first open layer in order (share panel, input and gift panel for live video,
     * whisper, input, audience drawer) and returns true; false lets the activity handle the back
     * key.
     */
    @Override
    public boolean onBackKeyPressed() {
        if (sharePanelShown) {
            onSeatsReady();
            return true;
        }
        if (liveVideo && isInputShowing()) {
            Activity activity = this.activity;
            // getRequestedOrientation 0 is SCREEN_ORIENTATION_LANDSCAPE; there the input is hidden
            // directly, elsewhere it goes through toggleMsgInput.
            if (activity != null && activity.getRequestedOrientation() == 0) {
                hideMsgInput();
            } else {
                toggleMsgInput();
            }
            return true;
        }
        // Same restore steps as closeGiftPanel, written out here for live video.
        if (liveVideo && giftPanelShown) {
            msgInputFragment.setEmojiLayoutVisibility(0);
            updateGiftPanel(true);
            showBottomEntries(true);
            requestStarEntrance();
            setChatListHidden(false);
            return true;
        }
        if (isWhisperShowing()) {
            whisperFragment.onBackPressed();
            return true;
        }
        if (isInputShowing()) {
            hideMsgInput();
            return true;
        }
        // Returns true even when no controller exists to close the drawer.
        if (isAudienceDrawerOpen()) {
            AudienceListController audienceList = this.audienceListController;
            if (audienceList != null) {
                audienceList.showAudienceDrawer(false);
            }
            return true;
        }
        return false;
    }

    @Override
    public HeadIconAdapter.HeadIconCallback getHeadIconClickListener() {
        return headIconCallback;
    }

    /**
     * shownCoins goes to both the SDK callback and vcallRoomControl, which gets it as a string.
     */
    public void refreshHostCoins() {
        ChatFraSdk.ChatControlListener sdkCallback = this.sdkListener;
        if (sdkCallback != null) {
            sdkCallback.onStateChanged(shownCoins);
        }
        BaseVcallControl vcallControl = this.vcallRoomControl;
        if (vcallControl != null) {
            vcallControl.setHostCoins(CommonStrings.newBuilder("").append(shownCoins).toString());
        }
    }

    @Override
    public int getMessageCount() {
        return sendCount;
    }

    /**
     * Without a current player fragment this reports true; liveActivity itself must exist.
     */
    public boolean isPlayerReady() {
        LiveVideoPlayerFragment fragment = liveActivity.getCurrentFragment();
        if (fragment != null) {
            return fragment.isPlayerReady();
        }
        return true;
    }

    /**
     * This calls super.dismiss() rather than dismiss(), because the override calls back into this
     * method. Reached through dismiss(), the superclass step therefore runs twice.
     */
    public void resetRecordState() {
        super.dismiss();
        // Overlays and open dialogs are closed through the record path before the record dialog
        // itself.
        dismissDialogsForRecord(recordDialog);
        RecordDialog dialog = recordDialog;
        // The record dialog is dismissed and dropped; a later record request makes a new one.
        if (dialog != null) {
            dialog.dismiss();
            recordDialog = null;
        }
        if (contributionListDialog != null) {
            throw null;
        }
        // An open whisper chat is closed when the room's overlays are reset.
        if (isWhisperShowing()) {
            WhisperBaseFra whisperFragment = this.whisperFragment;
            if (whisperFragment != null) {
                whisperFragment.closeChat();
            }
        }
    }

    @Override
    public void onUserSelected(VCallUser user) {
        // A selected call user is handled as that user's call ending, with onVCallUserEnded's
        // live-room checks.
        onVCallUserEnded(user.uid);
    }

    @Override
    public void onRecordFailed() {
        // The clean-up runs on mainHandler: the dialog stops with code 3 and is dropped, then the
        // entries, the star entrance and the emoji layout come back. recordDialog must still be
        // set when this runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatFraWatchLive.this.recordDialog.stopRecord(3);
                ChatFraWatchLive live = ChatFraWatchLive.this;
                live.recordDialog = null;
                live.showBottomEntries(true);
                ChatFraWatchLive.this.requestStarEntrance();
                ChatFraWatchLive.this.msgInputFragment.setEmojiLayoutVisibility(0);
            }
        });
    }

    @Override
    public String getRoomVid() {
        VideoDataInfo info = videoInfo;
        // Empty string without videoInfo; used as the input's session id and as the recharge
        // channel info.
        return info == null ? "" : info.getVid();
    }

    /**
     * Creates a new input fragment on every call. The fan tag input is enabled only outside replays,
     * landscape, PK rooms and guest mode.
     */
    public final void initMsgInput() {
        msgInputFragment = new MsgInputFragment();
        // Fan tag input needs all four at once: not a replay, not landscape, not PK and not guest
        // mode; any one failing turns it off explicitly.
        if (!isPlaybackRoom() && screenOrientation != ChatFraBase.landscapeOrientation && !isPkRoom() && !isGuestMode()) {
            msgInputFragment.setSyviFenEnabled(true);
        } else {
            msgInputFragment.setSyviFenEnabled(false);
        }
        msgInputFragment.setSessionId(getRoomVid());
        // The input's keyboard-hidden flag follows shortVideoMode.
        msgInputFragment.setKeyboardHidden(shortVideoMode);
        msgInputFragment.setChatHostId(anchorUid);
        // initInput gets this fragment, the frame container and the live flag; the send listeners
        // set next point at this fragment too.
        msgInputFragment.initInput(this, frameContainer, liveVideo);
        msgInputFragment.setNormalSendListener(this);
        msgInputFragment.setWorldMsgListener(this);
        msgInputFragment.setDanmakuSwitchVisible(true);
        msgInputFragment.danmakuSendListener = new View.OnClickListener() {
            /** A barrage: the word-checked text goes out as mine (IMStateMachine shows and sends it); the field is cleared. */
            @Override
            public void onClick(View v) {
                String text = msgInputFragment.getInputText();
                if (!TextUtils.isEmpty(text)) {
                    DanmakuMsgContent danmaku = new DanmakuMsgContent(text, UserSession.instance.getUid(),
                            UserSession.instance.getAccount().nickname, UserSession.instance.getAccount().face,
                            GiftListManager.getInstance().danmakuGold, DanmakuMsgContent.DANMAKU_TYPE_NORMAL);
                    // The word checker's match for this host is stored on the message, which is
                    // posted either way.
                    danmaku.setBadContent(WordChecker.getInstance().matches(text, anchorUid));
                    danmaku.setIsMine(true);
                    // Posted on the default EventBus; the field is cleared only for a non-empty
                    // text, so an empty tap changes nothing.
                    EventBus.getDefault().post(danmaku);
                    msgInputFragment.inputEdit.setText("");
                }
            }
        };
        msgInputFragment.setStateListener(inputStateListener);
        PrefsCache.getInstance(AppState.application).getBoolean("weak_chat_guide", false);
        // The transaction runs only while this fragment and its activity are alive and attached;
        // commitAllowingStateLoss lets it go through after state was saved, at the cost of losing
        // it on restore.
        if (!isActivityFinishing() && !activity.isFinishing() && !activity.isDestroyed() && !isRemoved && isAdded()) {
            getChildFragmentManager().beginTransaction().replace(R.id.input_view_container, msgInputFragment)
                    .commitAllowingStateLoss();
            // The container starts GONE, so isInputShowing() is false until showTextInput(true) or
            // a landscape rotation shows it.
            inputLayout = rootView.findViewById(R.id.input_view_container);
            inputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserRemoved(VCallUser user) {
        // Passes the seat index, start time and mute state on, with level 0, and cameraClosed
        // taken as the inverse of cameraOpen.
        showVcallUnion(user.index, user.uid, user.nickname, 0, user.faceUrl, user.startTs, user.mute, !user.cameraOpen);
    }

    /**
     * vcallRoomControl is stopped and its views removed from vcall_union_viewstub before the reference is
     * dropped. The gift target is cleared so gifts stop addressing it.
     */
    public final void releaseVcallUnion() {
        CheezVcallRoomControl vcallControl = this.vcallRoomControl;
        if (vcallControl != null) {
            // onDestroy runs before the views are cleared, so the control is stopped while its
            // views still exist.
            vcallControl.onDestroy();
            this.vcallRoomControl.clearViews((ViewGroup) rootView.findViewById(R.id.vcall_union_viewstub));
            this.vcallRoomControl = null;
        }
        ChatGiftFragmentV2 giftFragment = this.giftFragment;
        if (giftFragment != null) {
            giftFragment.setTargetInfo((SendGiftTargetInfo) null);
        }
        LiveVideoPlayerActivity activity = this.liveActivity;
        if (activity != null && activity.getCurrentFragment() != null) {
            // Swiping to other rooms is enabled again once the seats are gone.
            this.liveActivity.getCurrentFragment().updateScrollState(true);
        }
        // IDLE takes setVcallState's first branch, which also calls resetUiState, when the state
        // was not IDLE already.
        setVcallState(VCallState.IDLE);
        ChatFraWatchLive.VCallEvent event = ChatFraWatchLive.VCallEvent.ANCHOR_HANGUP;
        resetUiState();
        vcallStartTime = 0L;
        // resetMsgLayout puts the chat list back to its normal size after the seat layout.
        resetMsgLayout();
        EntryViewManager entryGroup = ((ChatFraBase) this).bottomEntryManager;
        if (entryGroup != null) {
            // Entry 120 is told to update, as postInitRunnable does for group rooms.
            entryGroup.notifyEntry(120);
        }
        refreshStarInfo(true);
        // canOpenGiftPanel(true) then closes any overlay still open.
        canOpenGiftPanel(true);
    }

    public void updateGiftPanel(boolean hide, int tab) {
        // Without videoInfo nothing changes, not even giftPanelShown or the player callback.
        if (videoInfo == null) {
            return;
        }
        // The target is set only when opening: a nine-seat control's target and gift callback in a
        // group room, otherwise the PK target while PK runs, otherwise null.
        if (!hide && this.giftFragment != null) {
            CheezVcallRoomControl vcallControl;
            if (isGroupLiveRoom() && (vcallControl = this.vcallRoomControl) != null) {
                this.giftFragment.setTargetInfo(vcallControl.getGiftTarget());
                this.giftFragment.setNineBeamCallback(this.vcallRoomControl.getGiftCallback());
            } else {
                PKAudienceControl pk = pkController;
                if (pk != null && pk.isStarted()) {
                    this.giftFragment.setTargetInfo(pkController.getGiftTarget());
                } else {
                    this.giftFragment.setTargetInfo((SendGiftTargetInfo) null);
                }
            }
        }
        ChatGiftFragmentV2 giftFragment = this.giftFragment;
        if (giftFragment != null) {
            // giftPanelShown changes only when n1 exists, before the panel hides (the panel's
            // listener then finds it closed). The player callback is told the value either way.
            giftPanelShown = !hide;
            // -1 only shows or hides; any other tab is selected after show, as with -1000 from
            // onEventMainThread. Hiding ignores the tab.
            if (tab == -1) {
                if (hide) {
                    giftFragment.dismiss();
                } else {
                    giftFragment.show();
                }
            } else if (!hide) {
                giftFragment.show();
                selectGiftTab(tab);
            } else {
                giftFragment.dismiss();
            }
        }
        // The player callback hears the state after every call that got past the videoInfo check.
        ChatFraSdk.ChatStateCallback callback = this.playerCallback;
        if (callback != null) {
            boolean shown = giftPanelShown;
            callback.onGiftPanelChanged(shown);
        }
    }

    /** The record dialog started recording: the screen recorder starts and the close button hides. */
    @Override
    public void onStart4() {
        // Without a recorder the dialog's start does nothing and the close button stays visible.
        ScreenRecorder controller = recordController;
        if (controller != null) {
            controller.startRecording();
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes showChatInput: keyboard down, top bar back, input hidden, focus moved to the frame,
     * and seats and PK views shown again. Nothing happens while the input is not showing.
     */
    public void hideMsgInput() {
        if (msgInputFragment == null) {
            return;
        }
        if (isInputShowing()) {
            msgInputFragment.hideSoftKeyboard();
            ChatFraSdk.ChatStateCallback callback = this.playerCallback;
            if (callback != null) {
                ChatFraSdk.ChatStateCallback fragmentCallback = callback;
            }
            animateTopBar(false);
            showTextInput(false);
            FrameLayout layout = frameContainer;
            if (layout != null) {
                // Focus moves to the frame container so the input field no longer holds it.
                layout.requestFocus();
            }
            if (isGroupLiveRoom()) {
                CheezVcallRoomControl vcallControl = this.vcallRoomControl;
                if (vcallControl != null) {
                    vcallControl.setVisible(true);
                }
            }
            PKAudienceControl pk = pkController;
            if (pk != null) {
                pk.updateContainerVisibility(true);
            }
        }
    }

    @Override
    public boolean hasOpenPanel() {
        ChatGiftFragmentV2 giftFragment = this.giftFragment;
        if (giftFragment != null) {
            return !giftFragment.isPanelHidden();
        }
        return false;
    }

    /**
     * Reads the player from the current player fragment; liveActivity and that fragment must
     * exist. The result may be null, and callers here test it before use.
     */
    public BeamCallback getVcallPlayer() {
        return liveActivity.getCurrentFragment().getVcallPlayer();
    }

    @Override
    public void onShowSkipped() {
        captureShareDialog = null;
        captureDismissed = true;
    }

    /**
     * False without an activity or current fragment.
     */
    public boolean isBeamPlayerMode() {
        LiveVideoPlayerActivity activity = this.liveActivity;
        if (activity != null && activity.getCurrentFragment() != null) {
            return this.liveActivity.getCurrentFragment().isVcallEnabled();
        }
        return false;
    }

    /**
     * Does nothing while giftPanelShown is false, so touch, treasure box, stop and delayed paths
     * can call it freely.
     */
    public void closeGiftPanel() {
        if (giftPanelShown) {
            msgInputFragment.setEmojiLayoutVisibility(0);
            updateGiftPanel(true);
            showBottomEntries(true);
            requestStarEntrance();
            setChatListHidden(false);
        }
    }

    /**
     * getTipCount() reports the icon count minus one, and 0 without an adapter. For example, 5 icons gives
     * 4.
     */
    public void initGuideManager() {
        // The guide callback reads this fragment's fields on each query, so its answers follow the
        // room as it changes.
        guideManager = new CheezGuideManager(activity, false, videoId, new CheezGuideManager.GuideCallback() {
            @Override
            public void sendMessage(MessageContent content) {
                // Guide messages go into the room's own chat list.
                ChatFraWatchLive.this.addChatMessage(content);
            }

            @Override
            public boolean isActive() {
                // Guides count as active only with a call control that is not in single mode.
                CheezVcallRoomControl vcallControl = ChatFraWatchLive.this.vcallRoomControl;
                return vcallControl != null && !vcallControl.isSingleMode();
            }

            @Override
            public boolean isBusy() {
                return ChatFraWatchLive.this.inviteInProgress;
            }

            @Override
            public int getMessageCount() {
                CheezVcallRoomControl vcallControl = ChatFraWatchLive.this.vcallRoomControl;
                // Without a call control the count is 0.
                return vcallControl == null ? 0 : vcallControl.countActiveStreams();
            }

            @Override
            public boolean isPaused() {
                return ChatFraWatchLive.this.guideStopped;
            }

            @Override
            public int getTipCount() {
                HeadIconAdapter adapter = ChatFraWatchLive.this.headIconAdapter;
                return adapter == null ? 0 : adapter.getRealItemCount() - 1;
            }
        });
        guideManager.start();
    }

    @Override
    public boolean isPkMode() {
        PKAudienceControl pk = pkController;
        return pk != null && pk.isStarted();
    }

    public final void initPkController() {
        // Built once, and only for a normal live room with videoInfo; a group room or a replay
        // never gets one, so PK handlers there find no controller.
        if (videoInfo != null && !isGroupLiveRoom() && !isPlaybackRoom() && pkController == null) {
            // The PK views go into the same frame as the call seats (vcall_union_viewstub).
            pkController = new PKAudienceControl(activity, videoId, anchorUid, videoInfo.getUserFace(), videoInfo.getUserName(), (ViewGroup) rootView.findViewById(R.id.vcall_union_viewstub), this::openActivityPage,
                    getRequestTag());
            // The same object is kept under its PkAvailability type.
            pkAvailability = pkController;
            // The random PK's panel stands in its own layer; the viewer's presenter knows the room's host by uid.
            ViewGroup nonScreenLayer = (ViewGroup) rootView.findViewById(R.id.watch_nonscreen_pk_layer);
            pkController.gameController = new PKNonScreenPresenter(nonScreenLayer, activity, false, anchorUid, nonScreenLayer);
            // The PK bar stands in a band of its own: while it shows, the room's chat starts under it.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this::keepChatUnderPkBar);
        }
    }

    /**
     * The PK bar's band: while the bar shows, it stands under the room's top bar (where the room left to the chat
     * starts) and that room starts under it, so its scores, time, supporters and results read as chat comes in.
     */
    public final void keepChatUnderPkBar() {
        // Runs on every global layout; until the chat list exists there is nothing to place.
        if (msgLayout == null) {
            return;
        }
        View bar = rootView.findViewById(R.id.pk_bar);
        // The margin is set on the chat list's parent, so the whole chat area moves.
        View chatRoom = (View) msgLayout.getParent();
        ViewGroup.MarginLayoutParams chat = (ViewGroup.MarginLayoutParams) chatRoom.getLayoutParams();
        // A hidden or missing bar gives 0, which puts the chat's top margin back to 0.
        int height = bar != null && bar.isShown() ? bar.getHeight() : 0;
        if (height > 0) {
            ViewGroup.MarginLayoutParams band = (ViewGroup.MarginLayoutParams) bar.getLayoutParams();
            int[] chatAt = new int[2];
            int[] layerAt = new int[2];
            chatRoom.getLocationInWindow(chatAt);
            ((View) bar.getParent()).getLocationInWindow(layerAt);
            // The bar's top is the chat area's top without its margin, in the bar parent's
            // coordinates. Example: chat at y 400 with margin 120 and the bar's parent at y 80
            // gives 200.
            int top = chatAt[1] - chat.topMargin - layerAt[1];
            // Params are set only on a change; each set asks for a new layout, which would call
            // this listener again and loop.
            if (band.topMargin != top) {
                band.topMargin = top;
                bar.setLayoutParams(band);
            }
        }
        if (chat.topMargin != height) {
            chat.topMargin = height;
            chatRoom.setLayoutParams(chat);
        }
    }

    @Override
    public void onShare(String shareText) {
        // The path is kept for the share, then the share flow opens through onSeatsReady.
        shareScreenshot = true;
        screenshotPath = shareText;
        onSeatsReady();
    }

    /**
     * Expects entries 103 and 111 to exist in ChatFraBase.bottomEntryManager and this class's own bottomEntryManager (which hides it) to be set.
     * bottomInitRunnable guarantees this order.
     */
    public final void initBottomViews() {
        giftLayout = ((ChatFraBase) this).bottomEntryManager.getEntry(103).view.findViewById(R.id.layout_gift);
        giftIcon = (LowMemImageView) ((ChatFraBase) this).bottomEntryManager.getEntry(103).view.findViewById(R.id.gift_icon);
        Integer.valueOf(2);
        // regularIcon and reverseIcon come from the giftEntrance remote config; an empty regular
        // icon keeps the default image and starts no flip.
        giftRegularIcon = AppUtils.getRemoteConfigString("giftEntrance", "regularIcon", "");
        if (!TextUtils.isEmpty(giftRegularIcon)) {
            giftIcon.displayImage(giftRegularIcon, R.drawable.live_audience_gift_new);
            Integer.valueOf(2);
            giftReverseIcon = AppUtils.getRemoteConfigString("giftEntrance", "reverseIcon", "");
            // A reverse icon equal to the regular one would flip to the same picture, so it does
            // not start the loop. The reverse image is preloaded at 32 dp square before the first
            // flip 15000 ms later.
            if (!TextUtils.isEmpty(giftReverseIcon) && !TextUtils.equals(giftRegularIcon, giftReverseIcon)) {
                CommonsSDK.loadImageWithSizeListener(giftReverseIcon, ScreenUtils2.dpToPx(32.0F), ScreenUtils2.dpToPx(32.0F), (ImageUtils.FileLoadCallback) null);
                mainHandler.postDelayed(giftIconFlipRunnable, 15000L);
            }
        }
        giftIcon.setOnClickListener(this);
        // The room's own gift panel (hidden until the gift entry opens it); the entry shows once it is there.
        giftFragment = new ChatGiftFragmentV2();
        // The panel gets the room id and host uid before it is added.
        giftFragment.liveId = videoId;
        giftFragment.hostUid = anchorUid;
        // The panel's own close calls closeGiftPanel, so the bar and chat list come back the same
        // way as from the back key.
        giftFragment.panelListener = this::closeGiftPanel;
        getChildFragmentManager().beginTransaction().add(R.id.gift_panel_container, giftFragment).commitAllowingStateLoss();
        // The gift entry view shows once the panel is added, and entry 103 refreshes.
        giftLayout.setVisibility(View.VISIBLE);
        ((ChatFraBase) this).bottomEntryManager.refreshEntry(103);
        // Entry 111 holds the chat entry and its draft text view; showTextInput writes the draft
        // there.
        chatEntry = ((ChatFraBase) this).bottomEntryManager.getEntry(111).view.findViewById(R.id.layout_chat);
        chatEntry.setOnClickListener(this);
        chatMsgText = (TextView) ((ChatFraBase) this).bottomEntryManager.getEntry(111).view.findViewById(R.id.chat_msg_tv);
        // Share views are looked up in this class's popup layout, not in an entry.
        View entryRoot = ((BottomEntryPopup) bottomEntryManager).layout;
        shareButton = (RelativeLayout) entryRoot.findViewById(R.id.rl_share);
        shareButton.setOnClickListener(this);
        shareLayout = entryRoot.findViewById(R.id.layout_share);
        shareLayout.setOnClickListener(this);
    }

    @Override
    public Rect findRect(String uid) {
        // Only a group room's seat control knows slot positions; elsewhere this gives null.
        if (vcallRoomControl != null && isGroupLiveRoom()) {
            return vcallRoomControl.findSlotRect(uid);
        }
        return null;
    }

    @Override
    public boolean isVcallActive() {
        return vcallActive;
    }

    /** The record dialog stopped; enable says whether the recording is kept. */
    @Override
    public void onFinish(boolean enable) {
        onRecordingChanged(enable);
    }

    @Override
    public void onRecordingChanged(boolean recording) {
        // The flag decides whether the recording is kept; the close button comes back either way.
        ScreenRecorder controller = recordController;
        if (controller != null) {
            controller.stopRecord(recording);
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    public void leaveVcall() {
        // A dead activity skips everything, including the hang-up dialog.
        if (!isActivityAlive()) {
            return;
        }
        dismiss();
        hideKeyboard();
        canOpenGiftPanel(true);
        // Only the confirmation dialog is asked for; the call itself is not stopped in this
        // method.
        ChatFraSdk.ChatEventListener listener = liveListener;
        if (listener != null) {
            ((LiveVideoPlayerFragment) listener).showHangupConfirmDialog();
        }
    }

    @Override
    public void updateTitle(String title) {
        // Needs both the audience list and videoInfo: the title goes into videoInfo with mode 2,
        // videoInfo reloads, and the same object goes to the audience and invite drawers.
        if (this.audienceListController != null) {
            VideoDataInfo info = videoInfo;
            if (info != null) {
                info.proxy.access_title(title, 2);
                videoInfo.reload();
                AudienceListController audienceList = this.audienceListController;
                VideoDataInfo currentInfo = videoInfo;
                audienceList.audienceFragment.setVideoInfo(currentInfo);
                LiveWrapDrawerInviteFra inviteFragment = audienceList.inviteFragment;
                if (inviteFragment != null) {
                    inviteFragment.setVideoInfo(currentInfo);
                }
            }
        }
    }

    public final void resetUiState() {
        // A detached fragment skips the reset.
        if (getActivity() != null && isAdded()) {
            if (sharePanelShown) {
                onSeatsReady();
            }
            // Gift panel restore matches closeGiftPanel, except that the chat list is shown once
            // at the end.
            if (giftPanelShown) {
                msgInputFragment.setEmojiLayoutVisibility(0);
                updateGiftPanel(true);
                showBottomEntries(true);
                requestStarEntrance();
            }
            // A showing record dialog is stopped with code 2 and dropped.
            RecordDialog dialog = recordDialog;
            if (dialog != null && dialog.isShowing()) {
                recordDialog.stopRecord(2);
                recordDialog = null;
            }
            // The input is toggled closed only if more than 1500 ms passed since the last toggle.
            if (isInputShowing() && System.currentTimeMillis() - lastInputToggleTime > 1500L) {
                lastInputToggleTime = System.currentTimeMillis();
                toggleMsgInput();
            }
            setChatListHidden(false);
        }
    }

    /**
     * Only while the room is live. When our own active call is named, it ends as HOST_QUIT.
     */
    @Override
    public void onVCallUserEnded(String uid) {
        // isStatusZero gates the whole method; otherwise nothing ends.
        VideoDataInfo info = videoInfo;
        if (info != null && info.isStatusZero()) {
            // uid is compared with equals here, so letter case matters, unlike the head icon
            // callbacks.
            if (isVcallActive() && uid.equals(UserSession.instance.getUid())) {
                onVcallStop2(VCall.StopReason.HOST_QUIT);
                if (isGroupLiveRoom()) {
                    stopVcallUnion(uid, false);
                }
            } else if (isGroupLiveRoom()) {
                stopVcallUnion(uid, false);
            }
        }
    }

    /**
     * Returns early when the remote follow_message switch is not 1, the follow_guide_live
     * preference is already false, a follow popup shows, the guide was marked shown, or guest mode
     * holds. Otherwise it schedules a check 1500 ms later.
     */
    public void showFollowGuide() {
        Integer.valueOf(2);
        int enabled = 1;
        if ((AppUtils.getRemoteConfigInt("follow_message", "show", 1) == 1 ? 1 : 0) == 0) {
            return;
        }
        if (!PrefsCache.getInstance(AppState.application).getBoolean("follow_guide_live", true)) {
            return;
        }
        FollowPopupView followPopup = FollowPopupManager.getInstance().popup;
        if ((followPopup == null || !followPopup.isShowing() ? 0 : enabled) != 0) {
            return;
        }
        if (followGuideShown) {
            return;
        }
        if (isGuestMode()) {
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChatFraWatchLive live = ChatFraWatchLive.this;
                // Rechecked after the delay, since the room may have changed meanwhile.
                if (live.followGuideShown) {
                    return;
                }
                Activity activity = live.liveActivity;
                if (activity != null && !activity.isFinishing() && !ChatFraWatchLive.this.liveActivity.isDestroyed()
                        && ChatFraWatchLive.this.isAdded()) {
                    ChatFraWatchLive current = ChatFraWatchLive.this;
                    // Only a resumed fragment with videoInfo stores follow_guide_live as false, so
                    // later calls stop at the preference check.
                    if (!current.isPaused && current.videoInfo != null) {
                        if (current.isGuestMode()) {
                            return;
                        }
                        PrefsCache prefs = PrefsCache.getInstance(AppState.application);
                        CommonStrings.putBooleanAndMirror(prefs.editor, "follow_guide_live", false, false, prefs, "follow_guide_live");
                    }
                }
            }
        }, 1500L);
    }

    /**
     * A Join call waiting for its cancel's answer (askAfterCancel) is posted once no request is out.
     * State goes to IDLE first. Then the apply icon shows the unapply image while applied, and the
     * plain apply image otherwise.
     */
    @Override
    public void onOwnerChanged(boolean applied) {
        if (!isActivityAlive()) {
            return;
        }
        // A queued Join needs all of: the wait flag, no application, a SevenVcallAudienceControl
        // and no request in flight. The flag clears before posting, so the ask is sent once.
        if (askAfterCancel && !applied && vcallRoomControl instanceof SevenVcallAudienceControl
                && !((SevenVcallAudienceControl) vcallRoomControl).requestInFlight.get()) {
            askAfterCancel = false;
            mainHandler.post(() -> resetVcallView());
        }
        // IDLE is set for applied and unapplied alike; the icon below carries the applied state.
        setVcallState(VCallState.IDLE);
        // Scrolling to other rooms is allowed only while not applied.
        liveActivity.getCurrentFragment().updateScrollState(!applied);
        EntryViewManager entryGroup = ((ChatFraBase) this).bottomEntryManager;
        // Entry 119 may be absent here; a missing entry, view or image leaves the icon as it is.
        if (entryGroup != null && entryGroup.getEntry(119) != null) {
            View entryView = ((ChatFraBase) this).bottomEntryManager.getEntry(119).view;
            if (entryView == null) {
                return;
            }
            FrescoImageWarpper applyImage = (ServerFrescoImage) entryView.findViewById(R.id.layout_apply);
            if (applyImage == null) {
                return;
            }
            if (applied) {
                applyImage.setImageResource(R.drawable.icon_vcall_unapply_button);
            } else {
                applyImage.setImageResource(R.drawable.icon_vcall_apply_button);
            }
        }
    }

    /**
     * Polls room status. On success, with the expected result type, the handling is moved onto the
     * main handler and skipped once isActivityAlive() no longer holds.
     */
    public void requestLiveStatus() {
        HttpMsg msg = new LiveStatusRequest(videoId, new ResultCallback() {
            @Override
            public void onResult(int code, final Object result) {
                // Code 1 with a LiveStatusRequest.Result is handled; any other code or type is
                // ignored, and no further poll is scheduled from it.
                if (code == 1 && result != null && result instanceof LiveStatusRequest.Result) {
                    ChatFraWatchLive.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ChatFraWatchLive.this.isActivityAlive()) {
                                LiveStatusRequest.Result status = (LiveStatusRequest.Result) result;
                                // status.state == 1 replaces any pending message 41 with one due 5000
                                // ms from now.
                                if (status.state == 1) {
                                    ChatFraWatchLive.this.mainHandler.removeMessages(41);
                                    ChatFraWatchLive.this.mainHandler.sendEmptyMessageDelayed(41, 5000L);
                                }
                                // status.nextPollSeconds is the delay in seconds until the next poll; 30 gives
                                // 30000 ms. Message 38 leads back to requestLiveStatus through
                                // mainHandler. The loop stops when the server sends 0 or less or when
                                // onDestroy clears the handler.
                                if (status.nextPollSeconds > 0) {
                                    ChatFraWatchLive.this.mainHandler.removeMessages(38);
                                    ChatFraWatchLive.this.mainHandler.sendEmptyMessageDelayed(38, status.nextPollSeconds * 1000);
                                }
                            }
                        }
                    });
                }
            }
        });
        msg.tag = getRequestTag();
        // Sent with this room's request tag, like the other requests of this fragment.
        HttpManager.getInstance().send(msg);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returning from another activity ends the saved-state window.
        stateSaved = false;
        // Request 4660 with RESULT_OK (-1) sets up recording; without a recorder nothing happens.
        if (requestCode == 4660 && resultCode == -1) {
            ScreenRecorder controller = recordController;
            if (controller != null) {
                KewlPlayerVideoHolder holder = liveActivity.getCurrentFragment().getPlayerHolder();
                // The old holder stops feeding audio before the recorder switches to the current
                // player's holder.
                KewlPlayerVideoHolder oldHolder = controller.playerHolder;
                if (oldHolder != null) {
                    oldHolder.setAudioDataListener(null);
                }
                controller.playerHolder = holder;
                ScreenRecorder current = recordController;
                // The result code and intent are kept on the recorder for the capture it starts.
                current.resultCode = resultCode;
                current.projectionIntent = intent;
                // A new record dialog is made each time, reporting to this fragment with the live
                // id and host uid.
                recordDialog = new RecordDialog(liveActivity);
                RecordDialog dialog = recordDialog;
                dialog.listener = this;
                dialog.liveId = videoId;
                dialog.currentUserId = anchorUid;
                dialog.show();
            }
        }
        // A showing record share dialog takes the result, and nothing after it sees it.
        RecordShareFragment shareFragment = recordShareFragment;
        if (shareFragment != null && shareFragment.isDialogShowing()) {
            recordShareFragment.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        // Otherwise the recharge dialog and the gift panel both get the result.
        Fragment recharge = rechargeDialog;
        if (recharge != null) {
            recharge.onActivityResult(requestCode, resultCode, intent);
        }
        ChatGiftFragmentV2 giftFragment = this.giftFragment;
        if (giftFragment != null) {
            giftFragment.onActivityResult(requestCode, resultCode, intent);
        }
        // Request 291 comes from the PermissionUtil.showPermissionDeniedDialog call in onRequestPermissionsResult.
        if (requestCode == 291 && !PermissionUtil.isAnyPermissionDenied(PermissionUtil.cameraAudioPermissions)) {
            setApplyState(true, true);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The login gate comes first. Any view not listed in LOGIN_FREE_VIEW_IDS opens the login guide
     * while UserSession.instance.isGuest() holds.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // LOGIN_FREE_VIEW_IDS holds R.id values; a guest's tap on any other view stops here.
        if (!LOGIN_FREE_VIEW_IDS.contains(viewId) && UserSession.instance.isGuest()) {
            LoginGuideDialog.showGuide(getActivity(), getLoginSource(viewId));
            return;
        }
        if (viewId == R.id.user_title) {
            // The header name opens the host's profile and reports the click with function 1701.
            openAnchorProfile();
            ProfileClickReporter.report(anchorUid, 1, 1, 1);
            AlgDataReporter.postLmFunction(1701);
        } else if (viewId == R.id.img_close) {
            // The close button only tells the SDK listener; without one nothing closes here.
            ChatFraSdk.ChatControlListener sdkCallback = this.sdkListener;
            if (sdkCallback != null) {
                sdkCallback.onCloseClick(true);
            }
            AlgDataReporter.postLmFunction(1705);
        } else if (viewId == R.id.send_button) {
            StringBuilder builder = CommonStrings.newBuilder("ChatFraWatchLive:onSendClick uid: ");
            builder.append(UserSession.instance.getUid()).append(" vid: ").append(videoId);
            // Send order: muted by host, then muted by admin, then login, then text
            // checks.
            if (canManage) {
                ToastHelper.showToastRes(activity, R.string.chat_forbid_me_talk, 1000);
            } else if (canSpeak) {
                ToastHelper.showToastRes(activity, R.string.admin_forbid_user, 1000);
                hideKeyboard();
            } else if (!UserSession.instance.isLogin()) {
                AppState.Config2 loginHandler = AppState.config;
                Application application = AppState.application;
                ((ChatWindowHost) loginHandler).openLoginWithParams(application, 2, 8);
            } else {
                // The text is read only after the three blocking checks pass.
                String text = msgInputFragment.getInputText();
                // In the Chinese region, a message made only of full-width spaces (U+3000) is
                // dropped, and the text passes through NotiShowConfig.trimWhitespace.
                if (RegionConfig.isChineseRegion(RegionConfig.getRegion())) {
                    if (TextUtils.isEmpty(text.replaceAll(String.valueOf('\u3000'), ""))) {
                        return;
                    }
                    text = NotiShowConfig.trimWhitespace(text);
                }
                if (!TextUtils.isEmpty(text)) {
                    // Each non-empty text counts as an interaction with this host and with hosts
                    // in all, before throttling.
                    EventTracker.getInstance(AppState.application.getApplicationContext()).countSingleAnchorInteraction();
                    EventTracker.getInstance(AppState.application.getApplicationContext()).countAllAnchorInteraction();
                    // When MessageThrottle rejects the text, a local tip is shown and nothing is sent or
                    // counted.
                    if (!MessageThrottle.getInstance().shouldSend(text)) {
                        addChatMessage(new GlobalForbidMsgContent(0, getString(R.string.same_content_tip), null, null, null, 0));
                    } else {
                        LiveActionReport sendMsgReport = new LiveActionReport("livesendmsg");
                        HttpManager.getInstance().send(sendMsgReport);
                        // The bad word check and the send run on BackgroundExecutor with this
                        // fragment and the text.
                        BackgroundExecutor.execute(new BadWordCheckTask(this, text));
                        ParamEncoder.report(videoId, 0);
                        // sendCount counts only messages handed to the send task. It is exposed
                        // through getMessageCount().
                        sendCount++;
                    }
                }
            }
        } else if (viewId == R.id.gift_icon) {
            CheezVcallRoomControl vcallControl;
            // In a group room the seat control resets its own selection; otherwise, while PK runs,
            // a new PK gift target is set.
            if (isGroupLiveRoom() && (vcallControl = this.vcallRoomControl) != null) {
                vcallControl.resetSelfUser();
            } else if (giftFragment != null) {
                PKAudienceControl pk = pkController;
                if (pk != null && pk.isStarted()) {
                    PKAudienceControl current = pkController;
                    current.setGiftTarget(current.createGiftTarget(false));
                }
            }
            // Send type 1 is set before the gift panel opens through onStartChat.
            PkGiftReporter.INSTANCE.setSendType(1);
            onStartChat();
            AlgDataReporter.postLmFunction(1717);
        } else if (viewId == R.id.screen_switch_btn) {
            toggleOrientation();
        } else if (viewId != R.id.rl_share && viewId != R.id.layout_share) {
            // Remaining ids: the chat entries toggle the input, the danmaku switch toggles its
            // mode, and any other id does nothing.
            if (viewId != R.id.layout_chat_small && viewId != R.id.layout_chat) {
                if (viewId == R.id.danmaku_switch_checkbox) {
                    // Danmaku switch taps less than 500 ms apart are dropped.
                    if (System.currentTimeMillis() - lastDanmakuClickTime < 500L) {
                        return;
                    }
                    lastDanmakuClickTime = System.currentTimeMillis();
                    MsgInputFragment inputFragment = msgInputFragment;
                    if (inputFragment != null) {
                        inputFragment.toggleDanmakuMode();
                    }
                }
            } else if (!isInputShowing()) {
                showChatInput();
                AlgDataReporter.postLmFunction(1712);
            } else {
                hideMsgInput();
            }
        } else {
            // Both share views land here and report function 1716.
            onSeatsReady();
            AlgDataReporter.postLmFunction(1716);
        }
    }

    /**
     * Landscape is orientation 2. The left margin is 70 for a wide replay, otherwise
     * 138. The right margin is the screen width minus 282.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The PK audience view is re-laid out only while PK runs.
        if (pkController != null && isPkMode()) {
            pkController.layoutAudienceView();
        }
        if (isGroupLiveRoom()) {
            CheezVcallRoomControl vcallControl = this.vcallRoomControl;
            if (vcallControl != null) {
                vcallControl.onLayoutChanged();
            }
        }
        // Every open overlay closes on rotation; the answer is ignored.
        canOpenGiftPanel(true);
        if (isKeyboardShowing()) {
            hideKeyboard();
        }
        if (isInputShowing()) {
            hideMsgInput();
        }
        EntryViewManager entryGroup = ((ChatFraBase) this).bottomEntryManager;
        if (entryGroup != null) {
            entryGroup.refreshVisibility();
        }
        // The rest needs the message list and a room where landscape is allowed.
        if (msgLayout != null && landscapeEnabled) {
            if (configuration.orientation == 2) {
                VideoDataInfo info = videoInfo;
                // Example at 3 px per dp on a 2340 px wide landscape screen: 414 px (138 dp) for
                // the first value, and 2340 − 846 = 1494 px for the second.
                setMsgLayoutSize(info != null && info.isWide() && isPlaybackRoom() ? ScreenUtils2.dpToPx(70.0F) : ScreenUtils2.dpToPx(138.0F),
                        ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(282.0F));
                fullScreenButton.setImageResource(R.drawable.gamelive_zoomout);
                // In landscape the keyboard layout listener is removed; portrait adds it back.
                removeKeyboardLayoutListener(rootView);
                EntryTag entryManager = bottomEntryManager;
                if (entryManager != null) {
                    ((BottomEntryPopup) entryManager).layout.setVisibility(View.INVISIBLE);
                }
                View view = landButtonGroup;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                View inputContainer = inputLayout;
                if (inputContainer != null) {
                    inputContainer.setVisibility(View.VISIBLE);
                }
                ImageView topBg = topBgImage;
                if (topBg != null) {
                    topBg.setVisibility(View.GONE);
                }
                ImageView bottomBg = bottomBgImage;
                if (bottomBg != null) {
                    bottomBg.setVisibility(View.GONE);
                }
                // The float layer is hidden and dropped in landscape; nothing here recreates it on
                // the way back.
                FloatLayer floatController = floatLayer;
                if (floatController != null) {
                    floatController.hide();
                    floatLayer = null;
                }
                MsgInputFragment inputFragment = msgInputFragment;
                if (inputFragment != null) {
                    inputFragment.setTransparentBg(true);
                }
            } else {
                // Portrait goes back to the default message height and the normal right margin.
                setMsgLayoutSize(getDefaultMsgHeight(), AppState.application.getResources().getDimensionPixelSize(R.dimen.live_msg_margin_right));
                fullScreenButton.setImageResource(R.drawable.full_screen_on_icon);
                showTextInput(false);
                landButtonGroup.setVisibility(View.GONE);
                EntryTag entryManager = bottomEntryManager;
                if (entryManager != null) {
                    ((BottomEntryPopup) entryManager).layout.setVisibility(View.VISIBLE);
                }
                addKeyboardLayoutListener(rootView);
                ImageView topBg = topBgImage;
                if (topBg != null) {
                    topBg.setVisibility(View.VISIBLE);
                }
                ImageView bottomBg = bottomBgImage;
                if (bottomBg != null) {
                    bottomBg.setVisibility(View.VISIBLE);
                }
                MsgInputFragment inputFragment = msgInputFragment;
                if (inputFragment != null) {
                    inputFragment.setTransparentBg(false);
                }
            }
            // The one-shot callback gets the new orientation, 1 or 2, and is then cleared.
            ChatFraWatchLive.OrientationCallback callback = this.orientationCallback;
            if (callback != null) {
                int orientation = configuration.orientation;
                callback.onOrientationChanged(orientation);
                this.orientationCallback = null;
            }
            if (anchorDialog != null) {
                throw null;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The base activity field is cast here; a null activity leaves liveActivity null.
        Activity activity = this.activity;
        if (activity != null) {
            liveActivity = (LiveVideoPlayerActivity) activity;
        }
        SoftKeyboardManager listenerRegistry = keyboardManager;
        if (listenerRegistry != null) {
            CommonsSDK.checkMainThread();
            // The listener list is changed only on the main thread, and this fragment is added
            // once.
            if (!listenerRegistry.listeners.contains(this)) {
                listenerRegistry.listeners.add(this);
            }
        }
        sharedPrefs = PrefsCache.getInstance(AppState.application);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // between the two.
        EventBus.getDefault().register(this);
        // The single-host interaction count starts at 0 for this room.
        EventTracker.setTodayCount("interacted_with_single_anchor", 0L);
    }

    /**
     * The root view is inflated once and reused when the view is recreated. The attach listener
     * removes itself on the first detach, so a reused root is not passed to addKeyboardLayoutListener again on later
     * attaches.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.chat_fra_watch_live, group, false);
            // The keyboard manager gets the same root the first time it is inflated.
            SoftKeyboardManager listenerRegistry = keyboardManager;
            if (listenerRegistry != null) {
                listenerRegistry.rootView = rootView;
            }
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    ChatFraWatchLive live = ChatFraWatchLive.this;
                    live.addKeyboardLayoutListener(ChatFraWatchLive.getAttachedRoot(live));
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    ChatFraWatchLive live = ChatFraWatchLive.this;
                    live.removeKeyboardLayoutListener(ChatFraWatchLive.getDetachedRoot(live));
                    ChatFraWatchLive.this.rootView.removeOnAttachStateChangeListener(this);
                }
            });
            // Measured once, when the root is first inflated.
            measureRootHeight();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The beam info report is cancelled before the call ends, so it cannot fire during
        // teardown.
        TimerHandler.getIns().cancel(beamInfoRunnable);
        // An active call stops as USER_QUIT; otherwise setApplyState(false, true) withdraws any
        // application with notify and sets IDLE.
        if (isVcallActive()) {
            onVcallStop2(VCall.StopReason.USER_QUIT);
        } else {
            setApplyState(false, true);
        }
        // All anchor-leave loading runnables are dropped.
        uiHandler.removeCallbacksAndMessages(null);
        ScreenRecorder controller = recordController;
        if (controller != null) {
            controller.shutdown();
            recordController = null;
        }
        PKAudienceControl pk = pkController;
        if (pk != null) {
            pk.release();
        }
        // user_first_watch_live is stored as false, so later rooms see this user as having watched
        // before.
        PrefsCache prefs = this.sharedPrefs;
        CommonStrings.putBooleanAndMirror(prefs.editor, "user_first_watch_live", false, false, prefs, "user_first_watch_live");
        // Removes every posted runnable and message, ending the status poll, the gift icon flip,
        // the guide timers and start-up steps not yet run.
        mainHandler.removeCallbacksAndMessages(null);
        ChatMessageListController controllerList = msgListController;
        if (controllerList != null) {
            controllerList.cancelPendingScroll();
        }
        ChatGiftFragmentV2 giftFragment = this.giftFragment;
        if (giftFragment != null) {
            giftFragment.dismiss();
        }
        EventBus.getDefault().unregister(this);
        // Queued start-up tasks are dropped so nothing runs them later.
        List<Runnable> pendingRunnables = pendingTasks;
        if (pendingRunnables != null) {
            pendingRunnables.clear();
        }
        // MessageThrottle is shared across rooms, so its pending message and stored state are cleared for the
        // next room.
        MessageThrottle contentFilter = MessageThrottle.getInstance();
        contentFilter.handler.removeMessages(1);
        contentFilter.lastKey = null;
        contentFilter.lastTime = 0L;
        contentFilter.state = 0;
        // The keyboard layout listener is removed here even if the detach listener already did so.
        removeKeyboardLayoutListener(rootView);
        BroadcastHelper broadcast = this.broadcastHelper;
        if (broadcast != null) {
            broadcast.release();
        }
        // The level-up notice controller releases its views.
        LevelUpController noticeController = sysNoticeController;
        if (noticeController != null) {
            noticeController.release();
        }
        CheezVcallRoomControl vcallControl = this.vcallRoomControl;
        if (vcallControl != null) {
            vcallControl.onDestroy();
        }
        // Counterpart of onCreate's registration with the keyboard manager.
        SoftKeyboardManager listenerRegistry = keyboardManager;
        if (listenerRegistry != null) {
            CommonsSDK.checkMainThread();
            if (listenerRegistry.listeners.contains(this)) {
                listenerRegistry.listeners.remove(this);
            }
        }
        InviteDialogManager dialogManager = beamDialogManager;
        if (dialogManager != null) {
            dialogManager.clearAndDismiss();
            beamDialogManager = null;
        }
        RoomIconLoader loader = this.iconLoader;
        if (loader != null) {
            loader.release();
            this.iconLoader = null;
        }
        // The entry group's collections are cleared here. Nothing may use its entries after
        // destroy.
        EntryViewManager entryGroup = ((ChatFraBase) this).bottomEntryManager;
        if (entryGroup != null) {
            entryGroup.primaryEntries.clear();
            entryGroup.secondaryEntries.clear();
            entryGroup.registrations.clear();
            entryGroup.visibilityListener = null;
        }
        orientationCallback = null;
        cancelToast();
        // releaseProblemGame() returns the vcallRoomControl view to full size, and the interaction flag resets to 0 as in
        // onCreate.
        releaseProblemGame();
        EventTracker.setTodayCount("interacted_with_single_anchor", 0L);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The broadcast helper is released here too, as in onDestroy and onLeaveChat.
        BroadcastHelper broadcast = this.broadcastHelper;
        if (broadcast != null) {
            broadcast.release();
        }
    }

    /**
     * Capture share dialog closed: marked dismissed, which toggleMirror's toast waits for, then
     * the room's overlays close.
     */
    @Override
    public void onDismiss() {
        captureShareDialog = null;
        captureDismissed = true;
        dismiss();
    }

    /**
     * A gift id from the level-up dialog's send button. An empty id opens the gift panel on tab
     * -1000. A non-empty id selects it inside the gift fragment.
     */
    public void onEventMainThread(TextHolder event) {
        // EventBus 2 calls onEventMainThread on the main thread. -1000 is the tab given for a
        // panel opened without a chosen gift.
        if (TextUtils.isEmpty(event.text)) {
            updateGiftPanel(false, -1000);
            ChatGiftFragmentV2 giftFragment = this.giftFragment;
            if (giftFragment != null) {
                giftFragment.onOpenedWithoutGift();
            }
        } else {
            // A gift id only selects it; the panel is not opened from here.
            ChatGiftFragmentV2 giftFragment = this.giftFragment;
            if (giftFragment != null) {
                giftFragment.selectGiftById(event.text);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Request 7 comes from onStart5(). Request 7 with PermissionUtil.isAnyPermissionDenied false sets the apply state. Every
     * other request, or a passing check, takes the second branch, which ends with request 291.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 7 && !PermissionUtil.isAnyPermissionDenied(permissions)) {
            setApplyState(true, true);
        } else {
            CheezVcallRoomControl vcallControl = this.vcallRoomControl;
            if (vcallControl != null) {
                // The call control's request flag is cleared before the denied dialog shows.
                vcallControl.clearRequestFlag();
            }
            // 291 comes back through onActivityResult, which applies only if the permissions are
            // granted by then.
            PermissionUtil.showPermissionDeniedDialog(liveActivity, permissions, false, 291);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
        if (anchorDialog != null) {
            throw null;
        }
        // A recharge dialog still around is told that payment may be done.
        RechargeBaseDialogFragment recharge = rechargeDialog;
        if (recharge != null) {
            recharge.onPaymentDone();
        }
        InviteDialogManager dialogManager = beamDialogManager;
        if (dialogManager != null) {
            if (dialogManager.fragmentManager != null) {
                Fragment dialogFragment = dialogManager.inviteDialog;
                // dialogState 3 with an attached dialog: dismissed, forgotten and reset to 0, and
                // onResume returns. dialogState 2 only hides the dialog's window.
                if (dialogFragment != null && dialogManager.dialogState == 3 && dialogFragment.getFragmentManager() != null) {
                    dialogManager.inviteDialog.dismissAllowingStateLoss();
                    dialogManager.inviteDialog = null;
                    dialogManager.dialogState = 0;
                    return;
                }
            }
            if (dialogManager.fragmentManager != null) {
                DialogFragment dialogFragment = dialogManager.inviteDialog;
                if (dialogFragment != null && dialogManager.dialogState == 2) {
                    dialogFragment.getDialog().hide();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        stateSaved = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        stateSaved = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Start-up is split into steps. The SDK start is posted at once, bottom setup after 100 ms
     * (1000 ms on a low-memory device), and post-init at twice that delay (200 or 2000 ms).
     * Post-init relies on views created by bottom setup, so keep the 2× gap.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The top bar that animateTopBar slides.
        headerView = rootView.findViewById(R.id.id_chat_fra_watch_live_top);
        // The header's host name, whose tap opens the host's card.
        TextView hostName = (TextView) rootView.findViewById(R.id.user_title);
        // videoInfo is read without a null check, so it must be set before the view is created.
        hostName.setText(videoInfo.getUserName());
        hostName.setOnClickListener(this);
        rollingTextView = (RollingTextView) rootView.findViewById(R.id.audience_num_tv);
        // Head icons and chat listeners are set up before any staged step runs.
        initHeadIcons();
        setupChatListeners();
        initActivityEntry();
        // The player fragment is told at once unless the room is private (isPvt 1).
        if (videoInfo.getIsPvt() != 1) {
            LiveVideoPlayerFragment fragment = liveActivity.getCurrentFragment();
            if (fragment != null) {
                fragment.notifyUiInitialized();
            }
        }
        closeButton = rootView.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
        fullScreenButton = (ImageView) rootView.findViewById(R.id.screen_switch_btn);
        fullScreenButton.setOnClickListener(this);
        // Back key presses come through the frame container's interface (onBackKeyPressed).
        frameContainer = (CustomFrameLayout) rootView.findViewById(R.id.chat_fragment_layout);
        frameContainer.setCustomRelativeLayoutInterface(this);
        // The touch listener that feeds handleTouch is only installed when shortVideoMode or liveVideo is set.
        if (shortVideoMode || liveVideo) {
            frameContainer.setOnTouchListener(new WatchLiveTouchListener(this));
        }
        mainHandler.post(sdkStartRunnable);
        long delay;
        if (!CommonsSDK.isLowMemory()) {
            delay = 100L;
        } else {
            delay = 1000L;
        }
        // Example: on a normal device bottom setup runs at 100 ms and post-init at 200 ms; on a
        // low-memory one at 1000 and 2000 ms.
        mainHandler.postDelayed(bottomInitRunnable, delay);
        mainHandler.postDelayed(postInitRunnable, delay * 2L);
    }

    /**
     * Handles a gift entry tap: the click report goes out first, even for taps then dropped by the
     * 200 ms check, the login check or a missing panel.
     */
    @Override
    public void onStartChat() {
        VideoDataInfo info = videoInfo;
        if (info != null) {
            GiftReporter.reportSendGift(1, -1, 1, 2, "", "", -1, "", "-1", -1, "", info.getVid(), videoInfo.getUserId(), videoInfo.getAnchorLevel(), videoInfo.getIsVerified(), videoInfo.getLevel(), videoInfo.getCountryCode(),
                    videoInfo.getArea(), hasFanLevel() ? 1 : 2, 2);
        }
        if (System.currentTimeMillis() - lastGiftClickTime < 200L) {
            return;
        }
        if (!UserSession.instance.isLogin()) {
            AppState.Config2 loginHandler = AppState.config;
            Application application = AppState.application;
            ((ChatWindowHost) loginHandler).openLoginWithParams(application, 2, 8);
            return;
        }
        if (giftFragment == null) {
            return;
        }
        lastGiftClickTime = System.currentTimeMillis();
        // An open input is closed first if the 1500 ms toggle gap has passed.
        if (isInputShowing() && System.currentTimeMillis() - lastInputToggleTime > 1500L) {
            lastInputToggleTime = System.currentTimeMillis();
            toggleMsgInput();
        }
        // When isPanelHidden() is true the panel is closed and about to open. In that case the chat list,
        // bottom entries and the input's emoji layout are hidden (4), and they come back on close.
        boolean panelHidden = giftFragment.isPanelHidden();
        setChatListHidden(panelHidden);
        updateGiftPanel(!panelHidden);
        showBottomEntries(!panelHidden);
        requestStarEntrance();
        msgInputFragment.setEmojiLayoutVisibility(panelHidden ? 4 : 0);
        // The click time is saved per user, and ConfigManager records that the gift icon was used.
        sharedPrefs.setGifticonClickTime(UserSession.instance.getUid(), lastGiftClickTime);
        ConfigManager.getInstance().setGiftIconHas(true);
        // kewl_70020 carries the live id and user id, as empty strings when null.
        ReportEvent report = new KewlReport("kewl_70020");
        String liveId = videoId;
        report.putString("liveid2", liveId == null ? "" : liveId);
        String uid = UserSession.instance.getUid();
        report.putString("userid2", uid == null ? "" : uid);
        report.flush();
    }

    /**
     * Requires liveVideo and a logged-in user; a guest is sent to login with source 5. A muted user (canManage)
     * cannot open the input, but can still close it.
     */
    public final void toggleMsgInput() {
        // A toggle already in progress stops a nested run.
        if (inputToggling) {
            return;
        }
        if (!liveVideo) {
            return;
        }
        if (!UserSession.instance.isLogin()) {
            AppState.Config2 loginHandler = AppState.config;
            Application application = AppState.application;
            ((ChatWindowHost) loginHandler).openLoginWithParams(application, 2, 5);
            return;
        }
        // A request is made on each logged-in toggle, before the mute check.
        requestOnInputToggle((ResultCallback) null);
        if (canManage && !isInputShowing()) {
            ToastHelper.showToast(activity, getResources().getString(R.string.chat_forbid_me_talk), 1000);
            return;
        }
        // The list goes into input mode when opening and out of it when closing.
        if (isInputShowing()) {
            setChatListInputMode(Boolean.valueOf(false));
        } else {
            setChatListInputMode(Boolean.valueOf(true));
        }
        // Both branches take the same step: hide a shown keyboard, else hide an open input, else
        // open it; inputToggling ends false.
        if (msgListController.isAtBottom) {
            if (isKeyboardShowing()) {
                hideKeyboard();
            } else if (isInputShowing()) {
                hideMsgInput();
            } else {
                showChatInput();
            }
            inputToggling = false;
        } else {
            if (isKeyboardShowing()) {
                hideKeyboard();
            } else if (isInputShowing()) {
                hideMsgInput();
            } else {
                showChatInput();
            }
            inputToggling = false;
        }
    }

    public boolean dismissForGiftPanel() {
        if (!isActivityAlive()) {
            return false;
        }
        // The answer is taken with dismiss set, so the first open overlay is also closed.
        boolean handled = canOpenGiftPanel(true);
        dismiss();
        hideKeyboard();
        return handled;
    }

    /**
     * sdkListener.getCurrentCount() values 0 and 1 set the label; any other value leaves it unchanged.
     */
    public final void updateHdStatus() {
        EntryViewManager entryGroup = ((ChatFraBase) this).bottomEntryManager;
        if (entryGroup != null && videoInfo != null) {
            // Entry 115 holds the HD label; a missing entry, view or label leaves things as they
            // are.
            ConfigEntry hdEntry = entryGroup.getEntry(115);
            if (hdEntry == null) {
                return;
            }
            View entryView = hdEntry.view;
            if (entryView == null) {
                return;
            }
            TextView statusText = (TextView) entryView.findViewById(R.id.tv_hd_status);
            if (statusText == null) {
                return;
            }
            ChatFraSdk.ChatControlListener sdkCallback = this.sdkListener;
            if (sdkCallback != null) {
                if (sdkCallback.getCurrentCount() == 0) {
                    statusText.setText(R.string.audience_quality_button_on);
                } else if (this.sdkListener.getCurrentCount() == 1) {
                    statusText.setText(R.string.audience_quality_button_off);
                }
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean show) {
        if (!isActivityAlive()) {
            return;
        }
        hideKeyboard();
    }

    /** The base's name for canOpenGiftPanel: callers close the room's overlays through it before opening chat. */
    @Override
    public boolean shouldShowTip(boolean dismiss) {
        return canOpenGiftPanel(dismiss);
    }

    /**
     * Checks overlays in a fixed order and returns false at the first open one, closing it only
     * when dismiss is set; true means nothing was open. Example: with the gift panel and whisper
     * both open, one call with dismiss closes the gift panel and leaves the whisper.
     */
    @Override
    public boolean canOpenGiftPanel(boolean dismiss) {
        // With dismiss set, the audience drawer is closed before any check.
        if (dismiss) {
            AudienceListController audienceList = this.audienceListController;
            if (audienceList != null) {
                audienceList.showAudienceDrawer(false);
            }
        }
        if (sharePanelShown) {
            if (dismiss) {
                onSeatsReady();
            }
            return false;
        }
        // While overlayLocked is set, nothing further is checked or closed.
        if (overlayLocked) {
            return false;
        }
        if (giftPanelShown) {
            if (dismiss) {
                closeGiftPanel();
            }
            return false;
        }
        if (isAudienceDrawerOpen()) {
            if (dismiss) {
                AudienceListController audienceList = this.audienceListController;
                if (audienceList != null) {
                    audienceList.showAudienceDrawer(false);
                }
            }
            return false;
        }
        if (isWhisperShowing()) {
            if (dismiss) {
                showWhisper(false);
            }
            return false;
        }
        // A showing record dialog is stopped even when dismiss is false.
        RecordDialog dialog = recordDialog;
        if (dialog != null && dialog.isShowing()) {
            recordDialog.stopRecord(2);
            recordDialog = null;
            return false;
        }
        Fragment popupFragment = dailyTaskDialog;
        if (popupFragment != null && popupFragment.isVisible()) {
            if (dismiss) {
                dailyTaskDialog.dismissSafely();
            }
            return false;
        }
        AudienceBaseDialog audienceDialog = this.audienceDialog;
        if (audienceDialog != null && audienceDialog.isDialogShowing()) {
            // The dialog is dismissed only while the child fragment manager has not saved state.
            if (dismiss && getChildFragmentManager() != null && !getChildFragmentManager().isStateSaved()) {
                audienceDialog.dismissAllowingStateLoss();
            }
            return false;
        }
        H5DialogFragment h5Dialog = this.starDialog;
        if (h5Dialog != null && h5Dialog.isShowing()) {
            if (dismiss) {
                this.starDialog.dismissSafely();
            }
            return false;
        }
        DialogFragment recharge = rechargeDialog;
        if (recharge != null && recharge.getDialog() != null && rechargeDialog.getDialog().isShowing()) {
            if (dismiss) {
                rechargeDialog.dismiss();
            }
            return false;
        }
        H5DialogFragment webDialog = activityH5Dialog;
        if (webDialog != null && webDialog.isShowing()) {
            if (dismiss) {
                activityH5Dialog.dismissAllowingStateLoss();
            }
            return false;
        }
        Dialog hostDialog = this.gameSelectDialog;
        if (hostDialog != null && hostDialog.isShowing()) {
            if (dismiss) {
                dismissGameSelectDialog();
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean isInputEnabled() {
        return !isVcallActive();
    }

    @Override
    public void onSeatsReady() {
        // audienceListController is used without a null check; it must exist when a share view is
        // tapped.
        audienceListController.showInviteDrawer(true);
        ((ChatFraBase) this).bottomEntryManager.notifyEntry(1);
        hideKeyboard();
    }

    /** Fills the room header from videoInfo; runs after onVideoInfo and onRoomConfig. */
    @Override
    public void initViews() {
        VideoDataInfo info = videoInfo;
        if (info != null) {
            // cancel true sends onLiveConfig into its cancel branch, so this runs
            // cancelInvite(true); the other arguments are not read there.
            onLiveConfig(true, true, 0, 0, "", 0, info.getUserId(), videoInfo.getUserName(), videoInfo.getUserFace(), (int) videoInfo.getLevel(), 0, 0L);
            resetMsgLayout();
        }
    }

    @Override
    public void onLeaveChat() {
        // The list controller is released first, before the overlays close.
        ChatMessageListController controller = msgListController;
        if (controller != null) {
            controller.release();
        }
        RecordDialog dialog = recordDialog;
        if (dialog != null && dialog.isShowing()) {
            recordDialog.stopRecord(2);
            recordDialog = null;
        }
        ChatGiftFragmentV2 giftFragment = this.giftFragment;
        if (giftFragment != null) {
            giftFragment.dismiss();
        }
        dismiss();
        hideKeyboard();
        BroadcastHelper broadcast = this.broadcastHelper;
        if (broadcast != null) {
            broadcast.release();
        }
        cancelToast();
    }

    @Override
    public void onAllowChanged(boolean landscape) {
        // Stored before the inflate check, so onPreInit and onConfigurationChanged see the new
        // value.
        landscapeEnabled = landscape;
        View root = rootView;
        if (root != null && landscapeEnabled && landButtonGroup == null) {
            // The landscape stub is inflated once; landButtonGroup being set keeps later calls
            // from inflating again.
            View view = ((ViewStub) root.findViewById(R.id.stub_right_btn_group_land)).inflate();
            landButtonGroup = view;
            // Starts INVISIBLE; onConfigurationChanged shows it in landscape.
            view.setVisibility(View.INVISIBLE);
            // The landscape gift, switch and share buttons repeat the portrait actions with the
            // same reports (1717, 1716).
            landGiftIcon = (ImageView) view.findViewById(R.id.gift_icon);
            landGiftIcon.setImageResource(R.drawable.live_audience_gift_new);
            landGiftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PkGiftReporter.INSTANCE.setSendType(1);
                    ChatFraWatchLive.this.onStartChat();
                    AlgDataReporter.postLmFunction(1717);
                }
            });
            screenSwitchButton = (ImageView) view.findViewById(R.id.screen_switch_btn);
            screenSwitchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatFraWatchLive.this.toggleOrientation();
                }
            });
            landRlShare = view.findViewById(R.id.rl_share);
            landRlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatFraWatchLive.this.onSeatsReady();
                    AlgDataReporter.postLmFunction(1716);
                }
            });
            landShareLayout = view.findViewById(R.id.layout_share);
            landShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatFraWatchLive.this.onSeatsReady();
                    AlgDataReporter.postLmFunction(1716);
                }
            });
        }
        // Entries refresh on every call, allowed or not.
        EntryViewManager entryGroup = ((ChatFraBase) this).bottomEntryManager;
        if (entryGroup != null) {
            entryGroup.refresh();
        }
    }

    @Override
    public void closePanel() {
        ChatGiftFragmentV2 giftFragment = this.giftFragment;
        if (giftFragment != null) {
            giftFragment.dismiss();
        }
    }

    /**
     * Skipped in a room that is not live or after state was saved. Each show dismisses the previous dialog
     * and builds a new one.
     */
    @Override
    public void showWhisper(boolean show) {
        // The account comes from the current player fragment; without it, only the base show or
        // hide can run, and only with an existing whisper fragment.
        if (!isNotLivingRoom() && !stateSaved) {
            AccountInfo info = liveActivity.getCurrentFragment().getAccountInfo();
            if (info != null && show) {
                RTLDialogFragment fragment = whisperFragment;
                if (fragment != null) {
                    fragment.dismissAllowingStateLoss();
                    whisperFragment = null;
                }
                // The navigator builds the dialog from the account and videoInfo.
                AudioQueue dialogFactory = ServiceLocator.getInstance().navigator;
                VideoDataInfo videoInfo = this.videoInfo;
                whisperFragment = ((AppNavigator) dialogFactory).openWhisperFragment(info, videoInfo);
            }
            if (whisperFragment != null) {
                super.showWhisper(show);
            }
        }
    }

    public final void removeVcallUser(String uid) {
        if (isVcallRoom()) {
            CheezVcallRoomControl vcallControl = this.vcallRoomControl;
            if (vcallControl != null) {
                vcallControl.onVcallStop(uid);
                ((ChatFraBase) this).bottomEntryManager.refresh();
            }
            // An empty uid leaves the head icons alone.
            if (headIconAdapter != null && !TextUtils.isEmpty(uid)) {
                headIconAdapter.startOrStopVcall(new HeadIcon(uid), false);
            }
        }
    }

    public void setFullScreenMode(boolean fullScreen) {
        this.fullScreenMode = fullScreen;
        updateChatEntry();
    }

    public void notifyFloatLayerShown() {
        if (pkController != null && isFloatLayerShowing()) {
            pkController.onFloatLayerShown();
        }
    }

    /**
     * The report and reset happen only from INVITED. setApplyState(false, false) always runs, which
     * sets IDLE and shows the apply icon.
     */
    public void cancelInvite(boolean report) {
        // Only from INVITED: state back to IDLE, UI reset, and with report, a reply event for the
        // room if it has a vid.
        if (vcallState == VCallState.INVITED) {
            setVcallState(VCallState.IDLE);
            ChatFraWatchLive.VCallEvent event = ChatFraWatchLive.VCallEvent.ANCHOR_CANCEL_INVITE;
            resetUiState();
            if (report) {
                VideoDataInfo info = videoInfo;
                if (info != null && !TextUtils.isEmpty(info.getVid())) {
                    ReportEvent replyReport = new KewlReport("kewl_beam_fanreply");
                    String liveId = videoInfo.getVid();
                    replyReport.putString("liveid2", liveId == null ? "" : liveId);
                    replyReport.params.put("reply", Integer.valueOf(3));
                    int sdkType = videoInfo.getIsTcLine();
                    replyReport.params.put("mSdkTypeForReport", Integer.valueOf(sdkType));
                    replyReport.flush();
                }
            }
        }
        // Runs from any state: it tells the seat control and sets IDLE.
        setApplyState(false, false);
    }

    public final void setChatListHidden(boolean hidden) {
        RelativeLayout layout = msgLayout;
        if (layout != null) {
            // INVISIBLE keeps the list's space, so the layout around it does not shift.
            layout.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void showUserCard(HeadIcon icon) {
        if (icon == null) {
            return;
        }
        // Our own icon opens our profile by uid only; others open with uid, name and face.
        if (TextUtils.equals(icon.uid, UserSession.instance.getUid())) {
            openProfile(ProfileTarget.fromUid(UserSession.instance.getUid()));
        } else {
            ProfileTarget cardInfo = ProfileTarget.create(icon.uid, icon.name, icon.face);
            if (icon.mystery) {
                String mysteryName = icon.mysteryName;
            }
            boolean mystery = icon.mystery;
            openProfile(cardInfo);
        }
    }

    /**
     * Positions 1 to 6 use the small (two-slot) encode values. Position 0 and positions 7 and above
     * use the large (rec) ones. For example, 3 is small; 0 and 7 are large. The encode
     * settings change only during our own call, but the position map is set whenever a player
     * exists.
     */
    @Override
    public void onLayoutChanged(int position) {
        if (getVcallPlayer() != null) {
            if (isVcallActive()) {
                boolean smallWindow;
                // Example: position 3 uses twoWidth, twoHeight and twoBitrate; 0 or 7 uses
                // recWidth, recHeight and bitrate.
                if (position < 7 && position > 0) {
                    smallWindow = true;
                } else {
                    smallWindow = false;
                }
                // Push config for type 8; without one the encoder keeps its settings.
                LiveConfig.LivePushConfigData config = LiveConfig.getInstance().getPushConfig(8, false, false);
                if (config != null) {
                    int width = smallWindow ? config.twoWidth : config.recWidth;
                    int height = smallWindow ? config.twoHeight : config.recHeight;
                    int bitrate = smallWindow ? config.twoBitrate : config.bitrate;
                    getVcallPlayer().setEncodeConfig(config.role, width, height, bitrate, 15, config.recVbrMin);
                }
            }
            getVcallPlayer().switchNineBeamMode(Beam9DimensUtils.resolveMode("", position));
        }
    }

    /**
     * Adds to hostCoins only; refreshHostCoins sends shownCoins, so the number shown does not
     * change from this call.
     */
    public void addHostCoins(int coins) {
        hostCoins += coins;
        refreshHostCoins();
    }

    @Override
    public void onSeatUserSelected(String uid) {
        ChatFraSdk.ChatEventListener listener = liveListener;
        // If the player fragment had a dialog to dismiss, the tap only dismisses it.
        if (listener != null && ((LiveVideoPlayerFragment) listener).dismissDialogIfShowing()) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        onShowUserCard(uid, null);
    }

    public static void updateHdStatusOf(ChatFraWatchLive live, boolean changed) {
        live.updateHdStatus();
    }

    @Override
    public boolean isFullScreenMode() {
        return fullScreenMode;
    }

    /** Whether the message input bar is on screen. */
    public boolean isInputShowing() {
        return inputLayout != null && inputLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing in ChatFraBase.landscapeOrientation. When hiding, the typed draft is copied into the
     * chat entry so it stays visible.
     */
    public final void showTextInput(boolean show) {
        CommonStrings.newBuilder("isShowTextInput:").append(show);
        // In landscape the input is left to onConfigurationChanged, which shows the container
        // there.
        if (screenOrientation == ChatFraBase.landscapeOrientation) {
            return;
        }
        View inputContainer = inputLayout;
        if (inputContainer != null) {
            inputContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (chatEntry != null) {
            updateChatEntry();
        }
        // On hide, the draft goes into the chat entry text.
        MsgInputFragment inputFragment = msgInputFragment;
        if (inputFragment != null && !show) {
            String text = inputFragment.getInputText();
            chatMsgText.setText(text);
        }
        // With screenOrientation 1, the bottom entry container hides while the input shows and
        // comes back on hide.
        if (screenOrientation == 1) {
            ((ChatFraBase) this).bottomEntryManager.setContainerVisible(!show);
        }
    }

    /**
     * Skipped after state was saved or while a recharge dialog is visible. setChatEnabled(false) holds
     * while it shows, and setChatEnabled(true) returns on dismiss.
     */
    @Override
    public void onErrorOccurred(int source, String extra) {
        // stateSaved blocks it, and a visible recharge dialog means one is already up.
        if (stateSaved) {
            return;
        }
        Fragment fragment = rechargeDialog;
        if (fragment != null && fragment.isVisible()) {
            return;
        }
        // A landscape room is switched first, so the dialog opens after the switch.
        if (isLandscape()) {
            toggleOrientation();
        }
        // Chat is disabled while the dialog shows.
        setChatEnabled(false);
        // The navigator builds a dialog for the source and extra; null sends the user to the page
        // route below.
        rechargeDialog = ((AppNavigator) ServiceLocator.getInstance().navigator).createRechargeDialog(source, extra, false, false);
        RechargeBaseDialogFragment recharge = rechargeDialog;
        if (recharge != null) {
            recharge.setSourceKey(rechargeSource);
            rechargeDialog.setChannelInfo(anchorUid, getRoomVid());
            rechargeDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // On dismiss, chat is enabled again, the field is cleared and the gift panel
                    // refreshes after the recharge.
                    ChatFraWatchLive.this.setChatEnabled(true);
                    ChatFraWatchLive live = ChatFraWatchLive.this;
                    live.rechargeDialog = null;
                    ChatGiftFragmentV2 giftFragment = live.giftFragment;
                    if (giftFragment != null) {
                        giftFragment.refreshAfterRecharge();
                    }
                }
            });
            rechargeDialog.setCallback(new RechargeBaseDialogFragment.RechargeCallback() {
                @Override
                public void onStatusChanged(int code, int amount) {}

                @Override
                public void onPayResult(String productId, String orderId) {}

                @Override
                public void onStateChanged(boolean success, int code, int amount) {}
            });
            // Shown through the child fragment manager with this class's name as tag.
            rechargeDialog.show(getChildFragmentManager(), "ChatFraWatchLive");
        } else {
            // Without a dialog the recharge page opens instead, with the same source type.
            ((AppNavigator) ServiceLocator.getInstance().navigator).openRecharge(activity, -1, 0, source, null);
        }
    }

    @Override
    public void onSpeakingChanged(boolean mute) {
        // Mute applies only in a vcall room with a player.
        if (isVcallRoom() && getVcallPlayer() != null) {
            String logText = "\u786e\u5b9e\u9759\u97f3\u4e86\u8d70\u5230\u4e86: \u662f\u5426\u9759\u97f3:  " + mute;
            getVcallPlayer().setMute(mute);
        }
    }

    public static ChatFraWatchLive.OrientationCallback setOrientationCallback(ChatFraWatchLive live,
            ChatFraWatchLive.OrientationCallback callback) {
        live.orientationCallback = callback;
        return callback;
    }

    public static QosStatsCollector getDataHelper(ChatFraWatchLive live) {
        // The player controller serves as the QoS collector; null without an activity or current
        // fragment.
        LiveVideoPlayerActivity activity = live.liveActivity;
        return activity != null && activity.getCurrentFragment() != null ? live.liveActivity.getCurrentFragment().getPlayerController() : null;
    }

    @Override
    public void onAudienceDrawerClosed() {
        // Counterpart of onAudienceDrawerOpened: scrolling is allowed again.
        super.onAudienceDrawerClosed();
        LiveVideoPlayerActivity activity = this.liveActivity;
        if (activity != null && activity.getCurrentFragment() != null) {
            this.liveActivity.getCurrentFragment().updateScrollState(true);
            this.liveActivity.getCurrentFragment().onChatDrawerChanged();
        }
    }

    public static void setHeadImageOf(ChatFraWatchLive live, Bitmap bitmap) {
        live.setBeamHeadImage(bitmap);
    }

    @Override
    public void setChatStateCallback(ChatFraSdk.ChatStateCallback callback) {
        this.playerCallback = callback;
    }

    /** The player's presenter callback; the HD entry toggles the stream through it. */
    public ChatFraSdk.ChatPresenterCallback presenterCallback;

    @Override
    public void setPresenterCallback(ChatFraSdk.ChatPresenterCallback callback) {
        this.presenterCallback = callback;
    }

    /**
     * Ignored after state was saved. An invalid path shows an error toast. The share dialog needs
     * low-priority dialog slot and frees it on dismiss.
     */
    @Override
    public void onRecordFinished(final String videoPath, String coverPath) {
        if (stateSaved) {
            return;
        }
        // The paths go into a PublishVidInfo before posting, so the runnable uses them later.
        final VidInfo vidInfo = new PublishVidInfo();
        vidInfo.videoPath = videoPath;
        vidInfo.coverPath = coverPath;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatFraWatchLive.getLogTag();
                String logText = "RecordVideoPath:" + videoPath;
                // A finishing or destroyed activity gets nothing.
                Activity activity = ChatFraWatchLive.this.liveActivity;
                if (activity != null && !activity.isFinishing() && !ChatFraWatchLive.this.liveActivity.isDestroyed()) {
                    if (ScreenRecorder.isValidVideoFile(videoPath)) {
                        ChatFraBase base = ChatFraWatchLive.this;
                        // When the low-priority slot is taken, nothing shows and the recording is
                        // not offered.
                        if (!base.tryShowDialog(base.lowPriorityEntry)) {
                            return;
                        }
                        ChatFraWatchLive live = ChatFraWatchLive.this;
                        // An existing share fragment is reused; otherwise a new one is made.
                        if (live.recordShareFragment == null) {
                            live.recordShareFragment = new RecordShareFragment();
                        }
                        ChatFraWatchLive.this.recordShareFragment.setDismissListener(new RecordShareFragment.DismissListener() {
                            @Override
                            public void onDismissed(DialogInterface dialogInterface) {
                                ChatFraBase current = ChatFraWatchLive.this;
                                current.releaseDialogEntry(current.lowPriorityEntry);
                                ChatFraWatchLive.this.recordShareFragment = null;
                            }
                        });
                        ChatFraWatchLive current = ChatFraWatchLive.this;
                        // The share gets the room's videoInfo and the recording paths.
                        current.recordShareFragment.setData(current.videoInfo, vidInfo);
                        // show() can throw once state is lost; nothing is shown then, and the
                        // dialog slot is freed.
                        try {
                            ChatFraWatchLive.this.recordShareFragment.show(ChatFraWatchLive.this.getChildFragmentManager(),
                                    "RecordShareDialog");
                        } catch (Exception e) {
                            ChatFraWatchLive.this.releaseDialogEntry(ChatFraWatchLive.this.lowPriorityEntry);
                        }
                    } else {
                        ToastUtils.showToast(AppState.application, ChatFraWatchLive.this.liveActivity.getString(R.string.record_error), 0);
                    }
                }
            }
        });
    }

    /**
     * The vcall view shrinks to the game player window: margins (10, 310 dp), 210 dp high and the
     * screen width minus 20 dp wide, as adjustGamePlayerLayout sizes the player. It only
     * shrinks if its top margin is 0, which releaseProblemGame() restores.
     */
    @Override
    public void onGameStart(int gameType) {
        super.onGameStart(gameType);
        LiveVideoPlayerActivity activity = this.liveActivity;
        if (activity != null && activity.getCurrentFragment() != null) {
            // The player fragment sizes its player for the game first.
            this.liveActivity.getCurrentFragment().adjustGamePlayerLayout();
        }
        CheezVcallRoomControl vcallControl = this.vcallRoomControl;
        if (vcallControl != null) {
            vcallControl.setLandscape(true);
            this.vcallRoomControl.onLayoutChanged();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.vcallRoomControl.container.getLayoutParams();
            // A non-zero top margin means the view is already shrunk, so a second start does not
            // resize it.
            if (layoutParams.topMargin == 0) {
                layoutParams.setMargins(ScreenUtils2.dpToPx(10.0F), ScreenUtils2.dpToPx(310.0F), 0, 0);
                layoutParams.height = ScreenUtils2.dpToPx(210.0F);
                // Example at 3 px per dp on a 1080 px wide screen: margins 30 and 930 px, 630 px
                // high, 1020 px wide.
                layoutParams.width = ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(20.0F);
                this.vcallRoomControl.container.setLayoutParams(layoutParams);
            }
        }
        // The value passed to onVcallCome() is 22 dp + 310 dp + the window height, which places it
        // below that window.
        int topMargin = ScreenUtils2.dpToPx(310.0F);
        int bottom = ScreenUtils2.dpToPx(210.0F) + topMargin;
        // At 3 px per dp: 66 + 630 + 930 = 1626 px.
        onVcallCome(ScreenUtils2.dpToPx(22.0F) + bottom);
    }

    /**
     * A supported type that differs from getProblemGameType() first releases a running game (problemGameRunning), then starts the
     * new type. An unsupported type only releases a running game.
     */
    public void switchProblemGame(int gameType) {
        // validGameTypes decides support here, while isSupportedGame elsewhere accepts 1 and 2.
        if (ArrayUtils.contains(GameContainer.validGameTypes, gameType)) {
            // The same type as the current one does nothing.
            if ((getProblemGameType() == gameType ? 1 : 0) == 0) {
                // The old game is released only if one is running; startProblemGame follows either
                // way.
                if (problemGameRunning) {
                    releaseProblemGame();
                    KewlLiveLogger.log("TruthOrDareGame", "is not same game, release last game");
                }
                startProblemGame(gameType, false);
                KewlLiveLogger.log("TruthOrDareGame", "start game type : " + gameType);
            }
            return;
        }
        if (!problemGameRunning) {
            return;
        }
        releaseProblemGame();
        KewlLiveLogger.log("TruthOrDareGame", "unsupport game type : " + gameType + " release current game");
    }

    public static void toggleMirror(ChatFraWatchLive live) {
        // Needs a player whose BeamClient uses the front camera; otherwise nothing changes.
        if (live.getVcallPlayer() != null) {
            BeamClient client = live.getVcallPlayer().beamClient;
            if (client != null ? client.getFrontCamera() : false) {
                BeamCallback player = live.getVcallPlayer();
                boolean mirror = live.mirrorEnabled;
                BeamClient playerClient = player.beamClient;
                if (playerClient != null) {
                    playerClient.setOutputMirror(mirror);
                }
                // The flag flips after the player call; the entry and toast follow the new value.
                live.mirrorEnabled ^= true;
                ConfigEntry mirrorEntry = ((ChatFraBase) live).bottomEntryManager.getEntry(20);
                if (mirrorEntry != null) {
                    View entryView = mirrorEntry.view;
                    if (entryView != null) {
                        ImageView mirrorIcon = (ImageView) entryView.findViewById(R.id.button_switch_mirror);
                        TextView mirrorText = (TextView) entryView.findViewById(R.id.button_switch_mirror_tv);
                        mirrorIcon.setImageResource(live.mirrorEnabled ? R.drawable.mirror_open_ico : R.drawable.mirror_close_ico);
                        mirrorText.setText(live.mirrorEnabled ? R.string.live_host_pop_mirror_on : R.string.live_host_pop_mirror_off);
                    }
                }
                // The toast only shows while isActivityAlive() holds and captureDismissed is set.
                if (live.isActivityAlive() && live.captureDismissed) {
                    // The toast needs a live activity and the capture share dialog closed or
                    // skipped.
                    View view = ((LayoutInflater) AppState.application.getSystemService("layout_inflater"))
                            .inflate(R.layout.mirror_toast, null);
                    view.findViewById(R.id.rootview);
                    TextView toastText = (TextView) view.findViewById(R.id.textview);
                    String template = AppState.application.getResources()
                            .getString(!live.mirrorEnabled ? R.string.live_host_toast_mirror_close
                            : R.string.live_host_toast_mirror_open);
                    String highlight;
                    try {
                        // The template marks the coloured part with [# and #]. Example: "Mirror
                        // [#on#] now" gives highlight "on" and text "Mirror on now". Without the
                        // markers, [1] throws, is caught, and the text shows uncoloured.
                        highlight = template.split("\\[#")[1].split("#]")[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                        highlight = "";
                    }
                    String plainText = template.replace("[#", "").replace("#]", "");
                    String logText = "showMirrorToast: s2: " + plainText;
                    SpannableString spannable = new SpannableString(plainText);
                    if (!TextUtils.isEmpty(highlight)) {
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF00FEFF"));
                        int indexOf = plainText.indexOf(highlight);
                        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the span covers the first match
                        // of the highlight.
                        spannable.setSpan(span, indexOf, plainText.indexOf(highlight) + highlight.length(), 33);
                    }
                    toastText.setText(spannable);
                    // A custom-view toast, centred and short, shown through showToastSafely.
                    Toast mirrorToast = new Toast(live.getActivity());
                    mirrorToast.setGravity(Gravity.CENTER, 0, 0);
                    mirrorToast.setDuration(Toast.LENGTH_SHORT);
                    mirrorToast.setView(view);
                    ToastUtils.showToastSafely(mirrorToast);
                }
            }
        }
    }

    public final void setBeamHeadImage(Bitmap bitmap) {
        // A null bitmap becomes the default chat head drawable.
        if (bitmap == null) {
            bitmap = ((BitmapDrawable) AppState.application.getResources().getDrawable(R.drawable.chat_msg_head_default))
                    .getBitmap();
        }
        // The head image goes to the BeamClient only when a player and client exist.
        if (getVcallPlayer() != null) {
            BeamClient client = getVcallPlayer().beamClient;
            if (client != null) {
                client.setHeadImg(bitmap);
            }
        }
    }

    public void applyVcallUnion(boolean apply, boolean notify) {
        // Only a vcall room with a control passes the stream status on.
        if (isVcallRoom()) {
            CheezVcallRoomControl vcallControl = this.vcallRoomControl;
            if (vcallControl != null) {
                vcallControl.onStreamStatus(apply, notify);
            }
        }
    }

    /**
     * Only while isActivityAlive() holds. For our own stop vcallRoomControl handles the exit; for others the player drops
     * their stream. The gift panel closes in every case that gets past isActivityAlive().
     */
    public void stopVcallUnion(String uid, boolean self) {
        if (!isActivityAlive()) {
            return;
        }
        KewlLiveLogger.log("stopVCallUnion   userId = " + uid);
        // Seat removal and stream handling need a vcall room and a seat control.
        if (isVcallRoom() && vcallRoomControl != null) {
            removeVcallUser(uid);
            // self asks the seat control to stop the other seats; otherwise another user's remote
            // video stops, never our own.
            if (self) {
                vcallRoomControl.stopOtherSeats();
            } else if (!uid.equalsIgnoreCase(UserSession.instance.getUid()) && getVcallPlayer() != null) {
                getVcallPlayer().stopRemoteVideo(uid);
            }
        }
        closeGiftPanel();
    }

    @Override
    public boolean checkClickInterval(int source) {
        // The base decides whether the click is allowed; when it is, the recharge flow opens for
        // that source with no extra, and true is returned.
        if (!super.checkClickInterval(source)) {
            return false;
        }
        onErrorOccurred(source, null);
        return true;
    }

    /** The special (activity-watch) message the base passes on; the check on it does nothing. */
    @Override
    public void onSpecialMessage(MessageContent content) {
        if ((!isLandscape() && isPlayerReady() ? 1 : 0) == 0) {}
    }

    @Override
    public void onSend(String text) {
        super.onSend(text);
        // Only the host's own sends are reported, with the host uid and vid.
        if (videoInfo != null && isHost()) {
            reportHostMessage(videoInfo.getUserId(), text, videoInfo.getVid());
        }
    }

    public static void startRecord(ChatFraWatchLive live) {
        // No recording during our own call.
        if (live.isVcallActive()) {
            ToastUtils.showToast(AppState.application, live.liveActivity.getString(R.string.record_disable), 0);
        } else {
            // Function 1714 is posted before recording starts.
            AlgDataReporter.postLmFunction(1714);
            // The recorder is made once; in beam player mode it records from the BeamClient,
            // otherwise from the current player holder.
            if (live.recordController == null) {
                if (live.isBeamPlayerMode() && live.getVcallPlayer() != null && live.getVcallPlayer().beamClient != null) {
                    live.recordController = new ScreenRecorder(live.liveActivity, live, live.getVcallPlayer().beamClient);
                } else {
                    LiveVideoPlayerActivity activity;
                    live.recordController = new ScreenRecorder(activity = live.liveActivity, false, live, activity.getCurrentFragment().getPlayerHolder());
                }
            }
            // The record report and the per-user record tip are written before the capture
            // request.
            RecordDialog.reportRecord(1, live.videoId, UserSession.instance.getUid(), 0L, 2, 2);
            PrefsCache.getInstance(live.liveActivity).setScreenRecordTip(UserSession.instance.getUid(), true);
            // requestScreenCapture may throw ActivityNotFoundException; a failure toast then shows
            // and no dialog opens.
            try {
                live.recordController.requestScreenCapture(live.liveActivity);
            } catch (ActivityNotFoundException e) {
                KewlLiveLogger.log(e.toString());
                ToastUtils.showToast(AppState.application, live.liveActivity.getString(R.string.start_record_fail), 0);
            }
        }
    }

    /**
     * True during our call or in any non-IDLE state, such as APPLIED.
     */
    public static boolean isInVcall(ChatFraWatchLive live) {
        return live.isVcallActive() || live.vcallState != VCallState.IDLE;
    }

    /**
     * vcallRoomControl is told before the local state changes to APPLIED or IDLE.
     */
    public final void setApplyState(boolean apply, boolean notify) {
        applyVcallUnion(apply, notify);
        setVcallState(apply ? VCallState.APPLIED : VCallState.IDLE);
    }

    @Override
    public void initProblemGame(int gameType) {
        super.initProblemGame(gameType);
        // The game container is looked up after the base sets up the game.
        problemGameLayout = (ViewGroup) rootView.findViewById(R.id.chat_live_game_container);
    }

    @Override
    public void onError(int index, String uid) {
        if (getVcallPlayer() != null) {
            KewlLiveLogger.log("ChatFraWatchLive", "onNineBeamSetIndex: " + index + " uid : " + uid);
            // The player maps the uid to the given play index.
            getVcallPlayer().setPlayIndex(uid, index);
        }
    }

    @Override
    public void onVCallUserState(String uid, boolean muted) {
        super.onVCallUserState(uid, muted);
        if (isPkMode()) {
            PKAudienceControl pk = pkController;
            if (pk != null) {
                // PK is told the user is active when not muted.
                pk.onUserStatusChanged(uid, !muted);
            }
        }
    }

    @Override
    public void onVoiceChanged(boolean enable) {
        // Voice changes apply in beam mode or during our call, with a player.
        if ((isBeamPlayerMode() || isVcallActive()) && getVcallPlayer() != null) {
            getVcallPlayer().setPlayVoice(enable);
        }
    }

    @Override
    public void onApplyHeadClick(HeadIcon icon) {
        CheezVcallRoomControl vcallControl = this.vcallRoomControl;
        // Only a user the seat control reports absent is applied for; others get the connecting
        // tip.
        if (vcallControl != null && vcallControl.isUserAbsent(icon.uid)) {
            GroupLiveApplyOrCancelData.ApplyUserInfo info = new GroupLiveApplyOrCancelData.ApplyUserInfo();
            info.uid = icon.uid;
            info.nickname = icon.name;
            info.avatar = icon.face;
            this.vcallRoomControl.onApplyUser(info);
        } else {
            ToastUtils.showToastRes(AppState.application, R.string.co_broadcast_apply_connecting_tip, 0);
        }
    }

    @Override
    public void updateVtype(int vtype) {
        super.updateVtype(vtype);
        KewlLiveLogger.log("ChatFraWatchLive", "changeVideoVType : mVtype: " + vtype);
        LiveVideoPlayerActivity activity = this.liveActivity;
        if (activity != null && activity.getCurrentFragment() != null) {
            // The player fragment switches its video type after the base records it.
            this.liveActivity.getCurrentFragment().switchVideoType(vtype);
        }
    }

    public boolean handleTouch(MotionEvent event) {
        // Touches are ignored outside live video, while toggling, and for 1000 ms after the input
        // opened; a returned true consumes the touch.
        if (liveVideo && !inputToggling && System.currentTimeMillis() - lastInputShowTime >= 1000L) {
            // Checks run in priority order, and the first panel that is open consumes the touch.
            // An open input only toggles on ACTION_UP or ACTION_CANCEL, and only 1500 ms
            // after the last toggle.
            if (isWhisperShowing()) {
                showWhisper(false);
                return false;
            }
            if (sharePanelShown) {
                onSeatsReady();
                return false;
            }
            if (giftPanelShown) {
                closeGiftPanel();
                return false;
            }
            if (isInputShowing()) {
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && System.currentTimeMillis() - lastInputToggleTime > 1500L) {
                    lastInputToggleTime = System.currentTimeMillis();
                    toggleMsgInput();
                }
                return true;
            }
            // In short-video mode the touch passes on once no panel was open.
            if (shortVideoMode) {
                return false;
            }
            // In ChatFraBase.landscapeOrientation a tap only collapses or expands the top bar. It never
            // triggers the swipe check.
            if (screenOrientation == ChatFraBase.landscapeOrientation) {
                if (topCollapsed) {
                    setTopCollapsed(false);
                } else {
                    setTopCollapsed(true);
                }
                return false;
            }
            // Action codes are DOWN 0, UP 1, MOVE 2, CANCEL 3 and OUTSIDE 4. DOWN stores the start
            // X in touchX and every MOVE stores the latest X in lastMoveX. UP, CANCEL and OUTSIDE compare the
            // two values.
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        this.lastMoveX = event.getX();
                        event.getY();
                        return true;
                    }
                    if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }
                }
                // The swipe uses the last MOVE position, not the UP position. If no MOVE arrived,
                // lastMoveX still holds the value from an earlier gesture. Example: down at 500 and last
                // move at 350 gives -150, which opens the list. A -80 move or any rightward move
                // does not.
                float lastX = this.lastMoveX;
                float downX = touchX;
                // Swipe left opens the audience list.
                if (lastX - downX < 0.0F && Math.abs(lastX - downX) > 100.0F) {
                    // audienceListController is used without a null check.
                    audienceListController.showAudienceDrawer(true);
                }
            } else {
                // DOWN stores the starting X.
                touchX = event.getX();
                event.getY();
            }
            return true;
        }
        return false;
    }

    /**
     * A game starts only when none exists (problemGameController == null), the type is supported and the root view
     * exists.
     */
    @Override
    public void onVideoInfo(VideoDataInfo info) {
        String logText = " chatFragWatchLive setVideoInfo : " + info;
        super.onVideoInfo(info);
        // videoInfo after super is the one the base stored.
        if (problemGameController == null && isSupportedGame(videoInfo.getGameType()) && rootView != null) {
            startProblemGame(videoInfo.getGameType(), false);
        }
    }

    /**
     * Server values are applied only for the current host E. max() keeps a late or stale report
     * from lowering a count already raised by gift messages. Example: hostCoins 500 and server 480 leaves
     * 500.
     */
    @Override
    public void onCountInfo(CountInfo kcoinInfo) {
        if (kcoinInfo != null) {
            CommonStrings.newBuilder("initKcoin   kCoinInfo.mHostCurrencyNum:").append(kcoinInfo.stateValue)
                    .append(" old mHostKCoin:").append(hostCoins).append(" hostid ").append(kcoinInfo.hostId).append(" mBoZhuUid ").append(anchorUid);
            // Reports for another host are ignored, but the counts are still sent below.
            if (TextUtils.equals(kcoinInfo.hostId, anchorUid)) {
                hostCoins = Math.max(kcoinInfo.stateValue, hostCoins);
                // shownCoins takes the larger of the report's count and the current value; 200
                // shown and 150 reported keeps 200.
                shownCoins = Math.max(kcoinInfo.attemptCount, shownCoins);
                // coinRatio takes the report's value as it is.
                coinRatio = kcoinInfo.priority;
                int extra = kcoinInfo.extra;
            }
        } else {
            // A null report resets both counts to 0 and the ratio to 1.
            hostCoins = 0;
            shownCoins = 0;
            coinRatio = 1;
        }
        // The SDK and seat control hear shownCoins after every report, null or not.
        ChatFraSdk.ChatControlListener sdkCallback = this.sdkListener;
        if (sdkCallback != null) {
            sdkCallback.onStateChanged(shownCoins);
        }
        BaseVcallControl vcallControl = this.vcallRoomControl;
        if (vcallControl != null) {
            vcallControl.setHostCoins(CommonStrings.newBuilder("").append(shownCoins).toString());
        }
    }

    public final void setChatListInputMode(Boolean inputMode) {
        ChatMessageListController controller = msgListController;
        if (controller != null) {
            // The message list applies the input mode after its delay.
            controller.showViewDelayed(inputMode);
            if (inputMode) {
                msgListController.showViewDelayed(inputMode);
            } else {
                msgListController.showViewDelayed(inputMode);
            }
        }
    }

    @Override
    public void onUserRoleChanged(boolean isSelf, boolean forbidden, boolean isAdmin, boolean isGlobal, boolean silent) {
        super.onUserRoleChanged(isSelf, forbidden, isAdmin, isGlobal, silent);
        // Silent changes add no chat line; otherwise a forbid or un-forbid line is added.
        if (!silent) {
            if (forbidden) {
                addChatMessage(new SystemMsgContent(AppState.application.getResources().getString(R.string.msg_forbid_by_host)));
            } else {
                addChatMessage(new SystemMsgContent(AppState.application.getResources().getString(R.string.msg_no_forbid_by_host)));
            }
        }
    }

    /**
     * vcallActive is cleared before anything else, so code reached from the callback already sees
     * the call as ended; whether a call was on is kept for the teardown below.
     */
    @Override
    public void onVcallStop2(VCall.StopReason reason) {
        KewlLiveLogger.log("VcallPlay", "stopMyVcall " + reason + "   " + Log.getStackTraceString(new Throwable()));
        // The beam info report is cancelled first.
        TimerHandler.getIns().cancel(beamInfoRunnable);
        // Whether a call was running is kept before clearing, for the teardown below.
        boolean wasActive = vcallActive;
        vcallActive = false;
        // The call callback hears the reason at once.
        ChatControlCallback callback = this.vcallCallback;
        if (callback != null) {
            callback.onVCallStop(reason);
        }
        // The heartbeat is stopped before teardown.
        VcallHeartbeat heartbeat = vcallHeartbeat;
        if (heartbeat != null) {
            heartbeat.stop();
            vcallHeartbeat = null;
        }
        LiveVideoPlayerActivity activity = this.liveActivity;
        // The UI part needs a current player fragment and an attached fragment; vcallStarted is
        // cleared either way.
        if (activity != null && activity.getCurrentFragment() != null && isAdded()) {
            if (getVcallPlayer() != null) {
                // Our uid's play index becomes -1.
                getVcallPlayer().setPlayIndex(UserSession.instance.getUid(), -1);
            }
            setVcallState(VCallState.IDLE);
            LiveVideoPlayerActivity currentActivity = this.liveActivity;
            boolean reportDuration = true;
            if (currentActivity != null && currentActivity.getCurrentFragment() != null) {
                this.liveActivity.getCurrentFragment().updateScrollState(true);
            }
            // Only if a call was running: ordinal 1 adds nothing, 2 reports a room quit with 1001,
            // 3 reports 1002 and resets the UI, 4 resets the UI, 6 adds nothing, and any other
            // ordinal resets the UI and skips the length report.
            if (wasActive) {
                int ordinal = reason.ordinal();
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal != 4) {
                                if (ordinal != 6) {
                                    ChatFraWatchLive.VCallEvent event = ChatFraWatchLive.VCallEvent.VCALL_FAILED;
                                    resetUiState();
                                    reportDuration = false;
                                }
                            } else {
                                ChatFraWatchLive.VCallEvent event = ChatFraWatchLive.VCallEvent.ANCHOR_LAGGY;
                                resetUiState();
                            }
                        } else {
                            if (videoInfo != null) {
                                VcallReporter.reportRoomQuit(UserSession.instance.getUid(), videoId, videoInfo.getVideoType(), videoInfo.getIsTcLine(), 1002, 0);
                            }
                            ChatFraWatchLive.VCallEvent event = ChatFraWatchLive.VCallEvent.ANCHOR_HANGUP;
                            resetUiState();
                        }
                    } else if (videoInfo != null) {
                        VcallReporter.reportRoomQuit(UserSession.instance.getUid(), videoId, videoInfo.getVideoType(), videoInfo.getIsTcLine(), 1001, 0);
                    }
                }
                // The length report needs a start time and videoInfo; 95 500 ms elapsed gives
                // length 95.
                if (reportDuration && vcallStartTime > 0L && videoInfo != null) {
                    long elapsed = SystemClock.elapsedRealtime() - vcallStartTime;
                    ReportEvent successReport = new KewlReport("kewl_chenggongcishu");
                    String liveId = videoInfo.getVid();
                    successReport.putString("liveid2", liveId == null ? "" : liveId);
                    int seconds = (int) (elapsed / 1000L);
                    successReport.params.put("length", Integer.valueOf(seconds));
                    String hostId = anchorUid;
                    successReport.putString("userid2", hostId == null ? "" : hostId);
                    int sdkType = videoInfo.getIsTcLine();
                    successReport.params.put("mSdkTypeForReport", Integer.valueOf(sdkType));
                    successReport.flush();
                }
            }
            // The start time clears even when no call ran.
            vcallStartTime = 0L;
            resetMsgLayout();
            // Only USER_QUIT removes our own icon in a vcall room.
            if (isVcallRoom() && vcallRoomControl != null && reason == VCall.StopReason.USER_QUIT) {
                removeVcallUser(UserSession.instance.getUid());
            }
            ((ChatFraBase) this).bottomEntryManager.refresh();
        }
        vcallStarted = false;
    }

    @Override
    public void onSeatUpdate(int giftType, String count, String serverCoins) {
        // Gift type 7000 leaves the coins alone.
        if (giftType != 7000) {
            KewlLiveLogger.log(CommonStrings.newBuilder("updateKcoin  GiftMsgContent:").append(serverCoins).append(" old mHostKCoin:").append(hostCoins)
                    .toString());
            // count must parse as an int; a non-numeric value throws NumberFormatException here.
            int intValue = Integer.valueOf(count);
            // Without a server total, both counters grow by count × coinRatio. Example: count 3, coinRatio
            // 10, hostCoins 100 gives hostCoins 130 and shownCoins + 30. With serverCoins "150", hostCoins becomes max(150, 100)
            // = 150, and shownCoins still grows by 30.
            if (TextUtils.isEmpty(serverCoins)) {
                int currentCoins = hostCoins;
                int ratio = this.coinRatio;
                hostCoins = intValue * ratio + currentCoins;
                shownCoins = intValue * ratio + shownCoins;
            } else {
                // serverCoins must parse as an int too.
                hostCoins = Math.max(Integer.valueOf(serverCoins).intValue(), hostCoins);
                int currentTotal = shownCoins;
                shownCoins = intValue * this.coinRatio + currentTotal;
            }
            refreshHostCoins();
        }
    }

    @Override
    public void openUserProfile(Pair<String, String> pair) {
        if (pair == null) {
            return;
        }
        openProfile(ProfileTarget.create(pair.first, pair.second, ""));
    }

    @Override
    public void dismissDialogsForRecord(RecordDialog dialog) {
        // The base closes its dialogs first.
        super.dismissDialogsForRecord(dialog);
        // Gift panel restore as in closeGiftPanel, only for live video.
        if (liveVideo && giftPanelShown) {
            msgInputFragment.setEmojiLayoutVisibility(0);
            updateGiftPanel(true);
            showBottomEntries(true);
            requestStarEntrance();
            setChatListHidden(false);
        }
        hideKeyboard();
        // Popups, bonus and first-recharge dialogs are dismissed and their fields nulled.
        PopupHelper popupManager = this.popupHelper;
        if (popupManager != null) {
            popupManager.dismiss();
        }
        if (anchorDialog != null) {
            throw null;
        }
        Dialog firstDialog = bonusReceiveDialog;
        if (firstDialog != null && firstDialog.isShowing()) {
            bonusReceiveDialog.dismiss();
            bonusReceiveDialog = null;
        }
        Dialog secondDialog = bonusSettingDialog;
        if (secondDialog != null && secondDialog.isShowing()) {
            bonusSettingDialog.dismiss();
            bonusSettingDialog = null;
        }
        Dialog rechargeSuccessDialog = firstRechargeSuccessDialog;
        if (rechargeSuccessDialog != null && rechargeSuccessDialog.isShowing()) {
            firstRechargeSuccessDialog.dismiss();
            firstRechargeSuccessDialog = null;
        }
        ChatGiftFragmentV2 giftFragment = this.giftFragment;
        if (giftFragment != null) {
            giftFragment.dismiss();
        }
        // Level-up notices are dismissed last.
        LevelUpController noticeController = sysNoticeController;
        if (noticeController != null) {
            noticeController.dismissAll();
        }
    }

    @Override
    public int getSysType(LetterSysMsgContent content) {
        // Type 3 in status 2 is set to status 1, shown in chat, and the gift panel closes 600 ms
        // later.
        if (content != null && content.type == 3 && content.status == 2) {
            content.status = 1;
            addChatMessage(content);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatFraWatchLive.this.closeGiftPanel();
                }
            }, 600L);
        }
        // The answer is 2 whatever the message.
        return 2;
    }

    @Override
    public int getRewardType(final SittingRewardMsgContent content) {
        // The dialog is shown on mainHandler; the answer 1 returns at once.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatFraWatchLive.showSittingResult(ChatFraWatchLive.this, content);
            }
        });
        return 1;
    }

    public static void showSittingResult(ChatFraWatchLive live, SittingRewardMsgContent content) {
        if (live.isActivityAlive() && content != null) {
            // The sitting result dialog gets the reward message and a dismiss listener holding
            // this fragment.
            SittingResultDialog dialog = SittingResultDialog.create(live.activity);
            dialog.rewardMsg = content;
            dialog.userDismissListener = new EmptyDismissListener(live);
            dialog.show();
        }
    }

    public void updateMaxCombo(int combo, boolean finished) {
        // Only a larger combo replaces the maximum; the finished flag is not read.
        if (combo <= maxCombo) {
            return;
        }
        maxCombo = combo;
    }

    @Override
    public boolean onTouch3(View view, MotionEvent event) {
        return handleTouch(event);
    }

    public void setVcallState(VCallState state) {
        // The same state does nothing, so its UI reset does not repeat.
        if (this.vcallState == state) {
            return;
        }
        // A detached fragment keeps its old state.
        if (getActivity() != null && isAdded()) {
            this.vcallState = state;
            // The ordinal picks the branch, as listed in VCallState; every branch that matches
            // calls resetUiState.
            int ordinal = state.ordinal();
            stateSwitch: {
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal == 3) {
                                ChatFraWatchLive.VCallEvent event = ChatFraWatchLive.VCallEvent.AUDIENCE_INVITED;
                                resetUiState();
                                break stateSwitch;
                            }
                            if (ordinal != 4) {
                                break stateSwitch;
                            }
                        }
                        // ACCEPTED and ACCEPTED_INVITE clear the hang-up flag, vcallActive and
                        // vcallStarted; doAcceptVCall sets vcallActive again.
                        vcallAudienceHangup = false;
                        vcallActive = false;
                        vcallStarted = false;
                        ChatFraWatchLive.VCallEvent event = ChatFraWatchLive.VCallEvent.AUDIENCE_ACCEPT;
                        resetUiState();
                    } else {
                        ChatFraWatchLive.VCallEvent event = ChatFraWatchLive.VCallEvent.AUDIENCE_APPLIED;
                        resetUiState();
                    }
                } else {
                    ChatFraWatchLive.VCallEvent event = ChatFraWatchLive.VCallEvent.AUDIENCE_APPLY;
                    resetUiState();
                }
            }
            // Entry 120 and the bar refresh after any real change.
            EntryViewManager entryGroup = ((ChatFraBase) this).bottomEntryManager;
            if (entryGroup != null) {
                entryGroup.notifyEntry(120);
                ((ChatFraBase) this).bottomEntryManager.refresh();
            }
        }
    }

    @Override
    public void onCameraChanged(String uid, boolean cameraOpen) {
        if (getVcallPlayer() != null) {
            BeamClient client = getVcallPlayer().beamClient;
            if (client != null) {
                // The BeamClient switches the uid's camera state.
                client.setCameraOpen(uid, cameraOpen);
            }
        }
    }

    @Override
    public boolean onVCallMemberUpdate(String beamInfo, int vtype, String uid, int index) {
        String logText = "onHeartNeedReQuestBeamInfo: start: vtype:  " + vtype + "  beamInfo: [" + beamInfo + "]";
        return false;
    }

    @Override
    public void onGroupAudioOper(GroupAudioOperMsgContent content) {
        super.onGroupAudioOper(content);
    }

    @Override
    public void updateAnchorInfo(String hostUid, String hostName, String hostFace) {
        // A host uid equal to the current one, ignoring case, changes nothing.
        if (hostUid.equalsIgnoreCase(anchorUid)) {
            return;
        }
        super.updateAnchorInfo(hostUid, hostName, hostFace);
        // While isHost() holds, a fresh beam info requester is wired and a running game is stopped.
        // Otherwise any requester is unhooked and dropped.
        if (isHost()) {
            // A type 8 requester for this room, wired to this class's two callbacks.
            beamInfoRequester = new BroadcastStatReport();
            BroadcastStatReport requester = beamInfoRequester;
            requester.vid = videoId;
            requester.type = 8;
            VideoHeartbeatRequest.HeartbeatCallback statusListener = beamStatusListener;
            DataReportRequest.DataReportCallback streamListener = streamInfoListener;
            requester.heartbeatCallback = statusListener;
            requester.dataReportCallback = streamListener;
            // The super invite switch is read from ConfigManager and sent to the server for this
            // room.
            inviteEnabled = ConfigManager.getInstance().isOpenSuperInvite();
            SuperInviteSwitchRequest hostRequest = new SuperInviteSwitchRequest(videoId, inviteEnabled, null);
            HttpManager.getInstance().send(hostRequest);
            GameContainer gameController = this.problemGameController;
            if (gameController != null) {
                BaseGameManager game = gameController.gameManager;
                if (game != null) {
                    // start() sends the end-game request, so the server closes the game before it is released.
                    game.start();
                }
                // The game is released locally after start() runs.
                releaseProblemGame();
            }
            // The new host is shown a dialog about becoming host.
            new CheezBeHostDialog(activity).show();
        } else {
            BroadcastStatReport requester = beamInfoRequester;
            if (requester != null) {
                requester.heartbeatCallback = null;
                requester.dataReportCallback = null;
                beamInfoRequester = null;
            }
        }
        // The new host is passed on to the SDK callback, vcallRoomControl and the player's BeamClient.
        ChatFraSdk.ChatControlListener sdkCallback = this.sdkListener;
        if (sdkCallback != null) {
            sdkCallback.onUserInfoUpdate(hostUid, hostName, hostFace);
        }
        CheezVcallRoomControl vcallControl = this.vcallRoomControl;
        if (vcallControl != null) {
            // The seat control takes the current videoInfo and its user id as its uid.
            vcallControl.uid = (vcallControl.videoInfo = videoInfo).getUserId();
        }
        if (getVcallPlayer() != null) {
            BeamCallback player = getVcallPlayer();
            // The player and its BeamClient get the new host id.
            player.hostId = hostUid;
            BeamClient client = player.beamClient;
            if (client != null) {
                client.setHostId(hostUid);
            }
        }
        EntryViewManager entryGroup = ((ChatFraBase) this).bottomEntryManager;
        if (entryGroup != null) {
            // Entry 8 refreshes for the new host.
            entryGroup.refreshEntry(8);
        }
    }

    @Override
    public void onUserMute(SevenUserMuteMsgContent content) {
        if (isVcallRoom()) {
            CheezVcallRoomControl vcallControl = this.vcallRoomControl;
            if (vcallControl != null) {
                vcallControl.onMuteMsg(content);
            }
        }
    }

    @Override
    public void onLiveConfig(boolean cancel, boolean report, int index, int type, String roomId, int roomType, String hostId,
            String hostNick, String hostHeadUrl, int liveType, int flags, long startTime) {
        // cancel true withdraws a pending invite; otherwise this is a call offer.
        if (cancel) {
            cancelInvite(report);
        } else {
            // A call type the recorder cannot push (not 0, 1, 3 or 4) is answered with a refusal
            // (accepted = 0) and the state is left alone.
            if (!KsyRecordClient.isSupportSDKType(type)) {
                sendInteractMsg(false, roomId, hostId, hostNick, hostHeadUrl);
                return;
            }
            // The type is stored before the accept, so sendInteractMsg reports it.
            this.vcallType = type;
            // State is set to APPLIED directly first, so setVcallState(ACCEPTED) sees a change and
            // runs its accept branch.
            vcallState = VCallState.APPLIED;
            vcallAccepted = true;
            setVcallState(VCallState.ACCEPTED);
            // Only videoInfo.getIsTcLine() values 4 and 3 post an accept task. For any other value the state is
            // already ACCEPTED but nothing further starts.
            if (videoInfo.getIsTcLine() == 4) {
                mainHandler.post(new WatchLiveEventRunnable(this, index, roomId, roomType, hostId, hostNick, hostHeadUrl, startTime));
            } else if (videoInfo.getIsTcLine() == 3) {
                mainHandler.post(new WatchLiveEventRunnableCopy(this, index, roomId, roomType, hostId, hostNick, hostHeadUrl, startTime));
            }
        }
    }

    public final void sendInteractMsg(boolean accepted, String roomId, String hostId, String hostNick, String hostHeadUrl) {
        // accepted maps to 1 and refusal to 0; the message is marked as ours.
        BaseContent content = new Interact2MsgContent(roomId, 0, vcallType, hostId, hostNick, hostHeadUrl, UserSession.instance.getUid(), accepted ? 1 : 0);
        content.setIsMine(true);
        EventBus.getDefault().post(content);
        // Type 1 also sends an InteractMsgContent with the same room, host and answer.
        if (vcallType == 1) {
            BaseContent legacyContent = new InteractMsgContent(roomId, 0, hostId, hostNick, hostHeadUrl, UserSession.instance.getUid(), accepted ? 1 : 0);
            legacyContent.setIsMine(true);
            EventBus.getDefault().post(legacyContent);
        }
    }

    @Override
    public void setChatControlCallback(ChatControlCallback callback) {
        this.vcallCallback = callback;
    }

    /**
     * Runs from the accept task onLiveConfig posts. It refuses, sending 0 and going IDLE, when the
     * audience hung up, when CommonsSDK.isNoxLauncher() holds, or without a call callback;
     * otherwise it starts capture, schedules the beam info report, sets vcallActive and starts the
     * heartbeat.
     */
    public static void doAcceptVCall(ChatFraWatchLive live, int index, String roomId, int roomType, String hostId,
            String hostNick, String hostHeadUrl, long startTime) {
        if (live.videoInfo != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(" doAcceptVCall: [ index:  ");
            builder.append(index);
            builder.append(" roomId: ");
            builder.append(roomId);
            builder.append(" roomType: ");
            builder.append(roomType).append(" hostId: ").append(hostId).append(" hostNick: ");
            builder.append(hostNick).append(" hostHeadUrl: ").append(hostHeadUrl).append("Vtpe: ");
            KewlLiveLogger.log("ChatFraWatchLive", builder.append(live.videoInfo.getVideoType()).append(" ]").toString());
            KewlLiveLogger.log("ChatFraWatchLive", " doAcceptVCall: [ mVCallAudienceHangup:  " + live.vcallAudienceHangup + "]");
            if (live.vcallAudienceHangup) {
                live.sendInteractMsg(false, roomId, hostId, hostNick, hostHeadUrl);
                live.setVcallState(VCallState.IDLE);
            } else {
                KewlLiveLogger.log("ChatFraWatchLive",
                        CommonStrings.newBuilder(" doAcceptVCall: [ isRunOnSimulator:  ").append(CommonsSDK.isNoxLauncher()).append("]")
                        .toString());
                if (CommonsSDK.isNoxLauncher()) {
                    ToastHelper.showToastRes(AppState.application, R.string.cannot_uplive_on_simulator, 3000);
                    live.sendInteractMsg(false, roomId, hostId, hostNick, hostHeadUrl);
                    live.setVcallState(VCallState.IDLE);
                } else {
                    // Interactions are counted only once the refusal checks pass.
                    EventTracker.getInstance(AppState.application.getApplicationContext()).countSingleAnchorInteraction();
                    EventTracker.getInstance(AppState.application.getApplicationContext()).countAllAnchorInteraction();
                    ChatControlCallback callback = live.vcallCallback;
                    if (callback == null) {
                        live.sendInteractMsg(false, roomId, hostId, hostNick, hostHeadUrl);
                        live.setVcallState(VCallState.IDLE);
                    } else {
                        // The call callback is told before capture starts.
                        callback.onBeforeStartVCall();
                        Integer.valueOf(2);
                        // The default 1 keeps beauty on; 0 turns it off, and so does a device
                        // BeamClient does not support.
                        live.beautyDisabled = AppUtils.getRemoteConfigInt("beam", "beam_player_face_beauty", 1) == 0;
                        if (!live.beautyDisabled && !BeamClient.supportBeamClient()) {
                            live.beautyDisabled = true;
                        }
                        // Our icon joins the call list before capture starts.
                        HeadIconAdapter adapter = live.headIconAdapter;
                        if (adapter != null) {
                            adapter.startOrStopVcall(new HeadIcon(UserSession.instance.getUid(), UserSession.instance.getAccount().nickname, UserSession.instance.getAccount().face), true);
                        }
                        // The join mode comes from vcallRoomControl when present, otherwise NINE_MODE.
                        LiveVideoPlayerFragment fragment = live.liveActivity.getCurrentFragment();
                        CheezVcallRoomControl vcallControl = live.vcallRoomControl;
                        fragment.startBeamCapture(vcallControl != null ? vcallControl.getBeamMode() : Beam9DimensUtils.NineBeamMode.NINE_MODE,
                                new WatchLiveVCallCallback(live, roomId, hostId, hostNick, hostHeadUrl, index));
                        // With no player, the callback gets error -1000, the call stops with
                        // USER_QUIT and the rest of the set-up is skipped.
                        if (live.getVcallPlayer() == null) {
                            KewlLiveLogger.log("doAcceptVCall:  vcallPlayer is [NULL]");
                            live.vcallCallback.onVCallError(-1000, null);
                            live.onVcallStop2(VCall.StopReason.USER_QUIT);
                            return;
                        }
                        // Outside beam player mode the callback's container view hides.
                        if (!live.isBeamPlayerMode()) {
                            ChatControlCallback currentCallback = live.vcallCallback;
                            if (currentCallback != null) {
                                currentCallback.getContainerView().setVisibility(View.GONE);
                            }
                        }
                        // In a vcall room the seat control gets the index and start time.
                        if (live.isVcallRoom()) {
                            CheezVcallRoomControl currentControl = live.vcallRoomControl;
                            if (currentControl != null) {
                                currentControl.onTimestampUpdate(index, startTime);
                            }
                        }
                        if (live.getVcallPlayer() != null) {
                            TimerHandler.getIns().schedule(live.beamInfoRunnable, 10000L);
                        }
                        // Preview mode ends with a null second argument.
                        live.getVcallPlayer().setPreviewMode(false, null);
                        // vcallActive is set only after the player checks, so a missing player
                        // leaves it false.
                        live.vcallActive = true;
                        if (live.isVcallRoom() && live.vcallRoomControl != null && live.getVcallPlayer() != null) {
                            live.getVcallPlayer().startSoundMonitor(100, new PlayerVolumeListener(live));
                            // Voice plays only in an audio room.
                            live.getVcallPlayer().setPlayVoice(live.isAudioRoom());
                        }
                        // An empty face uses the default head; otherwise the face loads at 100 by
                        // 100 and ImageLoadCallback sets it.
                        if (TextUtils.isEmpty(UserSession.instance.getAccount().face)) {
                            live.setBeamHeadImage((Bitmap) null);
                        } else {
                            CommonsSDK.loadImageWithSizeAndViewListener(UserSession.instance.getAccount().face, 100, 100, new ImageLoadCallback(live));
                        }
                        // The host-away loading hides at once.
                        live.showAnchorLeaveLoading(false, 0L);
                        ((ChatFraBase) live).bottomEntryManager.refresh();
                        live.vcallHeartbeat = new VcallHeartbeat();
                        // The heartbeat is stopped in onVcallStop2(VCall.StopReason).
                        live.vcallHeartbeat.start();
                    }
                }
            }
        }
    }

    public static void setVcallVideoSize(ChatFraWatchLive live, String uid, int index, int state) {
        VideoDataInfo info = live.videoInfo;
        // Only rooms whose play mode has bit two pass the index change on.
        if (info != null && info.hasPlayModeBitTwo()) {
            CheezVcallRoomControl vcallControl = live.vcallRoomControl;
            if (vcallControl != null) {
                vcallControl.onUserIndexChanged(uid, index, state);
            }
        }
    }

    @Override
    public void showSysNotice(UserLevelInfo notice) {
        closePanel();
        super.showSysNotice(notice);
    }

    /** A treasure box starting or ending closes the gift panel before the room handles it. */
    @Override
    public void onTreasureBoxStart(TreasureBoxEvent event) {
        closeGiftPanel();
        super.onTreasureBoxStart(event);
    }

    @Override
    public void onTreasureBoxEnd(TreasureBoxEvent event) {
        closeGiftPanel();
        super.onTreasureBoxEnd(event);
    }

    /**
     * The join message and vcallRoomControl update happen only in a vcall room (isVcallRoom()). The head icon list is updated
     * in every case.
     */
    public void showVcallUnion(int index, String uid, String nickname, int level, String face, long startTime,
            boolean muted, boolean cameraClosed) {
        if (!isActivityAlive()) {
            return;
        }
        // Both a vcall room and a seat control are needed for the join message and the seat.
        if (isVcallRoom() && vcallRoomControl != null) {
            addChatMessage(new NormalMessage(1, uid, nickname));
            String logText = "showVCallUnion  uid: " + uid + "   index:  " + index;
            vcallRoomControl.showUserVcall(index, uid, nickname, level, face, startTime, !cameraClosed, muted);
        }
        HeadIconAdapter adapter = headIconAdapter;
        if (adapter != null) {
            adapter.startOrStopVcall(new HeadIcon(uid, nickname, face), true);
        }
    }

    /**
     * The fragment records the new vtype before vcallRoomControl is released and the callback ends the call as
     * HOST_QUIT.
     */
    @Override
    public void onSwitchVcall(InteractSwitchVcallMsgContent content) {
        if (videoInfo != null && content != null) {
            KewlLiveLogger.log("ChatFraWatchLive",
                    CommonStrings.newBuilder("switchVcallType : oldType: ").append(videoInfo.getVideoType()).append("  newType: ")
                    .append(content.getVtype()).append("   subType:  ").append(content.getSubtype()).toString());
        }
        LiveVideoPlayerActivity activity = this.liveActivity;
        if (activity != null) {
            LiveVideoPlayerFragment fragment = activity.getCurrentFragment();
            if (fragment != null) {
                fragment.getVideoInfo().videoType = content.getVtype();
            }
        }
        updateVtype(content.getVtype());
        releaseVcallUnion();
        ChatControlCallback callback = this.vcallCallback;
        if (callback != null) {
            callback.onVCallStop(VCall.StopReason.HOST_QUIT);
        }
        // Only vtype 1 updates the subtype, refreshes entries and switches a beam player to room
        // type 0.
        if (content.getVtype() == 1) {
            updateSubtype(content.getSubtype());
            EntryViewManager entryGroup = ((ChatFraBase) this).bottomEntryManager;
            if (entryGroup != null) {
                entryGroup.refresh();
            }
            if (isBeamPlayerMode() && getVcallPlayer() != null) {
                getVcallPlayer().switchRoomType(0);
            }
            // When videoInfo.getSubType() is 2, mode 11 is set only in beam player mode.
            if (videoInfo.getSubType() == 2) {
                if (!isBeamPlayerMode()) {
                    return;
                }
                getVcallPlayer().switchRoomType(11);
            }
        }
    }

    @Override
    public void setChatEventListener(ChatFraSdk.ChatEventListener listener) {
        liveListener = listener;
    }

    /**
     * Overlays close first. The dialog shows only when the low-priority dialog slot can be taken, and it frees the slot
     * on dismiss.
     */
    @Override
    public void onProductInfo(ProductInfo rechargeResult) {
        if (!isLandscape() && isActivityAlive()) {
            // Overlays close whether or not the dialog can show.
            canOpenGiftPanel(true);
            if (tryShowDialog(lowPriorityEntry)) {
                Activity activity = this.activity;
                FirstRechargeSuccessDialog dialog = new FirstRechargeSuccessDialog(activity);
                dialog.setCanceledOnTouchOutside(true);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
                firstRechargeSuccessDialog = dialog;
                FirstRechargeSuccessDialog shownDialog = firstRechargeSuccessDialog;
                // The gold text is set as given; the count lines use "x" plus the count, e.g. x3.
                shownDialog.goldNumText.setText(rechargeResult.gold);
                ArrayList<Gift> rewards = rechargeResult.gifts;
                if (rewards != null) {
                    // One reward hides the second slot; two or more fill both; none leaves the
                    // dialog's defaults.
                    if (rewards.size() == 1) {
                        shownDialog.giftIcon1.displayImage(rewards.get(0).imageUrl, 0);
                        TextView firstCount = shownDialog.giftNum1;
                        firstCount.setText(CommonStrings.newBuilder("x").append(rewards.get(0).count).toString());
                        shownDialog.giftItem2.setVisibility(View.GONE);
                    } else if (rewards.size() >= 2) {
                        shownDialog.giftIcon1.displayImage(rewards.get(0).imageUrl, 0);
                        TextView firstCount = shownDialog.giftNum1;
                        firstCount.setText(CommonStrings.newBuilder("x").append(rewards.get(0).count).toString());
                        shownDialog.giftItem2.setVisibility(View.VISIBLE);
                        shownDialog.giftIcon2.displayImage(rewards.get(1).imageUrl, 0);
                        TextView secondCount = shownDialog.giftNum2;
                        secondCount.setText(CommonStrings.newBuilder("x").append(rewards.get(1).count).toString());
                    }
                }
                FirstRechargeSuccessDialog currentDialog = firstRechargeSuccessDialog;
                currentDialog.listener = firstRechargeCallback;
                currentDialog.userDismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        ChatFraBase base = ChatFraWatchLive.this;
                        base.releaseDialogEntry(base.lowPriorityEntry);
                        ChatFraWatchLive.this.firstRechargeSuccessDialog = null;
                    }
                };
            }
            // The gift panel refreshes after the recharge in either case.
            ChatGiftFragmentV2 giftFragment = this.giftFragment;
            if (giftFragment != null) {
                giftFragment.refreshAfterRecharge();
            }
        }
    }

    @Override
    public void onHeadIconClick(HeadIcon icon) {
        if (!isActivityAlive()) {
            return;
        }
        showUserCard(icon);
    }

    @Override
    public void onMuteChanged(String uid, boolean muted, boolean cameraClosed) {
        AudienceListController audienceList = this.audienceListController;
        if (audienceList != null) {
            // The audience list's headIconAdapter is used without a null check.
            audienceList.headIconAdapter.updateIconState(uid, muted, cameraClosed);
        }
    }

    @Override
    public void onPositionUpdate(SevenVcallData position) {
        HeadIconAdapter adapter = headIconAdapter;
        // A position without a user changes nothing.
        if (adapter != null && position != null) {
            VCallUser user = position.vCallUser;
            if (user != null) {
                adapter.startOrStopVcall(new HeadIcon(user.uid, user.nickname, user.faceUrl), true);
            }
        }
    }

    @Override
    public void onInviteResult(String uid, String nickname, String face) {
        // The user's seat is stopped, then their icon leaves the call list.
        stopVcallUnion(uid, false);
        AudienceListController audienceList = this.audienceListController;
        if (audienceList != null) {
            audienceList.headIconAdapter.startOrStopVcall(new HeadIcon(uid, nickname, face, "0", 0), false);
        }
    }

    @Override
    public void onLiveApplyCancel(SevenLiveApplyCancelMsgContent content) {
        super.onLiveApplyCancel(content);
        // Action 0 for our uid, ignoring case, withdraws our application without notify and clears
        // the seat control's refresh.
        if (content.getGroupLiveApplyOrCancelData().action == 0
                && content.getGroupLiveApplyOrCancelData().uid.equalsIgnoreCase(UserSession.instance.getUid())) {
            setApplyState(false, false);
            CheezVcallRoomControl vcallControl = this.vcallRoomControl;
            if (vcallControl != null) {
                vcallControl.cancelRefresh();
            }
        }
    }

    /**
     * Only a positive total is passed to setHostDiamond().
     */
    @Override
    public void onPkGameWinReward(PKGameWinRewardContent content) {
        super.onPkGameWinReward(content);
        PKAudienceControl pk = pkController;
        // PK hears the reward only while running; the diamond total applies either way.
        if (pk != null && pk.isStarted()) {
            pkController.onWinReward(content);
        }
        int total = content.total;
        if (total > 0) {
            setHostDiamond(total);
        }
    }

    @Override
    public void onPkGameSurprise(PKGameSurpriseContent content) {
        super.onPkGameSurprise(content);
        PKAudienceControl pk = pkController;
        if (pk != null && pk.isStarted()) {
            pkController.onSurprise(content);
        }
        // The total applies only for this room's host, ignoring case.
        if (anchorUid.equalsIgnoreCase(content.uid)) {
            int total = content.total;
            if (total > 0) {
                setHostDiamond(total);
            }
        }
    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent content) {
        // Game end reaches PK whether or not it is running.
        PKAudienceControl pk = pkController;
        if (pk != null) {
            pk.onGameEnd(content);
        }
    }

    @Override
    public void onPkGameTopListChange(PKGameTopListChangeMsgContent content) {
        PKAudienceControl pk = pkController;
        if (pk != null && pk.isStarted()) {
            pkController.onTopListChanged(content);
        }
    }

    @Override
    public void onPkGameSuccess(final PKGameSuccessMsgContent content) {
        // Handled 3000 ms later; initPkController may still leave no controller, and then nothing
        // happens.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChatFraWatchLive live = ChatFraWatchLive.this;
                if (live.pkController == null) {
                    live.initPkController();
                }
                PKAudienceControl pk = ChatFraWatchLive.this.pkController;
                if (pk != null) {
                    pk.onGameSuccess(content);
                }
            }
        }, 3000L);
    }

    @Override
    public void onPkNonscreenStart(PKNonscreenStartMsgContent content) {
        super.onPkNonscreenStart(content);
        // The PK control is made on demand before the start is passed on.
        if (pkController == null) {
            initPkController();
        }
        if (pkController != null) {
            pkController.onNonscreenStart(content);
        }
    }

    @Override
    public void onPkGameSendPunishGift(PKGameSendPunishGift gift) {
        PKAudienceControl pk = pkController;
        if (pk != null && pk.isStarted()) {
            pkController.onPunishGift(gift);
        }
    }

    @Override
    public void onPkGameRankChange(PKGameRankChangeMsgContent content) {
        PKAudienceControl pk = pkController;
        if (pk != null) {
            pk.onRankChanged(content);
        }
    }

    @Override
    public void onPkGameHostRank(PKGameHostRankContent content) {
        PKAudienceControl pk = pkController;
        if (pk != null) {
            pk.setHostRank(content);
        }
    }

    @Override
    public void onVcallSwitchJoinType(NineVcallSwitchJoinTypeMsgContent content) {
        // The host ignores join type switches.
        if (isHost()) {
            return;
        }
        if (isVcallRoom()) {
            CheezVcallRoomControl vcallControl = this.vcallRoomControl;
            if (vcallControl != null) {
                vcallControl.setMode(content.getJointype(), null, false);
            }
        }
        // The audience list shows the join type in any room.
        AudienceListController audienceList = this.audienceListController;
        if (audienceList != null) {
            int joinType = content.getJointype();
            LiveWrapDrawerAudienceListFra listFragment = audienceList.audienceFragment;
            if (listFragment != null) {
                listFragment.setVcallState(joinType);
            }
        }
    }

    @Override
    public void onAudienceAction(int index, CheezVcallRoomControl.VcallControlListener callback) {
        CheezVcallRoomControl vcallControl = this.vcallRoomControl;
        if (vcallControl != null) {
            // The seat control switches layout mode and reports through the callback.
            vcallControl.switchLayoutMode(index, callback);
        }
    }

    @Override
    public void onVcallControlPosition(NineVcallControlPositionMsgContent content) {
        super.onVcallControlPosition(content);
        if (isVcallRoom()) {
            CheezVcallRoomControl vcallControl = this.vcallRoomControl;
            if (vcallControl != null) {
                vcallControl.onUserStateChanged(content.getIndex(), content.getClose(), content.getJointype());
            }
        }
    }

    @Override
    public void onGiftReceived(int index, String uid, String nickname, int level, String face, long startTime, int muteState) {
        // The host-away loading hides at once, then a vcall room shows the user's seat, with
        // muteState 1 as muted.
        showAnchorLeaveLoading(false, 0L);
        if (isVcallRoom()) {
            showVcallUnion(index, uid, nickname, level, face, startTime, muteState == 1, false);
        }
    }

    /**
     * The Join call entry: asks to join the call. A call-type switch (a PK's start, and its end back to the seats)
     * releases the room's call view, the seats' frame's own views with it; where it is gone the frame's views are put
     * back as the room's layout holds them, the view is made again from the room's layout as the room's opening makes
     * it (onSeatEvent), and the ask is sent once it stands: a new nine-seat view first sends its own cancel (setMode),
     * which would drop an ask sent before its answer, so then the ask waits for that answer (onOwnerChanged, once no
     * request is out).
     */
    public void resetVcallView() {
        // With a control already there, the ask goes straight to it.
        if (vcallRoomControl != null) {
            vcallRoomControl.onApplyClicked();
            return;
        }
        ViewGroup frame = rootView.findViewById(R.id.vcall_union_viewstub);
        // tv_bottom_bcg marks the call layout; it is inflated only when missing, so repeats add no
        // second copy.
        if (frame.findViewById(R.id.tv_bottom_bcg) == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_vcall_union, frame);
        }
        // The layout answer is handled on mainHandler.
        HttpMsg layout = new BeamRequest(videoId, 0, 0, (code, result) -> mainHandler.post(() -> {
            if (result instanceof BeamRequest.ParseResult) {
                onSeatEvent(code, (BeamRequest.ParseResult) result);
            }
            // The ask waits while the new control still has a request in flight.
            askAfterCancel = vcallRoomControl instanceof SevenVcallAudienceControl
                    && ((SevenVcallAudienceControl) vcallRoomControl).requestInFlight.get();
            if (vcallRoomControl != null && !askAfterCancel) {
                vcallRoomControl.onApplyClicked();
            }
        }));
        layout.tag = getRequestTag();
        HttpManager.getInstance().send(layout);
    }

    @Override
    public void onSeatEvent(int code, BeamRequest.ParseResult beamInit) {
        // Needs code 1, a result, a live activity and videoInfo.
        if (code == 1 && beamInit != null && isActivityAlive() && videoInfo != null) {
            KewlLiveLogger.log("ChatFraWatchLive",
                    "MultiBeamInit : initBeam:    CMPlayFra:  " + this + "   type: " + beamInit.roomType);
            // roomType 1 releases seats to a normal stream, 6 sets up PK from position data, 8 or
            // 9 sets up nine seats; any other type does nothing.
            int beamType = beamInit.roomType;
            if (beamType != 1) {
                if (beamType != 6) {
                    if (beamType == 8 || beamType == 9) {
                        KewlLiveLogger.log("ChatFraWatchLive", "MultiBeamInit : initNineBeam:  ");
                        updateVtype(8);
                        if (isBeamPlayerMode() && getVcallPlayer() != null) {
                            getVcallPlayer().switchRoomType(8);
                        }
                        // A new invite dialog manager is made on every nine-seat init.
                        beamDialogManager = new InviteDialogManager(activity, false, videoInfo, getChildFragmentManager());
                        Object data = beamInit.data;
                        if (data != null && data instanceof VcallResult) {
                            VcallResult nineData = (VcallResult) data;
                            LiveVideoPlayerFragment fragment = ((LiveVideoPlayerActivity) activity).getCurrentFragment();
                            if (fragment != null && nineData != null) {
                                List<SevenVcallData> positions = nineData.vcallDataList;
                                // vcallRoomControl is created only when the position list is non-empty. The
                                // steps that follow attach it to the root, then set coins, mode
                                // and the player in that order.
                                if (positions != null && positions.size() > 0) {
                                    KewlLiveLogger.log("AudienceVcallPlayer",
                                            CommonStrings.newBuilder("InIt Nine Beam :  ").append(Beam9DimensUtils.defaultIndex)
                                            .append("  NineArrayListSize:  ").append(nineData.vcallDataList.size())
                                            .append(" getVcallPlyeyMode: ").append(videoInfo.getPlayMode()).append("  isJoinRoom:  ")
                                            .append(videoInfo.canPlay()).append("  exitVcall:  ").append(videoInfo.isVideoTypeEight())
                                            .append("  VcallPlayServer :  ").append(videoInfo.hasPlayModeBit16()).append("  IsIJKDecode : ")
                                            .append(videoInfo.hasPlayModeBit17()).toString());
                                    Beam9DimensUtils.NineBeamMode beamMode = nineData.mode;
                                    // The control is built from the nine data and its mode, with
                                    // this fragment as listener.
                                    vcallRoomControl = new SevenVcallAudienceControl(getContext(), videoId, videoInfo, isBeamPlayerMode(), nineData, beamMode, this);
                                    // The join type is stored and passed to the audience list.
                                    nineJoinType = nineData.joinType;
                                    AudienceListController audienceList = this.audienceListController;
                                    if (audienceList != null) {
                                        audienceList.updateAudienceFragment(nineJoinType);
                                    }
                                    // An audio room chooses the VOICE nine type, otherwise NORMAL.
                                    vcallRoomControl.vcallType = isAudioRoom() ? BaseVcallControl.VCALL_NINE_TYPE.VOICE
                                            : BaseVcallControl.VCALL_NINE_TYPE.NORMAL;
                                    vcallRoomControl.initView((ViewGroup) rootView);
                                    vcallRoomControl.onPrepare();
                                    vcallRoomControl.setHostCoins("" + shownCoins);
                                    updateVtype(8);
                                    // The player fragment applies the beam mode before the seat
                                    // control learns it.
                                    fragment.applyBeamMode(beamMode);
                                    if (isBeamPlayerMode() && getVcallPlayer() != null) {
                                        getVcallPlayer().startSoundMonitor(100, new PlayerVolumeCallback(this));
                                    }
                                    vcallRoomControl.onBeamModeChanged(nineData.mode, getVcallPlayer());
                                    vcallRoomControl.addStateListener(new WatchLiveCameraMuteListener(this));
                                }
                            }
                        }
                    }
                } else {
                    KewlLiveLogger.log("ChatFraWatchLive", "MultiBeamInit : initPKBeam:  ");
                    // PK needs position data; anything else is ignored.
                    Object data = beamInit.data;
                    if (data != null && data instanceof PKGamePositionData) {
                        PKGamePositionData positionData = (PKGamePositionData) data;
                        updateVtype(1);
                        initPkController();
                        PKAudienceControl pk = pkController;
                        if (pk != null) {
                            pk.handlePositionData(positionData, true);
                        }
                    }
                }
            } else {
                // Type 1 releases seats and switches a beam player to room type 0.
                releaseVcallUnion();
                updateVtype(1);
                if (isBeamPlayerMode() && getVcallPlayer() != null) {
                    getVcallPlayer().switchRoomType(0);
                }
                KewlLiveLogger.log("ChatFraWatchLive", "MultiBeamInit : initNormalBeam:  ");
            }
        }
    }

    public final void showAnchorLeaveLoading(boolean show, long delay) {
        String logText = "updateAnchorStatus: showOrHideAnchorLeaveLoading  show\uff1a " + show + "   time\uff1a  " + delay;
        // A hide with no delay first removes every pending runnable on uiHandler, so an earlier
        // delayed show cannot undo it; other calls only queue.
        if (delay == 0L && !show) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        uiHandler.postDelayed(new ChatFraWatchLive.AnchorLeaveLoadingRunnable(show), delay);
    }

    @Override
    public void onRoomEvent(RoomEvent event) {
        super.onRoomEvent(event);
    }

    /**
     * Ignored unless the room runs in SDK mode or the player is in beam mode.
     */
    @Override
    public void onNineTypeChange(InteractNineTypeChangeMsgContent content) {
        super.onNineTypeChange(content);
        // Only SDK mode or beam player mode continues.
        if (!isSdkMode() && !isBeamPlayerMode()) {
            return;
        }
        Beam9DimensUtils.NineBeamMode beamMode = content.getTqavtype();
        LiveVideoPlayerActivity activity = this.liveActivity;
        if (activity != null) {
            LiveVideoPlayerFragment fragment = activity.getCurrentFragment();
            if (fragment != null) {
                fragment.applyBeamMode(beamMode);
            }
        }
        if (isVcallRoom()) {
            CheezVcallRoomControl vcallControl = this.vcallRoomControl;
            if (vcallControl != null) {
                vcallControl.onBeamModeChanged(beamMode, getVcallPlayer());
            }
        }
    }

    @Override
    public void onBeamSwitchCamera(NineBeamSwitchCameraMsgContent content) {
        if (isVcallRoom()) {
            CheezVcallRoomControl vcallControl = this.vcallRoomControl;
            if (vcallControl != null) {
                // The guest's seat leaves the video cells with the camera off, and takes one again with it on.
                vcallControl.switchCamera(content.getCamera_open() == 0, content.getUid());
            }
        }
    }

    @Override
    public void onMultiMuteUpdate(int type, long time, ArrayList<NineMultiMuteContentMessage.MuteInfo> list, HashMap<String, Boolean> map) {
        // Only a refresh is asked; the list and map are not read.
        if (isVcallRoom()) {
            CheezVcallRoomControl vcallControl = this.vcallRoomControl;
            if (vcallControl != null) {
                vcallControl.onRefresh();
            }
        }
    }

    /**
     * Outside isHost(), only a host invite aimed at our uid is handled. It closes overlays and sets
     * inviteInProgress, which the guide manager reads.
     */
    @Override
    public void onCheezVcallInvite(CheezVcallInviteVcallMsgContent content) {
        if (!isHost()) {
            // Only host invites aimed at our uid, ignoring case.
            if (vcallRoomControl != null && content.getFromIsHost() && content.getUid().equalsIgnoreCase(UserSession.instance.getUid())) {
                vcallRoomControl.onInviteMsg(content);
                canOpenGiftPanel(true);
                inviteInProgress = true;
            }
        } else {
            // The host passes guest answers to the seat control.
            if (vcallRoomControl != null && content != null && !content.getFromIsHost()) {
                vcallRoomControl.onInviteMsg(content);
            }
            // In isHost() mode a non-agree message is shown in chat. When it came from a guest, that
            // guest's mark is cleared in the icon list.
            if (content != null && !content.getTypeIsAgree()) {
                addChatMessage(content);
            }
            if (content != null && !content.getTypeIsAgree() && !content.getFromIsHost()) {
                HeadIconAdapter adapter = headIconAdapter;
                if (adapter != null) {
                    adapter.updateIconFlag(content.getUid(), false);
                }
            }
        }
    }

    @Override
    public void onTruthOrDareInitGame(TruthOrDareInitGameMsgContent content) {
        super.onTruthOrDareInitGame(content);
        if (!isHost()) {
            int gameType = -1;
            // A type that does not parse stays -1 and starts nothing.
            try {
                gameType = Integer.parseInt(content.getGame_type());
            } catch (Exception e) {}
            if (isSupportedGame(gameType)) {
                startProblemGame(gameType, shouldStartGame());
            }
        }
    }

    @Override
    public void onCheezRoomStatus(CheezRoomStatusMsgContent content) {
        CheezVcallRoomControl vcallControl = this.vcallRoomControl;
        // The seat control checks the status; a true answer only adds a log line.
        if (vcallControl != null ? vcallControl.handleRoomStatus(content) : false) {
            KewlLiveLogger.log("RoomStatusMsgContent",
                    "onReceiveCheezRoomStatusMsg: \u5fc3\u8df3\u6ca1\u6211\uff0c\u672c\u5730\u6211\u8fd8\u4e0a\u9ea6\u4e86\uff0c\u9700\u8981\u4e0b\u9ea6 ");
        }
        // TextUtils.equals is case-sensitive while updateAnchorInfo ignores case; a uid differing
        // only in case reaches updateAnchorInfo and returns there.
        if (!TextUtils.equals(anchorUid, content.getHostuid())) {
            updateAnchorInfo(content.getHostuid(), content.getHostname(), content.getHostface());
            KewlLiveLogger.log("RoomStatusMsgContent", "switchRoomHost ");
        }
    }

    public static String getLogTag() {
        return "ChatFraWatchLive";
    }

    @Override
    public void setupChatListeners() {}

    @Override
    public boolean isConnected() {
        return true;
    }

    public final boolean isSupportedGame(int gameType) {
        // True for 1 or 2; the bitwise OR of the two tests works like ||. Example: 3 gives false.
        return ((gameType == 2 ? 1 : 0) | (gameType == 1 ? 1 : 0)) != 0;
    }

    @Override
    public void onWebEvent(WebEvent event) {}

    @Override
    public void onPkGameMatchResult(PKGameMatchResultContent content) {}

    @Override
    public void onUserVisit(UserInfo info, ConversePushRequest relation) {}

    @Override
    public void onGroupMsg(GroupMsg msg) {}

    @Override
    public void onLetterMsg(LetterMsg msg) {}

    @Override
    public void onNotifyMsg(BaseNotificationMsgContent content) {}

    @Override
    public void onVoiceMuteSet(VoiceMuteSetContent content) {}

    @Override
    public void onPraiseCount(long time) {}

    public void showComboEffect(String uid, int count) {}

    /**
     * A request made, with no callback, each time a logged-in user toggles the message input. No file
     * names what it asks for or where, so nothing is sent.
     */
    public static void requestOnInputToggle(ResultCallback callback) {}

    /**
     * Reports a world message the host sent from this room (host uid, text, vid). No file names its
     * event, so nothing is sent.
     */
    public static void reportHostMessage(String hostUid, String text, String vid) {}

    /**
     * false here, so the isGuestMode checks in this class pass.
     */
    @Override
    public boolean isGuestMode() {
        return false;
    }

    /**
     * Game starts from TruthOrDare messages get true.
     */
    public boolean shouldStartGame() {
        return true;
    }

    public final void updateChatEntry() {}

    @Override
    public boolean shouldShowBanner() {
        return true;
    }

    @Override
    public void onSelect(int type) {}

    @Override
    public void setEnabled(boolean show) {}

    @Override
    public void hide() {}

    /**
     * Listener handed to FirstRechargeSuccessDialog; the dialog reaches this fragment through
     * outer when send is clicked.
     */
    public static class FirstRechargeCallback implements FirstRechargeSuccessDialog.RechargeListener {
        /**
         * The fragment the dialog reaches on send.
         */
        public final ChatFraWatchLive outer;

        public FirstRechargeCallback(ChatFraWatchLive outer) {
            this.outer = outer;
        }
    }

    /**
     * Looks up the player fragment's loading view each time it runs. Showing puts the cover image
     * back behind it before making the view visible.
     */
    public class AnchorLeaveLoadingRunnable implements Runnable {
        public boolean show = false;

        public AnchorLeaveLoadingRunnable(boolean show) {
            this.show = show;
        }

        @Override
        public void run() {
            ChatFraWatchLive.getLogTag();
            String logText = "updateAnchorStatus: ShowAnchorLeaveLoadingRunnable  show\uff1a " + show;
            // The player fragment is looked up again on each run, since it may change between post
            // and run.
            LiveVideoPlayerActivity activity = ChatFraWatchLive.this.liveActivity;
            ViewGroup loadingView = null;
            LiveVideoPlayerFragment fragment;
            ViewGroup currentLoadingView;
            if (activity != null && (fragment = activity.getCurrentFragment()) != null) {
                currentLoadingView = fragment.anchorLeaveRoot;
            } else {
                currentLoadingView = null;
            }
            // Without a loading view nothing happens.
            if (currentLoadingView != null) {
                if (show) {
                    LiveVideoPlayerActivity currentActivity = ChatFraWatchLive.this.liveActivity;
                    if (currentActivity != null) {
                        LiveVideoPlayerFragment currentFragment = currentActivity.getCurrentFragment();
                        if (currentFragment != null) {
                            currentFragment.restoreCoverImage();
                        }
                    }
                }
                LiveVideoPlayerActivity currentActivity = ChatFraWatchLive.this.liveActivity;
                if (currentActivity != null) {
                    LiveVideoPlayerFragment currentFragment = currentActivity.getCurrentFragment();
                    if (currentFragment != null) {
                        loadingView = currentFragment.anchorLeaveRoot;
                    }
                }
                loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    public enum VCallEvent {
        AUDIENCE_APPLY,
        AUDIENCE_APPLIED,
        AUDIENCE_APPLY_TIMEOUT,
        AUDIENCE_APPLY_ANCHOR_DISABLED,
        AUDIENCE_ACCEPT,
        ANCHOR_HANGUP,
        ANCHOR_LAGGY,
        VCALL_FAILED,
        AUDIENCE_INVITED,
        ANCHOR_CANCEL_INVITE;

        VCallEvent() {}
    }

    /**
     * The ordinals drive setVcallState and onLiveConfig: IDLE 0, APPLIED 1, ACCEPTED 2, INVITED 3,
     * ACCEPTED_INVITE 4. Reordering the constants changes which branch runs.
     */
    public enum VCallState {
        IDLE,
        APPLIED,
        ACCEPTED,
        INVITED,
        ACCEPTED_INVITE;

        VCallState() {}
    }

    /** Told once of the next orientation change, then dropped. */
    public interface OrientationCallback {
        void onOrientationChanged(int orientation);
    }

    /** The multi-guest join type the nine-seat init last gave; the audience list shows it. */
    public int nineJoinType;

    /** Whether the room is an audio (vtype 10) room, so a multi-guest call takes the voice layout. */
    public boolean isAudioRoom() {
        return videoInfo != null && videoInfo.isVideoTypeTen();
    }

    /**
     * While set, canOpenGiftPanel reports an open overlay and closes nothing further; no file sets it
     * yet, so it stays false.
     */
    public boolean overlayLocked;
}
