/*
 * Drives the chat overlay over a replayed short video: the comment and like panel, the like toggle
 * with its heart animation, following the host, the share panel and screenshot sharing.
 * onViewCreated finds the views, attaches a WatchShareFragment child to the share container and
 * starts the screenshot watcher. From then on onClick routes each tapped view id to closePanel,
 * toggleFollow, the comment methods, the like path or onSeatsReady. showComments or showCommentTab
 * opens the comments panel and onResumeChat closes it; together they lock and unlock paging in the
 * host LiveVideoPlayerActivity and flip canScrollInteract and replayEnabled. onSeatsReady toggles
 * shareVisible, while onCountInfo, onSeatUpdate and onSelect update stateValue and attemptCount
 * and pass attemptCount on to sdkListener.
 */
package com.torrovex.video.chat.activity;

import android.view.animation.Animation;
import de.greenrobot.event.EventBus;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.chat.listener.ChatCommonTouchListener;
import app.chat.listener.ChatFollowCallback;
import app.chat.listener.ChatFragTouchListener;
import app.chat.listener.ChatScreenshotCallback;
import app.chat.listener.ChatShareCallback;
import app.chat.listener.FadeOutAnimationListener;
import app.chat.listener.LikeCallback;
import app.chat.room.ScreenshotManager;
import app.config.AppNavigator;
import app.config.AppUtils;
import app.config.AlgDataReporter;
import app.config.StatsReportTask;
import app.config.LocaleInfo;
import app.config.ChatWindowHost;
import app.config.StatsSendTask;
import app.context.AppState;
import app.dialog.support.FollowManager;
import app.dynamic.feed.presenter.FollowRequests;
import app.dynamic.feed.presenter.LikeManager;
import app.dynamic.request.LikeAddRequest;
import app.homepage.card.DoubleTapGestureListener;
import app.im.request.ConversePushRequest;
import app.live.uplive.SelectionState;
import app.navigation.ServiceLocator;
import app.stream.stats.CountInfo;
import app.util.ThreadHandlers;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.view.fragment.BaseCommentLikeFragment;
import com.app.dynamic.view.fragment.CommentLikeFragment;
import com.app.dynamic.view.widget.DynamicBottomLayout;
import com.app.kewlplayer.KewlPlayerVideoSeekBar;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.WatchShareFragment;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.torrovex.video.chat.msgcontent.ChatMessageListController;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.video.chat.view.CaptureShareDialog;
import com.torrovex.video.chat.view.ChatMsgRelativeLayout;
import com.torrovex.video.chat.view.PraiseView;

/**
 * Serves as click handler for its own views, back-key listener for the root CustomFrameLayout,
 * seek bar listener, praise callback and listener of the capture share dialog. Most seek bar and
 * chat-event hooks are empty here; the working paths are clicks, the comments panel, sharing and
 * the counters.
 */
public  class ChatFraCommon extends AbsChatFra implements View.OnClickListener, CustomFrameLayout.BackKeyListener, SeekBar.OnSeekBarChangeListener, PraiseView.PraiseCallBack, CaptureShareDialog.ShareListener {

    public ImageView shareImageView;
    /**
     * Gates the play/pause button in onClick; set through setEnabled.
     */
    public boolean enabled;
    /**
     * Player driven by the play/pause button; set through setMediaPlayer and also checked by
     * onSizeChanged2.
     */
    public MediaController.MediaPlayerControl mediaPlayer;
    public View contentView;
    /**
     * Read from the activity intent's extra_dynamic_comment_like in onViewCreated, 0 when the
     * extra is absent.
     */
    public int dynamicCommentLike;
    public FrameLayout commentsParent;
    public DynamicBottomLayout bottomLayout;
    public ImageView commentsCloseView;
    public WatchShareFragment watchShareFragment;
    public FrameLayout shareReplayContainer;
    /**
     * True while the share container is shown; onSeatsReady flips it, and the back key and closing
     * comments call onSeatsReady to close it.
     */
    public boolean shareVisible = false;
    /**
     * Set once the WatchShareFragment has been given video data and a ChatShareCallback; until
     * then onSeatsReady cannot toggle the panel.
     */
    public boolean shareInitialized = false;
    /** Set once the share panel has sent a share to a channel. */
    public boolean shareChannelSelected;
    /**
     * Built in the constructor; a double tap likes the feed through likeButton.
     */
    public final GestureDetector gestureDetector;
    /**
     * Filled with the FollowRequests singleton in onViewCreated.
     */
    public FollowRequests praiseManager;
    public BaseCommentLikeFragment commentLikeFragment;
    /**
     * Returned by isChatEnabled; set back to true when onResumeChat closes the comments panel with
     * a live activity.
     */
    public boolean replayEnabled = true;
    /**
     * Returned by shouldShowBanner; false while the comments panel is open, true again after
     * onResumeChat.
     */
    public boolean canScrollInteract = true;
    /**
     * Set true by the delayed step of showComments once the panel becomes visible.
     */
    public boolean commentsShown;
    public ImageView likeAnimationView;
    public TextView likeCountTextView;
    public TextView commentCountTextView;
    public ImageView commentButton;
    public ImageView likeButton;
    /**
     * Sends the like request; if it is null the like tap does nothing after tracking and the
     * rapid-click check.
     */
    public LikeManager likeHelper;
    /**
     * The feed item on screen. Its isValid flag works as the liked state in the like path, and
     * most buttons do nothing while it is null.
     */
    public FeedBO feedBO;
    public ChatFraSdk.ChatPresenterCallback sdkListener2;
    public boolean stateFlag;
    public int stateCode;
    /** Watches for system screenshots while the page shows; registered in onStart. */
    public ScreenshotManager screenshotManager;
    /**
     * Created in onViewCreated and handed to screenshotManager on each register call.
     */
    public ChatScreenshotCallback screenshotCallback;
    /** Set when a system screenshot should open the capture share dialog; cleared once it opens. */
    public boolean screenshotPending;
    /** Set when the user asked to share a screenshot; read and cleared once by onSeatsReady. */
    public boolean shareScreenshot;
    /**
     * File path from onShare; onSeatsReady puts it on a cloned VideoDataInfo when sharing a
     * screenshot.
     */
    public String screenshotPath;
    /** Seat counters from the server, only ever raised; listeners hear attemptCount. */
    public int stateValue;
    public int attemptCount;
    /**
     * Multiplier for the deltas in onSeatUpdate; onCountInfo overwrites it and a null info resets
     * it to 1.
     */
    public int priority = 1;
    public String hostUserId;
    /**
     * Current follow state as the page sees it; toggleFollow picks its stats task by it and asks
     * FollowManager for the opposite.
     */
    public boolean followed;
    /** Where this page was opened from; sent as the follow request's extra. */
    public String pageSource = "";
    /**
     * One-shot flag: when set, the next toggleFollow skips its kewl_follow_all report and clears
     * the flag.
     */
    public boolean followFromList;
    /**
     * Set when the capture share dialog is dismissed or its showing is skipped.
     */
    public boolean captureDismissed;
    public ImageView playbackImage;
    public KewlPlayerVideoSeekBar videoSeekBar;
    public TextView durationText;
    public AbsChatFra.ChatFraListener emptyListener;
    /** A view-event listener nothing ever sets; the hooks that would tell it stop if it were set. */
    public AbsChatFra.ChatFraListener viewEventListener;

    /**
     * The double-tap listener reads the feedBO field at tap time instead of the value passed in. A
     * double tap only ever likes: if the feed is missing or already liked (isValid true), nothing
     * happens, yet the tap is still consumed by returning true.
     */
    public ChatFraCommon() {
        this.gestureDetector = new GestureDetector(this.getActivity(), new DoubleTapGestureListener(this.feedBO, new DoubleTapGestureListener.TapListener() {
            @Override
            public boolean onSingleTap(MotionEvent e, FeedBO feedBO) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e, FeedBO feedBO) {
                FeedBO current = ChatFraCommon.this.feedBO;
                if (current != null && !current.isValid()) {
                    ChatFraCommon.this.likeButton.performClick();
                    ChatFraCommon.this.closePanel();
                }

                return true;
            }
        }));
        // A listener with no overrides, so every callback keeps the interface defaults.
        this.emptyListener = new AbsChatFra.ChatFraListener() {
        };
    }

    /**
     * Static route into createCaptureDialog, which only constructs the dialog and registers the
     * page as its listener.
     */
    public static void showCaptureShareDialog(ChatFraCommon common) {
        common.createCaptureDialog();
    }

    /**
     * Static accessor for the page's mainHandler, the handler its delayed UI steps run on.
     */
    public static Handler getHandler(ChatFraCommon common) {
        return common.mainHandler;
    }

    /**
     * Empty hook for player controls. It is called with true on resume and when the share panel
     * toggles, and with false on stop, on opening a comment tab and from onSizeChanged2.
     */
    public void setControlsVisible(boolean visible) {
    }

    /**
     * onSeatsReady passes shareVisible here, so the share icon is hidden exactly while the share
     * panel is open; does nothing before shareImageView is set.
     */
    public void setShareImageHidden(boolean hidden) {
        if (shareImageView != null) {
            shareImageView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void resetPlayback() {
        super.resetPlayback();
    }

    @Override
    public FrameLayout getVideoContainer() {
        return commentsParent;
    }

    @Override
    public DynamicBottomLayout getBottomLayout() {
        return this.bottomLayout;
    }

    /**
     * An open share panel takes the back press: onSeatsReady toggles it closed and the key is
     * consumed. Otherwise the press is passed on.
     */
    @Override
    public boolean onBackKeyPressed() {
        if (this.shareVisible) {
            this.onSeatsReady();
            return true;
        } else {
            return false;
        }
    }

    public void updateLikeCount(int count) {
    }

    public void setLikedState(boolean liked) {
    }

    /**
     * Only attemptCount reaches the listener; stateValue changes alone are not reported in the
     * value, though onSelect still triggers a notification.
     */
    public void notifyCountChanged() {
        ChatFraSdk.ChatControlListener listener = this.sdkListener;
        if (listener != null) {
            listener.onStateChanged(this.attemptCount);
        }

    }

    @Override
    public void initViews() {
    }

    @Override
    public void onStartChat() {
    }

    @Override
    public void onLeaveChat() {
    }

    /**
     * Opens the comments panel for the current feed; guests are sent to the login guide with
     * source "3" instead. The container is shown and commentLikeFragment attached 300 ms later,
     * after setChatAreaVisible(false) has hidden the chat area.
     */
    public void showComments() {
        if (this.feedBO != null) {
            if (UserSession.instance.isGuest()) {
                LoginGuideDialog.showGuide(this.activity, "3");
            } else {
                this.setChatAreaVisible(false);
                this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ChatFraCommon.this.commentsShown = true;
                        ChatFraCommon.this.commentsParent.setVisibility(View.VISIBLE);
                        ChatFraCommon.this.getChildFragmentManager().beginTransaction().replace(R.id.fl_comment_like_container, ChatFraCommon.this.commentLikeFragment).commitAllowingStateLoss();
                    }
                }, 300L);
                // The first tab is selected now, before the delayed attach, so a panel reopened
                // later starts on tab 0.
                if (this.commentLikeFragment != null && this.commentLikeFragment instanceof CommentLikeFragment && ((CommentLikeFragment)this.commentLikeFragment).getViewPager() != null) {
                    ((CommentLikeFragment)this.commentLikeFragment).getViewPager().setCurrentItem(0);
                }

                // This branch casts the activity to LiveVideoPlayerActivity, so it assumes that
                // host. It stops paging while the panel is open and leaves canScrollInteract false
                // until onResumeChat.
                if (this.isActivityAlive()) {
                    ((LiveVideoPlayerActivity)this.getActivity()).getViewPager().setIsCanScroll(false);
                    ((LiveVideoPlayerActivity)this.getActivity()).getCurrentFragment().onResumeVideo();
                    this.canScrollInteract = false;
                    // When the current player fragment is already initialized the keyboard is not
                    // opened; the panel still appears after the delay.
                    if (((LiveVideoPlayerActivity)this.getActivity()).getCurrentFragment().isInitialized) {
                        return;
                    }
                }

                // Reached when the activity is gone or the player fragment is not initialized: the
                // bottom layout opens with the keyboard in input mode 1.
                this.bottomLayout.setIsShowKeyBoard(true);
                this.bottomLayout.activateInput(1);
            }
        }
    }

    @Override
    public boolean shouldShowBanner() {
        return this.canScrollInteract;
    }

    /**
     * Needs a logged-in user; otherwise the app-wide config, cast to ChatWindowHost, opens login
     * with arguments 2 and 4. With a user, a stats task chosen by the current follow state runs on
     * the IO thread before the follow request is sent.
     */
    public void toggleFollow() {
        if (UserSession.instance.isLoggedIn()) {
            if (this.videoInfo != null) {
                if (this.followed) {
                    AlgDataReporter reporter = new AlgDataReporter();
                    String roomId = this.videoInfo.getCData();
                    String userId = this.videoInfo.getUserId();
                    ThreadHandlers.postIo(new StatsSendTask(reporter, roomId, userId));
                } else {
                    AlgDataReporter reporter = new AlgDataReporter();
                    String roomId = this.videoInfo.getCData();
                    String userId = this.videoInfo.getUserId();
                    ThreadHandlers.postIo(new StatsReportTask(reporter, roomId, userId));
                }
            }

            // followFromList suppresses exactly one report and is cleared here, so the following
            // toggle reports again.
            if (this.followFromList) {
                this.followFromList = false;
            } else {
                String hostId = this.hostUserId;
                HiveReport report = new HiveReport("kewl_follow_all");
                report.setRemoteFlag(false);
                report.setLocalFlag(true);
                report.params.put("kid", Integer.valueOf(2));
                report.params.put("source", Integer.valueOf(1));
                // Missing host or viewer ids are sent as empty strings instead of null.
                report.putString("f_userid", hostId == null ? "" : hostId);
                String userId = UserSession.instance.getUserId();
                report.putString("userid2", userId == null ? "" : userId);
                report.params.put("sn", Integer.valueOf(-1));
                report.putString("officialid", "0");
                report.flush();
            }

            // Sends the opposite of followed with pageSource as extra. followed itself is not
            // changed here; ChatFollowCallback gets the outcome.
            FollowManager.followWithParams(this.hostUserId, !this.followed, 0, 1, this.pageSource, new ChatFollowCallback(this));
        } else {
            AppState.Config2 handler = AppState.config;
            Application application = AppState.application;
            ((ChatWindowHost) handler).openLoginWithParams(application, 2, 4);
        }
    }

    /**
     * Opens the comments panel straight onto a tab, with no guest check and no 300 ms wait for the
     * attach. The keyboard is kept closed (input state 0), and canScrollInteract is cleared even
     * when the activity is not alive. Tab selection is posted after delay ms; the comment-count
     * tap passes tab 0 with delay 0, so the selection still runs only after this call returns.
     */
    public void showCommentTab(int tabIndex, final int delay) {
        if (this.feedBO != null) {
            this.setControlsVisible(false);
            if (this.isActivityAlive()) {
                ((LiveVideoPlayerActivity) this.getActivity()).getViewPager().setIsCanScroll(false);
                ((LiveVideoPlayerActivity) this.getActivity()).getCurrentFragment().onResumeVideo();
            }

            this.canScrollInteract = false;
            this.setChatAreaVisible(false);
            this.bottomLayout.setIsShowKeyBoard(false);
            this.bottomLayout.setInputState(0);
            this.commentsParent.setVisibility(View.VISIBLE);
            this.getChildFragmentManager().beginTransaction().replace(R.id.fl_comment_like_container, this.commentLikeFragment).commitAllowingStateLoss();
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ChatFraCommon.this.commentLikeFragment != null && ChatFraCommon.this.commentLikeFragment instanceof CommentLikeFragment && ((CommentLikeFragment) ChatFraCommon.this.commentLikeFragment).getViewPager() != null) {
                        ((CommentLikeFragment) ChatFraCommon.this.commentLikeFragment).getViewPager().setCurrentItem(tabIndex);
                    }

                }
            }, (long) delay);
        }

    }

    @Override
    public boolean isChatEnabled() {
        return this.replayEnabled;
    }

    /**
     * Reverse of onBackKeyPressed's convention: returns false when it closed the share panel and
     * true when there was nothing to close.
     */
    public final boolean handleShareBack() {
        if (this.shareVisible) {
            this.onSeatsReady();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Merges a server snapshot: stateValue and attemptCount only move up, while priority is taken
     * as given. For example, with attemptCount 12 and an info carrying 10, the count stays 12. A
     * null info resets the counters to 0 and priority to 1.
     */
    @Override
    public void onCountInfo(CountInfo info) {
        if (info != null) {
            this.stateValue = Math.max(info.stateValue, this.stateValue);
            this.attemptCount = Math.max(info.attemptCount, this.attemptCount);
            this.priority = info.priority;
        } else {
            this.stateValue = 0;
            this.attemptCount = 0;
            this.priority = 1;
        }

        ChatFraSdk.ChatControlListener listener = this.sdkListener;
        if (listener != null) {
            listener.onStateChanged(this.attemptCount);
        }
    }

    /**
     * Closes the comments panel and gives the page back its chat area, paging and replay state.
     */
    @Override
    public void onResumeChat() {
        // Closing acts only while the comments panel is visible.
        if (this.commentsParent != null && this.commentsParent.getVisibility() == View.VISIBLE) {
            this.setChatAreaVisible(true);
            // Input state is set to 0 now and again 100 ms later, so the bottom layout is in that
            // state after this call even if something changes it within that window.
            this.bottomLayout.setInputState(0);
            this.commentLikeFragment.onBottomLayoutAttached();
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatFraCommon.this.bottomLayout.setInputState(0);
                }
            }, 100L);
            this.commentsParent.setVisibility(View.GONE);
            // Removing commentLikeFragment makes isAudioOnly false again; showComments and
            // showCommentTab re-add it with replace.
            this.getChildFragmentManager().beginTransaction().remove(this.commentLikeFragment).commitAllowingStateLoss();
            // Paging and the flags cleared by the open methods are restored only with a live
            // LiveVideoPlayerActivity. A loaded player fragment is also moved to its end state,
            // built from its chat-forbidden flag and room level.
            if (this.isActivityAlive()) {
                ((LiveVideoPlayerActivity) this.getActivity()).getViewPager().setIsCanScroll(true);
                ((LiveVideoPlayerActivity) this.getActivity()).getCurrentFragment().onResumeVideo();
                LiveVideoPlayerFragment currentFragment = ((LiveVideoPlayerActivity) this.activity).getCurrentFragment();
                this.replayEnabled = true;
                this.canScrollInteract = true;
                if (currentFragment.isLoadedFlag()) {
                    currentFragment.switchToEndState(new SelectionState(currentFragment.isChatForbidden(), currentFragment.getRoomLevel(), 1), 0);
                }
            }

            // Closing comments also closes an open share panel through onSeatsReady's toggle.
            if (this.shareVisible) {
                this.onSeatsReady();
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * shareMgr gets every result first. The share fragment itself is called only when the upper 16
     * bits of requestCode are zero, the bits a FragmentActivity uses to tag results for child
     * fragments. For example, 5 >> 16 is 0 and is forwarded, while 0x10005 >> 16 is 1 and is not.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.watchShareFragment != null) {
            WatchShareFragment share = this.watchShareFragment;
            if (share != null && share.shareMgr != null) {
                share.shareMgr.onActivityResult(requestCode, resultCode, data);
            }
        }

        if (requestCode >> 16 == 0 && this.watchShareFragment != null) {
            this.watchShareFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void setupChatListenersOverride() {
    }

    /**
     * Binds the close button and the message list. initMsgList runs before
     * msgListController.bindView, which uses the controller right after. RTL locales get a
     * right-to-left message layout.
     */
    public void setupChatListeners() {
        this.rootView.findViewById(R.id.img_close).setOnClickListener(this);
        this.msgLayout = (ChatMsgRelativeLayout) this.rootView.findViewById(R.id.chat_fra_scroll);
        if (LocaleInfo.isRtlLayout()) {
            this.msgLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        this.initMsgList();
        this.msgListController.bindView(this.msgLayout);
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        if (this.bottomLayout != null) {
            this.bottomLayout.setInputState(0);
        }

    }

    /**
     * Reports the host player activity's mStopped flag; with no live LiveVideoPlayerActivity it
     * answers true.
     */
    public boolean isVideoReady() {
        if (this.isActivityAlive() && this.activity instanceof LiveVideoPlayerActivity) {
            return ((LiveVideoPlayerActivity) this.activity).mStopped;
        } else {
            return true;
        }
    }

    /**
     * Dispatches on view id. Several ids share a branch: the comment count, comment icon and
     * comment button open comments; the like count, praise icon and like button toggle the like;
     * the two share ids go to onSeatsReady.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.user_title) {
            this.openAnchorProfile();
        } else if (id == R.id.img_close) {
            this.closePanel();
            ChatFraSdk.ChatControlListener listener = this.sdkListener;
            if (listener != null) {
                listener.onCloseClick(true);
            }
        } else if (id != R.id.chat_share_command && id != R.id.share_btn) {
            if (id == R.id.video_playback_image_view) {
                // Play/pause works only after setEnabled(true) and setMediaPlayer. When pausing is
                // not allowed, a playing video keeps playing and the icon does not change.
                if (this.enabled && this.mediaPlayer != null) {
                    if (this.mediaPlayer.isPlaying()) {
                        if (this.mediaPlayer.canPause()) {
                            this.mediaPlayer.pause();
                            this.playbackImage.setImageResource(R.drawable.replay_pause);
                        }
                    } else {
                        this.mediaPlayer.start();
                        this.playbackImage.setImageResource(R.drawable.replay_start);
                    }
                }
            } else if (id == R.id.txt_invite) {
                // Closes the panel before following the host.
                this.closePanel();
                this.toggleFollow();
            } else if (id == R.id.iv_comments_close) {
                this.onResumeChat();
            } else if (id == R.id.tv_comments_num) {
                this.showCommentTab(0, 0);
            } else if (id != R.id.comment_count_tv && id != R.id.iv_comment && id != R.id.comment_btn) {
                if (id != R.id.tv_likes_num && id != R.id.like_count_tv && id != R.id.iv_praise && id != R.id.like_btn) {
                    if (id == R.id.img_report) {
                        // Reporting needs a feed; onReportClick is empty here.
                        if (this.feedBO == null) {
                            return;
                        }

                        this.onReportClick();
                    }
                } else {
                    // The like path closes the panel first and needs a feed before anything is
                    // tracked.
                    this.closePanel();
                    if (this.feedBO == null) {
                        return;
                    }

                    // Tracking code 4 marks flagA videos, 3 all others, as in the comment branch.
                    if (this.videoInfo != null && this.videoInfo.isFlagA()) {
                        AppUtils.trackFollowLike(3, (byte) 4);
                    } else {
                        AppUtils.trackFollowLike(3, (byte) 3);
                    }

                    // Taps that isRapidClick800 flags as rapid stop here, after tracking but
                    // before any state changes.
                    if (app.image.AppUtils.isRapidClick800()) {
                        return;
                    }

                    // The short-video counter rises only on a like, never on an unlike.
                    if (!this.feedBO.isValid()) {
                        ((AppNavigator) ServiceLocator.getInstance().navigator).incrementShortVideoCount();
                    }

                    // valid holds the old liked state. The local state flips to its opposite,
                    // while requestLike and LikeCallback receive the old value.
                    boolean valid = this.feedBO.isValid();
                    if (this.feedBO == null || this.likeHelper == null) {
                        return;
                    }

                    boolean state = !valid;
                    this.setLikedState(state);
                    if (valid) {
                        // An unlike lowers the count but not below zero: 5 becomes 4, and 0 stays
                        // 0.
                        this.feedBO.setViewCount(this.feedBO.getViewCount() - 1L >= 0L ? this.feedBO.getViewCount() - 1L : 0L);
                    } else {
                        this.feedBO.setViewCount(this.feedBO.getViewCount() + 1L);
                        // Only a like plays the heart animation on likeAnimationView, which is
                        // made visible first.
                        final ImageView likeView = this.likeAnimationView;
                        likeView.setVisibility(View.VISIBLE);
                        // With false, each part keeps its own interpolator. The parts start at 0,
                        // 0, 200, 300, 400 and 500 ms and last 200, 200, 100, 100, 100 and 400 ms,
                        // so the whole effect ends at 900 ms. Pivot RELATIVE_TO_SELF with 0.5 scales about
                        // the view's own centre.
                        AnimationSet animationSet = new AnimationSet(false);
                        ScaleAnimation scaleIn = new ScaleAnimation(1.0F, 1.4F, 1.0F, 1.4F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                        scaleIn.setDuration(200L);
                        AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
                        fadeIn.setDuration(200L);
                        ScaleAnimation scaleBack = new ScaleAnimation(1.4F, 1.0F, 1.4F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                        scaleBack.setDuration(100L);
                        scaleBack.setStartOffset(200L);
                        ScaleAnimation bounceUp = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                        bounceUp.setDuration(100L);
                        bounceUp.setStartOffset(300L);
                        ScaleAnimation bounceDown = new ScaleAnimation(1.1F, 1.0F, 1.1F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                        bounceDown.setDuration(100L);
                        bounceDown.setStartOffset(400L);
                        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
                        fadeOut.setDuration(400L);
                        fadeOut.setStartOffset(500L);
                        animationSet.addAnimation(scaleIn);
                        animationSet.addAnimation(fadeIn);
                        animationSet.addAnimation(scaleBack);
                        animationSet.addAnimation(bounceUp);
                        animationSet.addAnimation(bounceDown);
                        animationSet.addAnimation(fadeOut);
                        likeView.startAnimation(animationSet);
                        // The listener is set right after startAnimation on the same thread,
                        // before any frame runs, so it still sees the animation start and end.
                        animationSet.setAnimationListener(new FadeOutAnimationListener(this, likeView));
                    }

                    // The count and liked state change before the request answers, so the UI shows
                    // the new state at once.
                    this.updateLikeCount((int) this.feedBO.getViewCount());
                    this.feedBO.setValid(state);
                    LikeManager manager = this.likeHelper;
                    String legacyUrl = this.feedBO.getLegacyUrl();
                    LikeCallback likeCallback = new LikeCallback(this, valid);
                    manager.requestLike(valid, likeCallback);
                }
            } else {
                // Comment buttons close the panel, open comments and track with 4 for flagA videos
                // and 3 otherwise.
                this.closePanel();
                this.showComments();
                if (this.videoInfo != null && this.videoInfo.isFlagA()) {
                    AppUtils.trackFollowComment(3, (byte) 4);
                } else {
                    AppUtils.trackFollowComment(3, (byte) 3);
                }
            }
        } else {
            // Share buttons close the panel and toggle the share panel, but only when a feed is
            // present.
            this.closePanel();
            if (this.feedBO == null) {
                return;
            }

            this.onSeatsReady();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Cancels the message list's pending scroll, puts the bottom layout back to input state 0 and
     * stops the screenshot watcher.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.msgListController != null) {
            this.msgListController.cancelPendingScroll();
        }

        if (this.bottomLayout != null) {
            this.bottomLayout.setInputState(0);
        }

        if (this.screenshotManager != null) {
            this.screenshotManager.unregister();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.screenshotManager != null) {
            this.screenshotManager.unregister();
        }

    }

    /**
     * Dismissal and a skipped showing are handled alike: the dialog reference is dropped and
     * captureDismissed is set.
     */
    @Override
    public void onDismiss() {
        this.captureShareDialog = null;
        this.captureDismissed = true;
    }

    @Override
    public void onShowSkipped() {
        this.captureShareDialog = null;
        this.captureDismissed = true;
    }

    public void onGestureEvent(MotionEvent event) {
    }

    /**
     * Pausing closes the keyboard; hideKeyboard also resets the bottom layout's input state.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.viewEventListener != null) {
            throw null;
        }

        // Resuming tells the control hook to show; onStop tells it to hide.
        this.setControlsVisible(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.screenshotManager != null) {
            this.screenshotManager.register(this.screenshotCallback);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.screenshotManager != null) {
            this.screenshotManager.unregister();
        }

        this.setControlsVisible(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.contentView = this.rootView.findViewById(R.id.chat_fra_content);
        // Touches on the content area go to ChatCommonTouchListener, which receives this page.
        this.contentView.setOnTouchListener(new ChatCommonTouchListener(this));
        this.frameContainer = (CustomFrameLayout) this.rootView.findViewById(R.id.chat_fragment_layout);
        FrameLayout layout = (FrameLayout) this.rootView.findViewById(R.id.fl_comment_like_container);
        this.shareReplayContainer = (FrameLayout) this.rootView.findViewById(R.id.share_for_replay_container);
        ((CustomFrameLayout) this.rootView).setCustomRelativeLayoutInterface(this);
        this.commentsParent = (FrameLayout) this.rootView.findViewById(R.id.ll_comments_parent);
        this.commentsCloseView = (ImageView) this.rootView.findViewById(R.id.iv_comments_close);
        this.commentsCloseView.setOnClickListener(this);
        this.bottomLayout = (DynamicBottomLayout) this.rootView.findViewById(R.id.layout_bottom);


        // The FollowRequests singleton, held as praiseManager.
        praiseManager =  FollowRequests.Holder.INSTANCE;

        this.likeAnimationView = (ImageView) this.rootView.findViewById(R.id.iv_like_animation);
        this.bottomLayout.inputEdit.setBackgroundResource(R.drawable.replay_comment_edittext_bg);
        this.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
        // The bottom layout's own praise button is hidden; likes go through this page's like
        // views.
        this.bottomLayout.praiseButton.setVisibility(View.GONE);
        this.bottomLayout.hidePraise();
        this.bottomLayout.shareButton.setBackgroundResource(R.drawable.feed_share_follow_icon);
        this.bottomLayout.inputEdit.setHintTextColor(this.getResources().getColor(R.color.border_sticker_item));
        this.bottomLayout.inputEdit.setTextColor(this.getResources().getColor(R.color.border_sticker_item));

        this.commentsParent.setOnTouchListener(new ChatFragTouchListener(this));
        // The intent is read only while the activity is alive; otherwise dynamicCommentLike keeps
        // its previous value.
        if (this.isActivityAlive()) {
            Intent intent = this.getActivity().getIntent();
            if (intent != null) {
                this.dynamicCommentLike = intent.getIntExtra("extra_dynamic_comment_like", 0);
            }
        }

        // Each view creation makes a new WatchShareFragment; replace puts it in place of any
        // earlier one in the share container.
        this.watchShareFragment = new WatchShareFragment();
        this.getChildFragmentManager().beginTransaction().replace(R.id.share_for_replay_container, this.watchShareFragment).commitAllowingStateLoss();
        this.initPlayerTools();


        // The close button is bound here too, so it works whether or not setupChatListeners runs.
        this.rootView.findViewById(R.id.img_close).setOnClickListener(this);
        // initListeners and initViews are empty here and run after every view above has been
        // found.
        this.initListeners();
        this.initViews();
        // The screenshot watcher is registered here and again in onStart. onStop, onDetach,
        // onDestroy and releaseChatViews unregister it.
        this.screenshotManager = new ScreenshotManager(this.getActivity());
        this.screenshotCallback = new ChatScreenshotCallback(this);
        this.screenshotManager.register(this.screenshotCallback);
    }

    public void initListeners() {
    }

    @Override
    public void hide() {
    }

    // Toggles the share panel, or shares the video directly in the match product
    @Override
    public void onSeatsReady() {
        if (this.feedBO != null) {
            // The feed is reported with code 6 on every call, both when the panel opens and when
            // it closes.
            app.image.AppUtils.reportKewlMoments(this.feedBO.getFeedId(), 6);
        }

        if (CommonsSDK.isMatchProduct()) {
            this.shareVideo(this.videoInfo);
        } else {
            // The first call with both a share fragment and videoInfo gives the fragment data and
            // a ChatShareCallback. Without them the panel cannot toggle yet.
            if (!this.shareInitialized) {
                if (this.watchShareFragment != null && this.videoInfo != null) {
                    this.watchShareFragment.showShareData(this.videoInfo, 0);
                    this.watchShareFragment.setListener(new ChatShareCallback(this));
                    this.shareInitialized = true;
                }
            }

            if (this.watchShareFragment != null && this.shareInitialized) {
                // flagA videos share with a short-video title and type 23, all others with type 2.
                if (this.videoInfo != null && this.videoInfo.isFlagA()) {
                    this.watchShareFragment.setShortVideoTitle();
                    this.watchShareFragment.setShareType(23);
                } else {
                    this.watchShareFragment.setShareType(2);
                }

                // A screenshot share forces the panel open. If the panel is already open, the
                // toggle would close it, but the flag keeps it shown and loads the screenshot data
                // instead.
                this.shareVisible = !this.shareVisible;
                if (this.shareScreenshot) {
                    this.shareVisible = true;
                }

                if (this.shareVisible) {
                    this.setControlsVisible(true);
                    this.shareReplayContainer.setVisibility(View.VISIBLE);
                    if (this.videoInfo != null) {
                        // kid is "1" when the viewer owns the video and "2" otherwise; missing ids
                        // become empty strings.
                        String kid = TextUtils.equals(UserSession.instance.getUserId(), this.videoInfo.getUserId()) ? "1" : "2";
                        ReportEvent report = new KewlReport("kewl_190003");
                        report.putString("kid", kid);
                        report.putString("source", "2");
                        String vid = this.videoInfo.getVid();
                        report.putString("liveid2", vid == null ? "" : vid);
                        String userId = UserSession.instance.getUserId();
                        report.putString("userid2", userId == null ? "" : userId);
                        report.flush();
                    }
                } else {
                    // Closing the panel also calls the control hook with true.
                    this.setControlsVisible(true);
                    this.shareReplayContainer.setVisibility(View.GONE);
                }

                this.setShareImageHidden(this.shareVisible);
                this.watchShareFragment.setPanelVisible(Boolean.valueOf(this.shareVisible));
                if (this.shareScreenshot) {
                    // The screenshot share works on videoInfo.clone() instead of videoInfo itself,
                    // giving it the capture path and share mode 1.
                    VideoDataInfo captureInfo = this.videoInfo.clone();
                    captureInfo.proxy.access_videocapture(this.screenshotPath, 2);
                    captureInfo.reload();
                    this.watchShareFragment.showShareData(captureInfo, 1);
                } else {
                    this.watchShareFragment.showShareData(this.videoInfo, 0);
                }

                // shareScreenshot is cleared after one use, so the next call toggles normally.
                this.shareScreenshot = false;
            }

            // The presenter callback hears the new visibility on every non-match call, even when
            // the panel did not toggle. The cast requires it to be a
            // LiveVideoPlayerFragment.ShareStateCallback.
            if (this.sdkListener2 != null) {
                ChatFraSdk.ChatPresenterCallback callback = this.sdkListener2;
                boolean visible = this.shareVisible;
                ((LiveVideoPlayerFragment.ShareStateCallback) callback).onShareStateChanged(visible);
            }
        }

    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl mPlayer) {
        this.mediaPlayer = mPlayer;
    }

    @Override
    public void setAnchorView(View view) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStatsUpdate(long currentUserId, long videoShakesCount, long videoLikesCount, int starterPopularity, int countGuests) {
    }

    @Override
    public void releaseChatViews() {
        if (this.msgListController != null) {
            this.msgListController.onDataReset();
        }

        this.dismiss();
        this.hideKeyboard();
        if (this.screenshotManager != null) {
            this.screenshotManager.unregister();
        }

    }

    @Override
    public void onLetterMsg(LetterMsg msg) {
    }

    @Override
    public void onGroupMsg(GroupMsg msg) {
    }

    @Override
    public void onNotifyMsg(BaseNotificationMsgContent content) {
    }

    @Override
    public void onVideoInfo(VideoDataInfo videoDataInfo) {
        super.onVideoInfo(videoDataInfo);
    }

    @Override
    public void onUserVisit(UserInfo sender, ConversePushRequest request) {
    }

    /**
     * True exactly while commentLikeFragment is added, so it follows the comments panel's attach
     * and remove.
     */
    @Override
    public boolean isAudioOnly() {
        return this.commentLikeFragment != null && this.commentLikeFragment.isAdded();
    }

    @Override
    public boolean isGuestMode() {
        return false;
    }

    @Override
    public boolean isVcallActive() {
        return false;
    }

    @Override
    public boolean isPkMode() {
        return false;
    }

    /**
     * With the host's mStopped flag set and the player playing, the controls are told to hide.
     */
    @Override
    public void onSizeChanged2(int old, int now) {
        if (this.isActivityAlive() && this.activity instanceof LiveVideoPlayerActivity && ((LiveVideoPlayerActivity) this.activity).mStopped && this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.setControlsVisible(false);
        }

    }

    public final void createCaptureDialog() {
        // The dialog is built with lowPriorityEntry, and this page listens for share, dismiss and
        // skip.
        this.captureShareDialog = new CaptureShareDialog(this.getActivity(), this.lowPriorityEntry);
        this.captureShareDialog.listener = this;
    }

    @Override
    public void onSelect(int selectMode) {
        // Adds selectMode to stateValue alone and then notifies; for example, a stateValue of 8
        // with selectMode 2 becomes 10, while the listener still gets the unchanged attemptCount.
        this.stateValue += selectMode;
        this.notifyCountChanged();
    }

    /**
     * Needs the share fragment; the path and flag set here are used by onSeatsReady, which opens
     * the panel with the screenshot before the kewl_share_screenshot2 report is sent.
     */
    @Override
    public void onShare(String screenshotPath) {
        if (this.watchShareFragment != null) {
            this.shareScreenshot = true;
            this.screenshotPath = screenshotPath;
            this.onSeatsReady();
            if (this.viewEventListener != null) {
                throw null;
            }

            ReportEvent report = new KewlReport("kewl_share_screenshot2");
            report.params.put("kid", Integer.valueOf(2));
            report.flush();
        }

    }

    @Override
    public void onPraiseCount(long count) {
    }

    @Override
    public void onErrorOccurred(int errorId, String errorText) {
    }

    @Override
    public void setPresenterCallback(ChatFraSdk.ChatPresenterCallback listener) {
        this.sdkListener2 = listener;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Seat note 7000 is ignored. param1 must parse as an int, or Integer.valueOf throws
     * NumberFormatException. With priority 2 and param1 "3", attemptCount rises by 6; without
     * param2, stateValue also rises by 6. With param2 "20", stateValue becomes max(20, stateValue)
     * instead.
     */
    @Override
    public void onSeatUpdate(int note_id, String param1, String param2) {
        if (note_id != 7000) {
            int value = Integer.valueOf(param1).intValue();
            if (TextUtils.isEmpty(param2)) {
                this.stateValue += value * this.priority;
                this.attemptCount += value * this.priority;
            } else {
                this.stateValue = Math.max(Integer.valueOf(param2).intValue(), this.stateValue);
                this.attemptCount += value * this.priority;
            }

            this.notifyCountChanged();
        }

    }

    @Override
    public int getSysType(LetterSysMsgContent content) {
        return 2;
    }

    @Override
    public int getRewardType(SittingRewardMsgContent content) {
        return 2;
    }

    @Override
    public boolean isLandscapeMode() {
        return true;
    }

    /**
     * The code is ignored; every lookup gets the page's own visible area.
     */
    @Override
    public Rect findRect(String code) {
        return this.computeVideoRect();
    }

    @Override
    public void onPlaybackEnd() {
    }

    /** Binds the replay's play/pause button, where the page has one, to onClick. */
    public final void initPlayerTools() {
        // Not every layout has the play/pause view, hence the null check.
        this.playbackImage = (ImageView) this.rootView.findViewById(R.id.video_playback_image_view);
        if (this.playbackImage != null) {
            this.playbackImage.setOnClickListener(this);
        }
    }

    /** The screen area the replayed video fills: the chat page's own. */
    public final Rect computeVideoRect() {
        // An empty Rect is returned when there is no root view; otherwise getGlobalVisibleRect
        // fills in the view's visible area in screen coordinates.
        Rect rect = new Rect();
        if (this.rootView != null) {
            this.rootView.getGlobalVisibleRect(rect);
        }
        return rect;
    }

    public void postFeedEvent() {

        // Posts the current feed object on the default EventBus for subscribers that take a
        // FeedBO.
        EventBus.getDefault().post(this.feedBO);
    }

    public void downloadBanner() {
    }

    public void updateFeedViews() {
    }

    public void clearFeedViews() {
    }

    public void onReportClick() {
    }
}
