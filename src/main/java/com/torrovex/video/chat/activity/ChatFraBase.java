/*
 * Base of the live-room chat fragments. It keeps the room's state (video info, anchor uid, host
 * flag, online count, admin roles, orientation) and turns the room messages its visitor callbacks
 * receive into chat-list rows, top marquee banners, a slide-down notify tip, head icons and
 * dialogs. Marquee and notify-tip messages pass through MessageQueue objects whose consumers show
 * one item at a time and resume the queue once that item's animation ends or nothing could be
 * shown. Chat rows wait in pendingMessages until msgListController exists, or for a short batch
 * window on low-memory devices, and flushRunnable hands them over. setRoomInfo is expected before
 * initMsgList and initAudienceList, which read the anchor, video id and host flag; subclasses fill
 * in the empty room hooks, and onDestroy unregisters and cancels what the fragment set up.
 */
package com.torrovex.video.chat.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import base.app.RegionConfig;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.task.BackgroundExecutor;
import app.util.HashUtils;
import app.util.ToastUtils;
import app.alertdialog.ManagedDialog;
import app.alertdialog.AlertDialog2;
import base.app.game.GameRecord;
import app.live.game.LiveGameDialog;
import app.live.game.GiftEntry;
import app.live.game.GiftSendController;
import base.app.game.layer.FloatLayer;
import app.game.prefer.BaseGameManager;
import app.game.prefer.GameContainer;
import base.app.game.redpacket.RedPacketHelper;
import app.group.request.PresenterCallback;
import app.letter.chat.MsgVisitor;
import app.letter.chat.LetterChatHelper;
import base.app.letter.request.AdminStatusRequest;
import app.letter.dialog.listener.AdminMsgEditCancelListener;
import app.letter.dialog.listener.AdminMsgEditDismissListener;
import app.letter.dialog.listener.AdminGuideCancelListener;
import app.letter.dialog.listener.AdminGuideDismissListener;
import base.app.live.engine.OfEngineWrapper;
import base.app.live.gift.event.VipLevelEvent;
import base.app.live.gift.panel.GiftGuideHelper;
import base.app.live.gift.panel.GiftPanelHelper;
import app.share.LoadFailure;
import base.app.live.report.RechargeReporter;
import base.app.live.report.RoomEvent;
import app.api.UserSession;
import base.app.main.notice.LiveNoticeHelper;
import base.app.main.notice.LiveRoomCallback;
import app.dialog.support.LevelUpController;
import base.app.main.profile.ProfileTarget;
import base.app.pay.PayResult;
import app.navigation.PayOrderRequest;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;
import base.app.route.ShareCallback;
import base.app.route.ShareParams;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import base.app.stat.event.ProfileClickReporter;
import app.config.AlgDataReporter;
import base.app.sdk.device.DeviceUtils;
import app.config.AppNavigator;
import base.app.text.ShareTexts;
import app.config.ChatWindowHost;
import app.config.RemoteConfig;
import base.app.util.LiveRouter;
import base.app.util.OfEngineHolder;
import app.notification.FullScreenH5Dialog;
import app.log2.CommonStrings;
import app.recharge2.ParamEncoder;
import app.recharge.RechargePayManager;
import base.live.web.event.WebEvent;
import base.live.room.core.RoomMsgVisitor;
import base.live.room.core.RoomStateManager;
import app.chatroom.effect.AnimationCycler;
import app.bonus.dialog.listeners.SettingInfoCallback;
import base.live.room.core.chat.AdminStatusCallback;
import app.chat.listener.ChatDialogDismissListener;
import app.chat.listener.GiftFragmentProvider;
import app.chat.listener.HeartSyncTask;
import app.chat.listener.ProgressAnimatorUpdateListener;
import base.live.room.core.chat.RoomStateSyncTask;
import app.chat.listener.UserLevelInfo;
import app.chat.listener.ViewTranslationUpdater;
import app.chat.listener.WorldMessageSendTask;
import app.gift.request.RedpacketTaskListRequest;
import base.live.room.core.gift.bottom.BottomEntry;
import base.live.room.core.gift.bottom.WorldGiftItem;
import app.live.leaderboard.LeaderBoardInfoRequest;
import base.live.room.core.leaderboard.StarUpdateCallback;
import app.live.leaderboard.StarsEntranceRequest;
import app.live.room.ManagerListener;
import app.live.room.ManagerProvider;
import app.live.room.RoomManager;
import app.live.bottom.EntryViewManager;
import app.live.dialog.DialogManager;
import app.live.keyboard.SoftKeyboardManager;
import base.live.room.core.marquee.BroadcastHelper;
import app.chat.room.DialogLockHolder;
import app.chat.room.DialogStatsReporter;
import app.chat.room.MessageQueue;
import base.live.room.core.popup.PopupHelper;
import com.app.game.CommonRedPacketDialog.RedPacketInfo;
import base.live.room.core.stat.ChatStatHolder;
import base.live.room.core.treasure.TreasureBoxEvent;
import app.beam.BeamAccessRequest;
import chat.vcall.cheezbeam.room.CheezVcallRoomControl;

import cc.openframeworks.OFAndroid;

import com.app.LiveMeCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.game.CommonRedPacketDialog;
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
import com.app.game.problem.prefer.PreferGameManager;
import com.app.game.problem.truth.TruthOrDareGameManager;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.view.adapter.AdminMsgListAdapter;
import com.app.letter.view.dialog.AdminGuideDialog;
import com.app.letter.view.dialog.AdminMsgEditDialog;
import com.app.letter.view.dialog.BlockListDialog;
import com.app.letter.view.fragment.AdminMsgListFragment;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.UploadCoverLiveMessage;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.viewmodel.LiveRoomDataViewModel;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.notification.H5DialogFragment;
import com.app.notification.NotiShowConfig;
import com.app.payment.msgcontent.RechargeDiscountMsg;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.AnchorBaseDialog;
import com.app.user.dialog.AudienceBaseDialog;
import com.app.user.dialog.BaseChangeableDialog;
import com.app.user.dialog.NormalChangeableDialog;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.user.view.RollingTextView;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.app.view.MarqueeText;
import com.app.view.PressAlphaImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.audiencelist.AudienceListController;
import com.torrovex.video.chat.audiencelist.HeadIconAdapter;
import com.torrovex.video.chat.audiencelist.LiveWrapDrawerAudienceListFra;
import com.torrovex.video.chat.audiencelist.LiveWrapDrawerInviteFra;
import com.torrovex.video.chat.audiencelist.VcallApplylAnimManager;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;
import com.torrovex.video.chat.bonus.BonusSettingDialog;
import com.torrovex.video.chat.dailytask.DailyTasksBean;
import com.torrovex.video.chat.emoji.MsgInputFragment;
import com.torrovex.video.chat.emoji.view.WorldMsgInputView;
import com.torrovex.video.chat.frame.FrameAnimationView;
import com.torrovex.video.chat.gift.bag.first.recharge.FirstRechargeSuccessDialog;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;
import com.torrovex.video.chat.giftanim.GiftAnimator;
import com.torrovex.video.chat.grouplive.dialog.GroupLiveContributionListDialog;
import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.video.chat.guide.LiveBaseGameStartMessage;
import com.torrovex.video.chat.guide.NormalMessage;
import com.torrovex.video.chat.leaderboard.LeaderBoardChangeContentMessage;
import com.torrovex.video.chat.leaderboard.LeaderBoardContributionView;
import com.torrovex.video.chat.leaderboard.LeaderBoardInfo;
import com.torrovex.video.chat.manager.dialog.IDialogManager;
import com.torrovex.video.chat.msgcontent.BonusTaskMsgContent;
import com.torrovex.video.chat.msgcontent.ChatH5MsgContent;
import com.torrovex.video.chat.msgcontent.ChatMessageListController;
import com.torrovex.video.chat.msgcontent.ChatMsgContent;
import com.torrovex.video.chat.msgcontent.ChestKeyMsgContent;
import com.torrovex.video.chat.msgcontent.FirstGiftUserMsgContent;
import com.torrovex.video.chat.msgcontent.GiftWorldMsgContent;
import com.torrovex.video.chat.msgcontent.HostDiamondMsgContent;
import com.torrovex.video.chat.msgcontent.HotValueMsgContent;
import com.torrovex.video.chat.msgcontent.LevelUpMsgContent;
import com.torrovex.video.chat.msgcontent.MaskGameLockingMsgContent;
import com.torrovex.video.chat.msgcontent.MaskGameMaskMsgContent;
import com.torrovex.video.chat.msgcontent.PlanetStarRefreshMsgContent;
import com.torrovex.video.chat.msgcontent.SystemMsgContent;
import com.torrovex.video.chat.msgcontent.WorldMessageContent;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.sevencontrol.msg.CheezVcallInviteVcallMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineVcallControlPositionMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineVcallSwitchJoinTypeMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;
import com.torrovex.video.chat.view.CaptureShareDialog;
import com.torrovex.video.chat.view.ChatMsgRelativeLayout;
import com.torrovex.video.chat.view.RecordDialog;
import com.torrovex.video.chat.view.RedDotView;
import com.torrovex.video.chat.whisper.presenter.WhisperContracts;
import com.torrovex.video.chat.whisper.view.WhisperBaseFra;
import com.libofengine.FrameAnimationManager;
import com.libofengine.particle.LiveParticleManager;
import com.live.immsgmodel.ActivityWatchMsgContent;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.LiveStatMsgContent;
import com.live.immsgmodel.LiveTipsMsgContent;
import com.live.immsgmodel.TreasureboxMsgContent;
import com.dalbebex.dalbebex.runtime.VVGiftPlayerRuntime;

import app.image.AppUtils;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatFraBase extends ChatFraSdk implements RoomMsgVisitor, MsgVisitor,
        ChatMessageListController.MessageActionListener, WorldMsgInputView.MsgListener, GiftAnimator.AnimListener,
        AudienceListController.DrawerCallback {
    /**
     * Value that screenOrientation takes when toggled to landscape, and the one isLandscape
     * compares against. It is static, so every fragment instance shares one value; since
     * screenOrientation starts at 1, a fresh fragment counts as portrait unless this also holds 1.
     */
    public static int landscapeOrientation;
    public MarqueeText marqueeText;
    /**
     * Slide-in animator of the notify tip. showNotifyTip cancels any previous one before it builds
     * a new one, and the end or cancel of this animator starts notifyOutAnimator.
     */
    public ValueAnimator notifyInAnimator;
    public H5DialogFragment h5Dialog;
    public View marqueeContainer;
    /**
     * Delayed slide-and-fade-out of the notify tip. When it ends or is canceled it hides the tip
     * layout and resumes notifyTipQueue, which is what lets the next queued tip through.
     */
    public ValueAnimator notifyOutAnimator;
    /**
     * Fetched in onViewCreated with the activity as scope, so fragments of the same activity share
     * one instance.
     */
    public LiveRoomDataViewModel roomDataViewModel;
    public View marqueeLayout;
    public String anchorName;
    public LowMemImageView marqueeIcon;
    /**
     * Holder of the particle and frame engine. onPause, onResume and onDestroy reach its OFAndroid
     * engine by casting it to OfEngineWrapper, so a holder of another type would make those casts
     * throw.
     */
    public OfEngineHolder ofEngineHolder;
    public String anchorUid;
    public View marqueeBgImage2;
    public LowMemImageView marqueeBgImage;
    /**
     * Video id of the room. The hot-value marquee accepts only messages for it, requests send it,
     * and openLiveRoom compares against it so a marquee tap never reopens the room already on
     * screen.
     */
    public String videoId;
    public ProgressBar marqueeProgress;
    /**
     * Whether the room is live rather than a replay; reportProfileClick picks the kewl_700xx or
     * kewl_900xx event family from it.
     */
    public boolean liveVideo;
    public BonusReceiveTaskDialog bonusReceiveDialog;
    public LowMemImageView topBgImage;
    public VideoDataInfo videoInfo;
    public BonusSettingDialog bonusSettingDialog;
    public LowMemImageView bottomBgImage;
    /**
     * Container that showRoomBackground adds the top and bottom background images to, at child
     * index 0 so they are drawn under every other child.
     */
    public CustomFrameLayout frameContainer;
    /**
     * Whether the signed-in user hosts the room; setRoomInfo sets it and updateAnchorInfo
     * recomputes it from the anchor uid.
     */
    public boolean hostMode;
    public LiveRoomCallback liveRoomCallback;
    /**
     * Marquee scroll animator; onDestroy cancels it together with the exit animator.
     */
    public ValueAnimator marqueeScrollAnimator;
    public ChatMsgRelativeLayout msgLayout;
    public ValueAnimator marqueeExitAnimator;
    /**
     * Chat list controller. Until initMsgList creates it, addChatMessage queues rows in
     * pendingMessages and addJoinMessage defers its whole call into pendingTasks.
     */
    public ChatMessageListController msgListController;
    /**
     * Notice controller for system and level-up notices. showSysNotice feeds it only while the
     * chat area is visible; dismiss clears what it shows and onDestroy releases it.
     */
    public LevelUpController sysNoticeController;
    /**
     * Looping slide of the marquee background image, built by startFlash; hideMarquee cancels and
     * drops it.
     */
    public ValueAnimator flashAnimator;
    public FrameAnimationView frameAnimView;
    public GroupLiveContributionListDialog contributionListDialog;
    /**
     * Looping 0 to 100 animator built for world-gift marquees, driving
     * ProgressAnimatorUpdateListener; hideMarquee cancels and drops it.
     */
    public ValueAnimator progressAnimator;
    /**
     * Adapter of the audience head icons, taken from AudienceListController in initAudienceList.
     * refreshOnlineCountText copies its real item count into onlineCount, so the head list decides
     * the shown count.
     */
    public HeadIconAdapter headIconAdapter;
    public FirstRechargeSuccessDialog firstRechargeSuccessDialog;
    /** The recharge an H5 page started from this room; replaced when a page starts another. */
    public RechargePayManager payManager;
    /** Set once an H5 dialog of this room has handled a page call. */
    public boolean h5Handled;
    /**
     * Filled with the enable value of the /live/beamAccess answer by checkVcallAccess;
     * vcallAccessValue, vcallAccessLevel and vcallAccessAllowed take reason, limitLevel and
     * talkMode from the same answer.
     */
    public int vcallAccessType;
    public RollingTextView rollingTextView;
    /**
     * Join messages by uid, kept only when the join carries a head effect or the invisible flag.
     * onViewCreated creates it, so joins that arrive earlier are not stored; onUserLeave drops the
     * leaving uid.
     */
    public ConcurrentHashMap<String, JoinChatroomMsgContent> joinMsgMap;
    public int vcallAccessValue;
    /**
     * View-count label; refreshViewCount and updateHeat fill it with the formatted onlineCount.
     */
    public TextView viewCountText;
    public int vcallAccessLevel;
    public View headerView;
    /**
     * Floating layer given by setFloatLayer; isFloatLayerShowing reads it and onDestroy drops it.
     */
    public FloatLayer floatLayer;
    public boolean vcallAccessAllowed;
    public AnchorBaseDialog anchorDialog;
    /**
     * Helper for red-packet and treasure-box dialogs. initRedPacketHelper builds it with
     * highPriorityEntry, so the dialog locks must exist first.
     */
    public RedPacketHelper redPacketHelper;
    public boolean canManage;
    /**
     * Bottom entry bar manager, taken in onCreate from the room manager map under
     * "MANAGER_BOTTOM_ENTRY"; viewers refresh its entry 117 when their roles change.
     */
    public EntryViewManager bottomEntryManager;
    public boolean canSpeak;
    public H5DialogFragment activityH5Dialog;
    /**
     * Room dialog manager, taken in onCreate. Both DialogLocks are built on it, and
     * dismissExcept(null) closes every dialog it tracks.
     */
    public DialogManager dialogManager;
    /**
     * Admin flags stored by onUserRoleChanged after it has compared them with the old values;
     * showBlockListDialog opens its dialog only when one of isAdmin and isSuperAdmin is true.
     */
    public boolean isAdmin;
    /**
     * Queue of first-gift notify tips, created on first use by showNotifyMessage with
     * firstGiftListener as its consumer.
     */
    public MessageQueue notifyTipQueue;
    /**
     * Soft keyboard manager, taken in onCreate. hideKeyboard refreshes it, isKeyboardShowing reads
     * its keyboardShown flag, and its layoutListener is what the add and remove keyboard listener
     * methods attach.
     */
    public SoftKeyboardManager keyboardManager;
    public boolean isSuperAdmin;
    /**
     * Confirmation shown by the notify tip's close button; showCloseNotifyConfirm dismisses an old
     * one before it builds a new one.
     */
    public NormalChangeableDialog closeNotifyDialog;
    public AudienceBaseDialog audienceDialog;
    public View contentView;
    public ViewGroup notifyTipLayout;
    public MsgInputFragment msgInputFragment;
    public RoundImageView notifyTipHead;
    /**
     * World gift chosen by prepareWorldGift; onSend sends a world message only while it is set,
     * and uses its giftId.
     */
    public WorldGiftItem pendingGift;
    /**
     * Host's diamond count. onHostDiamond stores the larger of the stored and received values, so
     * the count never goes down.
     */
    public int hostDiamond;
    public TextView notifyTipText;
    public int chatTopMargin;
    public LowMemImageView notifyTipClose;
    public int chatBottomMargin;
    /**
     * Time of the last accepted activity H5 open; showActivityH5Dialog refuses opens that fall
     * within CommonsSDK's recent-click window of it.
     */
    public long lastActivityClickTime;
    /**
     * Popup helper; onDestroy dismisses its dialog when it is showing and clears its handler
     * messages and callback.
     */
    public PopupHelper popupHelper;
    public PayResult payResult;
    /**
     * Full-screen H5 dialog. showFullScreenH5 replaces any old one; dismiss and setChatAreaVisible
     * close and drop it, and onResume passes it a font switch.
     */
    public FullScreenH5Dialog fullScreenDialog;
    public BroadcastHelper broadcastHelper;
    /**
     * Gift sender used for H5 actions. onCreate builds it, handleH5Action searches its items list,
     * and the H5 result listeners send gifts through it.
     */
    public GiftSendController h5ActionHandler;
    public BroadcastHelper.Listener broadcastListener;
    public CaptureShareDialog captureShareDialog;
    public int msgAreaWidth;
    public int msgAreaHeight;
    public LiveGameDialog gameSelectDialog;
    public String shareSource;
    public GiftPanelHelper giftPanelHelper;
    public RoundImageView applyHeadFirst;
    public RoundImageView applyHeadSecond;
    public LiveNoticeHelper liveNoticeHelper;
    public ChatGiftFragmentV2 giftFragment;
    /** Sums of the bag's quarterly guard, love live card (type 13) and voice (type 24) gifts; the bag tab sets them. */
    public int quarterlyCount;
    public int loveLiveCardCount;
    public int voiceCount;
    /**
     * Seat controller of multi-guest rooms. onLiveApplyCancel needs it non-null and asks
     * findUserIndex whether an applicant already has a seat, -1 meaning not.
     */
    public CheezVcallRoomControl vcallRoomControl;
    /**
     * Audience drawer controller built by initAudienceList. onDestroy removes its drawer listener,
     * clears its handler messages and drops it.
     */
    public AudienceListController audienceListController;
    public VcallApplylAnimManager vcallApplyAnimManager;
    /**
     * Treasure-box button: onTreasureBoxStart disables it while a box runs and onTreasureBoxEnd
     * enables it again.
     */
    public ImageView treasureButton;
    public boolean tipShown;
    /**
     * Vcall guest count for hosts in UpLiveActivity, set by initHeadIcons; it is handed to
     * AudienceListController and again by updateAnchorInfo to updateAudienceListRole.
     */
    public int streamClarity;
    public float touchX;
    /**
     * Last star entrance answer; requestStarEntrance stores it before it calls
     * onStarEntranceLoaded.
     */
    public StarsEntranceRequest.StarsEntranceInfo starEntranceResult;
    /**
     * Queue of marquee messages, created on first use by showMarqueeMessage with hotValueListener
     * as its consumer; onDestroy clears it.
     */
    public MessageQueue marqueeQueue;
    public float touchY;
    /**
     * Leaderboard answer read by hasLeaderBoard, isInTopTen, refreshLeaderBoard and the type-5 H5
     * action.
     */
    public LeaderBoardInfo leaderBoardInfo;
    public MessageQueue worldMsgQueue;
    /**
     * Container of the truth-or-dare and prefer games; initProblemGame creates it on first use and
     * releaseProblemGame drops it.
     */
    public GameContainer problemGameController;
    public H5DialogFragment rankDialog;
    public ViewGroup problemGameLayout;
    public H5DialogFragment starDialog;
    public GiftGuideHelper giftGuideHelper;
    public LowMemImageView activityEntryIcon;
    public H5DialogFragment dailyTaskDialog;
    /**
     * Low-priority dialog lock built in onViewCreated; showCloseNotifyConfirm opens its dialog
     * only when it can take this lock.
     */
    public DialogLockHolder.DialogLock lowPriorityEntry;
    /**
     * Debounce stamp of the rank list; lastStarClickTime does the same for the star dialog. Each
     * is set only after the recent-click check passes.
     */
    public long lastRankClickTime;
    /**
     * playbackMode and shortVideoMode each make isPlaybackRoom true outright, without looking at
     * the video info.
     */
    public boolean playbackMode;
    /**
     * High-priority dialog lock built in onViewCreated and handed to RedPacketHelper.
     */
    public DialogLockHolder.DialogLock highPriorityEntry;
    public long lastStarClickTime;
    public boolean shortVideoMode;
    /**
     * Chat permission flag written by setChatEnabled; being atomic, a write from any thread is
     * seen by every reader.
     */
    public AtomicBoolean chatEnabled = new AtomicBoolean(true);
    public GameRecord gameRecord = new GameRecord();
    public boolean firstResume = true;
    public boolean miniMode = false;
    /**
     * Gift tab index; setSelectedTab ignores negative values, so 0 stays until a real tab arrives.
     */
    public int selectedTab = 0;
    public boolean guideShown = false;
    /**
     * True from onStart to onStop. isInBackground is its inverse, and handleH5Action uses that to
     * keep type-4 actions from opening full screen while the room is stopped.
     */
    public boolean isStarted = true;
    /**
     * Calls put off until their views exist: setMsgLayoutSize adds one while msgLayout is null and
     * addJoinMessage while msgListController is null, each re-running the same call with the same
     * arguments.
     */
    public List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * Current orientation, 1 meaning portrait; toggleOrientation switches it between 1 and
     * landscapeOrientation.
     */
    public int screenOrientation = 1;
    /**
     * Mirror of chatAreaVisible, written only by setChatAreaVisible.
     */
    public boolean messageAreaShown = true;
    public boolean beamMode = false;
    public int chatMode = 2;
    /**
     * Whisper entry container, found in initWhisperEntry together with the whisper button and red
     * dot.
     */
    public FrameLayout whisperEntry = null;
    public PressAlphaImageView whisperButton = null;
    public RedDotView redDotView = null;
    /**
     * Whisper dialog fragment. showWhisper(true) needs it set beforehand; hiding it drops it.
     */
    public WhisperBaseFra whisperFragment = null;
    /**
     * Unread-change callback that initWhisperRedDot registers with the letter chat helper and
     * onDestroy unregisters.
     */
    public PresenterCallback presenterCallback = null;
    /**
     * Whether the chat area is shown; showSysNotice and onChatH5 act only while it is true.
     */
    public boolean chatAreaVisible = true;
    public AtomicBoolean sendLock = new AtomicBoolean(false);
    /**
     * Whether first-gift messages of type 1 become notify tips.
     */
    public boolean firstGiftNotifyEnabled = true;
    /**
     * Chest keys of the signed-in user, updated by onChestKey and appended to chat H5 urls as cnt.
     */
    public int chestKeyCount = 0;
    /** The room's online viewer count as last shown. */
    public int onlineCount = 0;
    /**
     * Number of bottom entries. Above 0 it moves the bottom position off 0 in
     * refreshBottomPosition and makes hasBottomBar true.
     */
    public int bottomEntryCount = 0;
    /**
     * Root view height, measured once by measureRootHeight; 0 means unknown, which makes
     * onVcallCome wait for a layout pass.
     */
    public int rootHeight = 0;
    public boolean expanded = false;
    /**
     * Whether the host gets apply heads; onLiveApplyCancel branches on it together with isHost.
     */
    public boolean applyHeadsEnabled = true;
    /**
     * Notify-tip consumer. For a first-gift message, with a tip layout and a live activity, it
     * builds the tip text from the sender's name and takes the sender's logo; every other case
     * yields no text and resumes the queue at once, so one unusable item never blocks the ones
     * queued behind it. A shown tip resumes the queue later, from notifyOutAnimator.
     */
    public MessageQueue.MessageConsumer firstGiftListener = new MessageQueue.MessageConsumer() {
        @Override
        public void accept(Object object) {
            String text;
            String headUrl;
            if (object instanceof FirstGiftUserMsgContent) {
                FirstGiftUserMsgContent msg = (FirstGiftUserMsgContent) object;
                ChatFraBase base = ChatFraBase.this;
                if (base.notifyTipLayout != null && base.isActivityAlive()) {
                    text = AppState.application.getString(R.string.first_recharge_notify_tip, msg.getUserName());
                    headUrl = msg.getUserLogo();
                } else {
                    text = null;
                    headUrl = "";
                }
            } else {
                text = null;
                headUrl = "";
            }
            if (!TextUtils.isEmpty(text)) {
                ChatFraBase.this.showNotifyTip(text, headUrl);
            } else {
                MessageQueue queue = ChatFraBase.this.notifyTipQueue;
                if (queue != null) {
                    queue.resume();
                }
            }
        }
    };
    public ManagedDialog.ShowListener dialogShowListener = new ManagedDialog.ShowListener() {};
    /**
     * Chat rows waiting for the list: added while msgListController is null or while the batch
     * delay is on, and drained by flushPendingMessages.
     */
    public ArrayList<MessageContent> pendingMessages = new ArrayList<>();
    /**
     * Batch delay in ms. -1 sends rows straight to the list; addChatMessage sets 1000 the first
     * time it runs on a low-memory device, and nothing here turns it back off.
     */
    public int pendingDelay = -1;
    /**
     * Posted by initMsgList, and posted with pendingDelay by addChatMessage; it drains
     * pendingMessages into the list.
     */
    public Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            ChatFraBase.flushPendingMessages(ChatFraBase.this);
        }
    };
    /**
     * Room state: the heat from video info, or the level carried by an anchor_hot_level event;
     * both paths also push it to RoomStateManager.
     */
    public int roomState = 0;
    /**
     * 200 while a viewer sees the host away, else 0; onLiveStat recomputes it.
     */
    public int anchorStatus = 0;
    /** Whether the host has stepped away (anchor_leave, until anchor_back). */
    public boolean anchorAway;
    /** When a chat message was last acted on; taps inside the fast-click window are dropped. */
    public long lastMsgClickTime;
    /**
     * Marquee consumer. Each message type, when the marquee layout exists and the activity is
     * alive, yields a text and a MarqueeKind, and world gifts of stall 3 or 4 also an effect.
     * Several types store themselves as the layout's tag, which showMarquee reads for the
     * background and the click target. Without a text or a kind the queue resumes right away so it
     * does not stall.
     */
    public MessageQueue.MessageConsumer hotValueListener = new MessageQueue.MessageConsumer() {
        @Override
        public void accept(Object object) {
            CharSequence text = null;
            MarqueeKind kind = null;
            MarqueeEffect effect = null;

            if (object instanceof HotValueMsgContent) {
                HotValueMsgContent msg = (HotValueMsgContent) object;
                // Hot-value messages count only for this room and ranks 1 to 10. Rank 1 gets the
                // top-one text; otherwise status 0 means rising and any other status falling, so
                // rank 4 with status 1 gives hot_rank_drop with the anchor name and 4.
                if (msg != null && videoId.equals(msg.getVid()) && marqueeLayout != null && isActivityAlive()
                        && msg.getHotRank() <= 10) {
                    int rank = msg.getHotRank();
                    int status = msg.getStatus();
                    if (rank == 1) {
                        text = getString(R.string.hot_top_one, anchorName);
                    } else if (status == 0) {
                        text = getString(R.string.hot_rank_rised, anchorName, Integer.valueOf(rank));
                    } else {
                        text = getString(R.string.hot_rank_drop, anchorName, Integer.valueOf(rank));
                    }
                    kind = MarqueeKind.NORMAL;
                }
            } else if (object instanceof PlanetStarRefreshMsgContent) {
                PlanetStarRefreshMsgContent msg = (PlanetStarRefreshMsgContent) object;
                if (msg != null && marqueeLayout != null && isActivityAlive()) {
                    text = getString(R.string.planet_brodcast, msg.getStarName(), anchorName);
                    kind = MarqueeKind.NORMAL;
                }
            } else if (object instanceof MaskGameLockingMsgContent) {
                MaskGameLockingMsgContent msg = (MaskGameLockingMsgContent) object;
                if (msg != null && marqueeLayout != null && isActivityAlive()) {
                    text = getString(R.string.maskgame_locking);
                    kind = MarqueeKind.NORMAL;
                }
            } else if (object instanceof MaskGameMaskMsgContent) {
                MaskGameMaskMsgContent msg = (MaskGameMaskMsgContent) object;
                if (msg != null && marqueeLayout != null && isActivityAlive()) {
                    text = getString(R.string.maskgame_audience_unlock);
                    kind = MarqueeKind.NORMAL;
                }
            } else if (object instanceof GiftWorldMsgContent) {
                GiftWorldMsgContent msg = (GiftWorldMsgContent) object;
                if (msg != null && marqueeLayout != null && isActivityAlive()) {
                    int format;
                    // Stalls 1 to 4 pick their own tip text; stall 3 adds the progress background
                    // and stall 4 the flash, and any other stall falls back to the stall-1 text
                    // with no effect.
                    switch (msg.getGiftStall()) {
                        case 1:
                            format = R.string.bagproduct_worldgift_tip_1;
                            break;
                        case 2:
                            format = R.string.bagproduct_worldgift_tip_2;
                            break;
                        case 3:
                            format = R.string.bagproduct_worldgift_tip_3;
                            effect = MarqueeEffect.ProgressBackground;
                            break;
                        case 4:
                            format = R.string.bagproduct_worldgift_tip_4;
                            effect = MarqueeEffect.HotRankFlash;
                            break;
                        default:
                            format = R.string.bagproduct_worldgift_tip_1;
                            break;
                    }
                    text = getString(format, msg.getSenderName(), msg.getAnchorName(), msg.getGiftName());
                    kind = MarqueeKind.GIFTWORLD;
                    // The tag is read back by showMarquee to pick the stall background and by the
                    // marquee click listener to open the message's room.
                    marqueeLayout.setTag(msg);
                }
            } else if (object instanceof SystemMsgContent) {
                SystemMsgContent msg = (SystemMsgContent) object;
                if (msg != null && marqueeLayout != null && isActivityAlive()) {
                    text = msg.getMessage();
                    int msgType = msg.getMsgType();
                    // Message types 1 and 2 are hot-rank messages and become HOTRANK; onSystemMsg
                    // also calls onHotRankMsg for those same types.
                    kind = msgType != 1 && msgType != 2 ? MarqueeKind.NORMAL : MarqueeKind.HOTRANK;
                    marqueeLayout.setTag(msg);
                }
            } else if (object instanceof LevelUpMsgContent) {
                LevelUpMsgContent msg = (LevelUpMsgContent) object;
                if (msg != null && marqueeLayout != null && isActivityAlive()) {
                    text = getString(R.string.danmak_level, msg.getNickName(), Integer.valueOf(msg.getLevel()));
                    kind = MarqueeKind.NORMAL;
                }
            } else if (object instanceof PKGameWinRewardContent) {
                PKGameWinRewardContent msg = (PKGameWinRewardContent) object;
                if (msg != null && marqueeLayout != null && isActivityAlive()) {
                    // Host and viewers get different descriptions of the same reward.
                    if (hostMode) {
                        text = msg.hostDesc;
                    } else {
                        text = msg.audienceDesc;
                    }
                    kind = MarqueeKind.NORMAL;
                }
            } else if (object instanceof PKGameSurpriseContent) {
                PKGameSurpriseContent msg = (PKGameSurpriseContent) object;
                if (msg != null && marqueeLayout != null && isActivityAlive()) {
                    // Kept as a SpannableString, so showMarquee sets it as is, without the leading
                    // space it adds to plain text.
                    text = msg.getSpannableString();
                    kind = MarqueeKind.PKSUPRISE;
                    marqueeLayout.setTag(msg);
                }
            } else if (object instanceof WorldMessageContent) {
                WorldMessageContent msgWorld = (WorldMessageContent) object;
                if (msgWorld != null && marqueeLayout != null && isActivityAlive()) {
                    // Built as sender, " : ", content and the worldmsg_broadcast line in
                    // parentheses, so sender "Ann" with content "hi" gives "Ann : hi (" followed
                    // by that line and ")".
                    text = msgWorld.getSenderName() + " : " + msgWorld.getContent() + " ("
                            + getString(R.string.worldmsg_broadcast, msgWorld.getAnchorName()) + ")";
                    kind = MarqueeKind.MESSAGEWORLD;
                    marqueeLayout.setTag(msgWorld);
                }
            }

            // Both a text and a kind are needed to show; otherwise the queue resumes so the next
            // message can be taken.
            if (!TextUtils.isEmpty(text) && kind != null) {
                showMarquee(text, kind, effect);
            } else {
                if (marqueeQueue != null) {
                    marqueeQueue.resume();
                }
            }
        }
    };
    public H5DialogFragment.ChatListener h5Listener = new H5DialogListener(this);
    public ChatFraSdk.ChatRoomInfoProvider chatRoomInfoProvider = null;
    public MsgInputFragment.InputListener inputListener = new MsgInputFragment.InputListener() {};
    public int bottomPosition = 0;
    /**
     * Time of the last click accepted by checkClickInterval.
     */
    public long lastClickTime = 0L;
    public BlockListDialog blockListDialog = null;
    public AdminMsgEditDialog adminMsgEditDialog = null;
    public AdminGuideDialog adminGuideDialog = null;
    public Dialog adminDialog = null;
    public List<AdminMsgListAdapter.AdminMsgItem> adminMsgItems = new ArrayList<>();
    public MsgInputFragment.StateListener inputStateListener = new MsgInputFragment.StateListener() {};
    /**
     * Set by onGameStart and cleared by releaseProblemGame. While true, the game dialog refuses to
     * open and the activity entry stays hidden.
     */
    public boolean problemGameRunning = false;

    /**
     * Cancels any scheduled flush first, so a posted flushRunnable cannot run again after this
     * call. Rows stay queued while the controller is missing; once it exists they are handed over
     * in one addMessages call and the list is cleared.
     */
    public static void flushPendingMessages(ChatFraBase base) {
        base.mainHandler.removeCallbacks(base.flushRunnable);
        if (base.msgListController != null) {
            ArrayList<MessageContent> list = base.pendingMessages;
            if (list != null && list.size() > 0) {
                base.msgListController.addMessages(base.pendingMessages);
                base.pendingMessages.clear();
            }
        }
    }

    /**
     * Only for rooms that are neither group live nor full screen. A height of -1 keeps the current
     * height, and notched screens get 3 dp more margin, so 40 px at density 3 becomes 49 px.
     */
    public void adjustMsgRightMargin(int margin) {
        if (!isGroupLiveRoom() && !isFullScreenMode()) {
            setMsgLayoutSize(-1, DeviceUtils.isNotchScreen() ? margin + ScreenUtils2.dp2px(3.0F) : margin);
        }
    }

    /** Whether the room is shown full screen; only the watch-live room can be. */
    public boolean isFullScreenMode() {
        return false;
    }

    public boolean isFloatLayerShowing() {
        FloatLayer layer = floatLayer;
        return layer != null && layer.isShowing();
    }

    /**
     * Asks for leaderboard type 2 and the star entrance, and only when refresh is true.
     */
    public void refreshStarInfo(boolean refresh) {
        if (refresh) {
            requestLeaderBoard(2);
            requestStarEntrance();
        }
    }

    /**
     * Not live for replays, short videos, missing video info, or info whose status is not zero.
     */
    public boolean isNotLivingRoom() {
        if (isPlaybackRoom()) {
            return true;
        }
        VideoDataInfo info = videoInfo;
        if (info == null) {
            return true;
        }
        return !info.isStatusZero();
    }

    public void setShortVideoMode(boolean shortVideoMode) {
        this.shortVideoMode = shortVideoMode;
    }

    public void setPlaybackMode(boolean playbackMode) {
        this.playbackMode = playbackMode;
    }

    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }

    /**
     * Guests get the login guide instead. Bonus type 0 shows the luck-coin title and hides the
     * chest-task switch; any other type hides the title, shows the switch and requests the room's
     * task list, whose answer SettingInfoCallback applies to the dialog. The dialog's anchorId is
     * the signed-in user's uid.
     */
    public void showBonusSettingDialog(int bonusType) {
        if (UserSession.instance.isGuest()) {
            LoginGuideDialog.showGuide(this.activity, "");
            return;
        }
        Activity activity = this.activity;
        boolean host = isHost();
        BonusSettingDialog dialog = new BonusSettingDialog(activity, bonusType, host);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        bonusSettingDialog = dialog;
        BonusSettingDialog settingDialog = bonusSettingDialog;
        String uid = UserSession.instance.getUid();
        String vid = videoId;
        RegionConfig.getRegion();
        settingDialog.anchorId = uid;
        settingDialog.liveId = vid;
        if (settingDialog.bonusType == 0) {
            settingDialog.chestTaskSwitch.setVisibility(View.GONE);
            settingDialog.titleView.setVisibility(View.VISIBLE);
            settingDialog.titleView.setText(AppState.application.getString(R.string.bonus_new_luck_coin_drop));
            settingDialog.updateForState();
        } else {
            settingDialog.titleView.setVisibility(View.GONE);
            settingDialog.chestTaskSwitch.setVisibility(View.VISIBLE);
            RedpacketTaskListRequest request = new RedpacketTaskListRequest(settingDialog.liveId, new SettingInfoCallback(settingDialog));
            HttpManager.getInstance().send(request);
            settingDialog.updateForState();
            settingDialog.titleView.setText(AppState.application.getString(R.string.bonus_new_task_coin_drop));
        }
        BonusSettingDialog shownDialog = bonusSettingDialog;
        TextView titleText = shownDialog.titleView;
        // Dismissing drops the reference and refreshes the keyboard state, so the next call builds
        // a fresh dialog.
        shownDialog.userDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                ChatFraBase base = ChatFraBase.this;
                base.bonusSettingDialog = null;
                base.hideKeyboard();
            }
        };
        // isActive reports whether the activity is still alive, so the dialog can tell when the
        // room has gone.
        bonusSettingDialog.listener = new BonusSettingDialog.BonusCallback() {
            @Override
            public boolean isActive() {
                return isActivityAlive();
            }

            /** The recharge tip (110) and the remaining-coin row (109) open recharge, the operation as its source type. */
            @Override
            public void handleBonusAction(int operation) {
                ((AppNavigator) ServiceLocator.getInstance().navigator).openRecharge(activity, -1, 0, operation, null);
            }
        };
    }

    /**
     * setSubType and the proxy write both store the subtype, then videoInfo is replaced by the
     * object reload returns.
     */
    public void updateSubtype(int subtype) {
        VideoDataInfo info = videoInfo;
        if (info != null) {
            info.setSubType(subtype);
            videoInfo.proxy.access_subtype(subtype, 2);
            videoInfo = videoInfo.reload();
        }
    }

    /**
     * Only with a live activity. Portrait switches to landscapeOrientation with request value 0,
     * any other state back to 1; 0 and 1 are the platform's landscape and portrait request values.
     */
    public void toggleOrientation() {
        Activity activity = this.activity;
        if (activity != null && !activity.isFinishing() && !this.activity.isDestroyed()) {
            if (screenOrientation == 1) {
                screenOrientation = landscapeOrientation;
                this.activity.setRequestedOrientation(0);
            } else {
                screenOrientation = 1;
                this.activity.setRequestedOrientation(1);
            }
        }
    }

    /**
     * Accepts one click per 500 ms, whatever the type. A refused click leaves the stamp alone, so
     * with clicks at 1000, 1300 and 1600 ms the second is refused and the third accepted, being
     * 600 ms after the first.
     */
    public boolean checkClickInterval(int type) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 500L) {
            return false;
        }
        lastClickTime = currentTimeMillis;
        return true;
    }

    /**
     * A viewer counts unread letters from the anchor and from everyone else; the anchor passes ""
     * for both. Letters from the anchor win: 2 from the anchor and 5 others shows type 1 with 2,
     * while 0 from the anchor shows type 2 with 5. redDotView must already be found.
     */
    public void refreshWhisperRedDot() {
        String uid = anchorUid;
        boolean notSelf = !TextUtils.equals(uid, UserSession.instance.getUid());
        int fromAnchor = LetterChatHelper.getInstance().impl.getUnreadFrom(notSelf ? uid : "");
        int others = LetterChatHelper.getInstance().impl.getUnreadExcluding(!notSelf ? "" : uid);
        if (fromAnchor > 0) {
            redDotView.setType(1);
            redDotView.setUnreadNum(fromAnchor);
        } else {
            redDotView.setType(2);
            redDotView.setUnreadNum(others);
        }
    }

    /**
     * Clears the game out of its layout, hides the layout and drops the container.
     * problemGameRunning is cleared before updateActivityEntryVisibility, which keeps the entry
     * hidden while a game runs.
     */
    public void releaseProblemGame() {
        KewlLiveLogger.log("LiveProlemGameManager", "releaseGame: ");
        GameContainer controller = this.problemGameController;
        if (controller != null) {
            controller.clearGame(this.problemGameLayout);
        }
        ViewGroup layout = this.problemGameLayout;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        this.problemGameController = null;
        problemGameRunning = false;
        updateActivityEntryVisibility(true);
    }

    @Override
    public void onInputHide() {
        Activity activity = this.activity;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideSoftInput();
        }
    }

    /**
     * Allowed only on devices not low on memory, outside SDK mode, in landscape, outside PK and
     * game-live rooms, and when the video info asks for the top marquee.
     */
    public boolean canShowMarquee() {
        boolean lowEnd = CommonsSDK.isLowMemory();
        boolean enabled = false;
        if (!lowEnd && !CommonsSDK.isSdkMode() && isLandscape() && !isPkRoom() && !isGameLiveRoom()) {
            VideoDataInfo info = videoInfo;
            if (info != null && info.isShowTopMarquee()) {
                enabled = true;
            }
        }
        return enabled;
    }

    /**
     * No entries resets the position to 0; with entries, position 0 moves to 1 and any other
     * position stays as it is.
     */
    public void refreshBottomPosition() {
        if (bottomEntryCount <= 0) {
            setBottomPosition(0);
        } else if (getBottomPosition() == 0) {
            setBottomPosition(1);
        }
    }

    /**
     * Default height is 30% of the screen and the right margin the live_msg_margin_right
     * dimension; group-live and full-screen rooms keep their own layout.
     */
    public void resetMsgLayout() {
        if (!isGroupLiveRoom() && !isFullScreenMode()) {
            setMsgLayoutSize(getDefaultMsgHeight(), AppUtils.getTrimmedDimensionPx(R.dimen.live_msg_margin_right));
        }
    }

    /**
     * Only result 1 carrying BeamAccessInfo updates the four vcall access fields; any other answer
     * is logged. The alive check runs in the network callback, before the post to the main thread.
     */
    public void checkVcallAccess() {
        HttpMsg msg = new BeamAccessRequest(anchorUid, videoId, new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                if (!ChatFraBase.this.isActivityAlive()) {
                    return;
                }
                ChatFraBase.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 1) {
                            Object obj = data;
                            if (obj != null && obj instanceof BeamAccessRequest.BeamAccessInfo) {
                                BeamAccessRequest.BeamAccessInfo access = (BeamAccessRequest.BeamAccessInfo) obj;
                                ChatFraBase base = ChatFraBase.this;
                                base.vcallAccessType = access.enable;
                                base.vcallAccessValue = access.reason;
                                base.vcallAccessLevel = access.limitLevel;
                                base.vcallAccessAllowed = access.talkMode;
                                return;
                            }
                        }
                        KewlLiveLogger.log("checkVcallAccess() request /live/beamAccess failed");
                    }
                });
            }
        });
        // Tagged with the fragment's request tag, as the star and leaderboard requests are.
        msg.tag = getRequestTag();
        HttpManager.getInstance().send(msg);
    }

    /**
     * onlineCount is overwritten with the head list's real item count before it is shown.
     * headIconAdapter must exist whenever rollingTextView does and the count gets shown, since it
     * is read without a null check.
     */
    public final void refreshOnlineCountText() {
        if (!isActivityAlive()) {
            return;
        }
        if (rollingTextView != null && (videoInfo != null || onlineCount > 0)) {
            onlineCount = headIconAdapter.getRealItemCount();
            rollingTextView.setText(formatCount(onlineCount));
        }
    }

    /**
     * Closes the edit, guide and block-list dialogs through their own hide paths, then the plain
     * admin dialog.
     */
    public void dismissAdminDialogs() {
        showAdminMsgEditDialog(false);
        showAdminGuideDialog(false, false);
        showBlockListDialog(false, false);
        Dialog dialog = this.adminDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Opens only when remote config gives a url and turns the entry on; the page opens full screen
     * and marked as coming from the entry.
     */
    public void openActivityEntry() {
        String gameUrl = RemoteConfig.getLiveEnterUrl();
        boolean isOpen = RemoteConfig.isLiveEnterShown();
        if (!TextUtils.isEmpty(gameUrl) && isOpen) {
            showActivityH5(gameUrl, true, true);
        }
    }

    @Override
    public void onPanelHide() {
        Activity activity = this.activity;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideSoftInput();
        }
    }

    /**
     * Passing null keeps nothing back, so every dialog the manager tracks closes.
     */
    public void dismissAllDialogs() {
        DialogManager manager = dialogManager;
        if (manager != null) {
            manager.dismissExcept(null);
        }
    }

    /**
     * One dialog at a time, and none while a game runs. Dismiss and cancel both clear
     * gameSelectDialog, so a later tap can open a new one; the dialog starts games through
     * startProblemGame and asks isGameStarting from problemGameRunning.
     */
    public void showGameSelectDialog() {
        if (gameSelectDialog != null) {
            return;
        }
        if (problemGameRunning) {
            ToastUtils.showToastRes(AppState.application, R.string.thruthordare_again_click_game_start, 0);
            return;
        }
        gameSelectDialog = new LiveGameDialog(activity);
        gameSelectDialog.userDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                ChatFraBase.this.gameSelectDialog = null;
            }
        };
        gameSelectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface di) {
                ChatFraBase.this.gameSelectDialog = null;
            }
        });
        gameSelectDialog.dismissCallback = new LiveGameDialog.LiveGameDialogListener() {
            @Override
            public boolean isGameStarting() {
                return problemGameRunning;
            }

            @Override
            public void startGame(int gameMode, boolean again) {
                startProblemGame(gameMode, again);
            }

            @Override
            public void dismissGameDialog() {
                dismissGameSelectDialog();
            }
        };
        gameSelectDialog.show();
    }

    /**
     * Like dismissGameSelectDialog, but only with a live activity.
     */
    public void dismissGameSelectDialogIfReady() {
        if (!isActivityAlive()) {
            return;
        }
        ManagedDialog dialog = this.gameSelectDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void openAnchorProfile() {
        openProfile(ProfileTarget.fromUid(anchorUid));
    }

    @Override
    public int getRoomState() {
        return roomState;
    }

    /**
     * Only a visible daily-task dialog is dismissed.
     */
    public void dismissDailyTaskDialog() {
        Fragment fragment = dailyTaskDialog;
        if (fragment != null && fragment.isVisible()) {
            dailyTaskDialog.dismissSafely();
        }
    }

    /**
     * Runs RoomStateSyncTask on the background executor.
     */
    public void syncRoomState() {
        BackgroundExecutor.execute(new RoomStateSyncTask(this));
    }

    /**
     * Needs the star feature on and a video type that is not restricted. The base getOwnerUid and
     * getRoomVid return "", so only subclasses overriding them send the request. The answer is
     * handled on the main thread and only while the activity lives.
     */
    public void requestStarEntrance() {
        if (CommonsSDK.isStarEnabled()) {
            VideoDataInfo info = videoInfo;
            if (info != null && RegionConfig.isRestrictedType(info.getVideoType())) {
                return;
            }
            String ownerUid = getOwnerUid();
            String vid = getRoomVid();
            if (!TextUtils.isEmpty(ownerUid) && !TextUtils.isEmpty(vid)) {
                HttpMsg msg = new StarsEntranceRequest(ownerUid, vid, new ResultCallback() {
                    @Override
                    public void onResult(int result, Object data) {
                        ChatFraBase.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!ChatFraBase.this.isActivityAlive()) {
                                    return;
                                }
                                if (result == 1) {
                                    Object obj = data;
                                    if (obj instanceof StarsEntranceRequest.StarsEntranceInfo) {
                                        ChatFraBase base = ChatFraBase.this;
                                        base.starEntranceResult = (StarsEntranceRequest.StarsEntranceInfo) obj;
                                        StarsEntranceRequest.StarsEntranceInfo entrance = (StarsEntranceRequest.StarsEntranceInfo) obj;
                                        base.onStarEntranceLoaded();
                                    }
                                }
                            }
                        });
                    }
                });
                msg.tag = getRequestTag();
                HttpManager.getInstance().send(msg);
            }
        }
    }

    /**
     * Builds the helper once; it needs highPriorityEntry, which onViewCreated creates just before
     * calling this.
     */
    public void initRedPacketHelper() {
        if (redPacketHelper == null) {
            redPacketHelper = new RedPacketHelper(getContext(), highPriorityEntry);
        }
    }

    public void stopFrameAnimation() {
        FrameAnimationView view = frameAnimView;
        if (view != null) {
            view.stop();
        }
    }

    /**
     * 30% of the screen height in integer math: 2340 px gives 702.
     */
    public int getDefaultMsgHeight() {
        return ScreenUtils2.getScreenHeight() * 3 / 10;
    }

    /**
     * The chat fragment an H5 page's discount recharge call passes its text to (onNoticeChanged).
     * Nothing sets it yet.
     */
    public ChatFraSdk chatController;

    /** The view of bottom entry 102; no room creates that entry, so nothing sets it. */
    public View featureButton;

    /** Whether the view of bottom entry 102 is shown; nothing sets it yet. */
    public boolean featureButtonShown;

    /** Whether the watcher's share entry (104) is allowed; nothing turns it off yet. */
    public boolean shareEnabled = true;

    /** Whether the feature of bottom entry 102 is on; no file turns it on. */
    public boolean isFeatureEnabled() {
        return false;
    }

    /** Whether a direct-link lock keeps the HD entry (115) away; no file sets such a lock. */
    public boolean isDirectLinkLocked() {
        return false;
    }

    /** Whether screen recording (entry 106) is turned off for the room; no file turns it off. */
    public boolean isRecordDisabled() {
        return false;
    }

    /** Whether the whisper entry (107) is turned off for the room; no file turns it off. */
    public boolean isSelfCallDisabled() {
        return false;
    }

    /** Whether the bottom entry bar holds entries; it leaves the message area 6 dp less. */
    public boolean hasBottomBar() {
        return bottomEntryCount > 0;
    }

    /**
     * Dismisses the helper's open dialog and drops the helper, so initRedPacketHelper can build a
     * new one.
     */
    public void releaseRedPacketHelper() {
        RedPacketHelper helper = redPacketHelper;
        if (helper != null) {
            CommonRedPacketDialog dialog = helper.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            redPacketHelper = null;
        }
    }

    @Override
    public int getOnlineCount() {
        return onlineCount;
    }

    /**
     * -1 when no game runs, 1 for a truth-or-dare manager, 2 for a prefer manager, and -1 for any
     * other manager or a missing container.
     */
    public int getProblemGameType() {
        boolean running = this.problemGameRunning;
        int type = -1;
        if (running) {
            GameContainer controller = this.problemGameController;
            if (controller != null) {
                BaseGameManager manager = controller.gameManager;
                if (manager instanceof TruthOrDareGameManager) {
                    type = 1;
                } else if (manager instanceof PreferGameManager) {
                    type = 2;
                }
            }
        }
        return type;
    }

    /**
     * Resyncs and shows the count, then raises the video info's watch number when it is below
     * onlineCount: a watch number of 120 with 150 online writes 150, while 200 stays. The
     * view-count label is refreshed last.
     */
    public void refreshViewCount() {
        if (!isActivityAlive()) {
            return;
        }
        refreshOnlineCountText();
        VideoDataInfo info = videoInfo;
        if (info != null) {
            int watchNumber = info.getWatchNumber();
            int count = onlineCount;
            if (watchNumber < count) {
                videoInfo.proxy.access_watchnumber(count, 2);
                videoInfo.reload();
            }
        }
        TextView view = viewCountText;
        if (view != null) {
            view.setText(AppState.application.getResources().getString(R.string.short_video_view_count,
                    formatCount(onlineCount)));
        }
    }

    @Override
    public boolean isMiniMode() {
        return miniMode;
    }

    public int getBottomPosition() {
        return bottomPosition;
    }

    @Override
    public int getSelectedTab() {
        return selectedTab;
    }

    public boolean isAudienceDrawerOpen() {
        AudienceListController controller = this.audienceListController;
        if (controller != null) {
            return controller.drawerLayout.isDrawerOpen(8388613);
        }
        return false;
    }

    /**
     * Entry type 13 always uses position 1. Tapping the current position opens the chat input;
     * another position is stored, then the input is shown when already active or activated
     * otherwise.
     */
    public void onBottomEntryClick(BottomEntry bottomBean) {
        if (bottomBean == null) {
            return;
        }
        int position;
        if (bottomBean.type == 13) {
            position = 1;
        } else {
            position = bottomBean.position;
        }
        if (getBottomPosition() == position) {
            showChatInput();
        } else {
            setBottomPosition(position);
            MsgInputFragment fragment = msgInputFragment;
            if (fragment != null) {
                if (fragment.isInputActive()) {
                    showChatInput();
                } else {
                    msgInputFragment.activateInput();
                }
            }
        }
    }

    /**
     * Releases a lock taken through tryShowDialog; null does nothing.
     */
    public void releaseDialogEntry(DialogLockHolder.DialogLock entry) {
        if (entry != null) {
            entry.unlock(this);
        }
    }

    public WhisperBaseFra getWhisperFragment() {
        return whisperFragment;
    }

    /** The main-thread handler the fragment's request callbacks post their results to. */
    public static Handler getMainHandler(ChatFraBase base) {
        return base.mainHandler;
    }

    /** The context toasts of the room are shown with: the fragment's activity. */
    public static Context getToastContext(ChatFraBase base) {
        return base.activity;
    }

    public void dismissGameSelectDialog() {
        ManagedDialog dialog = this.gameSelectDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void hideKeyboard() {
        SoftKeyboardManager manager = keyboardManager;
        if (manager != null) {
            manager.refresh();
        }
    }

    /**
     * Dismisses the level-up notices and the full-screen H5 dialog, dropping the latter.
     */
    @Override
    public void dismiss() {
        LevelUpController controller = sysNoticeController;
        if (controller != null) {
            controller.dismissAll();
        }
        FullScreenH5Dialog dialog = this.fullScreenDialog;
        if (dialog != null) {
            dialog.dismissSafely();
            this.fullScreenDialog = null;
        }
    }

    /**
     * Needs rootView to be a ViewGroup and setRoomInfo done, since the controller takes the host
     * flag, video id, anchor uid and video info. The base head-click listener is null; subclasses
     * may supply one.
     */
    public void initAudienceList() {
        audienceListController = new AudienceListController(isHost(), streamClarity, videoId, activity, anchorUid,
                videoInfo, this);
        audienceListController.attachToView((ViewGroup) rootView, getChildFragmentManager(), getHeadIconClickListener());
        headIconAdapter = audienceListController.headIconAdapter;
    }

    @Override
    public boolean isLandscape() {
        return screenOrientation == landscapeOrientation;
    }

    /**
     * Publishes the video id and role, 1 for host and 2 for viewer, to ChatStatHolder's static
     * fields. The role test uses hostMode, so setRoomInfo must run first.
     */
    public void initMsgList() {
        msgListController = new ChatMessageListController(getActivity(), videoInfo);
        ChatMessageListController controller = msgListController;
        controller.messageActionListener = this;
        boolean host = hostMode;
        String vid = videoId;
        controller.isAnchor = host;
        ChatStatHolder.videoId = vid;
        ChatStatHolder.role = host ? 1 : 2;
        msgListController.setAnchorUid(anchorUid);
        msgListController.setChatListCallback(new ChatMessageListController.ChatListCallback() {});
        // Posting flushRunnable lets rows queued before the controller existed reach the list on
        // the next main-thread turn.
        mainHandler.post(flushRunnable);
        resetMsgLayout();
    }

    /**
     * Visibility follows remote config; a tap opens the entry page.
     */
    public void initActivityEntry() {
        activityEntryIcon = (LowMemImageView) rootView.findViewById(R.id.cheez_activity_icon);
        boolean isOpen = RemoteConfig.isLiveEnterShown();
        activityEntryIcon.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        activityEntryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatFraBase.this.openActivityEntry();
            }
        });
    }

    /**
     * Hosts in UpLiveActivity pass their vcall guest count as streamClarity, which must be set
     * before initAudienceList reads it. The host then adds their own head icon, which also counts
     * them in onlineCount.
     */
    public void initHeadIcons() {
        streamClarity = 0;
        if (isHost()) {
            Activity activity = this.activity;
            if (activity instanceof UpLiveActivity) {
                streamClarity = ((UpLiveActivity) activity).getVcallGuestCount();
            }
        }
        initAudienceList();
        if (isHost()) {
            addHeadIcon(UserSession.instance.getAccount().face, UserSession.instance.getAccount().uid,
                    UserSession.instance.getAccount().nickname, UserSession.instance.getAccount().isVip, "0",
                    false, UserSession.instance.getAccount().getShowStoryRing());
        }
    }

    /** Screen area of a user's seat, where gift animations land; rooms without seats have none. */
    public Rect findRect(String uid) {
        return null;
    }

    /** Whether the room is laid out landscape, so gift animations are placed for it. */
    public boolean isLandscapeMode() {
        return isLandscape();
    }

    /** A multi-guest room: on a call line (3 or 4), or in the multi-guest mode (vtype 8) its seats' layout put it in. */
    @Override
    public boolean isVcallRoom() {
        VideoDataInfo info = videoInfo;
        return info != null && (info.getIsTcLine() == 3 || info.getIsTcLine() == 4 || info.isVideoTypeEight());
    }

    /**
     * Measures only once; the listener removes itself after the first layout so it does not run on
     * every later pass.
     */
    public void measureRootHeight() {
        if (rootHeight > 0) {
            return;
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ChatFraBase.this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ChatFraBase base = ChatFraBase.this;
                base.rootHeight = base.rootView.getHeight();
            }
        });
    }

    /**
     * Slides the marquee background from 10 dp to screen width minus 50 dp every 1.5 s, repeating
     * without end. Any earlier flash animator is canceled and dropped first, so only one writes
     * the translation.
     */
    public final void startFlash() {
        marqueeBgImage.setImageResource(R.drawable.worldgift_flash);
        ValueAnimator animator = flashAnimator;
        if (animator != null) {
            animator.cancel();
            flashAnimator = null;
        }
        flashAnimator = ValueAnimator.ofFloat(ScreenUtils2.dp2px(10.0F),
                ScreenUtils2.getScreenWidth() - ScreenUtils2.dp2px(50.0F));
        flashAnimator.setRepeatCount(ValueAnimator.INFINITE);
        flashAnimator.setDuration(1500L);
        CommonStrings.setLinearInterpolator(flashAnimator);
        flashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float translationX = (Float) animator.getAnimatedValue();
                ImageView view = ChatFraBase.this.marqueeBgImage;
                if (view != null) {
                    view.setTranslationX(translationX);
                }
            }
        });
    }

    /**
     * Accepting an apply reminder goes to onApplyHeadClick, the same path as tapping an apply
     * head.
     */
    public void initVcallApplyAnim() {
        vcallApplyAnimManager = new VcallApplylAnimManager(rootView, new VcallApplylAnimManager.ApplyCallback() {
            @Override
            public void onAccept(HeadIcon icon) {
                onApplyHeadClick(icon);
            }
        });
    }

    /**
     * Unread changes are posted to the main handler before the whisper state and red dot refresh,
     * so the views are touched there. The dot is also refreshed once right away and the room state
     * synced.
     */
    public void initWhisperRedDot() {
        presenterCallback = new PresenterCallback() {
            public void onUnreadChanged() {
                ChatFraBase.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ChatFraBase.this.refreshWhisperState();
                        ChatFraBase.this.refreshWhisperRedDot();
                    }
                });
            }
        };
        LetterChatHelper.getInstance().impl.setPresenterCallback(presenterCallback);
        refreshWhisperRedDot();
        syncRoomState();
    }

    @Override
    public boolean isWhisperShowing() {
        Fragment fragment = whisperFragment;
        return fragment != null && fragment.isVisible();
    }

    /** A room with video info whose PK is running (the room's own PK state; the info has no PK flag). */
    public boolean isPkRoom() {
        VideoDataInfo info = videoInfo;
        return info != null && isPkMode();
    }

    public boolean isHost() {
        return hostMode;
    }

    public boolean isEmojiPanelShowing() {
        MsgInputFragment fragment = msgInputFragment;
        return fragment != null && fragment.isEmojiShowing();
    }

    /**
     * The chat message store must be a RoomManager whose managers map holds the bottom entry,
     * dialog and keyboard managers; a missing key leaves that field null, and every use of them
     * checks for null.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        bottomEntryManager = (EntryViewManager) ((RoomManager) chatMessageStore).managers.get("MANAGER_BOTTOM_ENTRY");
        dialogManager = (DialogManager) ((RoomManager) chatMessageStore).managers.get("MANAGER_DIALOG");
        keyboardManager = (SoftKeyboardManager) ((RoomManager) chatMessageStore).managers.get("MANAGER_KEYBOARD");
        h5ActionHandler = new GiftSendController();
        // The gift sender reaches the gift fragment through GiftFragmentProvider.
        h5ActionHandler.listener = new GiftFragmentProvider(this);
    }

    /**
     * Listeners on shared singletons are cleared first so they cannot call into this fragment;
     * then the audience controller, engine, chat list and head icons are released, animators and
     * queues stopped and dialogs closed. super.onDestroy runs last, after the fragment's own
     * fields are cleaned.
     */
    @Override
    public void onDestroy() {
        LiveParticleManager.getInstance().setParticleLifecycleListener(null);
        FrameAnimationManager.getInstance().setAnimListener(null);
        AudienceListController controller = this.audienceListController;
        if (controller != null) {
            DrawerLayout drawerLayout = controller.drawerLayout;
            if (drawerLayout != null) {
                drawerLayout.removeDrawerListener(controller.drawerListener);
            }
            controller.mainHandler.removeCallbacksAndMessages(null);
            this.audienceListController = null;
        }
        OfEngineHolder holder = ofEngineHolder;
        if (holder != null) {
            OFAndroid engine = ((OfEngineWrapper) holder).engine;
            if (engine != null) {
                engine.destroy();
            }
        }
        ChatMessageListController listController = msgListController;
        if (listController != null) {
            ChatMessageListController.ChatMessageAdapter adapter = listController.adapter;
            // Rows are cleared and the adapter notified before release, so the list shows nothing.
            adapter.messages.clear();
            adapter.notifyDataSetChanged();
            listController.release();
        }
        HeadIconAdapter adapter = headIconAdapter;
        if (adapter != null) {
            adapter.clearItems();
        }
        setChatAreaVisible(false);
        stopFrameAnimation();
        dismissAllDialogs();
        releaseRedPacketHelper();
        MessageQueue queue = marqueeQueue;
        if (queue != null) {
            queue.clearQueue();
        }
        MessageQueue worldQueue = this.worldMsgQueue;
        if (worldQueue != null) {
            worldQueue.clearQueue();
        }
        // Stops letter chat updates from reaching this fragment.
        LetterChatHelper.getInstance().impl.removeListener(this);
        // AnimationCycler is a shared instance, so its four animations and two views are canceled,
        // unlinked and nulled here; otherwise they would keep pointing at this fragment's views.
        AnimationCycler cycler = AnimationCycler.getInstance();
        Animation inAnimation = cycler.flyInAnimation;
        if (inAnimation != null) {
            inAnimation.cancel();
            cycler.flyInAnimation.setAnimationListener(null);
            cycler.flyInAnimation = null;
        }
        Animation outAnimation = cycler.flyOutAnimation;
        if (outAnimation != null) {
            outAnimation.cancel();
            cycler.flyOutAnimation.setAnimationListener(null);
            cycler.flyOutAnimation = null;
        }
        Animation showAnimation = cycler.fadeInAnimation;
        if (showAnimation != null) {
            showAnimation.cancel();
            cycler.fadeInAnimation.setAnimationListener(null);
            cycler.fadeInAnimation = null;
        }
        Animation hideAnimation = cycler.fadeOutAnimation;
        if (hideAnimation != null) {
            hideAnimation.cancel();
            cycler.fadeOutAnimation.setAnimationListener(null);
            cycler.fadeOutAnimation = null;
        }
        View firstView = cycler.firstView;
        if (firstView != null) {
            firstView.clearAnimation();
            cycler.firstView = null;
        }
        View secondView = cycler.secondView;
        if (secondView != null) {
            secondView.clearAnimation();
            cycler.secondView = null;
        }
        GiftGuideHelper guideHelper = this.giftGuideHelper;
        if (guideHelper != null) {
            guideHelper.dismiss();
        }
        this.giftGuideHelper = null;
        ValueAnimator animator = marqueeScrollAnimator;
        if (animator != null) {
            animator.cancel();
        }
        ValueAnimator animator1 = marqueeExitAnimator;
        if (animator1 != null) {
            animator1.cancel();
        }
        ValueAnimator animator2 = notifyInAnimator;
        if (animator2 != null) {
            animator2.cancel();
        }
        ValueAnimator animator3 = notifyOutAnimator;
        if (animator3 != null) {
            animator3.cancel();
        }
        LevelUpController noticeController = sysNoticeController;
        if (noticeController != null) {
            noticeController.release();
        }
        DialogManager manager = dialogManager;
        if (manager != null) {
            manager.dismissExcept(null);
        }
        // Unregisters the unread callback set by initWhisperRedDot.
        LetterChatHelper.getInstance().impl.setPresenterCallback((PresenterCallback) null);
        stopFrameAnimation();
        releaseResources();
        if (floatLayer != null) {
            floatLayer = null;
        }
        ((RoomManager) chatMessageStore).release(true);
        VVGiftPlayerRuntime.releaseWrapper();
        H5DialogFragment fragment = h5Dialog;
        if (fragment != null) {
            fragment.dismissSafely();
            h5Dialog = null;
        }
        // Dismisses the popup only when showing, then clears its handler messages and callback.
        PopupHelper helper = popupHelper;
        if (helper != null) {
            Dialog dialog = helper.dialog;
            if (dialog != null && dialog.isShowing()) {
                helper.dialog.dismiss();
                helper.dialog = null;
            }
            helper.handler.removeCallbacksAndMessages(null);
            helper.callback = null;
        }
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread. It closes the invite drawer, then opens a whisper
     * chat with the given account.
     */
    public void onEventMainThread(AccountInfo info) {
        AudienceListController controller = this.audienceListController;
        if (controller != null) {
            controller.showInviteDrawer(false);
        }
        openWhisperChat(info);
    }

    /**
     * The engine pauses and resumes with the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        OfEngineHolder holder = ofEngineHolder;
        if (holder != null) {
            OFAndroid engine = ((OfEngineWrapper) holder).engine;
            if (engine != null) {
                engine.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        OfEngineHolder holder = ofEngineHolder;
        if (holder != null) {
            OFAndroid engine = ((OfEngineWrapper) holder).engine;
            if (engine != null) {
                engine.resume();
            }
        }
        FullScreenH5Dialog dialog = this.fullScreenDialog;
        if (dialog != null) {
            dialog.switchFont((String) null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStarted = false;
    }

    /**
     * The view model is scoped to the activity. Letter chat listening starts only with a live
     * activity. The dialog locks are created before initRedPacketHelper, which needs the high one,
     * and joinMsgMap is made here.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        roomDataViewModel = ViewModelProviders.of(getActivity()).get(LiveRoomDataViewModel.class);
        if (isActivityAlive()) {
            LetterChatHelper.getInstance().impl.addListener(this, false);
            LetterChatHelper.getInstance().impl.refresh();
        }
        lowPriorityEntry = new DialogLockHolder.DialogLock(dialogManager, IDialogManager.Priority.LOW);
        highPriorityEntry = new DialogLockHolder.DialogLock(dialogManager, IDialogManager.Priority.HIGH);
        initRedPacketHelper();
        joinMsgMap = new ConcurrentHashMap<>();
    }

    /**
     * The passed count is not used; the count comes from the head list through refreshViewCount.
     */
    @Override
    public void onOnlineCountChanged(int count) {
        refreshViewCount();
    }

    public boolean isSdkMode() {
        return CommonsSDK.isSdkMode();
    }

    /**
     * True only with a provider reporting a fan level above 0.
     */
    public boolean hasFanLevel() {
        ChatFraSdk.ChatRoomInfoProvider provider = chatRoomInfoProvider;
        return provider != null && provider.getFanLevel() > 0;
    }

    @Override
    public void setSelectedTab(int tab) {
        if (tab >= 0) {
            selectedTab = tab;
        }
    }

    /**
     * Replay and short-video modes count as playback outright; otherwise video info with status
     * one does.
     */
    public boolean isPlaybackRoom() {
        if (!playbackMode && !shortVideoMode) {
            VideoDataInfo info = videoInfo;
            return info != null && info.isStatusOne();
        }
        return true;
    }

    /**
     * Writes the vtype into video info, replacing it with the reloaded copy, and tells the chat
     * list.
     */
    public void updateVtype(int vtype) {
        VideoDataInfo info = videoInfo;
        if (info != null) {
            info.proxy.access_vtype(vtype, 2);
            videoInfo = videoInfo.reload();
        }
        ChatMessageListController controller = msgListController;
        if (controller != null) {
            controller.updateVtype(vtype);
        }
    }

    public boolean isKeyboardShowing() {
        SoftKeyboardManager manager = keyboardManager;
        return manager != null && manager.keyboardShown;
    }

    /**
     * Negative input gives null. Hours are not wrapped: 3725 s gives 01:02:05 and 360000 s gives
     * 100:00:00.
     */
    public String formatDuration(int seconds) {
        if (seconds < 0) {
            return null;
        }
        int secs = seconds % 60;
        int totalMinutes = seconds / 60;
        int minutes = totalMinutes % 60;
        return String.format("%02d:%02d:%02d", Integer.valueOf(totalMinutes / 60), Integer.valueOf(minutes),
                Integer.valueOf(secs));
    }

    /**
     * A leaderboard of rank type 0 counts as none.
     */
    public boolean hasLeaderBoard() {
        LeaderBoardInfo info = leaderBoardInfo;
        return info != null && info.rankType != 0;
    }

    /**
     * In live rooms the host reports kewl_70008 with kid 1, a viewer tapping the anchor reports
     * kewl_70003 and kewl_70004, other taps kewl_70008 with kid 2. Otherwise the host and taps on
     * other users report a bare kewl_90008, and a viewer tapping the anchor kewl_90003. A null
     * video id is sent as "".
     */
    public void reportProfileClick(String uid) {
        if (liveVideo) {
            if (hostMode) {
                ReportEvent event = new KewlReport("kewl_70008");
                event.params.put("kid", Integer.valueOf(1));
                String vid = videoId;
                event.putString("liveid2", vid == null ? "" : vid);
                event.flush();
            } else if (TextUtils.equals(anchorUid, uid)) {
                ReportEvent event = new KewlReport("kewl_70003");
                String vid = videoId;
                event.putString("liveid2", vid == null ? "" : vid);
                event.flush();
                ReportEvent event1 = new KewlReport("kewl_70004");
                String vid1 = videoId;
                event1.putString("liveid2", vid1 == null ? "" : vid1);
                event1.flush();
            } else {
                ReportEvent event = new KewlReport("kewl_70008");
                event.params.put("kid", Integer.valueOf(2));
                String vid = videoId;
                event.putString("liveid2", vid == null ? "" : vid);
                event.flush();
            }
        } else if (hostMode) {
            new KewlReport("kewl_90008").flush();
        } else if (TextUtils.equals(anchorUid, uid)) {
            ReportEvent event = new KewlReport("kewl_90003");
            String vid = videoId;
            event.putString("liveid2", vid == null ? "" : vid);
            event.flush();
        } else {
            new KewlReport("kewl_90008").flush();
        }
    }

    public boolean isLiveVideo() {
        return liveVideo;
    }

    @Override
    public void setChatEnabled(boolean enabled) {
        chatEnabled.set(enabled);
    }

    @Override
    public void onWhisperBack() {
        if (getWhisperFragment() != null) {
            getWhisperFragment().onBackPressed();
        }
    }

    public boolean isVipCountryRoom() {
        VideoDataInfo info = videoInfo;
        return info != null && CommonsSDK.isVipArea(info.getCountryCode());
    }

    /**
     * Refuses taps within the recent-click window, while a star dialog is visible, or for an empty
     * url; the stamp is set before the visibility check, so a refused tap on a visible dialog
     * still counts.
     */
    public void showStarH5Dialog(String url) {
        if (CommonsSDK.isRecentClick(lastStarClickTime)) {
            return;
        }
        lastStarClickTime = System.currentTimeMillis();
        Fragment fragment = starDialog;
        if (fragment != null && fragment.isVisible()) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            starDialog = new H5DialogFragment(h5Listener);
            starDialog.loadStarPage(url, new StarUpdateCallback() {
                // A star update is accepted only when star_sign equals the md5 hex of (last digit
                // + 1) × star_num: "25" must come with md5Hex("150"). A match refreshes the
                // session; a non-number is logged and dropped.
                public void onStarUpdate(String starNum, String starSign) {
                    if (!TextUtils.isEmpty(starNum) && !TextUtils.isEmpty(starSign)) {
                        try {
                            int num = Integer.valueOf(starNum);
                            if (HashUtils.md5Hex(String.valueOf((Integer.valueOf(starNum.substring(starNum.length() - 1))
                                    .intValue() + 1) * num)).equals(starSign)) {
                                UserSession session = UserSession.instance;
                                Integer.valueOf(starNum).intValue();
                                session.refresh();
                            }
                        } catch (NumberFormatException e) {
                            LogHelper.d("star update", "NumberFormatException--star_num: " + starNum + "--star_sign: "
                                    + starSign);
                            e.printStackTrace();
                        }
                        return;
                    }
                    LogHelper.d("star update", "star_num or star_sign have a null value");
                }
            }, isHost() || isGroupLiveRoom(), new H5DialogFragment.ResultListener() {
                // Hosts ignore results. For viewers, an empty star opens the gift panel, otherwise
                // star is the gift id sent to uid with the anchor as receiver; the dialog then
                // closes.
                @Override
                public void onResult(String star, String uid) {
                    if (ChatFraBase.this.isHost()) {
                        return;
                    }
                    if (TextUtils.isEmpty(star)) {
                        ChatFraBase.this.canOpenGiftPanel(true);
                        ChatFraBase.this.showGiftPanel();
                    } else {
                        try {
                            if (ChatFraBase.this.h5ActionHandler != null) {
                                ChatFraBase.this.h5ActionHandler.sendGift(Integer.valueOf(star).intValue(), uid,
                                        ChatFraBase.this.anchorUid);
                            }
                        } catch (Exception e) {
                            LogHelper.d("sw ---showStarH5Dialog", e.getMessage());
                        }
                    }
                    H5DialogFragment dialog = ChatFraBase.this.starDialog;
                    if (dialog != null) {
                        dialog.dismissSafely();
                    }
                }
            });
            starDialog.showSafely(getFragmentManager(), "starH5Dialog");
        }
    }

    /**
     * rank is parsed and a bad number counts as 0, so true needs valid info of rank type 0 with
     * rank 1 to 10.
     */
    public boolean isInTopTen() {
        LeaderBoardInfo info = leaderBoardInfo;
        boolean enter = false;
        if (info != null) {
            int mineRank;
            try {
                mineRank = Integer.parseInt(info.rank);
            } catch (Exception e) {
                e.printStackTrace();
                mineRank = 0;
            }
            if (leaderBoardInfo.isValid() && leaderBoardInfo.rankType == 0 && mineRank > 0 && mineRank <= 10) {
                enter = true;
            }
        }
        return enter;
    }

    /**
     * Showing needs whisperFragment set. Hiding works only once it is attached to a fragment
     * manager, and then drops it.
     */
    public void showWhisper(boolean show) {
        if (show) {
            whisperFragment.show(getChildFragmentManager(), "Whisper");
        } else {
            Fragment fragment = whisperFragment;
            if (fragment != null && fragment.getFragmentManager() != null) {
                whisperFragment.dismissAllowingStateLoss();
                whisperFragment = null;
            }
        }
    }

    /**
     * Group live means a video type for which isVideoTypeEight is true.
     */
    public boolean isGroupLiveRoom() {
        VideoDataInfo info = videoInfo;
        return info != null && info.isVideoTypeEight();
    }

    public void setHostMode(boolean hostMode) {
        this.hostMode = hostMode;
    }

    public boolean isChallengeRoom() {
        VideoDataInfo info = videoInfo;
        return info != null && info.isChallenge();
    }

    /**
     * vcallHeight 0 restores the default height. With rootHeight known, the list gets root height
     * minus vcall height minus 60 dp (66 dp with a bottom bar), at least 20 dp: root 2000 px and
     * vcall 900 px at density 3 give 920 px.
     */
    public void onVcallCome(int vcallHeight) {
        if (vcallHeight == 0) {
            setMsgLayoutSize(getDefaultMsgHeight(), -1);
        } else {
            int height = this.rootHeight;
            if (height != 0) {
                int msgHeight = height - vcallHeight - ScreenUtils2.dp2px(hasBottomBar() ? 66.0F : 60.0F);
                setMsgLayoutSize(msgHeight < ScreenUtils2.dp2px(20.0F) ? ScreenUtils2.dp2px(20.0F) : msgHeight, -1);
            } else {
                // Root height unknown: the same math runs after the next layout, with a floor of
                // 70 dp instead of 20, and the listener removes itself after one pass.
                this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ChatFraBase.this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        LogHelper.d("onVcallCome", "mRootView.getHeight()=" + ChatFraBase.this.rootView.getHeight());
                        int msgHeight = ChatFraBase.this.rootView.getHeight() - vcallHeight
                                - ScreenUtils2.dp2px(ChatFraBase.this.hasBottomBar() ? 66.0F : 60.0F);
                        int finalHeight = msgHeight < ScreenUtils2.dp2px(70.0F) ? ScreenUtils2.dp2px(70.0F) : msgHeight;
                        ChatFraBase.this.setMsgLayoutSize(finalHeight, -1);
                    }
                });
            }
        }
    }

    public boolean isGameLiveRoom() {
        VideoDataInfo info = videoInfo;
        return info != null && info.getGameType() != 0;
    }

    /**
     * Video info updates only for a positive heat, which also writes the current onlineCount as
     * its watch number; the count texts refresh either way.
     */
    public void updateHeat(int heat) {
        if (!isActivityAlive()) {
            return;
        }
        VideoDataInfo info = videoInfo;
        if (info != null && heat > 0) {
            info.proxy.access_heat(heat, 2);
            videoInfo.proxy.access_watchnumber(onlineCount, 2);
            videoInfo.reload();
        }
        refreshOnlineCountText();
        TextView view = viewCountText;
        if (view != null) {
            view.setText(AppState.application.getResources().getString(R.string.short_video_view_count,
                    formatCount(onlineCount)));
        }
    }

    public void setBottomPosition(int bottomPosition) {
        this.bottomPosition = bottomPosition;
    }

    /**
     * Shown only when config turns it on, the caller asks for it and no game runs.
     */
    public void updateActivityEntryVisibility(boolean visible) {
        if (activityEntryIcon == null) {
            return;
        }
        boolean isOpen = RemoteConfig.isLiveEnterShown();
        activityEntryIcon.setVisibility(isOpen && visible && !problemGameRunning ? View.VISIBLE : View.GONE);
    }

    /**
     * New info replaces the old, sets roomState from its heat, selects its default gift tab, and
     * is passed to the audience and invite drawers.
     */
    @Override
    public void onVideoInfo(VideoDataInfo info) {
        if (info != null) {
            videoInfo = info;
            roomState = videoInfo.getHeat();
            CommonStrings.newBuilder("update room state by video info:").append(videoInfo.getHeat())
                    .append(", chat room:").append(videoInfo.getVid()).toString();
            RoomStateManager.getInstance().updateState(videoInfo.getVid(), videoInfo.getHeat());
            onGiftTabSelected(info.getDefaultTab(), false);
            refreshOnlineCountText();
            syncRoomState();
            AudienceListController controller = this.audienceListController;
            if (controller != null) {
                VideoDataInfo current = videoInfo;
                controller.audienceFragment.setVideoInfo(current);
                LiveWrapDrawerInviteFra inviteFra = controller.inviteFragment;
                if (inviteFra != null) {
                    inviteFra.setVideoInfo(current);
                }
            }
        }
    }

    /**
     * Only events from the anchor matter. anchor_leave and anchor_back set and clear anchorAway;
     * streaming and buffering events change nothing; anchor_hot_levelN sets roomState from the
     * text after the 16-character prefix, so anchor_hot_level3 gives 3 and a bad suffix gives 0.
     */
    @Override
    public void onLiveStat(String event, String uid) {
        if (event != null && uid != null && uid.equals(anchorUid)) {
            boolean equals = event.equals("anchor_leave");
            int away = 1;
            int showWhat = 0;
            if (equals) {
                anchorAway = true;
            } else if (event.equals("anchor_back")) {
                anchorAway = false;
            } else if (!event.equals("streaming_poor") && !event.equals("streaming_normal")
                    && !event.equals("buffering_begin") && !event.equals("buffering_end")
                    && event.startsWith("anchor_hot_level")) {
                roomState = 0;
                try {
                    roomState = Integer.parseInt(event.substring(16));
                } catch (NumberFormatException e) {}
                CommonStrings.newBuilder("update roomstate by livestat:").append(roomState).append(", chatroom:")
                        .append(videoId).toString();
                RoomStateManager.getInstance().updateState(videoId, roomState);
            }
            // A viewer gets status 200 while the host is away; a host never does.
            if ((isHost() || !anchorAway ? 0 : away) != 0) {
                showWhat = 200;
            }
            CommonStrings.newBuilderIntStr("update showWhat:", showWhat, "   mCurrentAnchorStatus:  ")
                    .append(anchorStatus).append(" event: ").append(event).toString();
            if (showWhat != anchorStatus) {
                anchorStatus = showWhat;
            }
        }
    }

    /**
     * Dropped when the marquee is not allowed; the queue is made on first use.
     */
    @Override
    public void showMarqueeMessage(MessageContent content) {
        if (!canShowMarquee()) {
            return;
        }
        if (content != null && isActivityAlive()) {
            if (marqueeQueue == null) {
                marqueeQueue = new MessageQueue(mainHandler);
                marqueeQueue.consumer = hotValueListener;
            }
            marqueeQueue.enqueue(content);
        }
    }

    /**
     * Landscape drops notify tips.
     */
    public void showNotifyMessage(MessageContent content) {
        if (isLandscape()) {
            return;
        }
        if (content != null && isActivityAlive()) {
            if (notifyTipQueue == null) {
                notifyTipQueue = new MessageQueue(mainHandler);
                notifyTipQueue.consumer = firstGiftListener;
            }
            notifyTipQueue.enqueue(content);
        }
    }

    @Override
    public void updateTitle(String title) {
        VideoDataInfo info = videoInfo;
        if (info != null) {
            info.proxy.access_title(title, 2);
            videoInfo.reload();
        }
    }

    /**
     * Adds the keyboard manager's layout listener to the view; removeKeyboardLayoutListener takes
     * it off again.
     */
    public void addKeyboardLayoutListener(View view) {
        if (view == null) {
            return;
        }
        ViewTreeObserver.OnGlobalLayoutListener listener = null;
        SoftKeyboardManager manager = keyboardManager;
        if (manager != null) {
            listener = manager.layoutListener;
        }
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver != null && listener != null) {
            viewTreeObserver.addOnGlobalLayoutListener(listener);
        }
    }

    /**
     * The tip starts hidden; its close button asks whether to stop these tips.
     */
    public void initNotifyTip(View view) {
        notifyTipLayout = (ViewGroup) view.findViewById(R.id.notify_tip_layout);
        notifyTipHead = (RoundImageView) view.findViewById(R.id.notify_tip_head);
        notifyTipText = (TextView) view.findViewById(R.id.notify_tip_tv);
        notifyTipClose = (LowMemImageView) view.findViewById(R.id.notify_tip_close);
        notifyTipLayout.setVisibility(View.GONE);
        notifyTipClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatFraBase.showCloseNotifyConfirm(ChatFraBase.this);
            }
        });
    }

    /**
     * Guests get the login guide. redDotView is found before initWhisperRedDot, which reads it at
     * once.
     */
    public void initWhisperEntry(View view) {
        whisperEntry = (FrameLayout) view.findViewById(R.id.container_whisper_entry);
        whisperButton = (PressAlphaImageView) view.findViewById(R.id.btn_whisper);
        whisperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserSession.instance.isGuest()) {
                    LoginGuideDialog.showGuide(ChatFraBase.this.activity, "4");
                    return;
                }
                ChatFraBase.this.showWhisper(true);
                if (ChatFraBase.this instanceof ChatFraWatchLive) {
                    AlgDataReporter.postLmFunction(1713);
                }
                if (ChatFraBase.this instanceof ChatFraUplive) {
                    AlgDataReporter.postLmFunction(1629);
                }
            }
        });
        redDotView = (RedDotView) view.findViewById(R.id.red_dot_whisper);
        initWhisperRedDot();
    }

    /**
     * The head icon and stored join go; onlineCount is clamped at 0, then refreshViewCount takes
     * the count from the head list.
     */
    @Override
    public void onUserLeave(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        HeadIconAdapter adapter = headIconAdapter;
        if (adapter != null) {
            adapter.removeHeadIcon(uid);
        }
        if (joinMsgMap != null && !TextUtils.isEmpty(uid)) {
            joinMsgMap.remove(uid);
        }
        if (onlineCount < 0) {
            onlineCount = 0;
        }
        refreshViewCount();
    }

    @Override
    public void setChestKeyCount(int chestKeyCount) {
        this.chestKeyCount = chestKeyCount;
    }

    @Override
    public void onNotice(String notice) {
        TextUtils.isEmpty(notice);
    }

    /**
     * A centered dialog 288 dp wide; both of its buttons dismiss it.
     */
    @Override
    public void showMsgDialog(String msg) {
        if (isActivityAlive()) {
            FragmentActivity activity = getActivity();
            ManagedDialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_msg_live);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            attributes.x = 0;
            attributes.y = 0;
            attributes.width = ScreenUtils2.dp2px(288.0F);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
            View okView = dialog.findViewById(R.id.ok_tv);
            View closeView = dialog.findViewById(R.id.img_close);
            ((TextView) dialog.findViewById(R.id.txt_msg)).setText(msg);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public void openActivityPage(String url) {
        showActivityH5(url, false, false);
    }

    /**
     * Skips while one is visible or for an empty url; the page's actions go to
     * handleDailyTaskAction.
     */
    public void showDailyTaskDialog(String url) {
        Fragment fragment = dailyTaskDialog;
        if (fragment != null && fragment.isVisible()) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            dailyTaskDialog = new H5DialogFragment(h5Listener);
            dailyTaskDialog.loadWithAction(url, this::handleDailyTaskAction);
            dailyTaskDialog.showSafely(getFragmentManager(), "daytask");
        }
    }

    /**
     * The game layout must exist. The host speaks as themself with role 0; a viewer shows the
     * anchor from video info with role 1. Game type 1 posts the truth-or-dare intro, any other the
     * prefer intro, and the activity entry hides.
     */
    public void onGameStart(int gameType) {
        KewlLiveLogger.log("LiveProlemGameManager", "onGameStart: ");
        problemGameLayout.setVisibility(View.VISIBLE);
        problemGameRunning = true;
        String name = isHost() ? UserSession.instance.getAccount().nickname : videoInfo.getUserName();
        String logo = isHost() ? UserSession.instance.getAccount().face : videoInfo.getUserFace();
        int role = !isHost() ? 1 : 0;
        String uid = anchorUid;
        Resources resources;
        int msgRes;
        if (gameType == 1) {
            resources = AppState.application.getResources();
            msgRes = R.string.thruthordare_msg_list;
        } else {
            resources = AppState.application.getResources();
            msgRes = R.string.preferordare_msg_list;
        }
        String text = resources.getString(msgRes);
        addChatMessage(new LiveBaseGameStartMessage(role, uid, name, logo, text));
        updateActivityEntryVisibility(false);
    }

    /**
     * Stores the count, then lets the subclass redraw it.
     */
    public void setHostDiamond(int diamond) {
        hostDiamond = diamond;
        refreshHostDiamond();
    }

    @Override
    public void onOnlineCountUpdate(int count) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatFraBase.this.refreshViewCount();
            }
        });
    }

    /** The admin quick-text edit dialog's callback; the dialog reaches this room through outer. */
    public class EditDialogCallback implements AdminMsgEditDialog.AdminMsgEditCallback {
        public final ChatFraBase outer = ChatFraBase.this;

        /**
         * Clearing the field lets showAdminMsgEditDialog(true) build a new dialog later.
         */
        public void onDismiss() {
            ChatFraBase.this.adminMsgEditDialog = null;
        }
    }

    /**
     * The block list's admin message listener. Its add button hides the block list and opens the
     * quick-text edit dialog; the list request swaps its results into outer.adminMsgItems.
     */
    public class AdminMsgListHandler implements AdminMsgListFragment.AdminMsgListener {
        public final ChatFraBase outer = ChatFraBase.this;

        @Override
        public void onAddMsg() {
            outer.showBlockListDialog(false, false);
            outer.showAdminMsgEditDialog(true);
        }
    }

    /**
     * Showing does nothing while a dialog is held. It is built once as a full-width bottom sheet
     * with its input focused and the keyboard forced visible. Hiding dismisses it and calls the
     * callback, which clears adminMsgEditDialog.
     */
    public void showAdminMsgEditDialog(boolean show) {
        if (show) {
            if (this.adminMsgEditDialog != null) {
                return;
            }
            this.adminMsgEditDialog = new AdminMsgEditDialog(activity, videoId, anchorUid, new EditDialogCallback());
            AdminMsgEditDialog editDialog = this.adminMsgEditDialog;
            if (editDialog.dialog == null) {
                AlertDialog2.Builder builder = new AlertDialog2.Builder(editDialog.context, R.style.hostBonusDialog);
                FrameLayout layout = (FrameLayout) LayoutInflater.from(editDialog.context)
                        .inflate(R.layout.dialog_admin_msg_edit, null);
                builder.setView(layout, true);
                builder.setView(layout, 0, 0, 0, 0);
                editDialog.dialog = builder.create();
                AlertDialog2 bottomDialog = editDialog.dialog;
                bottomDialog.controller.gravity = Gravity.BOTTOM;
                bottomDialog.setCanceledOnTouchOutside(true);
                editDialog.dialog.userDismissListener = new AdminMsgEditDismissListener(editDialog);
                editDialog.dialog.setOnCancelListener(new AdminMsgEditCancelListener(editDialog));
                editDialog.dialog.show();
                Window window = editDialog.dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = AppState.application.getResources().getDisplayMetrics().widthPixels;
                window.setGravity(Gravity.BOTTOM);
                window.setAttributes(attributes);
                window.setWindowAnimations(R.style.bonus_dialog_anim);
                editDialog.inputEdit = (EditText) editDialog.dialog.findViewById(R.id.admin_edit);
                TextView doneButton = (TextView) editDialog.dialog.findViewById(R.id.down);
                doneButton.setOnClickListener(editDialog);
                editDialog.inputEdit.setFocusable(true);
                editDialog.inputEdit.setFocusableInTouchMode(true);
                editDialog.inputEdit.requestFocus();
                editDialog.inputEdit.setFocusable(true);
                editDialog.inputEdit.setFocusableInTouchMode(true);
                editDialog.inputEdit.requestFocus();
                Dialog shownDialog = editDialog.dialog;
                if (shownDialog != null && shownDialog.getWindow() != null) {
                    editDialog.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        } else {
            AdminMsgEditDialog editDialog = this.adminMsgEditDialog;
            if (editDialog != null) {
                ManagedDialog dialog = editDialog.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    AdminMsgEditDialog.AdminMsgEditCallback callback = editDialog.callback;
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
            }
        }
    }

    /**
     * Returns the sender's uid and name. NormalMessage counts only for type 1, and other types
     * give ("", ""), which callers treat as no user.
     */
    public Pair<String, String> getUserInfo(MessageContent msg) {
        boolean isChat = msg instanceof ChatMsgContent;
        String uid = "";
        String name;
        if (isChat) {
            ChatMsgContent chatMsg = (ChatMsgContent) msg;
            uid = chatMsg.getsUid();
            name = chatMsg.getName();
        } else if (msg instanceof JoinChatroomMsgContent) {
            JoinChatroomMsgContent joinMsg = (JoinChatroomMsgContent) msg;
            uid = joinMsg.getUid();
            name = joinMsg.getName();
        } else if (msg instanceof SevenLiveApplyCancelMsgContent) {
            SevenLiveApplyCancelMsgContent applyMsg = (SevenLiveApplyCancelMsgContent) msg;
            uid = applyMsg.getGroupLiveApplyOrCancelData().uid;
            name = applyMsg.getGroupLiveApplyOrCancelData().nickname;
        } else if (msg instanceof CheezVcallInviteVcallMsgContent) {
            CheezVcallInviteVcallMsgContent vcallMsgContent = (CheezVcallInviteVcallMsgContent) msg;
            uid = vcallMsgContent.getUid();
            name = vcallMsgContent.getNickname();
        } else if (msg instanceof NormalMessage) {
            NormalMessage normalMsg = (NormalMessage) msg;
            if (normalMsg.getType() == 1) {
                uid = normalMsg.getUid();
                name = normalMsg.getName();
            } else {
                name = "";
            }
        } else if (msg instanceof LiveBaseGameStartMessage) {
            LiveBaseGameStartMessage gameStartMessage = (LiveBaseGameStartMessage) msg;
            uid = gameStartMessage.getUid();
            name = gameStartMessage.getName();
        } else {
            name = "";
        }
        return Pair.create(uid, name);
    }

    /**
     * Needs recharge allowed. On result 1 with an order, the navigator gets the order id and the
     * order is reported with the amount and the user's gold; any other answer is logged.
     */
    public void requestRechargeOrder(int amount) {
        if (canRecharge()) {
            PayOrderRequest request = new PayOrderRequest(new ResultCallback() {
                @Override
                public void onResult(int result, Object data) {
                    ChatFraBase.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result == 1) {
                                Object obj = data;
                                if (obj instanceof PayOrderRequest.OrderResult) {
                                    PayOrderRequest.OrderResult order = (PayOrderRequest.OrderResult) obj;
                                    AudioQueue router = ServiceLocator.getInstance().navigator;
                                    Activity activity = ChatFraBase.this.activity;
                                    String orderId = order.orderId;
                                    ((AppNavigator) router).onResultReceived(activity, 1, 1000, orderId);
                                    RechargeReporter.report(amount, 1, order.orderId,
                                            UserSession.instance.getAccount().gold, 0);
                                    return;
                                }
                            }
                            CommonStrings.appendIntLog(CommonStrings.newBuilder("get orderId failed, result: "), result,
                                    "LiveMeClient");
                        }
                    });
                }
            });
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * Debounced; opens full screen and transparent, with the url encoded with the host and
     * group-live flags.
     */
    public void showRankListDialog(String url) {
        if (CommonsSDK.isRecentClick(lastRankClickTime)) {
            return;
        }
        lastRankClickTime = System.currentTimeMillis();
        if (isActivityAlive()) {
            rankDialog = new H5DialogFragment(h5Listener);
            rankDialog.setFullScreen(true);
            rankDialog.setUrl(ParamEncoder.encode(url, isHost(), isGroupLiveRoom()));
            rankDialog.setBackgroundTransparent(true);
            rankDialog.setCancelOnTouchOutside(true);
            rankDialog.showSafely(getChildFragmentManager(), "rankListFraDialog");
        }
    }

    /**
     * Bad JSON is dropped. With a data object the task counts, red dot and parsed task list go
     * along; without it only the action does. The work runs on the background executor.
     */
    public final void handleDailyTaskAction(String json) {
        JSONObject reqMsg;
        try {
            reqMsg = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String actionName = reqMsg.optString("actionName");
        String actionType = reqMsg.optString("actionType");
        String task = reqMsg.optString("task");
        JSONObject data = reqMsg.optJSONObject("data");
        BackgroundExecutor.post(() -> {
            if (data != null) {
                onDailyTaskUpdate(actionName, actionType, task, data.optString("everyday_task_done_count"),
                        data.optString("everyday_task_count"), data.optString("reddot"),
                        DailyTasksBean.parseDailyTasksBean(data.optString("task")));
            } else {
                onDailyTaskAction(actionName, actionType, task);
            }
        });
    }

    /**
     * Skipped in SDK mode or without owner uid and room vid, both of which the base returns empty.
     */
    public void requestLeaderBoard(int type) {
        if (CommonsSDK.isSdkMode()) {
            return;
        }
        String ownerUid = getOwnerUid();
        String vid = getRoomVid();
        if (!TextUtils.isEmpty(ownerUid) && !TextUtils.isEmpty(vid)) {
            LeaderBoardCallback callback = new LeaderBoardCallback(this, type);
            String sourcePageId = getRequestTag();
            HttpMsg request = new LeaderBoardInfoRequest(vid, ownerUid, callback);
            request.tag = sourcePageId;
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * Shows the room's leaderboard (leaderBoardInfo, the /Host/getTops answer) in the room's leaderboard
     * view, whose tap lists the room's top senders.
     */
    public void refreshLeaderBoard() {
        LeaderBoardContributionView view = (LeaderBoardContributionView) rootView.findViewById(R.id.leaderboard);
        view.info = leaderBoardInfo;
        view.setVid(getRoomVid());
        view.setBroadcasterUid(getOwnerUid());
        view.setCountDownVisible(true);
    }

    /**
     * The tapped uid leads, followed by other listed users with story ring 1, without repeats:
     * tapping B with A (ring 1), B (ring 1) and C (ring 0) listed gives [B, A].
     */
    public void openUserList(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            HeadIconAdapter adapter = headIconAdapter;
            if (adapter != null) {
                List<HeadIcon> list = adapter.getItems();
                ArrayList<String> uids = new ArrayList<>();
                uids.add(uid);
                for (int i = 0; i < list.size(); i++) {
                    if (!uids.contains(list.get(i).uid) && list.get(i).getStoryRing() == 1) {
                        uids.add(list.get(i).uid);
                    }
                }
                AudioQueue router = ServiceLocator.getInstance().navigator;
                Activity activity = this.activity;
                String ownerUid = getOwnerUid();
                ((AppNavigator) router).openStoryList(activity, uids, ownerUid);
            }
        }
    }

    /**
     * Hiding resets the position to 0; showing derives it again from bottomEntryCount.
     */
    public void onBottomEntryVisible(boolean visible) {
        if (!visible) {
            setBottomPosition(0);
        } else {
            refreshBottomPosition();
        }
    }

    /**
     * Only with a live activity and a container, outside PK and SDK mode. The top image is 18% of
     * the screen width tall and the bottom 34%: 194 and 367 px at 1080 px. A bitmap whose url no
     * longer matches is ignored, and each image fades in over 400 ms.
     */
    @Override
    public void showRoomBackground(String topUrl, String bottomUrl) {
        if (isActivityAlive() && frameContainer != null && !isPkRoom() && !CommonsSDK.isSdkMode()) {
            if (!TextUtils.isEmpty(topUrl)) {
                int topHeight = (int) (ScreenUtils2.getScreenWidth() * 0.18F);
                CommonsSDK.loadImageWithSizeAndViewListener(topUrl, ScreenUtils2.getScreenWidth(), topHeight, new ImageUtils.BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
                        if (bitmap != null && TextUtils.equals(url, topUrl) && ChatFraBase.this.isActivityAlive()) {
                            ChatFraBase.this.topBgImage = new LowMemImageView(AppState.application.getApplicationContext());
                            ChatFraBase.this.topBgImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            ChatFraBase.this.topBgImage.setImageBitmap(bitmap);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils2.getScreenWidth(),
                                    topHeight);
                            params.gravity = Gravity.TOP;
                            ChatFraBase base = ChatFraBase.this;
                            base.frameContainer.addView(base.topBgImage, 0, params);
                            ChatFraBase base1 = ChatFraBase.this;
                            ValueAnimator animator = base1.createAlphaAnimator(base1.topBgImage, 400,
                                    new float[]{0.0F, 1.0F});
                            if (animator != null) {
                                animator.start();
                            }
                        }
                    }

                    @Override
                    public void onBitmapFailed(String url, View view, LoadFailure error) {}
                });
            }
            if (!TextUtils.isEmpty(bottomUrl)) {
                int bottomHeight = (int) (ScreenUtils2.getScreenWidth() * 0.34F);
                CommonsSDK.loadImageWithSizeAndViewListener(bottomUrl, ScreenUtils2.getScreenWidth(), bottomHeight,
                        new ImageUtils.BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
                        if (bitmap != null && TextUtils.equals(url, bottomUrl) && ChatFraBase.this.isActivityAlive()) {
                            ChatFraBase.this.bottomBgImage = new LowMemImageView(
                                    AppState.application.getApplicationContext());
                            ChatFraBase.this.bottomBgImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            ChatFraBase.this.bottomBgImage.setImageBitmap(bitmap);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils2.getScreenWidth(),
                                    bottomHeight);
                            params.gravity = Gravity.BOTTOM;
                            ChatFraBase base = ChatFraBase.this;
                            base.frameContainer.addView(base.bottomBgImage, 0, params);
                            ChatFraBase base1 = ChatFraBase.this;
                            ValueAnimator animator = base1.createAlphaAnimator(base1.bottomBgImage, 400,
                                    new float[]{0.0F, 1.0F});
                            if (animator != null) {
                                animator.start();
                            }
                        }
                    }

                    @Override
                    public void onBitmapFailed(String url, View view, LoadFailure error) {}
                });
            }
        }
    }

    /**
     * Type 5 matches any item of type 5; other types need both the gift id and the type. No match
     * returns false. Then type 1 returns true without acting, 8 opens the gift panel, 4 opens its
     * icon url, 5 the rank list, 6 the url, and others return false.
     */
    public boolean handleH5Action(int type, String key) {
        int matchType;
        if (type == 5) {
            matchType = 1;
        } else {
            matchType = 0;
        }
        GiftSendController handler = this.h5ActionHandler;
        GiftEntry action = null;
        if (!handler.items.isEmpty()) {
            Iterator<GiftEntry> iterator = handler.items.iterator();
            while (iterator.hasNext()) {
                GiftEntry item = iterator.next();
                if ((matchType != 0 && item.type == type)
                        || (matchType == 0 && TextUtils.equals(item.giftId, key) && item.type == type)) {
                    action = item;
                    break;
                }
            }
        }
        if (action == null) {
            return false;
        }
        Object extra = action.extra;
        String url = action.iconUrl;
        if (type != 1) {
            if (type != 8) {
                if (type != 4) {
                    if (type != 5) {
                        if (type != 6) {
                            return false;
                        }
                        if (TextUtils.isEmpty(url)) {
                            return false;
                        }
                        openActivityPage(url);
                        return true;
                    }
                    // Invalid or missing leaderboard info gives an empty url.
                    LeaderBoardInfo info = leaderBoardInfo;
                    StringBuilder builder = new StringBuilder();
                    if (info != null && info.isValid()) {
                        builder.append(info.linkUrl);
                    }
                    showRankListDialog(builder.toString());
                    return true;
                }
                // Type 4 goes full screen only when extra is Boolean true, an activity exists and
                // the room is not stopped; otherwise it opens as an activity page.
                int fullScreen = extra != null && extra instanceof Boolean && ((Boolean) extra).booleanValue() ? 1 : 0;
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                if (fullScreen != 0 && activity != null && !isInBackground()) {
                    showFullScreenH5(url, true);
                } else {
                    openActivityPage(url);
                }
                return true;
            }
            showGiftPanel();
        }
        return true;
    }

    @Override
    public void selectGiftTab(int tab) {
        onGiftTabSelected(tab, true);
    }

    /**
     * Built once; role 1 means viewer. The listener passes game start to onGameStart with the type
     * it was built for, and both game end and exit release the game.
     */
    public void initProblemGame(int gameType) {
        if (problemGameController == null) {
            problemGameController = new GameContainer(videoId, !isHost() ? 1 : 0, true);
            problemGameController.listener = new GameContainer.GameListener() {
                public void onGameStart(String gameId) {
                    ChatFraBase.this.onGameStart(gameType);
                }

                public void onGameEnd() {
                    releaseProblemGame();
                }

                public VideoDataInfo getVideoInfo() {
                    return videoInfo;
                }

                public void showMessage(String msg) {
                    ChatFraBase.this.addChatMessage(new SystemMsgContent(msg));
                }

                public void exitGame() {
                    releaseProblemGame();
                }
            };
        }
    }

    public void removeKeyboardLayoutListener(View view) {
        if (view == null) {
            return;
        }
        ViewTreeObserver.OnGlobalLayoutListener listener = null;
        SoftKeyboardManager manager = keyboardManager;
        if (manager != null) {
            listener = manager.layoutListener;
        }
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver != null && listener != null) {
            viewTreeObserver.removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Forwards to updateOnlineInfo, narrowing playing to int.
     */
    public static void refreshOnlineInfo(ChatFraBase base, long online, long jackpot, long playing, int watch,
            int vipCount) {
        base.updateOnlineInfo(online, jackpot, (int) playing, vipCount);
    }

    /** The room configuration the player and host screens hand on is this fragment's room info. */
    @Override
    public void onRoomConfig(String anchorName, String anchorLogo, String videoId, boolean liveVideo, String anchorUid,
            boolean hostMode, int vtype, String extra) {
        setRoomInfo(anchorName, anchorLogo, videoId, liveVideo, anchorUid, hostMode, vtype, extra);
    }

    public void setRoomInfo(String anchorName, String anchorLogo, String videoId, boolean liveVideo, String anchorUid,
            boolean hostMode, int vtype, String extra) {
        this.anchorName = anchorName;
        this.liveVideo = liveVideo;
        this.videoId = videoId;
        this.anchorUid = anchorUid;
        this.hostMode = hostMode;
    }

    /**
     * Null and live-stat messages are dropped. The first low-memory call turns on 1 s batching.
     * With more than 10 rows waiting, joins, multi-count gifts and, on low memory, every row are
     * dropped. The user's own rows get their badges and ids. Without a controller the row waits;
     * otherwise RoomStateManager decides whether it shows.
     */
    @Override
    public void addChatMessage(MessageContent message) {
        if (message == null) {
            return;
        }
        if (message instanceof LiveStatMsgContent) {
            return;
        }
        if (CommonsSDK.isLowMemory() && pendingDelay < 0) {
            pendingDelay = 1000;
        }
        if (pendingMessages.size() > 10 && (message instanceof JoinChatroomMsgContent
                || message instanceof GiftMsgContent && ((GiftMsgContent) message).getGiftCount() > 1
                || CommonsSDK.isLowMemory())) {
            return;
        }
        boolean isBase = message instanceof BaseContent;
        if (isBase) {
            BaseContent baseContent = (BaseContent) message;
            if (baseContent.getIsMine()) {
                baseContent.setPrerogative(UserSession.instance.getAccount().getPrerogativeStr());
                ChatFraSdk.ChatRoomInfoProvider provider = chatRoomInfoProvider;
                baseContent.setRewardRight(provider != null ? provider.getRewardRight() : "");
                ChatFraSdk.ChatRoomInfoProvider provider1 = chatRoomInfoProvider;
                baseContent.setFanLevel(provider1 != null ? provider1.getFanLevel() : 0);
                ChatFraSdk.ChatRoomInfoProvider provider2 = chatRoomInfoProvider;
                baseContent.setGuardType(provider2 != null ? provider2.getGuardType() : 0);
                baseContent.setFamilyBadgeUrl(UserSession.instance.getAccount().primeFamilyLevel >= 2
                        ? UserSession.instance.getAccount().primeFamilyIcon : "");
                baseContent.setUserId(UserSession.instance.getUid());
                baseContent.setTagBean(((AppNavigator) ServiceLocator.getInstance().navigator).getCurrentLiveInfo());
            }
        }
        ChatMessageListController controller = msgListController;
        if (controller == null) {
            pendingMessages.add(message);
            return;
        }
        if (controller != null && videoId != null && RoomStateManager.getInstance().shouldShow(videoId, message)) {
            // While batching, others' rows wait and the first of them posts one flush pendingDelay
            // ms later; the rest append and go with that flush. Own rows skip the wait.
            if (pendingDelay >= 0 && (!isBase || !((BaseContent) message).getIsMine())) {
                if (pendingMessages.size() <= 0) {
                    pendingMessages.add(message);
                    this.mainHandler.removeCallbacks(flushRunnable);
                    this.mainHandler.postDelayed(flushRunnable, pendingDelay);
                } else {
                    pendingMessages.add(message);
                }
            } else {
                msgListController.addMessage(message);
            }
        }
    }

    /**
     * Non-positive values keep the current height or margin. While msgLayout is null the call
     * waits in pendingTasks. After a change the list adapter redraws, so msgListController must
     * exist once msgLayout does.
     */
    public void setMsgLayoutSize(int height, int rightMargin) {
        RelativeLayout layout = msgLayout;
        if (layout != null) {
            if (layout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgLayout.getLayoutParams();
                if (rightMargin > 0) {
                    layoutParams.rightMargin = rightMargin;
                }
                if (height > 0) {
                    layoutParams.height = height;
                }
                msgLayout.setLayoutParams(layoutParams);
            } else if (msgLayout.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) msgLayout.getLayoutParams();
                if (rightMargin > 0) {
                    layoutParams.rightMargin = rightMargin;
                }
                if (height > 0) {
                    layoutParams.height = height;
                }
                msgLayout.setLayoutParams(layoutParams);
            }
            RecyclerView.Adapter adapter = msgListController.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    ChatFraBase.this.setMsgLayoutSize(height, rightMargin);
                }
            });
        }
    }

    /**
     * Returns in replays, group live, PK or full screen; otherwise status 4 goes to
     * onSpecialMessage.
     */
    @Override
    public void onActivityWatch(ActivityWatchMsgContent content) {
        if ((!isPlaybackRoom() && !isGroupLiveRoom() && !isPkRoom() && !isFullScreenMode() ? 1 : 0) == 0) {
            return;
        }
        if (content != null && content.getInfo() != null && content.getInfo().status == 4) {
            onSpecialMessage(content);
        }
    }

    @Override
    public void onTreasureBoxStart(TreasureBoxEvent event) {
        if (event == null) {
            return;
        }
        ImageView button = treasureButton;
        if (button != null) {
            button.setEnabled(false);
        }
    }

    /**
     * Only with a live activity and the low-priority lock. Yes runs QueueClearClickListener; an
     * old confirm is dismissed first.
     */
    public static void showCloseNotifyConfirm(ChatFraBase base) {
        if (base.isActivityAlive() && base.tryShowDialog(base.lowPriorityEntry)) {
            NormalChangeableDialog dialog = base.closeNotifyDialog;
            if (dialog != null) {
                dialog.dismiss();
                base.closeNotifyDialog = null;
            }
            BaseChangeableDialog.DialogConfig builder = new BaseChangeableDialog.DialogConfig();
            builder.titleRes = R.string.first_recharge_notify_tip_close;
            builder.setCancelHor(R.string.no, null);
            builder.setOkHor(R.string.yes, new QueueClearClickListener(base));
            base.closeNotifyDialog = NormalChangeableDialog.create(base.getActivity(), builder,
                    BaseChangeableDialog.ViewType.WHITE);
            base.closeNotifyDialog.userDismissListener = new ChatDialogDismissListener(base);
            base.closeNotifyDialog.show();
        }
    }

    /**
     * Forwards with empty counts and no task list.
     */
    public void onDailyTaskAction(String actionName, String actionType, String task) {
        onDailyTaskUpdate(actionName, actionType, task, "", "", "", null);
    }

    @Override
    public void handleUrl(String url, boolean isAnchor) {
        super.handleUrl(url, isAnchor);
    }

    /**
     * Shares through the app navigator with fresh ShareParams and a callback that overrides
     * nothing.
     */
    public void shareVideo(VideoDataInfo info) {
        if (info == null) {
            return;
        }
        ShareParams params = new ShareParams();
        info.getShareUrl();
        info.getVideoCapture();
        info.getTitle();
        VideoDataInfo current = videoInfo;
        if (current != null) {
            String notice = current.getTitle();
            String name = videoInfo.getUserName();
            if (TextUtils.isEmpty(NotiShowConfig.getShareText(6))) {
                CommonStrings.appendAll(new StringBuilder().append(ShareTexts.defaultSharePrefix()).append(" ").append(name)
                        .append("").append(":"), notice, " ");
            }
        }
        isHost();
        info.getUserName();
        AudioQueue router = ServiceLocator.getInstance().navigator;
        Activity activity = this.activity;
        ShareCallback callback = new ShareCallback() {};
        ((AppNavigator) router).share(activity, params, callback);
    }

    /**
     * Up to 99999 prints in full; above that, thousands with one truncated decimal: 123456 gives
     * 123.4k and 100000 gives 100.0k.
     */
    public String formatCount(int count) {
        String txt;
        if (count <= 99999) {
            txt = CommonStrings.concatInt("", count);
        } else {
            int hundreds = count / 100 % 10;
            txt = count / 1000 + "." + hundreds + "k";
        }
        return txt;
    }

    /**
     * Replaces any previous dialog; showClose goes to setShowDirectly.
     */
    public void showFullScreenH5(String url, boolean showClose) {
        FullScreenH5Dialog dialog = this.fullScreenDialog;
        if (dialog != null) {
            dialog.dismissSafely();
            this.fullScreenDialog = null;
        }
        this.fullScreenDialog = FullScreenH5Dialog.create(activity, url);
        FullScreenH5Dialog created = this.fullScreenDialog;
        if (created != null) {
            created.setShowDirectly(showClose);
        }
    }

    /**
     * Tells the activity's room manager the new state as event 3, closes the gift guide when
     * hiding, and closes any full-screen H5 dialog either way.
     */
    @Override
    public void setChatAreaVisible(boolean visible) {
        chatAreaVisible = visible;
        Activity activity = this.activity;
        if (activity != null && activity instanceof ManagerProvider) {
            ManagerListener manager = ((ManagerProvider) activity).getManagerListener();
            if (manager != null) {
                boolean shown = chatAreaVisible;
                ((RoomManager) manager).notifyListeners(3, Boolean.valueOf(shown));
            }
        }
        messageAreaShown = visible;
        if (!visible) {
            GiftGuideHelper guideHelper = this.giftGuideHelper;
            if (guideHelper != null) {
                guideHelper.dismiss();
            }
        }
        FullScreenH5Dialog dialog = this.fullScreenDialog;
        if (dialog != null) {
            dialog.dismissSafely();
            this.fullScreenDialog = null;
        }
    }

    /**
     * Needs a chosen world gift and text. Logged-out users go to login. In Chinese regions a text
     * of only ideographic spaces is dropped and the rest trimmed; sending runs in
     * WorldMessageSendTask on the background executor.
     */
    @Override
    public void onSend(String message) {
        if (pendingGift != null && !TextUtils.isEmpty(message)) {
            String giftId = pendingGift.giftId;
            StringBuilder builder = CommonStrings.newBuilder("send WorldMsg uid: ");
            CommonStrings.appendUserId(UserSession.instance, builder, " vid: ");
            builder.append(videoId);
            if (!UserSession.instance.isLoggedIn()) {
                AppState.Config2 handler = AppState.config;
                Application application = AppState.application;
                ((ChatWindowHost) handler).openLoginWithParams(application, 2, 8);
            } else {
                if (RegionConfig.isChineseRegion(RegionConfig.getRegion())) {
                    if (TextUtils.isEmpty(message.replaceAll(String.valueOf('\u3000'), ""))) {
                        return;
                    }
                    message = NotiShowConfig.trimWhitespace(message);
                }
                if (!TextUtils.isEmpty(message)) {
                    BackgroundExecutor.execute(new WorldMessageSendTask(this, message, giftId));
                }
            }
        }
    }

    /**
     * Type 2 reports completion with the gift count; type 1 becomes a tip when enabled.
     */
    @Override
    public void onFirstGiftUser(FirstGiftUserMsgContent content) {
        if (content == null) {
            return;
        }
        if (content.getMsgType() == 2) {
            onFirstGiftComplete(content.getGiftCount());
        } else if (content.getMsgType() == 1 && firstGiftNotifyEnabled) {
            showNotifyMessage(content);
        }
    }

    public void onHeadIconClick(HeadIcon icon) {
        if (icon == null) {
            return;
        }
        openUserList(icon.uid);
    }

    /**
     * Builds the container on first use; a failed showGame is only logged.
     */
    public void startProblemGame(int gameType, boolean restart) {
        KewlLiveLogger.log("LiveProlemGameManager", "startGame: " + gameType);
        if (problemGameController == null) {
            initProblemGame(gameType);
        }
        KewlLiveLogger.log("LiveProlemGameManager",
                CommonStrings.newBuilder("startGame: mLiveProlemGa ").append(problemGameLayout).toString());
        if (!problemGameController.showGame(gameType, problemGameLayout, restart)) {
            KewlLiveLogger.log("LiveProlemGameManager", "Init Failure");
        }
    }

    /**
     * The tip's height is known only after layout, so the animators are built in a one-shot layout
     * listener. It slides in from -height over 500 ms, then after 3 s slides back and fades over
     * 500 ms; old animators are canceled first.
     */
    public void showNotifyTip(CharSequence text, String headUrl) {
        if (notifyTipLayout != null && notifyTipHead != null && notifyTipClose != null && notifyTipText != null
                && isActivityAlive()) {
            notifyTipHead.loadImage(headUrl, R.drawable.default_icon);
            notifyTipText.setText(text);
            notifyTipLayout.setVisibility(View.VISIBLE);
            notifyTipLayout.setAlpha(1.0F);
            notifyTipLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ChatFraBase.this.notifyTipLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ChatFraBase.this.notifyTipLayout.getWidth();
                    int height = ChatFraBase.this.notifyTipLayout.getHeight();
                    ValueAnimator inAnimator = ChatFraBase.this.notifyInAnimator;
                    if (inAnimator != null) {
                        inAnimator.cancel();
                        ChatFraBase.this.notifyInAnimator = null;
                    }
                    ValueAnimator outAnimator = ChatFraBase.this.notifyOutAnimator;
                    if (outAnimator != null) {
                        outAnimator.cancel();
                        ChatFraBase.this.notifyOutAnimator = null;
                    }
                    ChatFraBase.this.notifyInAnimator = new ValueAnimator();
                    ChatFraBase.this.notifyInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    ChatFraBase.this.notifyInAnimator.setDuration(500L);
                    ChatFraBase.this.notifyInAnimator.setFloatValues(-height, 0.0F);
                    ChatFraBase.this.notifyInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float translationY = (Float) animation.getAnimatedValue();
                            ViewGroup layout = ChatFraBase.this.notifyTipLayout;
                            if (layout != null) {
                                layout.setTranslationY(translationY);
                            }
                        }
                    });
                    // End or cancel of the slide-in both start the slide-out, so the tip still
                    // leaves and the queue resumes when the slide-in is cut short.
                    ChatFraBase.this.notifyInAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animator) {
                            ValueAnimator out = ChatFraBase.this.notifyOutAnimator;
                            if (out != null) {
                                out.start();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            ValueAnimator out = ChatFraBase.this.notifyOutAnimator;
                            if (out != null) {
                                out.start();
                            }
                        }
                    });
                    ChatFraBase.this.notifyOutAnimator = new ValueAnimator();
                    ChatFraBase.this.notifyOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    ChatFraBase.this.notifyOutAnimator.setDuration(500L);
                    ChatFraBase.this.notifyOutAnimator.setStartDelay(3000L);
                    ChatFraBase.this.notifyOutAnimator.setFloatValues(1.0F, 0.0F);
                    ChatFraBase.this.notifyOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float progress = (Float) animation.getAnimatedValue();
                            ViewGroup layout = ChatFraBase.this.notifyTipLayout;
                            if (layout != null) {
                                int layoutHeight = height;
                                // Progress 1 gives translation 0 and progress 0 gives -height: a
                                // 120 px tip moves from 0 to -120 px as alpha falls from 1 to 0.
                                layout.setTranslationY(layoutHeight * progress + -layoutHeight);
                                ChatFraBase.this.notifyTipLayout.setAlpha(progress);
                            }
                        }
                    });
                    ChatFraBase.this.notifyOutAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animator) {
                            ViewGroup layout = ChatFraBase.this.notifyTipLayout;
                            if (layout != null) {
                                layout.setVisibility(View.GONE);
                            }
                            MessageQueue queue = ChatFraBase.this.notifyTipQueue;
                            if (queue != null) {
                                queue.resume();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            ViewGroup layout = ChatFraBase.this.notifyTipLayout;
                            if (layout != null) {
                                layout.setVisibility(View.GONE);
                            }
                            MessageQueue queue = ChatFraBase.this.notifyTipQueue;
                            if (queue != null) {
                                queue.resume();
                            }
                        }
                    });
                    ChatFraBase.this.notifyInAnimator.start();
                }
            });
        }
    }

    /**
     * The host's own join is skipped. Without a list the same call is queued; otherwise the row is
     * added only when addTile is true and muted false.
     */
    public void addJoinMessage(JoinChatroomMsgContent joinedMsg, boolean addTile, boolean muted) {
        if (hostMode && joinedMsg.getIsMine()) {
            return;
        }
        ChatMessageListController controller = msgListController;
        if (controller == null) {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    ChatFraBase.this.addJoinMessage(joinedMsg, addTile, muted);
                }
            });
            return;
        }
        if (addTile && !muted && controller != null) {
            addChatMessage(joinedMsg);
        }
    }

    public void setFloatLayer(FloatLayer layer) {
        floatLayer = layer;
    }

    /**
     * Taking the lock can fail; without an entry this returns false.
     */
    public boolean tryShowDialog(DialogLockHolder.DialogLock entry) {
        if (entry != null) {
            return entry.lock(this);
        }
        return false;
    }

    @Override
    public void setLiveRoomCallback(LiveRoomCallback callback) {
        liveRoomCallback = callback;
    }

    /**
     * Updates the controller and both drawer fragments with the same values.
     */
    public void updateAudienceListRole(String uid, boolean isAudience, int costDiamond) {
        AudienceListController controller = this.audienceListController;
        if (controller != null) {
            controller.sessionId = uid;
            controller.isOwner = isAudience;
            controller.audienceMode = costDiamond;
            LiveWrapDrawerAudienceListFra audienceFra = controller.audienceFragment;
            if (audienceFra != null) {
                audienceFra.updateMode(uid, isAudience, costDiamond);
            }
            LiveWrapDrawerInviteFra inviteFra = controller.inviteFragment;
            if (inviteFra != null) {
                inviteFra.setRecommendMode(isAudience);
            }
        }
    }

    /**
     * Closes whisper first, then opens the profile and reports the click.
     */
    @Override
    public void onShowUserCard(String uid, String name) {
        if (isWhisperShowing()) {
            showWhisper(false);
        }
        if (!TextUtils.isEmpty(uid)) {
            Pair pair = new Pair<>(uid, name);
            openUserProfile(pair);
            reportProfileClick((String) pair.first);
        }
    }

    /**
     * System notices refresh the VIP info.
     */
    public void onLetterSysMsg(LetterSysMsgContent content) {
        if (content == null) {
            return;
        }
        UserLevelInfo notice = UserLevelInfo.parse(content.extra);
        if (notice != null && notice.isSysMsg()) {
            LiveMeCommonFlavor.refreshVipInfo();
        }
    }

    /**
     * Joins with a head effect or the invisible flag are kept in joinMsgMap. Invisible joins stop
     * there, with no chat row, head icon or count. Others add a row and a head icon with the VIP
     * level, 0 when missing.
     */
    @Override
    public void onJoinChatroomMsg(JoinChatroomMsgContent joinedMsg, boolean isAudience, boolean isBozhu) {
        if (joinMsgMap != null && joinedMsg != null && !TextUtils.isEmpty(joinedMsg.getUid())
                && (!TextUtils.isEmpty(joinedMsg.getHeadEffectSrc()) || joinedMsg.getInVisible() != 0)) {
            joinMsgMap.put(joinedMsg.getUid(), joinedMsg);
        }
        if (joinedMsg != null && joinedMsg.getInVisible() != 0) {
            KewlLiveLogger.log(CommonStrings.newBuilder("ChatFraBase:addJoinMsg2Adapter uid: ")
                    .append(joinedMsg.getUid()).append(" vid: ").append(videoId).append(" hide hide hide!!!")
                    .toString());
            return;
        }
        addJoinMessage(joinedMsg, isAudience, isBozhu);
        int vip = joinedMsg.getCommonData() == null || joinedMsg.getCommonData().vipLevelInfo == null ? 0
                : joinedMsg.getCommonData().vipLevelInfo.level;
        addHeadIcon(joinedMsg.getLogo(), joinedMsg.getUid(), joinedMsg.getName(), vip, joinedMsg.getType(), isBozhu,
                joinedMsg.getShowStoryRing());
    }

    /**
     * Hides the views, cancels and drops the flash and progress animators, resumes the marquee
     * queue and stops the text.
     */
    public static void hideMarquee(ChatFraBase base) {
        View container = base.marqueeContainer;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        ValueAnimator animator = base.flashAnimator;
        if (animator != null) {
            animator.cancel();
            base.flashAnimator = null;
        }
        ImageView bgImage = base.marqueeBgImage;
        if (bgImage != null) {
            bgImage.setVisibility(View.GONE);
            base.marqueeBgImage.setImageDrawable(null);
        }
        ValueAnimator animator1 = base.progressAnimator;
        if (animator1 != null) {
            animator1.cancel();
            base.progressAnimator = null;
        }
        ProgressBar bar = base.marqueeProgress;
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
        MessageQueue queue = base.marqueeQueue;
        if (queue != null) {
            queue.resume();
        }
        MarqueeText text = base.marqueeText;
        if (text != null) {
            text.stop();
        }
    }

    /**
     * The anchor's icon, matched by uid ignoring case, gets weight 100. Unless isBozhu,
     * onlineCount rises by one and the count refreshes, which resets it from the head list when
     * the count label exists.
     */
    public void addHeadIcon(String logo, String uid, String name, int vip, String level, boolean isBozhu,
            int storyRing) {
        if (headIconAdapter != null) {
            HeadIcon icon = new HeadIcon(uid, name, logo, level, 0);
            icon.setVipLevel(vip);
            icon.setStoryRing(storyRing);
            if (uid.equalsIgnoreCase(anchorUid)) {
                icon.setWeight(100);
                headIconAdapter.addHeadIcon(icon);
            } else {
                headIconAdapter.addHeadIcon(icon);
            }
        }
        if (!isBozhu) {
            onlineCount++;
            refreshViewCount();
        }
    }

    public void showActivityH5(String url, boolean fullScreen, boolean fromEntry) {
        showActivityH5Dialog(url, fullScreen, fromEntry, true, null);
    }

    /**
     * The guide dialog is built once as a full-width bottom sheet. Its cancelable flag picks the
     * super-admin or admin title and text. Hiding dismisses it and the callback clears
     * adminGuideDialog.
     */
    public void showAdminGuideDialog(boolean show, boolean superAdmin) {
        class GuideDialogCallback implements AdminGuideDialog.AdminGuideCallback {
            public void onDismiss() {
                ChatFraBase.this.adminGuideDialog = null;
            }
        }
        if (show) {
            if (this.adminGuideDialog != null) {
                return;
            }
            this.adminGuideDialog = new AdminGuideDialog(activity, superAdmin, new GuideDialogCallback());
            AdminGuideDialog guideDialog = this.adminGuideDialog;
            if (guideDialog.dialog == null) {
                AlertDialog2.Builder builder = new AlertDialog2.Builder(guideDialog.context, R.style.hostBonusDialog);
                FrameLayout layout = (FrameLayout) LayoutInflater.from(guideDialog.context)
                        .inflate(R.layout.dialog_admin_guide, null);
                builder.setView(layout, true);
                builder.setView(layout, 0, 0, 0, 0);
                guideDialog.dialog = builder.create();
                AlertDialog2 bottomDialog = guideDialog.dialog;
                bottomDialog.controller.gravity = Gravity.BOTTOM;
                bottomDialog.setCanceledOnTouchOutside(true);
                guideDialog.dialog.userDismissListener = new AdminGuideDismissListener(guideDialog);
                guideDialog.dialog.setOnCancelListener(new AdminGuideCancelListener(guideDialog));
                guideDialog.dialog.show();
                Window window = guideDialog.dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = AppState.application.getResources().getDisplayMetrics().widthPixels;
                window.setGravity(Gravity.BOTTOM);
                window.setAttributes(attributes);
                window.setWindowAnimations(R.style.bonus_dialog_anim);
                guideDialog.titleView = (TextView) guideDialog.dialog.findViewById(R.id.guide_title);
                guideDialog.contentView = (TextView) guideDialog.dialog.findViewById(R.id.guide_tv);
                if (guideDialog.cancelable) {
                    guideDialog.titleView.setText(R.string.admin_guide_super_admin);
                } else {
                    guideDialog.titleView.setText(R.string.admin_guide_admin);
                }
                String description = AppState.application.getResources().getString(R.string.admin_guide_super_admin_des);
                if (!guideDialog.cancelable) {
                    description = AppState.application.getResources().getString(R.string.admin_guide_admin_des);
                }
                String colorOne = AppState.application.getResources().getString(R.string.adming_guide_change_color_one);
                String colorTwo = AppState.application.getResources().getString(R.string.adming_guide_change_color_two);
                String colorThree = AppState.application.getResources()
                        .getString(R.string.adming_guide_change_color_three);
                String colorFour = AppState.application.getResources()
                        .getString(R.string.adming_guide_change_color_four);
                int indexOne = description.indexOf(colorOne);
                int indexTwo = description.indexOf(colorTwo);
                int indexThree = description.indexOf(colorThree);
                int indexFour = description.indexOf(colorFour);
                SpannableString spannable = new SpannableString(description);
                // A phrase is colored only when found at an index above 0, so a phrase at the very
                // start or not found stays plain.
                if (indexOne > 0) {
                    CommonStrings.setSpanLength(colorOne, indexOne, spannable, new ForegroundColorSpan(
                            AppState.application.getResources().getColor(R.color.common_color_button)), indexOne, 17);
                }
                if (indexTwo > 0) {
                    CommonStrings.setSpanLength(colorTwo, indexTwo, spannable, new ForegroundColorSpan(
                            AppState.application.getResources().getColor(R.color.common_color_button)), indexTwo, 17);
                }
                if (indexThree > 0) {
                    CommonStrings.setSpanLength(colorThree, indexThree, spannable, new ForegroundColorSpan(
                            AppState.application.getResources().getColor(R.color.common_color_button)), indexThree, 17);
                }
                if (indexFour > 0) {
                    CommonStrings.setSpanLength(colorFour, indexFour, spannable, new ForegroundColorSpan(
                            AppState.application.getResources().getColor(R.color.common_color_button)), indexFour, 17);
                }
                guideDialog.contentView.setText(spannable);
            }
        } else {
            AdminGuideDialog guideDialog = this.adminGuideDialog;
            if (guideDialog != null) {
                ManagedDialog dialog = guideDialog.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    AdminGuideDialog.AdminGuideCallback callback = guideDialog.callback;
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
            }
        }
    }

    /**
     * A null target gives null; a duration of 0 or less becomes 500 ms.
     */
    public final ValueAnimator createAlphaAnimator(View target, int duration, float... values) {
        if (target == null) {
            return null;
        }
        int finalDuration = duration <= 0 ? 500 : duration;
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                View view = target;
                if (view != null) {
                    view.setAlpha(alpha);
                }
            }
        });
        animator.setDuration(finalDuration);
        return animator;
    }

    /**
     * A change of more than 10 takes the server count, else the local one: local 40 with server 55
     * gives 55, with 48 stays 40. vipCount goes to updateHeat, and HeartSyncTask runs 10 s later
     * with the jackpot value.
     */
    public final void updateOnlineInfo(long online, long jackpot, int playingCount, int vipCount) {
        if (isActivityAlive()) {
            int onlineNumber = Math.abs(online - onlineCount) > 10L ? (int) online : onlineCount;
            updateHeat(vipCount);
            EventBus.getDefault().post(new IMStateMachine.OnlineCountEvent(onlineNumber, 2));
            mainHandler.postDelayed(new HeartSyncTask(this, jackpot), 10000L);
        }
    }

    /**
     * Posted to the main thread before anything is touched.
     */
    @Override
    public void onStatsUpdate(long online, long jackpot, long playing, int watch, int vipCount) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatFraBase.refreshOnlineInfo(ChatFraBase.this, online, jackpot, playing, watch, vipCount);
            }
        });
    }

    /**
     * Only messages with isWork 0. showSeat 0 shows the marquee, 1 marquee and chat, 2 chat, other
     * values neither; types 1 and 2 also call onHotRankMsg.
     */
    @Override
    public void onSystemMsg(SystemMsgContent content) {
        if (content != null && content.getIsWork() == 0) {
            int showSeat = content.getShowSeat();
            if (showSeat != 0) {
                if (showSeat != 1) {
                    if (showSeat == 2) {
                        addChatMessage(content);
                    }
                } else {
                    showMarqueeMessage(content);
                    addChatMessage(content);
                }
            } else {
                showMarqueeMessage(content);
            }
            if (content.getMsgType() == 1 || content.getMsgType() == 2) {
                onHotRankMsg();
            }
        }
    }

    /**
     * Enables the button again and, for treasure-box content, shows the box in the current
     * orientation.
     */
    @Override
    public void onTreasureBoxEnd(TreasureBoxEvent event) {
        if (event == null) {
            return;
        }
        ImageView button = treasureButton;
        if (button != null) {
            button.setEnabled(true);
        }
        Object content = event.content;
        if ((content != null && content instanceof TreasureboxMsgContent ? 1 : 0) != 0) {
            RedPacketHelper helper = redPacketHelper;
            if (helper != null) {
                helper.showTreasureBox((TreasureboxMsgContent) event.content, videoId, anchorUid, isLandscape());
            }
        }
    }

    /**
     * Admin status is fetched only on a promotion, so the new flags are compared with the stored
     * ones before they are overwritten. Viewers refresh entry 117.
     */
    @Override
    public void onUserRoleChanged(boolean canManage, boolean canSpeak, boolean isAdmin, boolean isSuperAdmin,
            boolean extra) {
        this.canManage = canManage;
        this.canSpeak = canSpeak;
        if (isAdmin && !this.isAdmin || isSuperAdmin && !this.isSuperAdmin) {
            AdminStatusRequest request = new AdminStatusRequest(anchorUid, new AdminStatusCallback(this));
            HttpManager.getInstance().send(request);
        }
        this.isAdmin = isAdmin;
        this.isSuperAdmin = isSuperAdmin;
        if (bottomEntryManager != null && !isHost()) {
            bottomEntryManager.refreshEntry(117);
        }
    }

    /**
     * Notices show only while chat is visible; system notices also post VipLevelEvent, true for
     * level 10 or more.
     */
    public void showSysNotice(UserLevelInfo notice) {
        if (notice != null) {
            LevelUpController controller = sysNoticeController;
            if (controller != null) {
                if (chatAreaVisible) {
                    controller.onEvent(notice);
                }
                if (notice.isSysMsg()) {
                    EventBus.getDefault().post(new VipLevelEvent(notice.level >= 10));
                }
            }
        }
    }

    /**
     * Always counted for stats; shown only in portrait.
     */
    @Override
    public void onGiftWorld(GiftWorldMsgContent content) {
        DialogStatsReporter.sendContent(content);
        if (!isLandscape() && content != null && isActivityAlive()) {
            showMarqueeMessage(content);
        }
    }

    /**
     * Only for this room's host; keeps the larger value.
     */
    @Override
    public void onHostDiamond(HostDiamondMsgContent content) {
        if (content != null && TextUtils.equals(content.getHostid(), anchorUid)) {
            setHostDiamond(Math.max(content.getDiamond(), hostDiamond));
        }
    }

    /**
     * Needs every marquee view and a live activity. Views are reset, then the kind's ordinal picks
     * the look: 0 normal, 1 world gift with flash, progress animator and a background per stall, 2
     * PK with flash, 3 world message, 4 hot rank.
     */
    public void showMarquee(CharSequence text, MarqueeKind kind, MarqueeEffect effect) {
        if (marqueeLayout != null && marqueeBgImage2 != null && marqueeText != null && marqueeBgImage != null
                && marqueeProgress != null && isActivityAlive()) {
            marqueeText.setTextColor(AppState.application.getResources().getColor(R.color.white));
            if (text instanceof SpannableString) {
                marqueeText.setText(text);
            } else {
                // Plain text gets a leading space.
                marqueeText.setText(" " + text);
            }
            marqueeBgImage.setImageDrawable(null);
            marqueeBgImage.setVisibility(View.GONE);
            marqueeProgress.setVisibility(View.GONE);
            marqueeBgImage2.setVisibility(View.GONE);
            ScreenUtils2.dp2px(1.0F);
            marqueeLayout.setBackgroundResource(R.drawable.top_marquee_normal_bg);
            marqueeIcon.setImageResource(R.drawable.top_marquee_normal_icon);
            int ordinal = kind.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal == 4 && marqueeLayout.getTag() != null
                                    && marqueeLayout.getTag() instanceof SystemMsgContent) {
                                SystemMsgContent tag = (SystemMsgContent) marqueeLayout.getTag();
                                if (!isHost() && !TextUtils.equals(tag.getJumpVid(), videoId)) {
                                    marqueeBgImage2.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            marqueeLayout.setBackgroundResource(R.drawable.top_marquee_msgworld_bg);
                            marqueeIcon.setImageResource(R.drawable.top_marquee_msgworld_icon);
                        }
                    } else {
                        startFlash();
                        marqueeLayout.setBackgroundResource(R.drawable.top_marquee_pk_bg);
                        marqueeIcon.setImageResource(R.drawable.top_marquee_pk_icon);
                    }
                } else {
                    startFlash();
                    ValueAnimator animator = progressAnimator;
                    if (animator != null) {
                        animator.cancel();
                        progressAnimator = null;
                    }
                    progressAnimator = ValueAnimator.ofInt(0, 100);
                    progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    progressAnimator.setDuration(1000L);
                    CommonStrings.setLinearInterpolator(progressAnimator);
                    progressAnimator.addUpdateListener(new ProgressAnimatorUpdateListener(this));
                    try {
                        // A tag that is not a world gift makes this cast throw, and the catch
                        // leaves the plain look in place.
                        int giftStall = ((GiftWorldMsgContent) marqueeLayout.getTag()).getGiftStall();
                        if (giftStall != 1) {
                            if (giftStall != 2) {
                                if (giftStall != 3) {
                                    if (giftStall != 4) {
                                        marqueeLayout.setBackgroundResource(R.drawable.top_marquee_gift1_bg);
                                        marqueeText.setTextColor(AppState.application.getResources()
                                                .getColor(R.color.white));
                                        marqueeIcon.setImageResource(R.drawable.top_marquee_giftworld_icon);
                                    } else {
                                        marqueeLayout.setBackgroundResource(R.drawable.top_marquee_gift4_bg);
                                        marqueeText.setTextColor(-17322);
                                        marqueeIcon.setImageResource(R.drawable.top_marquee_giftworld_icon);
                                    }
                                } else {
                                    marqueeLayout.setBackgroundResource(R.drawable.top_marquee_gift3_bg);
                                    marqueeText.setTextColor(-9684992);
                                    marqueeIcon.setImageResource(R.drawable.top_marquee_giftworld_icon);
                                }
                            } else {
                                marqueeLayout.setBackgroundResource(R.drawable.top_marquee_gift2_bg);
                                marqueeText.setTextColor(AppState.application.getResources().getColor(R.color.white));
                                marqueeIcon.setImageResource(R.drawable.top_marquee_giftworld_icon);
                            }
                        } else {
                            marqueeLayout.setBackgroundResource(R.drawable.top_marquee_gift1_bg);
                            marqueeText.setTextColor(AppState.application.getResources().getColor(R.color.white));
                            marqueeIcon.setImageResource(R.drawable.top_marquee_giftworld_icon);
                        }
                    } catch (Exception e) {}
                }
            } else {
                marqueeLayout.setBackgroundResource(R.drawable.top_marquee_normal_bg);
                marqueeIcon.setImageResource(R.drawable.top_marquee_normal_icon);
            }

            // The marquee is clickable for top-stall world gifts, hot-rank messages and world messages with a room
            boolean giftWorldJump = kind == MarqueeKind.GIFTWORLD && canJumpGiftWorld() && marqueeLayout.getTag() != null
                    && marqueeLayout.getTag() instanceof GiftWorldMsgContent
                    && ((GiftWorldMsgContent) marqueeLayout.getTag()).getGiftStall() == 4;
            // Hot-rank messages are clickable whatever their tag; the click listener decides what
            // a tap does.
            boolean hotRankJump = kind == MarqueeKind.HOTRANK;
            View layout = marqueeLayout;
            boolean worldMsgJump = layout != null && layout.getTag() != null
                    && marqueeLayout.getTag() instanceof WorldMessageContent
                    && !TextUtils.isEmpty(((WorldMessageContent) marqueeLayout.getTag()).getVideoId());
            if (giftWorldJump || hotRankJump || worldMsgJump) {
                // The tag is read at click time. World messages open their room with source 73,
                // world gifts with 40, and system messages with rank type 1 or 2 open the jump
                // room with pk type 26 or 27; other rank types do nothing.
                marqueeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Object tag = view.getTag();
                        if (tag != null && tag instanceof WorldMessageContent) {
                            WorldMessageContent msg = (WorldMessageContent) tag;
                            ChatFraBase.this.openLiveRoom(msg.getVideoId(), 73, (byte) 0);
                        } else if (tag != null && tag instanceof GiftWorldMsgContent) {
                            GiftWorldMsgContent msg = (GiftWorldMsgContent) tag;
                            ChatFraBase.this.openLiveRoom(msg.getVideoId(), 40, (byte) 0);
                        } else if (tag != null && tag instanceof SystemMsgContent) {
                            SystemMsgContent msg = (SystemMsgContent) tag;
                            if (msg.getLeaderBoardInfo() != null) {
                                int category = msg.getLeaderBoardInfo().rankType;
                                int pkType;
                                if (category == 1) {
                                    pkType = 26;
                                } else if (category == 2) {
                                    pkType = 27;
                                } else {
                                    pkType = 0;
                                }
                                if (pkType != 0) {
                                    ChatFraBase.this.openLiveRoom(msg.getJumpVid(), 0, (byte) pkType);
                                }
                            }
                        }
                    }
                });
            } else {
                marqueeLayout.setOnClickListener(null);
            }
            // The rest of the show is left to MarqueeLayoutListener once the container has been
            // laid out.
            marqueeContainer.setVisibility(View.VISIBLE);
            marqueeContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new MarqueeLayoutListener(this, kind, effect));
        }
    }

    /**
     * Rewrites the anchor in video info, recomputes host mode by comparing uids ignoring case, and
     * updates the audience list.
     */
    @Override
    public void updateAnchorInfo(String uid, String name, String face) {
        VideoDataInfo info = videoInfo;
        if (info != null) {
            info.proxy.access_userid(uid, 2);
            videoInfo.proxy.access_uface(face, 2);
            videoInfo.proxy.access_uname(name, 2);
            videoInfo.reload();
            hostMode = uid.equalsIgnoreCase(UserSession.instance.getUid());
            anchorUid = uid;
            updateAudienceListRole(uid, hostMode, streamClarity);
        }
    }

    /**
     * Skips empty ids, this room, hosts and group-live rooms; the player starts from info that
     * holds only the vid.
     */
    public final void openLiveRoom(String vid, int source, byte pkType) {
        if (!TextUtils.isEmpty(vid) && !TextUtils.equals(vid, videoId) && !isHost() && !isGroupLiveRoom()) {
            VideoDataInfo info = new VideoDataInfo("");
            info.proxy.access_vid(vid, 2);
            info.reload();
            LiveVideoPlayerFragment.launchPlayer(getContext(), info, null, null, source, -1, pkType, pkType);
        }
    }

    /**
     * Moves from screenWidth − width past −5 dp to 0 in 1 s: width 300 on 1080 px at density 3
     * runs 780, −15, 0.
     */
    public final ValueAnimator createEnterAnimator(View view, int width, Animator.AnimatorListener listener) {
        int onePx = ScreenUtils2.dp2px(1.0F);
        int start = ScreenUtils2.getScreenWidth() - width;
        ValueAnimator animator = new ValueAnimator();
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1000L);
        animator.setFloatValues(start, onePx * -5, 0.0F);
        animator.addUpdateListener(new ViewTranslationUpdater(this, view));
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    /**
     * Delay is in seconds. It moves left by textWidth + offset, capped at screen width − 20 dp:
     * 900 + 200 on 1080 px at density 3 caps at 1020.
     */
    public final ValueAnimator createExitAnimator(View target, int delaySeconds, int textWidth, int offset,
            Animator.AnimatorListener listener) {
        int onePx = ScreenUtils2.dp2px(1.0F);
        int min = Math.min(textWidth + offset, ScreenUtils2.getScreenWidth() - onePx * 20);
        ValueAnimator animator = new ValueAnimator();
        animator.setStartDelay(delaySeconds * 1000);
        animator.setDuration(500L);
        animator.setFloatValues(0.0F, -min);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationX = (Float) animation.getAnimatedValue();
                View view = target;
                if (view != null) {
                    view.setTranslationX(translationX);
                }
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    /**
     * Reports the tap. Say-hi or auto-invite joins, apply messages, and game prompts
     * (NormalMessage type 2, or a viewer's game start) take their own paths; other rows open the
     * sender's profile when both uid and name are known.
     */
    @Override
    public void onMessageAction(MessageContent content, int clickType) {
        if (CommonsSDK.isRecentClick(lastMsgClickTime)) {
            return;
        }
        lastMsgClickTime = System.currentTimeMillis();
        if (this instanceof ChatFraUplive) {
            AlgDataReporter.postLmFunction(1609);
        } else if (this instanceof ChatFraWatchLive) {
            AlgDataReporter.postLmFunction(1711);
        }
        if (content instanceof JoinChatroomMsgContent && clickType == 1) {
            JoinChatroomMsgContent joinMsg = (JoinChatroomMsgContent) content;
            if (joinMsg.isFromSayHi() || joinMsg.isFromAutoInvite()) {
                onSayHiClick(joinMsg.getUid());
                return;
            }
        }
        if (content instanceof SevenLiveApplyCancelMsgContent && clickType == 1) {
            SevenLiveApplyCancelMsgContent applyMsg = (SevenLiveApplyCancelMsgContent) content;
            String uid = applyMsg.getGroupLiveApplyOrCancelData().uid;
            String avatar = applyMsg.getGroupLiveApplyOrCancelData().avatar;
            String nickname = applyMsg.getGroupLiveApplyOrCancelData().nickname;
            onApplyHeadClick(new HeadIcon(uid, nickname, avatar));
            return;
        }
        if (content instanceof NormalMessage && ((NormalMessage) content).getType() == 2) {
            onGameStartMsgClick();
            return;
        }
        if (content instanceof LiveBaseGameStartMessage && ((LiveBaseGameStartMessage) content).getRole() == 1
                && clickType == 1) {
            onGameStartMsgClick();
            return;
        }
        if (content != null) {
            Pair<String, String> pair = getUserInfo(content);
            if (!TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second)) {
                openUserProfile(pair);
                reportProfileClick(pair.first);
                if (videoInfo != null) {
                    ProfileClickReporter.report(pair.first, 1, 2, 5);
                }
            }
        }
    }

    @Override
    public void onMessageLongClick(MessageContent content) {
        if (content != null) {
            Pair<String, String> pair = getUserInfo(content);
            if (!TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second) && msgInputFragment != null) {
                showChatInput();
                msgInputFragment.appendText(CommonStrings.newBuilder("@").append(pair.second).append(" ").toString());
            } else {
                hideKeyboard();
            }
        } else if (isKeyboardShowing()) {
            hideKeyboard();
        }
    }

    /**
     * Called after the bonus receive dialog told of a reset (its tip already shown). No file
     * tells what a reset changes in the room, so nothing changes here.
     */
    public void applyBonusReset(int type) {
    }

    @Override
    public void onBonusTask(BonusTaskMsgContent content) {
        if (!isActivityAlive()) {}
    }

    /**
     * Keeps the record and red-packet dialogs, hides the red-packet helper, and dismisses every
     * other managed dialog.
     */
    public void dismissDialogsForRecord(RecordDialog dialog) {
        List list = new ArrayList<>();
        if (dialog != null) {
            AlertDialog2 bottomDialog = dialog.dialog;
            if (bottomDialog != null) {
                list.add(bottomDialog);
            }
        }
        RedPacketHelper helper = redPacketHelper;
        if (helper != null) {
            CommonRedPacketDialog redPacketDialog = helper.dialog;
            if (redPacketDialog != null) {
                list.add(redPacketDialog);
            }
            redPacketHelper.hide();
        }
        DialogManager manager = dialogManager;
        if (manager != null) {
            manager.dismissExcept(list);
        }
    }

    /**
     * Only type 2 with a positive diamond amount, and only when recharge is allowed.
     */
    @Override
    public void onRechargeDiscount(RechargeDiscountMsg msg) {
        if (msg != null && !LiveMeCommonFlavor.isRechargeDisabled() && msg.type == 2) {
            int diamond = msg.diamond;
            if (diamond > 0) {
                requestRechargeOrder(diamond);
            }
        }
    }

    /**
     * Refused within the click window, for an empty url or while one is visible; the stamp is set
     * only after. Viewer results open the gift panel or send the action as gift id. From the entry
     * on a notched screen it closes on outside taps; otherwise when cancelable is false.
     */
    public void showActivityH5Dialog(String url, boolean fullScreen, boolean fromEntry, boolean cancelable,
            H5DialogFragment.LoadListener loadListener) {
        if (CommonsSDK.isRecentClick(lastActivityClickTime)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Fragment fragment = activityH5Dialog;
        if (fragment != null && fragment.isVisible()) {
            return;
        }
        lastActivityClickTime = System.currentTimeMillis();
        activityH5Dialog = new H5DialogFragment(h5Listener);
        activityH5Dialog.setResultListener(new H5DialogFragment.ResultListener() {
            @Override
            public void onResult(String action, String extra) {
                if (ChatFraBase.this.isHost()) {
                    return;
                }
                ChatFraBase base = ChatFraBase.this;
                base.canOpenGiftPanel(true);
                if (TextUtils.isEmpty(action)) {
                    base.showGiftPanel();
                } else {
                    try {
                        GiftSendController handler = base.h5ActionHandler;
                        if (handler != null) {
                            handler.trySendGift(Integer.valueOf(action), extra);
                        }
                    } catch (Exception e) {}
                }
            }
        });
        activityH5Dialog.setUrl(url);
        activityH5Dialog.setBackgroundTransparent(true);
        if (fullScreen) {
            activityH5Dialog.setFullScreen(true);
            activityH5Dialog.setShowTitle(true);
        }
        if (fromEntry && DeviceUtils.isNotchScreen()) {
            activityH5Dialog.setCancelOnTouchOutside(true);
        } else {
            activityH5Dialog.setCancelOnTouchOutside(!cancelable);
        }
        activityH5Dialog.setLoadListener(loadListener);
        activityH5Dialog.showSafely(getFragmentManager(), "");
    }

    /** The activity H5 dialog, sized by the given config (the super-lucky page has its own height). */
    public void openH5Dialog(String url, boolean fullScreen, boolean fromEntry, boolean cancelable,
            H5DialogFragment.DialogConfig config) {
        showActivityH5Dialog(url, fullScreen, fromEntry, cancelable, null);
        if (activityH5Dialog != null) {
            activityH5Dialog.setDialogConfig(config);
        }
    }

    /**
     * Marks whether the user is the host before queuing.
     */
    @Override
    public void onPkGameWinReward(PKGameWinRewardContent content) {
        if (content == null) {
            return;
        }
        content.setBozhuMe(hostMode);
        showMarqueeMessage(content);
    }

    @Override
    public void onPkGameSurprise(PKGameSurpriseContent content) {
        if (content == null) {
            return;
        }
        showMarqueeMessage(content);
    }

    @Override
    public void setChatRoomInfoProvider(ChatFraSdk.ChatRoomInfoProvider provider) {
        chatRoomInfoProvider = provider;
    }

    /**
     * Action types "1" to "6" close the daily-task dialog; others leave it open.
     */
    public void onDailyTaskUpdate(String actionName, String actionType, String task, String doneCount,
            String totalCount, String redDot, DailyTasksBean bean) {
        int type;
        switch (actionType) {
            case "1":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
            case "3":
                type = 2;
                break;
            case "4":
                type = 3;
                break;
            case "5":
                type = 4;
                break;
            case "6":
                type = 5;
                break;
            default:
                type = -1;
                break;
        }
        if (type == 0 || type == 1 || type == 2 || type == 3 || type == 4 || type == 5) {
            dismissDailyTaskDialog();
        }
    }

    /**
     * Remembers the gift, sets input state 1 and opens the input.
     */
    public void prepareWorldGift(WorldGiftItem gift) {
        MsgInputFragment fragment = msgInputFragment;
        if (fragment != null && gift != null) {
            this.pendingGift = gift;
            fragment.setInputState(1);
            showChatInput();
        }
    }

    /**
     * Only the signed-in user's keys count.
     */
    @Override
    public void onChestKey(ChestKeyMsgContent content) {
        if (content == null) {
            return;
        }
        if (TextUtils.equals(content.getUserId(), UserSession.instance.getUid())) {
            chestKeyCount = content.getKeyCount();
        }
    }

    /**
     * Only in portrait with chat visible. Live params are added, then "&cnt=" with the key count:
     * 3 keys add &cnt=3.
     */
    @Override
    public void onChatH5(ChatH5MsgContent content) {
        if (content != null && !TextUtils.isEmpty(content.getUrl()) && isActivityAlive() && !isLandscape()
                && chatAreaVisible) {
            String url = CommonsSDK.appendLiveParams(content.getUrl(), anchorUid, videoId);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            showFullScreenH5(CommonStrings.builderOf(url).append("&cnt=").append(chestKeyCount).toString(), false);
        }
    }

    @Override
    public void onUploadCoverMsg(UploadCoverLiveMessage message) {
        Activity activity = getActivity();
        if (activity != null && activity.isFinishing()) {}
    }

    /**
     * Opens with the room owner uid.
     */
    public void openProfile(ProfileTarget target) {
        if (target != null && isActivityAlive()) {
            AudioQueue router = ServiceLocator.getInstance().navigator;
            Activity activity = this.activity;
            String uid = target.uid;
            String ownerUid = getOwnerUid();
            ((LiveRouter) router).openProfile(activity, uid, ownerUid);
        }
    }

    /**
     * Waits 300 ms after showing the whisper fragment before selecting the peer, whose userType is
     * 1.
     */
    public void openWhisperChat(AccountInfo account) {
        showWhisper(true);
        if (whisperFragment != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserInfo info = UserInfo.fromAccountInfo(account);
                    info.userType = 1;
                    WhisperBaseFra fragment = ChatFraBase.this.whisperFragment;
                    if (fragment != null) {
                        fragment.onPeerSelected(WhisperContracts.SOURCE.WHISPER, info);
                    }
                }
            }, 300L);
        }
    }

    /**
     * Returns only when the activity is gone while the fragment is still added. Non-admins get no
     * dialog, and viewers refresh entry 117. Admins get a block list keyed by owner uid with the
     * anchor uid as keyword; hiding works only while it is attached.
     */
    public void showBlockListDialog(boolean show, boolean showReport) {
        if (!isActivityAlive() && isAdded()) {
            return;
        }
        if (!isAdmin && !isSuperAdmin) {
            if (bottomEntryManager != null && !isHost()) {
                bottomEntryManager.refreshEntry(117);
            }
        } else if (show) {
            AlgDataReporter.postLmFunction(161011);
            String ownerUid = getOwnerUid();
            String uid = anchorUid;
            boolean superAdmin = isSuperAdmin;
            AdminMsgListFragment.AdminMsgListener listener = new AdminMsgListHandler();
            BlockListDialog dialog = new BlockListDialog();
            dialog.roomId = ownerUid;
            dialog.isAdmin = superAdmin;
            dialog.isBasic = false;
            dialog.keyword = uid;
            dialog.showTabs = showReport;
            dialog.adminMsgListener = listener;
            this.blockListDialog = dialog;
            this.blockListDialog.show(getChildFragmentManager(), "banned");
        } else {
            Fragment fragment = this.blockListDialog;
            if (fragment != null && fragment.getFragmentManager() != null) {
                this.blockListDialog.dismissAllowingStateLoss();
            }
        }
    }

    public void openUserProfile(Pair<String, String> pair) {
        if (pair == null) {
            return;
        }
        openProfile(ProfileTarget.create(pair.first, pair.second, ""));
    }

    @Override
    public void onRoomEvent(RoomEvent event) {
        super.onRoomEvent(event);
    }

    /**
     * Acts in group-live rooms or for hosts without apply heads, given a seat controller and apply
     * data. A group-live host with apply heads opens an apply head for a new, unseated applicant
     * and stops. Otherwise unseated users update the audience list, and applies add a row and a
     * reminder.
     */
    @Override
    public void onLiveApplyCancel(SevenLiveApplyCancelMsgContent content) {
        if ((isGroupLiveRoom() || (isHost() && !applyHeadsEnabled)) && this.vcallRoomControl != null && content != null
                && content.getGroupLiveApplyOrCancelData() != null) {
            if (isHost() && applyHeadsEnabled) {
                CheezVcallRoomControl control = this.vcallRoomControl;
                if (control != null && control.findUserIndex(content.getGroupLiveApplyOrCancelData().uid) == -1
                        && content.getGroupLiveApplyOrCancelData().action == 1) {
                    onApplyHeadClick(new HeadIcon(content.getGroupLiveApplyOrCancelData().uid,
                            content.getGroupLiveApplyOrCancelData().nickname,
                            content.getGroupLiveApplyOrCancelData().avatar, "0", 10));
                }
                return;
            }
            CheezVcallRoomControl control = this.vcallRoomControl;
            if (control != null && control.findUserIndex(content.getGroupLiveApplyOrCancelData().uid) == -1) {
                audienceListController.onApplyCancelMsg(content);
            }
            if (content.getGroupLiveApplyOrCancelData().action == 1) {
                addChatMessage(content);
                if (vcallApplyAnimManager != null) {
                    vcallApplyAnimManager.showApplyRemind(content);
                }
            }
            updateApplyHeads(content.getGroupLiveApplyOrCancelData().applyUsers);
        }
    }

    /**
     * Shows the first two applicants' avatars; one applicant hides the second view and none hides
     * both.
     */
    public void updateApplyHeads(ArrayList<GroupLiveApplyOrCancelData.ApplyUserInfo> list) {
        if (list == null) {
            return;
        }
        if (applyHeadFirst != null && applyHeadSecond != null) {
            if (list.size() >= 2) {
                applyHeadFirst.displayImage(list.get(0).avatar, R.drawable.default_icon);
                applyHeadSecond.displayImage(list.get(1).avatar, R.drawable.default_icon);
                applyHeadFirst.setVisibility(View.VISIBLE);
                applyHeadSecond.setVisibility(View.VISIBLE);
            } else if (list.size() == 1) {
                applyHeadFirst.displayImage(list.get(0).avatar, R.drawable.default_icon);
                applyHeadFirst.setVisibility(View.VISIBLE);
                applyHeadSecond.setVisibility(View.GONE);
            } else {
                applyHeadFirst.setVisibility(View.GONE);
                applyHeadSecond.setVisibility(View.GONE);
            }
        }
    }

    /** Shows the chat input; the watch-live fragment opens its input fragment. */
    public void showChatInput() {}

    public void onGameStartMsgClick() {}

    public void onStarEntranceLoaded() {}

    public void onHotRankMsg() {}

    public void refreshVcallHeads() {}

    public void onFirstGiftComplete(int giftCount) {}

    /**
     * False keeps world-gift marquees unclickable unless a subclass says otherwise.
     */
    public boolean canJumpGiftWorld() {
        return false;
    }

    public void refreshWhisperState() {}

    public void refreshHostDiamond() {}

    public void releaseResources() {}

    public void refreshTopBar() {}

    /**
     * "" makes requestStarEntrance and requestLeaderBoard send nothing until a subclass overrides
     * it.
     */
    public String getRoomVid() {
        return "";
    }

    /**
     * Null is what initAudienceList passes to attachToView unless a subclass overrides it.
     */
    public HeadIconAdapter.HeadIconCallback getHeadIconClickListener() {
        return null;
    }

    public Rect getMsgAreaRect() {
        return null;
    }

    @Override
    public void onVcallStatusChanged(int anchorType, CheezVcallRoomControl.VideoStatus status) {}

    @Override
    public void onWebEvent(WebEvent event) {}

    @Override
    public void onRedPacketInfo(RedPacketInfo info) {}

    @Override
    public void onPkGameChallange(PKGameChallangeContent content) {}

    @Override
    public void onPkGameEnd(PKGameEndMsgContent content) {}

    @Override
    public void onPkGameHostRank(PKGameHostRankContent content) {}

    @Override
    public void onPkGameInvite(PKGameInviteContent content) {}

    @Override
    public void onPkGameMatchResult(PKGameMatchResultContent content) {}

    @Override
    public void onPkGameRankChange(PKGameRankChangeMsgContent content) {}

    @Override
    public void onPkGameSendPunishGift(PKGameSendPunishGift gift) {}

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent content) {}

    @Override
    public void onPkGameTopListChange(PKGameTopListChangeMsgContent content) {}

    @Override
    public void onPkNonscreenStart(PKNonscreenStartMsgContent content) {}

    @Override
    public void onLeaderBoardChange(LeaderBoardChangeContentMessage message) {}

    @Override
    public void onVcallControlPosition(NineVcallControlPositionMsgContent content) {}

    @Override
    public void onVcallSwitchJoinType(NineVcallSwitchJoinTypeMsgContent content) {}

    @Override
    public void onGiftMsg(GiftMsgContent content) {}

    @Override
    public void onLiveTips(LiveTipsMsgContent content) {}

    /**
     * "" here too keeps star and leaderboard requests unsent; openProfile passes it as owner uid.
     */
    public String getOwnerUid() {
        return "";
    }

    public void onGiftTabSelected(int tab, boolean fromUser) {}

    @Override
    public void onTreasureBoxUpdate(TreasureBoxEvent event) {}

    public void onApplyHeadClick(HeadIcon icon) {}

    @Override
    public void onSpecialMessage(MessageContent content) {}

    @Override
    public boolean interceptBackPress() {
        return false;
    }

    @Override
    public void onTreasureBoxClose(TreasureBoxEvent event) {}

    public void onSayHiClick(String uid) {}

    // The audience drawer's callbacks; AudienceListController keeps this fragment as its callback but
    // tells it nothing yet.
    @Override
    public void onAudienceDrawerOpened() {}

    @Override
    public void onAudienceDrawerClosed() {}

    @Override
    public void onAudienceAction(int action, CheezVcallRoomControl.VcallControlListener listener) {}

    @Override
    public void onKeywordChanged(String keyword) {}

    /**
     * The base always lets H5 open the gift panel.
     */
    @Override
    public boolean canOpenGiftPanel(boolean fromH5) {
        return true;
    }

    /** Opens the gift panel; rooms that have one override this. */
    public void showGiftPanel() {}

    /** Whether the room is stopped (not on screen). */
    public boolean isInBackground() {
        return !isStarted;
    }

    public void setH5Handled(boolean handled) {
        this.h5Handled = handled;
    }

    /** Whether coins can be bought from the room. */
    public boolean canRecharge() {
        return !LiveMeCommonFlavor.isRechargeDisabled();
    }

    /**
     * Passed to MarqueeLayoutListener: HotRankFlash for stall-4 world gifts, ProgressBackground
     * for stall 3.
     */
    public enum MarqueeEffect {
        HotRankFlash,
        ProgressBackground
    }

    /**
     * showMarquee switches on ordinal, so reordering these constants changes the look each kind
     * gets.
     */
    public enum MarqueeKind {
        NORMAL,
        GIFTWORLD,
        PKSUPRISE,
        MESSAGEWORLD,
        HOTRANK
    }
}
