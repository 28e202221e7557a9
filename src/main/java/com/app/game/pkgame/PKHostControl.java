/*
 * Runs the host side of a PK battle in a live room. It answers server PK messages, which arrive
 * either as EventBus onEventMainThread events or as direct onX calls, and sends the invite,
 * challenge, accept, over, retry and mute requests over HttpManager. It drives the ready dialog,
 * the in-room game view and the countdowns, and reports match and playing stats. On-screen PKs go
 * through pkSession and move gameInfo through mode 1 on match, 2 on game start and 4 on the
 * punishment phase; non-screen PKs go through nonScreenPresenter. setupPkViews must run before any
 * game flow, and startPk must run before events arrive. resetPkState clears every delayed task on
 * mainHandler, so each flow that calls it also drops any timeout that was still waiting.
 */
package com.app.game.pkgame;

import de.greenrobot.event.EventBus;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vcall.net.request.SetVoiceMuteRequest;
import app.chat.room.DialogStatsReporter;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.image.AppUtils;
import app.util.ToastUtils;
import app.live.pk.ui.PKNonScreenPresenter;
import app.game.pk.host.AnchorFriendCallback;
import app.game.pk.host.PkAvailability;
import app.game.pk.host.PkCountdownCallback;
import app.game.pk.host.PkDialogClickListener;
import app.game.pk.host.PkDialogDismissListener;
import app.game.pk.host.PkGameView;
import app.game.pk.host.PkHostSession;
import app.game.pk.host.PkInteractionListener;
import app.game.pk.host.PkMuteCallback;
import app.game.pk.host.PkStartClickListener;
import app.game.pk.host.PkStateCallback;
import app.game.pk.host.PkStreamDelegate;
import app.game.pk.host.RankUpdateTask;
import app.game.pkgame.listener.DismissLiveDialog;
import app.share.ShareUrls;
import app.game.pkgame.listener.PkInfoDialog;
import app.game.pkgame.listener.PkRankPanel;
import app.game.pkgame.listener.WebViewDialogController;
import app.pk.request.ChallengeOptRequest;
import app.pk.request.InviteRequest;
import app.pk.request.PkAcceptRequest;
import app.pk.request.PkOverRequest;
import app.pk.request.RetryInviteRequest;
import app.live.pk.host.data.PkResult;
import app.vcall.layout.SplitRects;
import app.api.UserSession;
import app.dialog.support.FollowCallback;
import app.dialog.support.FollowManager;
import app.dialog.support.FriendNotifier;
import app.config.CountdownTimer;
import app.live.fragment.listener.FinishListener;
import app.alertdialog.AlertDialog2;
import app.alertdialog.ManagedDialog;

import com.app.common.http.HttpManager;
import com.app.game.pkgame.data.PKGameInfoData;
import com.app.game.pkgame.data.PKGameUserData;
import com.app.game.pkgame.data.PKStrikeInfoData;
import com.app.game.pkgame.message.PKGameAcceptContent;
import com.app.game.pkgame.message.PKGameChallangeContent;
import com.app.game.pkgame.message.PKGameEndMsgContent;
import com.app.game.pkgame.message.PKGameHostRankContent;
import com.app.game.pkgame.message.PKGameInviteContent;
import com.app.game.pkgame.message.PKGameMatchResultContent;
import com.app.game.pkgame.message.PKGamePlayAgainFaildContent;
import com.app.game.pkgame.message.PKGameRankChangeMsgContent;
import com.app.game.pkgame.message.PKGameSendPunishGift;
import com.app.game.pkgame.message.PKGameSuccessMsgContent;
import com.app.game.pkgame.message.PKGameSurpriseContent;
import com.app.game.pkgame.message.PKGameTopListChangeMsgContent;
import com.app.game.pkgame.message.PKGameWinRewardContent;
import com.app.game.pkgame.ui.PKGameHostReadyDialog;
import com.app.game.pkgame.ui.PKGamePlayAgainDialog;
import com.app.game.pkgame.ui.PKGameTopListDialog;
import com.app.game.pkgame_nonscreen.PKNonscreenEndMsgContent;
import com.app.game.pkgame_nonscreen.PKNonscreenRefreshMsgContent;
import com.app.game.pkgame_nonscreen.PKNonscreenStartMsgContent;
import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.msgcontent.GuideTextMsgContent;
import com.torrovex.video.chat.msgcontent.SystemMsgContent;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.vcall.host.VoiceMuteSetContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main controller for host-side PK game lifecycle.
 * Delegates SDK operations to PkHostSession, uses PkGameView for UI
 */
public class PKHostControl extends BaseVcallControl implements View.OnClickListener, PkAvailability {
    /**
     * Message code on mainHandler that makes the ready dialog request a match again through
     * refreshHostReady(true). It is sent 3 s after a non-screen PK ends stopped with a win while
     * no non-screen PK is active. refreshHostReady and resetPkState both remove it.
     */
    private static final int MSG_PK_RETRY = 100;

    /**
     * The code casts this to Activity in setupPkViews and to BaseActivity in handlePkState, so it
     * must be an activity of that type.
     */
    public Context context;
    public String roomKey;
    /**
     * Opens the rank URLs tapped in onClick; when this is null, rank taps do nothing.
     */
    public ManagedDialog.ManagedDialogMarker dialogMarker;

    /**
     * Stays null until startPk creates it, which is why most methods check it first. isGameVisible
     * treats a null session as a visible game.
     */
    public PkHostSession pkSession = null;
    /**
     * Built by setupPkViews. handlePkState's reset path and onPkGameSuccess use it without a null
     * check, so setupPkViews must have run before them.
     */
    public PkGameView gameView;
    /**
     * The match and invite selector built in setupPkViews. Its listener is the HostControlBridge
     * implementation, and release detaches that listener.
     */
    public PKGameHostReadyDialog hostReadyDialog = null;

    /**
     * The end-PK confirmation built by handlePkState(…, true). While this field is non-null, that
     * call returns without building a second dialog.
     */
    public ManagedDialog endDialog;
    /**
     * Created by showTopList only when this is null. Its onDismiss sets it back to null, so the
     * next tap can open a fresh list.
     */
    public PKGameTopListDialog topListDialog;
    /**
     * Only read here: a play-again failure message closes it if it is showing.
     */
    public PKGamePlayAgainDialog playAgainDialog;
    /**
     * Answer dialog for an incoming invite. showDismissLiveDialog will not open a second one while
     * this is showing, and a rejection will not reshow the ready dialog over it.
     */
    public DismissLiveDialog liveDialog;
    /**
     * End-of-game rank panel; showEndDialog creates one only when this is null, and release
     * dismisses it and clears the field.
     */
    public PkRankPanel rankPanel;
    public WebViewDialogController webViewController;
    /**
     * The single timer for the game, punishment and invite countdowns. Both startCountdown and
     * resetPkState drop its listener before cancelling it and then clear the field.
     */
    public CountdownTimer countdownTimer;
    /**
     * Main-looper handler that carries every delayed task here: the 45 s match fallback, the 10 s
     * after-countdown end, the 5 s punish overlay clear and MSG_PK_RETRY. resetPkState removes all
     * of them at once.
     */
    public Handler mainHandler;

    /**
     * Together with unmutedNotified, this makes each mute or unmute notice from the other side
     * post once per game. handlePkState's reset path and onPkGameSuccess clear both flags.
     */
    public boolean mutedNotified = false;
    public boolean unmutedNotified = false;

    /**
     * The current on-screen game. The ready dialog's onMatchSuccess sets it, and onPkGameSuccess
     * replaces it with the session's info when the game starts.
     */
    public PKGameInfoData gameInfo;
    /**
     * Set to session.users[1] when the game starts. It is the target of profile taps, the mute
     * toggle, the follow button and the playing reports.
     */
    public PKGameUserData opponent;
    /**
     * An invite that has been received and not yet answered. While this is non-null, onInvite
     * refuses further invites. acceptInvite clears it, and so does the pending-invite branch of
     * onMatchResult.
     */
    public PKGameUserData pendingInvite = null;

    /**
     * The container given to setupPkViews. gameView.rootView is added to it when a game starts,
     * and handlePkState's reset empties it.
     */
    public ViewGroup gameContainer;
    /**
     * True from onPkGameSuccess until the next reset or release. setContainerVisible only shows
     * the container while this is set.
     */
    public boolean gameStarted = false;
    /**
     * Makes sure the end-of-playing report is sent at most once per game. Whichever of the
     * countdown finish and endGameWithResult runs first sets it, and onPkGameSuccess clears it for
     * the next game.
     */
    public boolean endReported = false;
    public boolean playAgainFailed = false;
    /** Whether the host answered the current play-again prompt. */
    public boolean playAgainHandled;
    /**
     * Length of the next startGameCountdown in ms, read again on every tick. At game start it is
     * ttl*1000, for example 300 s gives 300000. At the punishment phase it is punishTtl*1000, and
     * resetPkState sets it to 0.
     */
    public long countdownMs = 60000L;

    /**
     * Lets the full-punish-gift effect in onPunishGift fire once per game; onPkGameSuccess and
     * handlePkState's reset clear it.
     */
    public boolean punishShown = false;
    /**
     * Follows the non-screen presenter's hostCallback: set on its start, cleared on its end or
     * close. While it is true, showNoScreenInfo does nothing.
     */
    public boolean nonScreenActive = false;
    public PKNonScreenPresenter nonScreenPresenter;

    /**
     * Which game the top list shows: 1 after an on-screen match result, which uses gameInfo's id,
     * and 2 after a non-screen start, which uses the presenter's gameId. Any other value makes
     * showTopList open nothing.
     */
    public int pkStage;
    /**
     * Wall-clock ms when the non-screen game started. Durations in whole seconds are measured from
     * it in release and in the non-screen end handler.
     */
    public long gameStartTime = 0L;

    /**
     * Goes into every playing report and into RetryInviteRequest. updateLinkState sets it, and
     * handlePkState's reset clears it.
     */
    public boolean linkFlag = false;
    /**
     * Invite type chosen in the ready dialog. When the game is hidden, reports use pkType 2 if
     * this is 1 and pkType 4 otherwise, and showInviteState copies it into pkSession.pkMode.
     */
    public int inviteMode = 0;
    /**
     * Uid of the host being challenged. sendChallengeRequest sets it and onChallenge may replace
     * it; sendChallengeOpt later sends challenge id 2 to it when the host leaves the
     * BATTLE_LOADING step.
     */
    public String pendingTargetUid = "";
    /**
     * The chosen user's online status, passed into match reports. It goes back to -1 whenever the
     * host leaves the ready dialog.
     */
    public int matchType = -1;

    /**
     * The host's current mute choice for the opponent. The mute tap sends the inverse of this
     * value; it is reset to false at game start and on reset.
     */
    public boolean muted = false;
    /**
     * hostMask and otherMask hold the highest scores applied so far. A rank or end message is
     * applied only if neither side's score would go down. For example, with 120/80 shown, a 110/90
     * message is ignored because 110 is less than 120.
     */
    public long hostMask;
    public long otherMask;

    public PkInfoDialog pkInfoDialog;
    /** Set once the server has taken this host's PK over request (PkStateCallback). */
    public boolean resultReceived;

    /**
     * Given to each PkHostSession created in startPk. The session reports match success, match
     * failure and pool joining through it, and reads the call time and position back from it.
     */
    public PkHostSession.PkHostListener matchListener = new SessionListener() {
        // Clears the countdown and any delayed tasks first, then fills the ready dialog with the
        // opponent in MATCHING. It then schedules a 45 s fallback that ends the PK state with a
        // friend-end toast. A later resetPkState, such as the one in onPkGameSuccess, removes that
        // fallback, so the fallback only fires when the game never starts.
        public void onMatchSuccess(PKGameUserData userData) {
            KewlLiveLogger.log(new StringBuilder().append("PKHostControl").append("onMatchGameSuccess ").toString());
            resetPkState();
            if (callback != null) {
                callback.onBeamResult(true, "");
                callback.setVideoEnabled(true);
            }
            if (hostReadyDialog != null) {
                hostReadyDialog.otherAvatarUrl = userData.getHeadUrl();
                hostReadyDialog.otherName = userData.getNickname();
                hostReadyDialog.setShowType(PKGameHostReadyDialog.SHOW_TYPE.MATCHING, true, false);
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlePkState(true, true, false);
                    if (callback != null) {
                        callback.setVideoEnabled(false);
                    }
                    if (hostReadyDialog != null) {
                        hostReadyDialog.dismiss();
                    }
                    if (callback != null) {
                        // pkType for stats: 1 when the game is visible, otherwise 2 for inviteMode
                        // 1 and 4 for any other mode. The same rule appears in every report below.
                        int pkType;
                        if (isGameVisible()) {
                            pkType = 1;
                        } else if (inviteMode == 1) {
                            pkType = 2;
                        } else {
                            pkType = 4;
                        }
                        AppUtils.reportPkGameMatch(4, pkType, matchType, getChannelId(), "",
                                callback.getPosition(), (int) callback.getCallTime(), 0, "", 0, 0, 0);
                    }
                    ToastUtils.showToastRes(context, R.string.pkgame_live_toast_pk_friend_end, 1);
                }
            }, 45000L);
            SystemMsgContent systemMsg = new SystemMsgContent(AppState.application.getResources()
                    .getString(R.string.pkgame_live_toast_match_start));
            callback.onMessageSent(systemMsg, null);
        }

        // Turns the video off, shows the failure toast, clears timers and returns the ready dialog
        // to its CHOOSE screen.
        public void onMatchFailed() {
            KewlLiveLogger.log(new StringBuilder().append("PKHostControl").append("onMatchGameFaild ").toString());
            callback.setVideoEnabled(false);
            ToastUtils.showToastRes(context, R.string.pkgame_host_match_faild, 1);
            resetPkState();
            if (hostReadyDialog != null) {
                hostReadyDialog.setShowType(PKGameHostReadyDialog.SHOW_TYPE.CHOOSE, false, false);
            }
        }

        // Call time truncated to int, or 0 when there is no callback.
        public int getCallTime() {
            return callback != null ? (int) callback.getCallTime() : 0;
        }

        // Turns the video on only when the ready dialog exists.
        public void onJoinSuccess() {
            KewlLiveLogger.log(new StringBuilder().append("PKHostControl").append("onJoinGameSuccess ").toString());
            if (hostReadyDialog != null) {
                callback.setVideoEnabled(true);
            }
        }

        public int getPosition() {
            return callback != null ? callback.getPosition() : 0;
        }
    };

    /**
     * Stores the shared objects; recordClient goes into the inherited field. Views, the session
     * and EventBus registration come later, from setupPkViews and startPk.
     */
    public PKHostControl(String roomKey, Context context, KsyRecordClient recordClient,
                         ManagedDialog.ManagedDialogMarker dialogMarker) {
        this.context = context;
        this.roomKey = roomKey;
        this.recordClient = recordClient;
        this.dialogMarker = dialogMarker;
        // Handles only MSG_PK_RETRY; any other message reaches the default handling and is
        // ignored.
        this.mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_PK_RETRY) {
                    PKHostControl.this.refreshHostReady(true);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pk_yuserinfo_neam || id == R.id.pk_yuserinfo_displayer) {
            if (opponent == null) {
                return;
            }
            HeadIcon headIcon = new HeadIcon(opponent.getUid(), opponent.getNickname(),
                    opponent.getHeadUrl(), null, 2, 0, 2);
            headIcon.selected = true;
            if (callback != null) {
                callback.showHeadIcon(headIcon);
            }
            return;
        }

        // The rank view's tag must be a rank Info with non-empty url and uid. The uid is appended
        // as "&uid=", so the url must already carry a query: "…?a=1" with uid 42 becomes
        // "…?a=1&uid=42".
        if (id == R.id.pk_rank_left || id == R.id.pk_rank_right) {
            Object tagData = v.getTag();
            if (tagData != null && tagData instanceof PKGameHostRankContent.Info && dialogMarker != null) {
                PKGameHostRankContent.Info rankInfo = (PKGameHostRankContent.Info) tagData;
                if (!TextUtils.isEmpty(rankInfo.url) && !TextUtils.isEmpty(rankInfo.uid)) {
                    String url = rankInfo.url + "&uid=" + rankInfo.uid;
                    dialogMarker.openUrl(url);
                }
            }
        } else if (id == R.id.stoplist_top3 || id == R.id.stoplist_top2 || id == R.id.stoplist_top1) {
            DialogStatsReporter.reportPageAction(27, 1, getChannelId(), 1);
            showTopList(true);
        } else if (id == R.id.ytoplist_top3 || id == R.id.ytoplist_top2 || id == R.id.ytoplist_top1) {
            DialogStatsReporter.reportPageAction(27, 1, getChannelId(), 1);
            showTopList(false);
        } else if (id == R.id.pk_mute_icon) {
            if (!isPkSessionActive() || opponent == null || AppUtils.isEmptyString(opponent.getUid())) {
                return;
            }
            String targetUid = opponent.getUid();
            boolean newMuteState = !muted;
            SetVoiceMuteRequest request = new SetVoiceMuteRequest(targetUid, "other",
                    newMuteState ? 1 : 0, new PkMuteCallback(this, newMuteState, targetUid));
            HttpManager.getInstance().send(request);
            if (!muted) {
                DialogStatsReporter.reportPageAction(41, 1, getChannelId(), 1);
            }
        } else if (id == R.id.pk_yuserinfo_invite) {
            NotiShowConfig.reportFollowAll(2, 20,
                    opponent.getUid(), UserSession.instance.getUid(), 0);
            FollowManager.follow(opponent.getUid(), true, new FollowCallback() {
                @Override
                public void onSuccess(Object result, boolean isFollow) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (gameView != null) {
                                gameView.setInviteVisible(false);
                            }
                            if (isFollow) {
                                EventBus.getDefault().post(new IMStateMachine.FollowResultEvent(isFollow,
                                        opponent.getUid(), opponent.getNickname()));
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Object result, boolean isFollow) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (gameView != null) {
                                gameView.setInviteVisible(false);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Acts only on a rejection addressed to the current user. It ends the PK state without
     * reopening the chooser, ends the video call, reshows the ready dialog unless the invite
     * dialog is up, and marks the peer offline. rejectres -1 picks the friend-end toast; any other
     * value picks the initiative-end toast.
     */
    public void onEventMainThread(PKGameAcceptContent content) {
        if (content != null && !content.getAccept()) {
            if (content.getToUid().equalsIgnoreCase(UserSession.instance.getUid())) {
                KewlLiveLogger.log(new StringBuilder().append("PKHostControl").append("PKGameAcceptContent      ").append(content.toString()).toString());
                String logStr = new StringBuilder().append("PKGameAcceptContent      ").append(content.toString()).toString();
                handlePkState(false, false, false);
                if (callback != null) {
                    callback.endVcall();
                }
                if (hostReadyDialog != null) {
                    if (liveDialog == null || !liveDialog.isShowing()) {
                        hostReadyDialog.show();
                    }
                    hostReadyDialog.setOnlineState(false);
                }
                if (content.getRejectres() == -1) {
                    ToastUtils.showToastRes(context, R.string.pkgame_live_toast_pk_friend_end, 1);
                } else {
                    ToastUtils.showToastRes(context, R.string.pkgame_live_toast_pk_friend_initiative_end, 1);
                }
            }
        }
    }

    /**
     * Called at the start of most transitions. Besides stopping the countdown and zeroing its
     * length, removeCallbacksAndMessages(null) drops every pending runnable and message on
     * mainHandler, including the 45 s fallback, the 10 s end task, the 5 s overlay clear and
     * MSG_PK_RETRY.
     */
    public final void resetPkState() {
        countdownMs = 0L;
        if (countdownTimer != null) {
            countdownTimer.listener = null;
            countdownTimer.cancel();
            countdownTimer = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isWebViewShowing() {
        return webViewController != null && webViewController.isShowing();
    }

    public void closeWebView() {
        if (webViewController != null) {
            webViewController.dismiss();
            webViewController = null;
        }
    }

    /**
     * Creates a new session on every call. The isRegistered check is needed because EventBus
     * rejects registering the same subscriber twice.
     */
    public void startPk() {
        pkSession = new PkHostSession(matchListener, roomKey, recordClient);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public boolean hasPendingInvite() {
        return pendingInvite != null;
    }

    public boolean isNonScreenStateActive() {
        // True only while the non-screen presenter reports state 6.
        return nonScreenPresenter != null && nonScreenPresenter.state == 6;
    }

    /**
     * True while the session's game is in mode 1 or 3, or while the ready dialog is in match mode
     * 2.
     */
    public boolean isInPkFlow() {
        if (pkSession != null) {
            PKGameInfoData pkGameInfoData = pkSession.gameInfo;
            boolean isNonScreen = pkGameInfoData != null && (pkGameInfoData.getMode() == 1 || pkGameInfoData.getMode() == 3);
            if (isNonScreen) {
                return true;
            }
        }
        return hostReadyDialog != null && hostReadyDialog.matchMode == 2;
    }

    public boolean isPkSessionActive() {
        return pkSession != null && pkSession.isPkInProgress();
    }

    public boolean isNonScreenRunning() {
        return nonScreenPresenter != null && nonScreenPresenter.isRunning();
    }

    /**
     * Counts as visible whenever there is no session or no game info, so reports default to pkType
     * 1 in those cases.
     */
    public final boolean isGameVisible() {
        return pkSession == null || pkSession.gameInfo == null || pkSession.gameInfo.isVisible();
    }

    /**
     * Sends challenge id 2 for pendingTargetUid with no callback. It is used when the host leaves
     * the BATTLE_LOADING step.
     */
    public final void sendChallengeOpt() {
        ChallengeOptRequest request = new ChallengeOptRequest(UserSession.instance.getUid(),
                getChannelId(), pendingTargetUid, 2, inviteMode, recordClient.getSDKtype());
        HttpManager.getInstance().send(request);
    }

    /**
     * Closes the ready dialog first, then opens the invite answer dialog for pendingInvite unless
     * one is already showing. Accept answers with rejectType -2 and the dialog's PK type flag;
     * reject answers with 0; close only sends a stat.
     */
    public void showDismissLiveDialog() {
        if (hostReadyDialog != null) {
            hostReadyDialog.dismiss();
        }
        if (liveDialog != null && liveDialog.isShowing()) {
            return;
        }
        liveDialog = new DismissLiveDialog(context, pendingInvite, new DismissLiveDialog.Listener() {
            @Override
            public void onAccept(boolean isPkType) {
                acceptInvite(true, -2, isPkType);
            }

            @Override
            public void onReject(boolean isPkType) {
                acceptInvite(false, 0, false);
            }

            @Override
            public void onClose() {
                DialogStatsReporter.reportPageAction(14, 1, getChannelId(), 4);
            }
        }, 1, 1, true);
        liveDialog.show();
    }

    /**
     * Finds the first user in the presenter's list whose uid differs from the current user's and
     * shows their info dialog. With no such user, or no presenter, it does nothing.
     */
    public void inviteFirstOpponent() {
        if (nonScreenPresenter == null) {
            return;
        }
        PKGameUserData firstOpponent = null;
        if (nonScreenPresenter.gameUsers != null) {
            for (PKGameUserData user : nonScreenPresenter.gameUsers) {
                if (!user.getUid().equals(UserSession.instance.getUid())) {
                    firstOpponent = user;
                    break;
                }
            }
        }
        if (firstOpponent == null) {
            return;
        }
        showNoScreenInfo(firstOpponent.getUid(), firstOpponent.getNickname(), firstOpponent.getHeadUrl());
    }

    /**
     * Builds the contribution page URL from the H5 host, the account's area and the uid, with a
     * "#/record" fragment. When the page finishes, the web view is closed and dropped and the
     * ready dialog returns to CHOOSE.
     */
    public void openPkWebPage() {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ShareUrls.getH5Host()).append("/app/broadcaster-pk/dist/?");
        urlBuilder.append("area=").append(UserSession.instance.getAccountInfo().area);
        urlBuilder.append("&userId=").append(UserSession.instance.getUid());
        urlBuilder.append("#/record");

        webViewController = new WebViewDialogController(context, urlBuilder.toString(), new FinishListener() {
            @Override
            public void onFinish() {
                closeWebView();
                if (hostReadyDialog != null) {
                    hostReadyDialog.setShowType(PKGameHostReadyDialog.SHOW_TYPE.CHOOSE, true, false);
                }
            }
        });
        webViewController.show();
    }

    /**
     * Counts countdownMs down in 1 s ticks and shows the remaining time on each tick. Strikes are
     * checked only while the session is active and the game is in mode 2.
     */
    public final void startGameCountdown() {
        new StringBuilder().append("startGameCutDown:   ").append(countdownMs).toString();
        startCountdown(Long.valueOf(countdownMs), new CountdownTimer.TickListener() {
            public void onTick(long millisUntilFinished) {
                gameView.setCountdownText(millisUntilFinished, false);
                if (!isPkSessionActive() || gameInfo == null || gameInfo.getMode() != 2) {
                    return;
                }
                // Elapsed whole seconds are (countdownMs − remaining)/1000. With 300000 total and
                // 240000 left that is 60, so a strike starting at 60 s begins its own
                // duration*1000 ms countdown with its ratio. Starting a strike also clears every
                // pending task on mainHandler.
                for (int strikeIdx = 0; strikeIdx < gameInfo.getStrikes().size(); strikeIdx++) {
                    PKStrikeInfoData strikeData = gameInfo.getStrikes().get(strikeIdx);
                    new StringBuilder().append("Strike :    getStarttime:  ")
                            .append(strikeData.getStartTime())
                            .append("   nowTime:   ")
                            .append((countdownMs - millisUntilFinished) / 1000L).toString();
                    if (strikeData.getStartTime() == (countdownMs - millisUntilFinished) / 1000L) {
                        mainHandler.removeCallbacksAndMessages(null);
                        DialogStatsReporter.reportPageAction(26, 0, getChannelId(), 0);
                        gameView.startStrikeCountdown(strikeData.getDuration() * 1000L,
                                "" + strikeData.getRatio());
                        return;
                    }
                }
            }

            // When the countdown ends, sends the end-of-playing report once, guarded by
            // endReported. It then ends the PK state 10 s later unless a resetPkState runs first.
            public void onFinish() {
                if (gameInfo != null && callback != null && pkSession != null && opponent != null && !endReported) {
                    endReported = true;
                    int pkType;
                    if (isGameVisible()) {
                        pkType = 1;
                    } else if (inviteMode == 1) {
                        pkType = 2;
                    } else {
                        pkType = 4;
                    }
                    AppUtils.reportPkGamePlaying(5, pkType, getChannelId(),
                            gameInfo.getGameId(), callback.getPosition(),
                            (int) callback.getCallTime(), (int) pkSession.getElapsedSeconds(),
                            opponent.getUid(), 0, 0, 0, gameInfo.getPkTitle(),
                            gameInfo.getPunish(), (int) gameInfo.getTtl(),
                            (int) gameInfo.getPunishTtl(), linkFlag);
                }
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handlePkState(true, true, false);
                    }
                }, 10000L);
            }
        });
    }

    /**
     * Cancels the presenter's PK, if any, and takes the room out of host mode.
     */
    public void cancelNonScreenPk() {
        if (nonScreenPresenter != null) {
            nonScreenPresenter.cancelPk();
        }
        if (callback != null) {
            callback.setHostMode(false);
        }
    }

    /**
     * Does nothing without a container or an active session. Otherwise it shows the container only
     * when asked and a game has started, and hides it in every other case.
     */
    public void setContainerVisible(boolean visible) {
        if (gameContainer == null) {
            return;
        }
        if (!isPkSessionActive()) {
            return;
        }
        if (visible && gameStarted) {
            gameContainer.setVisibility(View.VISIBLE);
        } else {
            gameContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Teardown order: unregister from EventBus so no more events arrive, reject any pending invite
     * with -1, and tell the server the PK is over. The game id is empty when no game ran. The
     * session, rank panel, end dialog and ready dialog are then shut down, timers cleared, and a
     * non-screen game stopped with its length in seconds.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        acceptInvite(false, -1, false);
        PkOverRequest request = new PkOverRequest(getChannelId(),
                gameInfo != null ? gameInfo.getGameId() : "", 1,
                new ResultCallback() {
                    @Override
                    public void onResult(int httpStatus, Object object) {
                    }
                });
        HttpManager.getInstance().send(request);
        if (pkSession != null) {
            pkSession.endPk(false);
        }
        if (rankPanel != null) {
            rankPanel.dismissDialog();
            rankPanel = null;
        }
        if (endDialog != null) {
            endDialog.dismiss();
        }
        PKGameHostReadyDialog selectorDialog = hostReadyDialog;
        if (selectorDialog != null) {
            if (selectorDialog.dialog != null) {
                selectorDialog.dialog.dismiss();
            }
            selectorDialog.cancelInvite();
            selectorDialog.cancelCountdown();
            selectorDialog.cancelLoadAvatar();
            selectorDialog.hostListener = null;
        }
        if (callback != null) {
            callback.onGiftRankUpdate(null, 6, true, 0, 0);
        }
        gameStarted = false;
        resetPkState();
        if (nonScreenPresenter != null) {
            int pkDuration = (int) ((System.currentTimeMillis() - gameStartTime) / 1000L);
            nonScreenPresenter.stopGame(pkDuration);
        }
    }

    @Override
    public boolean isAvailable() {
        return isInPkFlow() || isPkSessionActive() || hasPendingInvite();
    }

    /**
     * Must run before any game flow, since handlePkState and onPkGameSuccess use gameView and
     * gameContainer. It inflates the PK layout, binds the game view, and builds the ready dialog
     * with this control's bridge as its listener. context must be an Activity.
     */
    public void setupPkViews(ViewGroup container) {
        gameContainer = container;
        Activity activity = (Activity) context;
        RelativeLayout rootView = (RelativeLayout) activity.getLayoutInflater()
                .inflate(R.layout.vcall_pk_uplive_layout, null);
        gameView = new PkGameView(true, rootView, context, mainHandler, this);
        gameView.bindViews();
        hostReadyDialog = new PKGameHostReadyDialog(context, getChannelId(), roomKey,
                recordClient.getStreamID(), mainHandler, new HostControlBridge() {
            @Override
            public void setPKStatus(int inviteType, PKGameUserData data) {
                if (nonScreenPresenter != null) {
                    nonScreenPresenter.cancelPk();
                }
                if (data == null) {
                    return;
                }
                inviteMode = inviteType;
                matchType = data.getOnlineSt();
                if (TextUtils.isEmpty(data.getVid())) {
                    sendChallengeRequest(1, data);
                } else {
                    requestInvite(data);
                }
                if (nonScreenPresenter != null) {
                    nonScreenPresenter.cancelPk();
                }
            }

            @Override
            public void onReadyExit(PKGameHostReadyDialog.SHOW_TYPE state, int showType) {
                if (showType == 1) {
                    handlePkState(true, true, false);
                }
                callback.setVideoEnabled(false);
                if (state == PKGameHostReadyDialog.SHOW_TYPE.CHOOSE) {
                    hostReadyDialog.dismiss();
                } else {
                    hostReadyDialog.setShowType(PKGameHostReadyDialog.SHOW_TYPE.CHOOSE, false, false);
                }
                if (state == PKGameHostReadyDialog.SHOW_TYPE.BATTLE_LOADING) {
                    sendChallengeOpt();
                    if (inviteMode == 1) {
                        AppUtils.reportPkGameMatch(3, 2, matchType, getChannelId(), "",
                                callback.getPosition(), (int) callback.getCallTime(), 60, "", 0, 0, 0);
                    } else {
                        AppUtils.reportPkGameMatch(3, 4, matchType, getChannelId(), "",
                                callback.getPosition(), (int) callback.getCallTime(), 60, "", 0, 0, 0);
                    }
                }
                matchType = -1;
                if (showType == 2) {
                    nonScreenPresenter.finishPk();
                }
            }

            @Override
            public void onCountdownTick(long millisUntilFinished) {
                if (millisUntilFinished >= 1000L && callback != null) {
                    callback.onBeamResult(true, "" + millisUntilFinished / 1000L);
                }
            }

            @Override
            public void onOpenContribution() {
                openPkWebPage();
            }

            @Override
            public void onMatchSuccess(PKGameInfoData info) {
                gameInfo = info;
            }

            @Override
            public void setJoinResult(int waitingSeconds, boolean rematch) {
                // Joined the random match pool: the video turns on, as in matchListener.onJoinSuccess.
                if (callback != null) {
                    callback.setVideoEnabled(true);
                }
                // The random PK's presenter waits for its start (state 4, the one a host's startGame takes).
                if (nonScreenPresenter != null) {
                    nonScreenPresenter.state = 4;
                }
            }

            @Override
            public void onMatchTimeout() {
                handlePkState(true, true, false);
            }

            @Override
            public void onTimeoutFinish(int matchMode) {
                handlePkState(true, true, false);
            }

            @Override
            public void cancelNonScreenInvite() {
                cancelNonScreenPk();
            }
        });
        gameStarted = false;
    }

    public final void requestInvite(final PKGameUserData target) {
        // On status 1, the FRIEND_LOADING state with its 60 s countdown is shown on mainHandler.
        // Any other status treats the result as a JSON string for showPkErrorToast.
        InviteRequest request = new InviteRequest(true, target.getUid(),
                recordClient.getStreamID(), "" + inviteMode, (status, result) -> {
                if (status == 1) {
                    mainHandler.post(() -> showInviteState(PKGameHostReadyDialog.SHOW_TYPE.FRIEND_LOADING, target));
                } else {
                    showPkErrorToast((String) result);
                }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Removes any queued retry first, so a retry already waiting does not fire a second match
     * request after this one.
     */
    public void refreshHostReady(boolean isRefresh) {
        mainHandler.removeMessages(MSG_PK_RETRY);
        if (hostReadyDialog != null) {
            hostReadyDialog.requestMatch(isRefresh);
        }
    }

    public final void sendChallengeRequest(int challengeId, final PKGameUserData target) {
        if (target == null) {
            return;
        }
        // Stored so sendChallengeOpt can later cancel this same target.
        pendingTargetUid = target.getUid();
        ChallengeOptRequest request = new ChallengeOptRequest(UserSession.instance.getUid(),
                getChannelId(), pendingTargetUid, challengeId, inviteMode, recordClient.getSDKtype());
        request.setCallback(new ResultCallback() {
            @Override
            public void onResult(final int status, final Object result) {
                mainHandler.post(new Runnable() {
                    public void run() {
                        // Status 1 moves the ready dialog to BATTLE_LOADING for the target;
                        // otherwise the result string becomes an error toast.
                        if (status == 1) {
                            showInviteState(PKGameHostReadyDialog.SHOW_TYPE.BATTLE_LOADING, target);
                        } else {
                            showPkErrorToast((String) result);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Parses the server reply. Status -3 or 10004 gives the cancel/switch tip. Any other status, a
     * missing status (optInt returns 0) or unparseable text gives the timeout tip.
     */
    public final void showPkErrorToast(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            int status = jsonObj.optInt("status");
            if (status == -3 || status == 10004) {
                ToastUtils.showToastRes(context, R.string.pk_game_live_toast_pk_cancel_switch_tip, 1);
            } else {
                ToastUtils.showToastRes(context, R.string.pk_game_live_toast_pk_timeout_error_tip_text, 1);
            }
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
            ToastUtils.showToastRes(context, R.string.pk_game_live_toast_pk_timeout_error_tip_text, 1);
        }
    }

    /**
     * A play-again failure closes the play-again dialog if it is showing and marks
     * playAgainFailed. With an active session, it also shows the failure toast and turns linking
     * off, which ends the game with its result.
     */
    public void onEventMainThread(PKGamePlayAgainFaildContent content) {
        if (content != null) {
            if (playAgainDialog != null) {
                Dialog dialog = playAgainDialog.dialog;
                if (dialog != null && dialog.isShowing()) {
                    playAgainFailed = true;
                    playAgainDialog.dismissDialog();
                }
            }
            if (isPkSessionActive()) {
                KewlLiveLogger.log(new StringBuilder().append("PKHostControl").append("PKGamePlayAgainMessage      ").append(content.toString()).toString());
                String logStr = new StringBuilder().append("PKGamePlayAgainMessage      ").append(content.toString()).toString();
                ToastUtils.showToastRes(context, R.string.pk_live_playagain_faild, 1);
                updateLinkState(false);
            }
        }
    }

    /**
     * show with showBackButton moves the dialog to CHOOSE through setShowType, show alone just
     * shows it, and false dismisses it.
     */
    public void updateHostReady(boolean show, boolean showBackButton) {
        if (hostReadyDialog == null) {
            return;
        }
        if (show) {
            if (showBackButton) {
                hostReadyDialog.setShowType(PKGameHostReadyDialog.SHOW_TYPE.CHOOSE, true, false);
            } else {
                hostReadyDialog.show();
            }
        } else {
            hostReadyDialog.dismiss();
        }
    }

    /**
     * Has two modes. isEnd asks the host to confirm ending; otherwise it tears the PK down at
     * once. showReadyDialog reopens the chooser and keepUser is passed to pkSession.endPk.
     */
    public void handlePkState(boolean showReadyDialog, boolean keepUser, boolean isEnd) {
        if (isEnd) {
            // Builds no second confirmation, and none while the activity is being destroyed or
            // finishing.
            if (endDialog != null ||
                    ((BaseActivity) context).isActivityDestroyed() || ((BaseActivity) context).isDestroyed()
                    || ((BaseActivity) context).isFinishing() || endDialog != null) {
                return;
            }
            // In a running game (mode 2) with pkType 0, only a "no time" toast is shown; with
            // pkType above 0, the dialog uses the surrender text.
            if (gameInfo != null && gameInfo.getPkType() == 0 && gameInfo.getMode() == 2) {
                ToastUtils.showToastRes(context, R.string.pk_end_notime, 1);
            } else {
                AlertDialog2.Builder dialogBuilder = new AlertDialog2.Builder(context);
                String message = context.getString(R.string.pkgame_end_dialog);
                if (gameInfo != null && gameInfo.getPkType() > 0 && gameInfo.getMode() == 2) {
                    message = context.getString(R.string.pk_end_surrend);
                }
                dialogBuilder.params.message = message;
                dialogBuilder.setPositiveButton(R.string.yes, new PkStartClickListener(this));
                dialogBuilder.setNegativeButton(R.string.no, new PkDialogClickListener(this));
                endDialog = dialogBuilder.create();
                endDialog.setOnDismissListener(new PkDialogDismissListener(this));
                endDialog.setCanceledOnTouchOutside(true);
                endDialog.show();
            }
        } else {
            // The teardown clears the per-game flags and the beam and stream overlay, stops the
            // timers and then ends the session. It resets and detaches the game view and closes
            // the end, top-list and info dialogs. It also clears the gift rank.
            linkFlag = false;
            muted = false;
            punishShown = false;
            if (callback != null) {
                callback.onBeamResult(true, "");
            }
            if (callback != null) {
                callback.onStreamState("", false, "");
            }
            resetPkState();
            if (pkSession != null) {
                pkSession.endPk(keepUser);
            }
            if (hostReadyDialog != null && showReadyDialog) {
                hostReadyDialog.setShowType(PKGameHostReadyDialog.SHOW_TYPE.CHOOSE, false, false);
            }
            gameView.reset();
            gameContainer.removeAllViews();
            gameStarted = false;
            mutedNotified = false;
            unmutedNotified = false;
            if (endDialog != null) {
                endDialog.dismiss();
            }
            if (topListDialog != null) {
                topListDialog.dismiss();
            }
            if (pkInfoDialog != null) {
                pkInfoDialog.dismissDialog();
            }
            if (callback != null) {
                callback.onGiftRankUpdate(null, 6, true, 0, 0);
            }
        }
    }

    /**
     * Turns a non-screen start message into a game: it fills PKGameInfoData from the message and
     * builds a two-entry user list, the host at index 0 and the guest at index 1. Index 1 is later
     * read as the opponent.
     */
    public void onEventMainThread(PKNonscreenStartMsgContent content) {
        if (content == null) {
            return;
        }
        DialogStatsReporter.sendContent(content);
        String logStr = new StringBuilder().append("receive start msg ").append(content.toString()).toString();
        PKGameInfoData gameInfoData = new PKGameInfoData();
        gameInfoData.setGameId(content.getPkid());
        gameInfoData.setTtl((long) content.getPktime());
        gameInfoData.setPkTime((long) content.getPktime());
        gameInfoData.setBackUrl(content.getBackUrl());
        gameInfoData.setStrikes(content.getStrikeInfoList());
        final List<PKGameUserData> userDataList = new ArrayList<>();
        PKGameUserData hostUser = new PKGameUserData();
        PKGameUserData guestUser = new PKGameUserData();
        userDataList.add(hostUser);
        userDataList.add(guestUser);
        AccountInfo accountInfoAll = UserSession.instance.getAccountInfo();
        if (accountInfoAll != null) {
            hostUser.setVid(getChannelId());
            hostUser.setUid(accountInfoAll.uid);
            hostUser.setNickname(accountInfoAll.nickname);
            hostUser.setSex(accountInfoAll.gender);
            hostUser.setHeadUrl(accountInfoAll.face);
        }
        guestUser.setVid(content.getVid());
        guestUser.setUid(content.getUid());
        guestUser.setNickname(content.getNickname());
        guestUser.setSex(content.getSex());
        guestUser.setHeadUrl(content.getFace());
        // The list always holds two entries here, so the success or failure match report depends
        // only on the pkid being non-empty.
        if (!userDataList.isEmpty() && !TextUtils.isEmpty(content.getPkid())) {
            AppUtils.reportPkGameMatch(5, 3, matchType, getChannelId(), content.getPkid(),
                    callback.getPosition(), (int) callback.getCallTime(),
                    60, content.getUid(), 0, 0, 0);
        } else {
            AppUtils.reportPkGameMatch(4, 3, matchType, getChannelId(), "",
                    callback.getPosition(), (int) callback.getCallTime(),
                    60, "", 0, 0, 0);
        }
        if (nonScreenPresenter != null) {
            DialogStatsReporter.reportPageAction(20, 0, getChannelId(), 0);
            boolean startResult = nonScreenPresenter.startGame(userDataList, gameInfoData,
                    new PkInteractionListener(this));
            new StringBuilder().append("tryStartNoscreen ").append(startResult).toString();
            // Only when the presenter accepts the start: stage 2 is set, host mode goes on, a
            // start message naming the guest is sent, the ready dialog closes, the playing report
            // is sent, and the start time is recorded for later durations.
            if (startResult) {
                pkStage = 2;
                if (callback != null) {
                    callback.onBeamResult(true, "");
                    callback.setHostMode(true);
                    SystemMsgContent systemMessage = new SystemMsgContent(AppState.application.getResources()
                            .getString(R.string.pk_nonsrceen_host_start_msg, userDataList.get(1).getNickname()));
                    callback.onMessageSent(systemMessage, null);
                }
                if (hostReadyDialog != null) {
                    hostReadyDialog.setShowType(PKGameHostReadyDialog.SHOW_TYPE.CHOOSE, false, false);
                    hostReadyDialog.dismiss();
                }
                nonScreenActive = false;
                String opUid = "";
                if (userDataList.size() >= 2) {
                    PKGameUserData userData = userDataList.get(1);
                    if (userData != null) {
                        opUid = userData.getUid();
                    }
                }
                AppUtils.reportPkGamePlaying(0, 3, getChannelId(),
                        gameInfoData.getGameId(), callback.getPosition(),
                        (int) callback.getCallTime(), 0, opUid, 0, 0, 0,
                        gameInfoData.getPkTitle(), gameInfoData.getPunish(),
                        (int) gameInfoData.getTtl(), (int) gameInfoData.getPunishTtl(), linkFlag);
                gameStartTime = System.currentTimeMillis();
            }
        }
        gameInfoData.toString();
        for (int i = 0; i < userDataList.size(); i++) {
            userDataList.get(i).toString();
        }
    }

    /**
     * Finds the game id for pkStage, then opens a top list only if the id is non-empty and no list
     * is already open. A head tap in the list opens that user's icon; closing the list clears the
     * field.
     */
    public final void showTopList(boolean isPitchOn) {
        String gameId = "";
        if (pkStage == 2) {
            if (nonScreenPresenter != null) {
                gameId = nonScreenPresenter.gameId;
            }
        } else if (pkStage == 1 && gameInfo != null) {
            gameId = gameInfo.getGameId();
        }
        if (!TextUtils.isEmpty(gameId)) {
            if (topListDialog == null) {
                topListDialog = new PKGameTopListDialog(context, gameId, getChannelId(), pkStage,
                        isPitchOn, true, new PKGameTopListDialog.DialogListener() {
                    @Override
                    public void onHeadIconSelected(HeadIcon headIcon) {
                        if (callback != null) {
                            callback.showHeadIcon(headIcon);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        topListDialog = null;
                    }
                });
                topListDialog.show();
                DialogStatsReporter.reportPageAction(28, 0, getChannelId(), 0);
            }
        }
    }

    /**
     * gameResult 0 is a loss, 1 a win and 2 a draw; any other value returns an empty string.
     * pkType 2 uses the non-screen texts with the opponent's name and the host's diamonds.
     * windowCount fills the visible-game score texts.
     */
    public final String buildPkResultText(int gameResult, PKGameUserData myData, PKGameUserData otherData, int pkType, int windowCount) {
        String result = "";
        switch (gameResult) {
            case 0:
                if (pkType == 2) {
                    result = AppState.application.getString(R.string.pk_nonscreen_host_end_lose,
                            otherData.getNickname(), "" + myData.getDiamonds());
                } else if (isGameVisible()) {
                    result = AppState.application.getString(R.string.pkgame_live_toast_pk_end_score_lose,
                            otherData.getNickname(), "" + myData.getDiamonds(), windowCount + "");
                } else {
                    result = AppState.application.getString(R.string.pkgame_live_toast_pk_over_lose);
                }
                break;
            case 1:
                if (pkType == 2) {
                    result = AppState.application.getString(R.string.pk_nonscreen_host_end_win,
                            otherData.getNickname(), "" + myData.getDiamonds());
                } else {
                    // For a win, a non-empty best supporter with streak 1 gives the normal text. A
                    // longer streak gives the visible score text, or the streak text if the game
                    // is hidden. For example, streak 3 hidden gives the streak text with "3".
                    // Without a supporter, the text is picked by streak alone.
                    String bestSupporterNick = myData.getBestSupporter();
                    int winStreakCount = myData.getWinStreakCount();
                    if (!TextUtils.isEmpty(bestSupporterNick)) {
                        if (winStreakCount == 1) {
                            result = AppState.application.getString(R.string.pkgame_live_pk_host_pkend_success_normal, bestSupporterNick);
                        } else if (isGameVisible()) {
                            result = AppState.application.getString(R.string.pkgame_live_toast_pk_end_score_win,
                                    windowCount + "", bestSupporterNick);
                        } else {
                            result = AppState.application.getString(R.string.pkgame_live_pk_host_pkend_success_streak,
                                    winStreakCount + "", bestSupporterNick);
                        }
                    } else if (winStreakCount == 1) {
                        result = AppState.application.getString(R.string.pkgame_live_pk_host_pkend_success_normal_no);
                    } else {
                        result = AppState.application.getString(R.string.pkgame_live_pk_host_pkend_success_streak_no,
                                winStreakCount + "");
                    }
                }
                break;
            case 2:
                if (pkType == 2) {
                    result = AppState.application.getString(R.string.pk_nonscreen_host_end_draw,
                            otherData.getNickname(), "" + myData.getDiamonds());
                } else {
                    if (isGameVisible()) {
                        result = AppState.application.getString(R.string.pkgame_live_toast_pk_end_score_draw,
                                otherData.getNickname(), "" + myData.getDiamonds(), windowCount + "");
                    } else {
                        result = AppState.application.getString(R.string.pkgame_live_toast_pk_draw);
                    }
                }
                break;
        }
        return result;
    }

    /**
     * Non-screen end. The message is turned into a PkResult for the current user; a null result
     * stops here. A stopped win while no non-screen PK is active is posted as a system message;
     * every other result goes out as a guide text.
     */
    public void onEventMainThread(PKNonscreenEndMsgContent content) {
        DialogStatsReporter.sendContent(content);
        String logStr = new StringBuilder().append("receive end msg ").append(content == null ? "null" : content.toString()).toString();
        if (content != null && nonScreenPresenter != null) {
            PkResult pkResult = PkResult.fromEndMessage(content, UserSession.instance.getUid());
            if (pkResult == null) {
                return;
            }
            String endText = buildPkResultText(pkResult.result, pkResult.selfUser,
                    pkResult.opponentUser, 2, 0);
            if (pkResult.isStopped() && !nonScreenActive && pkResult.result == 1) {
                SystemMsgContent systemMsgContent = new SystemMsgContent(endText);
                callback.onMessageSent(systemMsgContent, null);
            } else {
                callback.onMessageSent(new GuideTextMsgContent(endText, 1), null);
            }
            int pkActionType;
            // Report action: a stopped win is 4, a stopped non-win is 2, and an end that is not
            // stopped is 1.
            if (pkResult.isStopped()) {
                pkActionType = pkResult.result == 1 ? 4 : 2;
            } else {
                pkActionType = 1;
            }
            AppUtils.reportPkGamePlaying(pkActionType, 3, getChannelId(), content.getGameid(),
                    callback.getPosition(), (int) callback.getCallTime(),
                    (int) ((System.currentTimeMillis() - gameStartTime) / 1000L),
                    pkResult.opponentUser.getUid(), 0, 0, 0, "", "", 0, 0, linkFlag);
            // The result is shown only when the presenter is in state 5, or in state 4 while the
            // non-screen PK is active. Otherwise handling stops after the report.
            boolean canShowResult = (nonScreenPresenter.state == 5)
                    || (nonScreenActive && nonScreenPresenter.state == 4);
            if (!canShowResult) {
                return;
            }
            if (pkInfoDialog != null) {
                pkInfoDialog.dismissDialog();
            }
            if (topListDialog != null) {
                topListDialog.dismiss();
            }
            nonScreenPresenter.onResultReceived(pkResult);
            // After a stopped win while no non-screen PK is active, the ready dialog asks for a
            // new match 3 s later, unless a resetPkState clears the message first.
            if (pkResult.isStopped() && !nonScreenActive && pkResult.result == 1) {
                mainHandler.sendEmptyMessageDelayed(MSG_PK_RETRY, 3000L);
            }
        }
    }

    /**
     * Stores the flag and tells the opponent's side through a retry request when an opponent and
     * record client exist. Turning linking off with known session users ends the game with its
     * derived result.
     */
    public void updateLinkState(boolean linkFlag) {
        this.linkFlag = linkFlag;
        if (opponent != null && recordClient != null) {
            RetryInviteRequest request = new RetryInviteRequest(true, opponent.getUid(),
                    recordClient.getStreamID(), linkFlag);
            HttpManager.getInstance().send(request);
        }
        if (!linkFlag && pkSession.getUser(true) != null) {
            int gameResult;
            // Equal win flags give a draw (2); a host win against an opponent loss gives 1;
            // anything else is a loss (0).
            if (pkSession.getUser(true).isWin() == pkSession.getUser(false).isWin()) {
                gameResult = 2;
            } else if (pkSession.getUser(true).isWin() && !pkSession.getUser(false).isWin()) {
                gameResult = 1;
            } else {
                gameResult = 0;
            }
            endGameWithResult(pkSession.getUser(true), pkSession.getUser(false), gameResult);
        }
    }

    /**
     * An idle session is moved into state 2 with the current match type and invite mode. The ready
     * dialog then shows the target online in the given state with a 60 s countdown. Without a
     * dialog or a target, only a toast is shown.
     */
    public final void showInviteState(PKGameHostReadyDialog.SHOW_TYPE showType, PKGameUserData targetUser) {
        if (hostReadyDialog != null && targetUser != null) {
            if (pkSession != null && !pkSession.isPkInProgress()) {
                pkSession.onPkStateChanged(2, matchType, null);
                pkSession.pkMode = inviteMode;
            }
            callback.setVideoEnabled(true);
            hostReadyDialog.otherAvatarUrl = targetUser.getHeadUrl();
            hostReadyDialog.otherName = targetUser.getNickname();
            hostReadyDialog.setOnlineState(true);
            hostReadyDialog.setShowType(showType, true, false);
            hostReadyDialog.startCountdown(Long.valueOf(60000L));
        } else {
            ToastUtils.showToastRes(context, R.string.pkgame_live_toast_pk_friend_initiative_end, 1);
        }
    }

    /**
     * Result 1 with a session fills the session's game info and users, with the host at index 0
     * and the opponent at index 1. It then links the PK room and reports the match. Without game
     * info it reports a failed match instead. Otherwise a waiting invite is torn down and rejected
     * with -1.
     */
    public void onMatchResult(PKGameMatchResultContent content) {
        String linkSig = null;
        if (pkSession != null && content.getResult() == 1) {
            PkHostSession session = pkSession;
            PKGameInfoData gameInfoData = session.gameInfo;
            if (gameInfoData != null) {
                gameInfoData.setPkTitle("" + content.getPktitle());
                gameInfoData.setPunish("" + content.getPunish());
                gameInfoData.setTtl((long) content.getPktime());
                gameInfoData.setPunishTtl((long) content.getPunishtime());
                gameInfoData.setGameId(content.getPkid());
                gameInfoData.setStrikes(content.getStrikeInfoList());
                gameInfoData.setPkType(content.getSurrender());
                PKGameUserData userData1 = new PKGameUserData();
                userData1.setHeadUrl(content.getFace());
                userData1.setNickname(content.getNickname());
                userData1.setUid(content.getUid());
                userData1.setRoomId(content.getRoomid());
                userData1.setVid(content.getVid());
                session.users[1] = userData1;
                PKGameUserData userData2 = new PKGameUserData();
                userData2.setHeadUrl(UserSession.instance.getAccountInfo().face);
                userData2.setNickname(UserSession.instance.getAccountInfo().nickname);
                userData2.setUid(UserSession.instance.getUid());
                userData2.setRoomId(content.getRoomid());
                session.users[0] = userData2;
                // requestSent goes from true to false only if it is still true.
                session.requestSent.compareAndSet(true, false);
                if (session.owner != null) {
                    session.owner.onMatchSuccess(userData1);
                    // The link signature is used only when the message marks this side as main
                    // (1); otherwise linkRoom gets null.
                    if (content.getMain() == 1) {
                        linkSig = content.getLink_sig();
                    }
                    session.applySdkConfig(6, false);
                    PkStreamDelegate streamDelegate = session.streamDelegate;
                    String roomId = content.getRoomid();
                    String remoteUid = content.getUid();
                    String streamId = content.getStreamid();
                    ImageView previewImage = gameView.previewImage;
                    // The room is linked only once per stream delegate. If it is already linked,
                    // the listener is told the mix is up instead of calling linkRoom again, and the
                    // static sdk state is reset only on a fresh link.
                    if (!streamDelegate.linked.get()) {
                        PkStreamDelegate.sdkState = 0;
                        KsyRecordClient client = streamDelegate.recordClient;
                        if (client != null) {
                            client.setDelegate(streamDelegate);
                            streamDelegate.recordClient.setRemotePreviewId(remoteUid);
                            streamDelegate.recordClient.setRemoteView(previewImage);
                            streamDelegate.recordClient.linkRoom(roomId, remoteUid, streamId, linkSig);
                        }
                    } else {
                        PkStreamDelegate.PkStreamListener streamListener = streamDelegate.listener;
                        if (streamListener != null) {
                            streamListener.onMixStreamSuccess();
                        }
                    }
                    session.gameInfo.setMode(1);
                    // Same 1/2/4 rule as elsewhere, but taken from the session's pkMode rather
                    // than inviteMode. The duration is the difference from session.lastUpdateTime
                    // divided by 1000.
                    int linkStatus = session.gameInfo.isVisible() ? 1 : session.pkMode == 1 ? 2 : 4;
                    AppUtils.reportPkGameMatch(5, linkStatus, session.gameInfo.getStatus(),
                            session.roomId, content.getPkid(), session.owner.getPosition(),
                            session.owner.getCallTime(),
                            (int) ((SystemClock.currentThreadTimeMillis() - session.lastUpdateTime) / 1000L),
                            userData1.getUid(), 0, 0, 0);
                }
            } else if (session.owner != null) {
                session.owner.onMatchFailed();
                int pkType = isGameVisible() ? 1 : session.pkMode == 1 ? 2 : 4;
                AppUtils.reportPkGameMatch(3, pkType, matchType,
                        session.roomId, content.getPkid(), session.owner.getPosition(),
                        session.owner.getCallTime(),
                        (int) ((SystemClock.currentThreadTimeMillis() - session.lastUpdateTime) / 1000L),
                        "", 0, 0, 0);
            }
            // Stage 1 is set whenever a session handled a result of 1, whether or not game info
            // was present.
            pkStage = 1;
        } else if (hasPendingInvite()) {
            resetPkState();
            handlePkState(true, false, false);
            if (liveDialog != null && liveDialog.isShowing()) {
                liveDialog.dismiss();
            }
            pendingInvite = null;
            ToastUtils.showToastRes(context, R.string.pkgame_live_toast_pk_friend_initiative_end, 1);
            acceptInvite(false, -1, false);
        }
    }

    public void onEventMainThread(PKNonscreenRefreshMsgContent content) {
        if (content != null && nonScreenPresenter != null && nonScreenPresenter.isRunning()) {
            nonScreenPresenter.onRefreshMessage(content);
        }
    }

    /**
     * Starts the on-screen game. The record client switches to beam type 6 with the PK background
     * and the remote view is cleared, then the game goes to mode 2. Nothing more runs without a
     * session owner and game info.
     */
    public void onPkGameSuccess(PKGameSuccessMsgContent content) {
        PkHostSession session = pkSession;
        if (session != null) {
            boolean linked = linkFlag;
            if (session.owner != null && session.recordClient != null) {
                session.recordClient.setBeamType(6);
                Bitmap pkBgBmp = BitmapFactory.decodeResource(AppState.application.getResources(), R.drawable.pkgame_bg);
                session.recordClient.setPkBmp(pkBgBmp);
                session.streamDelegate.clearRemoteView();
            }
            if (session.gameInfo != null) {
                session.gameInfo.setMode(2);
            }
            if (session.owner == null || session.gameInfo == null) {
                return;
            }
            // Copies each position entry's win streak to the session user whose uid matches,
            // ignoring case; entries matching neither user are skipped.
            if (content != null && content.getPkGamePositionData() != null && content.getPkGamePositionData().users != null) {
                for (int posIdx = 0; posIdx < content.getPkGamePositionData().users.size(); posIdx++) {
                    if (session.users[1].getUid().equalsIgnoreCase(content.getPkGamePositionData().users.get(posIdx).getUid())) {
                        session.users[1].setWinStreakCount(content.getPkGamePositionData().users.get(posIdx).getWinStreakCount());
                    } else if (session.users[0].getUid().equalsIgnoreCase(content.getPkGamePositionData().users.get(posIdx).getUid())) {
                        session.users[0].setWinStreakCount(content.getPkGamePositionData().users.get(posIdx).getWinStreakCount());
                    }
                }
            }
            PKGameInfoData gameInfoData = session.gameInfo;
            PKGameUserData oppUser = session.users[1];
            PKGameUserData hostUser = session.users[0];
            // Clears the per-game flags and stale timers before this game's countdown. The
            // countdown length is set from the game's ttl, and both score marks return to zero.
            endReported = false;
            punishShown = false;
            mutedNotified = false;
            unmutedNotified = false;
            resetPkState();
            if (hostReadyDialog != null) {
                hostReadyDialog.dismiss();
                hostReadyDialog.setShowType(PKGameHostReadyDialog.SHOW_TYPE.CHOOSE, false, false);
            }
            countdownMs = gameInfoData.getTtl() * 1000L;
            KewlLiveLogger.log(new StringBuilder().append("PKHostControl").append("onGameStart    pkGameInfoData:").append(gameInfoData.getGameId()).toString());
            hostMask = 0L;
            otherMask = 0L;
            gameInfo = gameInfoData;
            opponent = oppUser;
            // Replaces whatever is in the container with a freshly reset game view.
            gameContainer.removeAllViews();
            gameView.reset();
            gameContainer.setVisibility(View.VISIBLE);
            gameContainer.addView(gameView.rootView);
            this.muted = false;
            if (gameView != null) {
                String pkTitleText = "" + gameInfoData.getPkTitle();
                int hostWinStreak = hostUser.getWinStreakCount();
                gameView.strikeActive = false;
                gameView.timeBackground.setVisibility(View.GONE);
                gameView.setScores(0, 0);
                gameView.setPlaytypeText(AppState.application.getString(R.string.pk_live_pk_type), false);
                gameView.otherUserNameText.setText("" + oppUser.getNickname());
                gameView.otherResultImage.setVisibility(View.GONE);
                gameView.myResultImage.setVisibility(View.GONE);
                gameView.winCountText.setVisibility(View.GONE);
                gameView.clearTopRanks();
                // Places the host's info frame over split rect 0 and the opponent's over split
                // rect 1, using each rect's size and top-left.
                FrameLayout.LayoutParams myInfoParams = (FrameLayout.LayoutParams) gameView.myUserInfoFrame.getLayoutParams();
                myInfoParams.height = SplitRects.getSplitRect(0, AppState.application).height();
                myInfoParams.width = SplitRects.getSplitRect(0, AppState.application).width();
                myInfoParams.setMargins(SplitRects.getSplitRect(0, AppState.application).left,
                        SplitRects.getSplitRect(0, AppState.application).top, 0, 0);
                myInfoParams.setMarginStart(SplitRects.getSplitRect(0, AppState.application).left);
                myInfoParams.setMarginEnd(0);
                gameView.myUserInfoFrame.setLayoutParams(myInfoParams);
                FrameLayout.LayoutParams otherInfoParams = (FrameLayout.LayoutParams) gameView.otherUserInfoFrame.getLayoutParams();
                otherInfoParams.height = SplitRects.getSplitRect(1, AppState.application).height();
                otherInfoParams.width = SplitRects.getSplitRect(1, AppState.application).width();
                otherInfoParams.setMargins(SplitRects.getSplitRect(1, AppState.application).left,
                        SplitRects.getSplitRect(1, AppState.application).top, 0, 0);
                otherInfoParams.setMarginStart(SplitRects.getSplitRect(1, AppState.application).left);
                otherInfoParams.setMarginEnd(0);
                gameView.otherUserInfoFrame.setLayoutParams(otherInfoParams);
                gameView.playIntro();
                gameView.loadingImage.setVisibility(View.VISIBLE);
                gameView.rootView.setVisibility(View.VISIBLE);
                // A streak of zero or less hides the number and uses the zero icon; any positive
                // streak shows it with its own icon, for the host and the opponent alike.
                if (hostWinStreak <= 0) {
                    gameView.myWinNumberText.setVisibility(View.GONE);
                    gameView.myWinNumberImage.setImageResource(R.drawable.pk_winnumber_zero_ico);
                } else {
                    gameView.myWinNumberText.setVisibility(View.VISIBLE);
                    gameView.myWinNumberImage.setImageResource(R.drawable.pk_winnumber_ohter_ico);
                    gameView.myWinNumberText.setText(hostWinStreak + "");
                }
                int oppWinStreak = oppUser.getWinStreakCount();
                if (oppWinStreak <= 0) {
                    gameView.otherWinNumberText.setVisibility(View.GONE);
                    gameView.otherWinNumberImage.setImageResource(R.drawable.pk_winnumber_zero_ico);
                } else {
                    gameView.otherWinNumberText.setVisibility(View.VISIBLE);
                    gameView.otherWinNumberImage.setImageResource(R.drawable.pk_winnumber_my_ico);
                    gameView.otherWinNumberText.setText("" + oppUser.getWinStreakCount());
                }
                FriendNotifier friendNotifier = new FriendNotifier();
                friendNotifier.fetchFriend(oppUser.getUid(), new AnchorFriendCallback(gameView));
                // The mute icon appears only when the session uses the mix-stream SDK.
                if (pkSession != null && pkSession.isMixStreamSdk()) {
                    gameView.setMuteState(muted);
                    gameView.setMuteIconVisible(true);
                } else {
                    gameView.setMuteIconVisible(false);
                }
            }
            // The opponent starts unmuted on every new game.
            if (pkSession != null) {
                pkSession.setMute(oppUser.getUid(), false);
            }
            gameStarted = true;
            if (callback != null) {
                SystemMsgContent systemMessage = new SystemMsgContent(AppState.application.getResources()
                        .getString(R.string.pkgame_live_toast_game_start, "" + opponent.getNickname()));
                callback.onMessageSent(systemMessage, null);
            }
            // The countdown starts from ttl*1000 set above, and the session start time is recorded
            // before the start report.
            startGameCountdown();
            session.startTime = System.currentTimeMillis();
            int pkType = session.gameInfo.isVisible() ? 1 : session.pkMode == 1 ? 2 : 4;
            AppUtils.reportPkGamePlaying(0, pkType, session.roomId,
                    session.gameInfo.getGameId(), session.owner.getPosition(),
                    session.owner.getCallTime(), 0, session.users[1].getUid(), 0, 0, 0,
                    session.gameInfo.getPkTitle(), session.gameInfo.getPunish(),
                    (int) session.gameInfo.getTtl(), (int) session.gameInfo.getPunishTtl(), linked);
        }
    }

    /**
     * The entry whose uid is the current user's gives the host's score and flash amount. Any other
     * entry gives the opponent's, and the last such entry wins. The scoreboard, the flashes and
     * the session scores change only when neither score goes down.
     */
    public void onRankChange(PKGameRankChangeMsgContent content) {
        if (pkSession != null && content.getmPkListData() != null && gameView != null) {
            int mask1 = 0;
            int mask2 = 0;
            int myAvatarFlash = 0;
            int otherAvatarFlash = 0;
            for (int i = 0; i < content.getmPkListData().size(); i++) {
                if (UserSession.instance.getUid().equalsIgnoreCase(content.getmPkListData().get(i).getUid())) {
                    mask1 = content.getmPkListData().get(i).getMark();
                    myAvatarFlash = content.getmPkListData().get(i).getIncr();
                } else {
                    mask2 = content.getmPkListData().get(i).getMark();
                    otherAvatarFlash = content.getmPkListData().get(i).getIncr();
                }
            }
            if (hostMask <= mask1 && otherMask <= mask2) {
                hostMask = mask1;
                otherMask = mask2;
                gameView.highlightScoreFrames(myAvatarFlash, otherAvatarFlash);
                gameView.setScores(mask1, mask2);
                pkSession.updateScores(mask1, mask2);
            }
        }
    }

    /**
     * The rank update runs on the game view's handler as a RankUpdateTask.
     */
    public void onHostRank(PKGameHostRankContent content) {
        if (gameView != null) {
            String myUid = UserSession.instance.getUid();
            gameView.handler.post(new RankUpdateTask(gameView, content, myUid));
        }
    }

    /**
     * End of the scoring phase. It splits the list into host and opponent by uid, copies the
     * opponent's avatar from opponent, derives the result (equal win flags = 2, host wins = 1,
     * else 0) and stores the punishment data in gameInfo.
     */
    public void onPkEndMsg(PKGameEndMsgContent content) {
        resetPkState();
        PKGameUserData hostUser = null;
        PKGameUserData oppUser = null;
        for (int i = 0; i < content.getmPkListData().size(); i++) {
            if (UserSession.instance.getUid().equalsIgnoreCase(content.getmPkListData().get(i).getUid())) {
                hostUser = content.getmPkListData().get(i);
            } else {
                oppUser = content.getmPkListData().get(i);
            }
        }
        oppUser.setHeadUrl(opponent.getHeadUrl());
        int endResult;
        if (hostUser.isWin() == oppUser.isWin()) {
            endResult = 2;
        } else if (hostUser.isWin() && !oppUser.isWin()) {
            endResult = 1;
        } else {
            endResult = 0;
        }
        gameInfo.setPunishGift(content.getPkPunishGift());
        // The punishment face infos go into gameInfo's roomId, description and gameTitle. Later,
        // gameTitle is shown on a win, description on a loss, and roomId when the punish gift bar
        // fills.
        gameInfo.setRoomId(content.getPunishfaceinfo_lose_end());
        gameInfo.setDescription(content.getPunishfaceinfo_lose_start());
        gameInfo.setGameTitle(content.getPunishfaceinfo_win());
        gameInfo.setCurScore(content.getCurscore());
        gameInfo.setMaxScore(content.getMaxscore());
        // Only an end for the current game id is handled. Type 1 starts the punishment phase (mode
        // 4); any other type ends the game.
        if (gameInfo != null && gameInfo.getGameId().equalsIgnoreCase(content.getGameid())) {
            if (content.getType() == 1) {
                int maxGiftCount = hostUser.getRankScore();
                gameInfo.setMode(4);
                KewlLiveLogger.log(new StringBuilder().append("PKHostControl").append("pk End  PK End").toString());
                SystemMsgContent endMsgContent = new SystemMsgContent(buildPkResultText(endResult, hostUser, oppUser, 1, maxGiftCount));
                SystemMsgContent supportMsgContent = null;
                // The supporter notice is added only for a win with a known best supporter.
                if (!TextUtils.isEmpty(hostUser.getBestSupporter()) && endResult == 1) {
                    supportMsgContent = new SystemMsgContent(AppState.application.getString(
                            R.string.pkgame_live_pk_host_marquee_support, hostUser.getBestSupporter()), null, null);
                }
                callback.onMessageSent(endMsgContent, supportMsgContent);
                if (callback != null) {
                    callback.resetBeam();
                }
                if (pkSession != null && gameView != null) {
                    int hostScore = hostUser.getMark();
                    int oppScore = oppUser.getMark();
                    KewlLiveLogger.log(new StringBuilder().append("PKHostControl").append("Host:  {HostMask: ").append(hostMask).append(" ohterMask: ").append(otherMask).append("} MsgMask: {HostMask: ").append(hostScore).append("  otherMask: ").append(oppScore).append(" }").toString());
                    // Final scores use the same no-decrease rule as onRankChange.
                    if (hostMask <= hostScore && otherMask <= oppScore) {
                        hostMask = hostScore;
                        otherMask = oppScore;
                        gameView.setScores(hostScore, oppScore);
                        pkSession.updateScores(hostScore, oppScore);
                    }
                }
                // A win shows the win face info with "X" and the streak when the streak is above
                // 1. For example, a streak of 3 gives "X3". A loss shows the lose-start info if it
                // is non-empty.
                if (endResult == 1) {
                    if (hostUser.getWinStreakCount() > 1) {
                        callback.onStreamState(gameInfo.getGameTitle(), true,
                                new StringBuilder().append("X").append(hostUser.getWinStreakCount()).toString());
                    } else {
                        callback.onStreamState(gameInfo.getGameTitle(), true, "");
                    }
                } else if (endResult == 0 && gameInfo != null && !AppUtils.isEmptyString(gameInfo.getDescription())) {
                    callback.onStreamState(gameInfo.getDescription(), true, "");
                }
                // The punishment countdown reuses startGameCountdown with punishTtl*1000, and its
                // finish ends the PK 10 s later.
                countdownMs = gameInfo.getPunishTtl() * 1000L;
                gameView.setPlaytypeText(AppState.application.getString(R.string.pk_live_punish_type), false);
                startGameCountdown();
                gameView.showResult(hostUser.isWin(), oppUser.isWin(), hostUser.getWinStreakCount(), oppUser.getWinStreakCount());
                // The gift progress bar appears only when the host lost and the opponent won.
                if (!hostUser.isWin() && oppUser.isWin()) {
                    gameView.showSendGift(gameInfo.getMaxScore(), gameInfo.getCurScore(), gameInfo.getPunishGift());
                }
                if (gameInfo != null && callback != null && pkSession != null && opponent != null) {
                    int pkType = isGameVisible() ? 1 : inviteMode == 1 ? 2 : 4;
                    AppUtils.reportPkGamePlaying(1, pkType, getChannelId(),
                            gameInfo.getGameId(), callback.getPosition(),
                            (int) callback.getCallTime(), (int) pkSession.getElapsedSeconds(),
                            opponent.getUid(), 0, 0, 0, gameInfo.getPkTitle(),
                            gameInfo.getPunish(), (int) gameInfo.getTtl(),
                            (int) gameInfo.getPunishTtl(), linkFlag);
                }
            } else {
                if (callback != null) {
                    callback.onStreamState("", false, "");
                }
                // A positive retry time passes the end to the session. Otherwise the game ends and
                // the result panel opens.
                if (content.getRetrytime() > 0) {
                    pkSession.onPkEnd(content);
                } else {
                    endGameWithResult(hostUser, oppUser, endResult);
                    KewlLiveLogger.log(new StringBuilder().append("PKHostControl").append("pk End  GAME End").toString());
                }
            }
        }
    }

    /**
     * Sends the final report once (action 4 in mode 2, else 5). It then tears the PK down,
     * reopening the chooser without keeping users, and opens the rank panel with pkType 1.
     */
    public final void endGameWithResult(PKGameUserData hostUser, PKGameUserData oppUser, int gameResult) {
        if (pkSession != null && opponent != null && !endReported) {
            endReported = true;
            int pkActionType = gameInfo.getMode() == 2 ? 4 : 5;
            int pkType = isGameVisible() ? 1 : inviteMode == 1 ? 2 : 4;
            AppUtils.reportPkGamePlaying(pkActionType, pkType, getChannelId(), gameInfo.getGameId(),
                    callback.getPosition(), (int) callback.getCallTime(),
                    (int) pkSession.getElapsedSeconds(), opponent.getUid(),
                    0, 0, 0, gameInfo.getPkTitle(), gameInfo.getPunish(),
                    (int) gameInfo.getTtl(), (int) gameInfo.getPunishTtl(), linkFlag);
        }
        handlePkState(true, false, false);
        String gameId = gameInfo == null ? "" : gameInfo.getGameId();
        showEndDialog(oppUser, hostUser, gameResult, gameId, 1);
    }

    /**
     * Opens at most one panel at a time, and only with both users and a non-empty game id.
     */
    public final void showEndDialog(PKGameUserData oppUser, PKGameUserData hostUser, int gameResult, String gameId, int pkType) {
        if (rankPanel == null && hostUser != null && oppUser != null && !TextUtils.isEmpty(gameId)) {
            rankPanel = new PkRankPanel(context, getChannelId(), gameId, hostUser, oppUser, pkType, gameResult,
                    new RankPanelListener());
            rankPanel.showDialog();
        }
    }

    public void onWinReward(PKGameWinRewardContent content) {
        if (gameView != null) {
            gameView.scheduleScoreGain(content.diamonds);
        }
    }

    /**
     * Applies the score gain only when the surprise is addressed to the current user.
     */
    public void onSurprise(PKGameSurpriseContent content) {
        if (gameView != null && UserSession.instance.getUid().equalsIgnoreCase(content.uid)) {
            gameView.scheduleScoreGain(content.diamonds);
        }
    }

    /**
     * The scores arrive as decimal strings. The bar updates on every message, and the full effect
     * fires once when the current score reaches a positive maximum.
     */
    public void onPunishGift(PKGameSendPunishGift content) {
        if (content != null && gameView != null && isPkSessionActive()) {
            int currentScore = Integer.parseInt(content.getCurscore());
            int maxScore = Integer.parseInt(content.getMaxscore());
            gameView.updateSendGiftProgress(currentScore, maxScore);
            if (currentScore == maxScore && maxScore > 0 && !punishShown) {
                punishShown = true;
                gameView.resetSendGift();
                if (callback != null) {
                    // The lose-end face info stored in gameInfo.roomId is shown for 5 s, then
                    // cleared, unless a resetPkState removes the clear task first.
                    if (gameInfo != null && !AppUtils.isEmptyString(gameInfo.getRoomId())) {
                        callback.onStreamState(gameInfo.getRoomId(), true, "");
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onStreamState("", false, "");
                            }
                        }, 5000L);
                    }
                }
            }
        }
    }

    /**
     * Replaces any running timer with a new one ticking every 1000 ms over durationMs.
     */
    public final void startCountdown(Long durationMs, CountdownTimer.TickListener listener) {
        if (countdownTimer != null) {
            countdownTimer.listener = null;
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new CountdownTimer(durationMs, 1000L);
        countdownTimer.listener = listener;
        countdownTimer.start();
    }

    /**
     * Opens the opponent info dialog unless a non-screen PK is active.
     */
    public final void showNoScreenInfo(String userId, String userName, String avatarUrl) {
        if (nonScreenActive) {
            return;
        }
        DialogStatsReporter.reportPageAction(38, 0, getChannelId(), 0);
        pkInfoDialog = new PkInfoDialog(context, userId, userName, avatarUrl, new InfoDialogListener());
        pkInfoDialog.showDialog();
    }

    /**
     * Tells the server the non-screen game is over, using the presenter's gameId. PkStateCallback
     * gets the control and autoStart.
     */
    public static void sendPkOver(PKHostControl hostControl, boolean autoStart) {
        PkOverRequest request = new PkOverRequest(hostControl.getChannelId(),
                hostControl.nonScreenPresenter.gameId, 1, new PkStateCallback(hostControl, autoStart));
        HttpManager.getInstance().send(request);
    }

    /**
     * Takes an invite only when there is none pending and either the game is hidden or no PK flow
     * is running. It starts a 60 s answer countdown with PkCountdownCallback, turns the video on
     * and copies the inviter's profile into pendingInvite. It returns whether the invite was
     * taken.
     */
    public boolean onInvite(PKGameInviteContent content) {
        if (content != null && (!isGameVisible() || !isInPkFlow()) && !hasPendingInvite()) {
            startCountdown(Long.valueOf(60000L), new PkCountdownCallback(this));
            callback.setVideoEnabled(true);
            KewlLiveLogger.log(new StringBuilder().append("PKHostControl").append("PKGameInviteContent      ").append(content.toString()).toString());
            String logStr = new StringBuilder().append("PKGameInviteContent      ").append(content.toString()).toString();
            pendingInvite = new PKGameUserData();
            pendingInvite.setHeadUrl(content.getHeadurl());
            pendingInvite.setNickname(content.getNickname());
            pendingInvite.setUid(content.getUid());
            pendingInvite.setSex("" + content.getSex());
            pendingInvite.setIsVerified(content.getIs_verified());
            pendingInvite.setAnchorLevel(content.getAnchor_level());
            pendingInvite.setWornBadge(content.getWorn_badge());
            pendingInvite.setLevel(content.getLevel());
            return true;
        }
        return false;
    }

    /**
     * Answers the pending invite: accept true only from the invite dialog's accept (the PK then
     * waits for its match); false from its reject, the invite's timeout, release and onMatchResult.
     * Call sites pass rejectType -2 on accept, 0 on reject, and -1 from release, the timeout and
     * onMatchResult.
     */
    public void acceptInvite(boolean accept, int rejectType, boolean afterAccept) {
        KewlLiveLogger.log(new StringBuilder().append("PKHostControl").append("acceptInvite    type:").append(rejectType).toString());
        // Clears the answer countdown and pending tasks whatever the answer.
        callback.setVideoEnabled(false);
        resetPkState();
        // Accepting moves the session into state 2 with the current match type.
        if (accept && pkSession != null) {
            pkSession.onPkStateChanged(2, matchType, null);
        }
        // The server hears the answer only while an invite is pending; the field is cleared either
        // way.
        if (pendingInvite != null) {
            PkAcceptRequest request = new PkAcceptRequest(true,
                    pendingInvite.getUid(), recordClient.getStreamID(),
                    accept, afterAccept, rejectType, new ResultCallback() {
                        @Override
                        public void onResult(int httpStatus, Object object) {
                        }
                    });
            HttpManager.getInstance().send(request);
        }
        pendingInvite = null;
    }

    /**
     * Each entry's top three go to the host's side when its uid is the current user's, and to the
     * opponent's side otherwise.
     */
    public void onTopListChange(PKGameTopListChangeMsgContent content) {
        if (pkSession != null && content.getmPkListData() != null && gameView != null) {
            for (int i = 0; i < content.getmPkListData().size(); i++) {
                if (UserSession.instance.getUid().equalsIgnoreCase(content.getmPkListData().get(i).getUid())) {
                    gameView.bindTopUsers(content.getmPkListData().get(i).getTopThreeList(), true);
                } else {
                    gameView.bindTopUsers(content.getmPkListData().get(i).getTopThreeList(), false);
                }
            }
        }
    }

    /**
     * Creates the presenter only once; later calls keep the first presenter and its containers.
     */
    public void initNonScreen(ViewGroup nonScreenContainer, String channelId, ViewGroup rootContainer) {
        if (nonScreenPresenter == null) {
            nonScreenPresenter = new PKNonScreenPresenter(nonScreenContainer, context, true, channelId, rootContainer);
            // The non-screen PK counts as active from its start until it ends or its panel closes.
            nonScreenPresenter.hostCallback = new PKNonScreenPresenter.HostCallback() {
                @Override
                public void onPkStart() {
                    nonScreenActive = true;
                }

                @Override
                public void onPkEnd() {
                    nonScreenActive = false;
                }

                @Override
                public void onPkClose() {
                    nonScreenActive = false;
                }
            };
        }
    }

    /**
     * Updates the game view's mute icon only for the current opponent. A showing top list's
     * adapter gets the inverse flag, meaning unmuted, for the same uid.
     */
    public void updateMuteUi(String targetUid, boolean muted) {
        if (opponent == null) {
            return;
        }
        if (gameView != null && targetUid.equalsIgnoreCase(opponent.getUid())) {
            gameView.setMuteState(muted);
        }
        PKGameTopListDialog listDialog = topListDialog;
        if (listDialog != null) {
            boolean unmuted = !muted;
            if (listDialog.rankAdapter != null) {
                Dialog dialog = listDialog.dialog;
                if (dialog != null && dialog.isShowing()) {
                    listDialog.rankAdapter.setMuteState(targetUid, unmuted);
                }
            }
        }
    }

    /**
     * Acts only on mutes of type "other", and only with no session or with the mix-stream SDK.
     * Each notice is sent once until the flags are reset. So after one mute notice, later mutes in
     * the same game stay silent.
     */
    public void onVoiceMute(VoiceMuteSetContent content) {
        if ((pkSession == null || pkSession.isMixStreamSdk()) &&
                content.getType().equalsIgnoreCase("other")) {
            if (content.getMute() == 1 && !mutedNotified) {
                SystemMsgContent muteMessage = new SystemMsgContent(AppState.application.getResources()
                        .getString(R.string.host_pk_muted_by_other));
                callback.onMessageSent(muteMessage, null);
                mutedNotified = true;
            }
            if (content.getMute() != 1 && !unmutedNotified) {
                SystemMsgContent unmuteMessage = new SystemMsgContent(AppState.application.getResources()
                        .getString(R.string.host_pk_unmuted_by_other));
                callback.onMessageSent(unmuteMessage, null);
                unmutedNotified = true;
            }
        }
    }

    public void showHostState(PKGameHostReadyDialog.SHOW_TYPE showType) {
        if (hostReadyDialog != null) {
            hostReadyDialog.setShowType(showType, true, false);
        }
    }

    /**
     * Same as the overload above but passes reset through to setShowType.
     */
    public void showHostState(PKGameHostReadyDialog.SHOW_TYPE showType, boolean reset) {
        if (hostReadyDialog != null) {
            hostReadyDialog.setShowType(showType, true, reset);
        }
    }

    /**
     * Accept value 1 stores the challenger's uid and moves the dialog to MATCHING with reset.
     * Value 2 reports a refusal, turns the video off, returns to CHOOSE and shows the timeout tip.
     * Any other value is ignored.
     */
    public void onChallenge(PKGameChallangeContent content) {
        if (1 == content.getAccept()) {
            pendingTargetUid = content.getUid();
            showHostState(PKGameHostReadyDialog.SHOW_TYPE.MATCHING, true);
        } else if (2 == content.getAccept()) {
            int pkType = inviteMode == 1 ? 2 : 4;
            AppUtils.reportPkGameMatch(6, pkType, matchType, getChannelId(), "",
                    callback.getPosition(), (int) callback.getCallTime(), 60, "", 0, 0, 0);
            callback.setVideoEnabled(false);
            showHostState(PKGameHostReadyDialog.SHOW_TYPE.CHOOSE);
            ToastUtils.showToastRes(context, R.string.pk_game_live_toast_pk_timeout_error_tip_text, 0);
        }
    }


    /**
     * What the PK ready dialog tells the host control: a chosen opponent, leaving the dialog,
     * countdown ticks and ends, match results and the contribution page.
     */
    /** The PK session's owner: this control, as the session and the play-again prompt see it. */
    public abstract class SessionListener implements PkHostSession.PkHostListener {
        /**
         * Lets code that holds only the listener reach the control that owns it.
         */
        public final PKHostControl host = PKHostControl.this;
    }

    /** The end rank panel's callback: this control, which drops the panel when it closes. */
    public class RankPanelListener implements PkRankPanel.PkRankPanelCallback {
        public final PKHostControl outer = PKHostControl.this;
    }

    /** The opponent info dialog's callback: this control, which drops the dialog when it closes. */
    public class InfoDialogListener implements PkInfoDialog.PkInfoCallback {
        public final PKHostControl outer = PKHostControl.this;
    }

    /**
     * The listener type handed to the ready dialog; setupPkViews supplies the single
     * implementation, which maps each dialog event onto this control.
     */
    public interface HostControlBridge extends PKGameHostReadyDialog.HostListener {
        void setPKStatus(int inviteType, PKGameUserData data);

        void onReadyExit(PKGameHostReadyDialog.SHOW_TYPE state, int showType);

        void onCountdownTick(long millisUntilFinished);

        void onOpenContribution();

        void onMatchSuccess(PKGameInfoData info);

        void setJoinResult(int waitingSeconds, boolean rematch);

        void onMatchTimeout();

        void onTimeoutFinish(int matchMode);

        void cancelNonScreenInvite();
    }
}
