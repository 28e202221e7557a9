/*
 * Drives the host-side PK ready dialog: show() inflates a bottom-anchored AlertDialog2 and binds
 * its views, then applyView sets which panels, texts and button icons are visible for the current
 * SHOW_TYPE. Requests for friend and recommend lists, random and simple matching, cancelling and
 * switch toggles reply through callbacks that post to the shared handler before touching dialog
 * state. matchMode and the loading button's Boolean tag decide what the back and loading buttons
 * do. A single CountdownTimer drives the countdown text, the tips and the end-of-wait handling,
 * and host events go to hostListener, which every use casts to PKHostControl.HostControlBridge.
 */
package com.app.game.pkgame.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.AppUtils;
import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.alertdialog.AlertDialog2;
import app.live.pk.host.data.PkUserListResponse;
import app.game.pkgame.listener.HostReadyCallback;
import app.game.pkgame.listener.HostReadyCancelListener;
import app.game.pkgame.listener.HostReadyDismissListener;
import app.game.pkgame.listener.HostReadyImageListener;
import app.game.pkgame.listener.HostReadyLoadMoreListener;
import app.game.pkgame.listener.HostReadyPageListener;
import app.game.pkgame.listener.HostReadyRefreshListener;
import app.game.pkgame.listener.HostReadyShowListener;
import app.game.pkgame.listener.ReadyDialogListener;
import app.pk.request.AddPkRequest;
import app.pk.request.ChallengeListRequest;
import app.pk.request.FriendListRequest;
import app.pk.request.InviteManageRequest;
import app.pk.request.JoinSimplePkRequest;
import app.pk.request.RandomIconsRequest;
import app.pk.request.SimplePkCancelRequest;
import app.prefs2.PrefsCache;
import app.config.CountdownTimer;
import app.chat.room.DialogStatsReporter;

import com.app.common.http.HttpManager;
import com.app.game.pkgame.PKHostControl;
import com.app.game.pkgame.data.PKGameInfoData;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;

import java.util.ArrayList;

public class PKGameHostReadyDialog implements View.OnClickListener {

    /**
     * The one running countdown; startCountdown replaces it and cancelCountdown stops it and sets
     * it back to null.
     */
    public CountdownTimer countdownTimer;
    public AlertDialog2 dialog;
    public FrameLayout rootLayout;
    public TextView titleText;
    public View selectTitleLayout;
    public PKGameSelectLayout selectLayout;
    public PKGameHostSettingView settingView;
    public View matchTitleLayout;
    public TextView myNameText;
    public TextView otherNameText;
    /**
     * These view fields stay null until show() binds them from the inflated layout.
     */
    public ImageView backButton = null;
    public View loadingView = null;
    public RoundImageView selfHeadView = null;
    public RoundImageView otherHeadView = null;
    public TextView tipsText = null;
    public LowMemImageView noPeopleView = null;
    public TextView loadingText = null;
    public ImageView loadingButtonIcon = null;
    public View loadingButton = null;
    public LowMemImageView onlineView = null;
    public String otherName = null;
    public String otherAvatarUrl = null;
    /**
     * Chosen through setShowType; applyView renders it, and show() uses it to pick the page action
     * it reports.
     */
    public SHOW_TYPE showType = SHOW_TYPE.CHOOSE;
    /**
     * When true, the next applyView for MATCHING schedules matchTimeoutRunnable once and then
     * clears this flag.
     */
    public boolean hasMatchTodo = false;
    /**
     * Page sent with the next friend list request; loadFriendList sends the current value and then
     * increments it, and nothing here resets it.
     */
    public int friendPage = 0;
    /**
     * -1 after CHOOSE or SETTING, 1 set by startRandomMatch, 2 set by requestMatch; value 2 also
     * selects the non-screen title, invite cancelling on exit and cancelNonScreenInvite when the
     * countdown ends.
     */
    public int matchMode = -1;
    /**
     * Read from prefs in show() before applyView, which uses it to decide whether CHOOSE reports a
     * page action.
     */
    public boolean showNoScreen = true;
    /**
     * Kept even while the dialog is hidden, so applyView can put the latest countdown text into
     * loadingText.
     */
    public String countdownText = "";
    public ArrayList<String> randomAvatarUrls = new ArrayList<>();
    /**
     * updateTip needs at least three entries here; with fewer, the tip text is left unchanged.
     */
    public ArrayList<String> tipTexts = new ArrayList<>();
    /**
     * Shows the first random avatar in place of the empty placeholder; it does nothing before
     * show() binds otherHeadView or while the URL list is empty. dismiss and cancelLoadAvatar
     * remove it from the handler.
     */
    public Runnable loadAvatarRunnable = new Runnable() {
        @Override
        public void run() {
            PKGameHostReadyDialog dialog = PKGameHostReadyDialog.this;
            if (dialog.otherHeadView != null && dialog.randomAvatarUrls.size() > 0) {
                dialog.noPeopleView.setVisibility(View.GONE);
                dialog.otherHeadView.setVisibility(View.VISIBLE);
                CommonsSDK.loadImageWithViewListener(dialog.randomAvatarUrls.get(0), new HostReadyImageListener(dialog));
            }
        }
    };
    /**
     * Set while a cancel request is in flight, so repeated exits send only one
     * SimplePkCancelRequest at a time.
     */
    public boolean isCancelling = false;
    /**
     * Posted with a delay by applyView for MATCHING and removed by cancelMatchTimeout.
     */
    public Runnable matchTimeoutRunnable = this::handleMatchTimeout;
    public Context context;
    public String liveId;
    public String userId;
    public String extraInfo;
    /**
     * Every network callback posts to this handler before reading or writing dialog state; the
     * match timeout and the avatar load also run on it.
     */
    public Handler handler;
    public HostListener hostListener;

    public enum SHOW_TYPE {
        CHOOSE,
        MATCHING,
        RANDOM_LOADING,
        FRIEND_LOADING,
        BATTLE_LOADING,
        SETTING
    }

    /**
     * Declares no methods; each call site casts it to PKHostControl.HostControlBridge, so a
     * listener of any other type fails with ClassCastException.
     */
    public interface HostListener {
    }

    public PKGameHostReadyDialog(Context context, String liveId, String userId, String extraInfo, Handler handler, HostListener hostListener) {
        this.context = context;
        this.liveId = liveId;
        this.userId = userId;
        this.extraInfo = extraInfo;
        this.handler = handler;
        this.hostListener = hostListener;
    }

    /**
     * Hides every panel first, then shows only what the given type needs. All view fields must
     * already be bound by show(), since they are used without null checks. MATCHING is tested
     * after the else-if chain, but the types are distinct, so at most one branch runs.
     */
    public final void applyView(SHOW_TYPE type) {
        this.noPeopleView.setVisibility(View.VISIBLE);
        this.matchTitleLayout.setVisibility(View.GONE);
        this.otherHeadView.setVisibility(View.GONE);
        this.loadingText.setVisibility(View.GONE);
        this.onlineView.setVisibility(View.GONE);
        // Tag true makes the loading button exit; setRematchState can later set it false, which
        // turns the button into a rematch.
        this.loadingButton.setTag(true);
        this.selectLayout.setVisibility(View.GONE);
        this.selectTitleLayout.setVisibility(View.GONE);
        this.settingView.setVisibility(View.GONE);
        this.tipsText.setText(R.string.pkgame_live_totast);
        if (type == SHOW_TYPE.CHOOSE) {
            this.loadingView.setVisibility(View.GONE);
            this.backButton.setVisibility(View.GONE);
            this.matchMode = -1;
            // With showNoScreen false, returning to CHOOSE reports no page action.
            if (this.showNoScreen) {
                DialogStatsReporter.reportPageAction(34, 0, this.liveId, 0);
            }
            // Going back to CHOOSE reloads recommendations and stops both the countdown and any
            // pending match timeout.
            loadRecommendList();
            cancelCountdown();
            cancelMatchTimeout();
            this.selectLayout.setVisibility(View.VISIBLE);
            this.selectTitleLayout.setVisibility(View.VISIBLE);
        } else if (type == SHOW_TYPE.RANDOM_LOADING) {
            this.matchTitleLayout.setVisibility(View.VISIBLE);
            this.noPeopleView.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.VISIBLE);
            this.backButton.setVisibility(View.VISIBLE);
            this.loadingText.setVisibility(View.VISIBLE);
            this.loadingText.setText(this.countdownText);
            this.selfHeadView.loadImageSized(UserSession.AccountManagerHolder.getUserInfo().face, R.drawable.default_icon);
            this.otherHeadView.setVisibility(View.GONE);
            setButtonState(0);
            // Asks for random icons, with HostReadyCallback handling the reply.
            RandomIconsRequest randomIconsRequest = new RandomIconsRequest(true, new HostReadyCallback(this));
            HttpManager.getInstance().send(randomIconsRequest);
            cancelMatchTimeout();
            this.otherNameText.setText(R.string.pk_status_finding);
            this.tipsText.setText("");
            // matchMode must be set before this runs: requestMatch sets 2, which selects the
            // non-screen title, while startRandomMatch sets 1.
            this.titleText.setText(this.matchMode == 2 ? R.string.pk_nonscreen_dialog_title : R.string.pkgame_host_dialog_title);
        } else if (type == SHOW_TYPE.FRIEND_LOADING || type == SHOW_TYPE.BATTLE_LOADING) {
            this.selectLayout.setVisibility(View.GONE);
            this.selectTitleLayout.setVisibility(View.GONE);
            this.matchTitleLayout.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.VISIBLE);
            this.otherHeadView.setVisibility(View.VISIBLE);
            this.backButton.setVisibility(View.VISIBLE);
            this.loadingText.setVisibility(View.VISIBLE);
            this.noPeopleView.setVisibility(View.GONE);
            this.loadingText.setText(this.countdownText);
            this.selfHeadView.loadImageSized(UserSession.AccountManagerHolder.getUserInfo().face, R.drawable.default_icon);
            // Without an avatar URL the default icon is set directly, with no image load.
            if (TextUtils.isEmpty(this.otherAvatarUrl)) {
                this.otherHeadView.setImageResource(R.drawable.default_icon);
            } else {
                this.otherHeadView.loadImageSized(this.otherAvatarUrl, R.drawable.default_icon);
            }
            this.otherNameText.setText(this.otherName);
            setButtonState(0);
            cancelMatchTimeout();
            this.titleText.setText(R.string.pk_game_host_dialog_invite_title);
        }
        // Unlike the loading types, MATCHING keeps the back button hidden and removes the loading
        // button through setButtonState(2).
        if (type == SHOW_TYPE.MATCHING) {
            this.matchTitleLayout.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.VISIBLE);
            this.otherHeadView.setVisibility(View.VISIBLE);
            this.noPeopleView.setVisibility(View.GONE);
            this.backButton.setVisibility(View.GONE);
            this.selfHeadView.loadImageSized(UserSession.AccountManagerHolder.getUserInfo().face, R.drawable.default_icon);
            if (TextUtils.isEmpty(this.otherAvatarUrl)) {
                this.otherHeadView.setImageResource(R.drawable.default_icon);
            } else {
                this.otherHeadView.loadImageSized(this.otherAvatarUrl, R.drawable.default_icon);
            }
            this.otherNameText.setText(this.otherName);
            cancelCountdown();
            setButtonState(2);
            // The timeout is armed once for a setShowType call that passed hasMatchTodo true;
            // 451000 ms is about 7.5 minutes. Any later MATCHING apply without the flag removes a
            // pending timeout instead.
            if (this.hasMatchTodo) {
                this.handler.postDelayed(this.matchTimeoutRunnable, 451000L);
                this.hasMatchTodo = false;
            } else {
                cancelMatchTimeout();
            }
            this.tipsText.setText(R.string.pk_game_host_dialog_match_tip_text);
        } else if (type == SHOW_TYPE.SETTING) {
            this.matchTitleLayout.setVisibility(View.VISIBLE);
            this.settingView.setVisibility(View.VISIBLE);
            this.backButton.setVisibility(View.VISIBLE);
            cancelMatchTimeout();
            this.titleText.setText(R.string.normal_setting);
        }
    }

    /**
     * Sends the current friendPage and posts the reply to the handler: a success hands its users
     * to selectLayout, and any failure gives it an empty list. Pages advance 0, 1, 2 with each
     * call.
     */
    public final void loadFriendList() {
        FriendListRequest friendListRequest = new FriendListRequest(true, this.liveId, this.friendPage++, 50, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object result) {
                PKGameHostReadyDialog.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1 && result != null && (result instanceof FriendListRequest.FriendListResult)) {
                            FriendListRequest.FriendListResult friendListResult = (FriendListRequest.FriendListResult) result;
                            if (PKGameHostReadyDialog.this.selectLayout != null) {
                                PKGameHostReadyDialog.this.selectLayout.setFriendsList(friendListResult.users);
                                return;
                            }
                            return;
                        }
                        // selectLayout is null before show() runs, and then the reply is dropped.
                        if (PKGameHostReadyDialog.this.selectLayout != null) {
                            PKGameHostReadyDialog.this.selectLayout.setFriendsList(new ArrayList<>(0));
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(friendListRequest);
    }

    /**
     * Requests the challenge list for the logged-in user. On success selectLayout gets the users,
     * and on any failure it gets an empty list, both on the handler's thread.
     */
    public final void loadRecommendList() {
        ChallengeListRequest challengeListRequest = new ChallengeListRequest(UserSession.AccountManagerHolder.getUserId());
        challengeListRequest.setCallback(new ResultCallback() {
            @Override
            public void onResult(final int code, final Object result) {
                PKGameHostReadyDialog.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1 && (result instanceof PkUserListResponse)) {
                            PkUserListResponse pkUserListResponse = (PkUserListResponse) result;
                            if (PKGameHostReadyDialog.this.selectLayout != null) {
                                PKGameHostReadyDialog.this.selectLayout.setRecommendList(pkUserListResponse.getUsers());
                            }
                        } else if (PKGameHostReadyDialog.this.selectLayout != null) {
                            PKGameHostReadyDialog.this.selectLayout.setRecommendList(new ArrayList<>(0));
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(challengeListRequest);
    }

    public void cancelMatchTimeout() {
        this.handler.removeCallbacks(this.matchTimeoutRunnable);
    }

    public final void cancelLoadAvatar() {
        this.handler.removeCallbacks(this.loadAvatarRunnable);
    }

    /**
     * The isCancelling guard keeps only one cancel request outstanding. The flag is cleared on the
     * handler's thread whatever the reply code, so a later exit can send another cancel.
     */
    public final void cancelInvite() {
        if (!this.isCancelling) {
            this.isCancelling = true;
            // Marks a cancel for the matchMode 2 flow; requestMatch and RandomMatchResultTask
            // report the same flow with other first values.
            AppUtils.reportPkGameMatch(3, 3, 0, this.liveId, "", 0, 0, 60, "", 0, 0, 0);
            SimplePkCancelRequest simplePkCancelRequest = new SimplePkCancelRequest(this.liveId, new ResultCallback() {
                @Override
                public void onResult(final int code, final Object result) {
                    PKGameHostReadyDialog.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            PKGameHostReadyDialog.this.isCancelling = false;
                        }
                    });
                }
            });
            HttpManager.getInstance().send(simplePkCancelRequest);
        }
    }

    /**
     * Runs from matchTimeoutRunnable on the handler when the MATCHING delay elapses.
     */
    public final void handleMatchTimeout() {
        HostListener listener = this.hostListener;
        if (listener != null) {
            ((PKHostControl.HostControlBridge) listener).onMatchTimeout();
        }
    }

    /**
     * Does nothing before show() has created the dialog. Only the pending avatar load is removed
     * here; this method does not touch the countdown or the match timeout.
     */
    public void dismiss() {
        AlertDialog2 alertDialog2 = this.dialog;
        if (alertDialog2 == null) {
            return;
        }
        alertDialog2.dismiss();
        this.handler.removeCallbacks(this.loadAvatarRunnable);
    }

    /**
     * Back and the loading button in exit mode both stop the countdown, cancel a matchMode 2
     * invite first, and then call onReadyExit with the current type and mode.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pkgame_dialog_back) {
            cancelCountdown();
            if (this.matchMode == 2) {
                cancelInvite();
            }
            HostListener listener = this.hostListener;
            if (listener != null) {
                ((PKHostControl.HostControlBridge) listener).onReadyExit(this.showType, this.matchMode);
            }
        } else if (id == R.id.pkgame_dialog_contribution) {
            HostListener listener2 = this.hostListener;
            if (listener2 != null) {
                ((PKHostControl.HostControlBridge) listener2).onOpenContribution();
            }
        } else if (id == R.id.pkgame_dialog_setting) {
            // Not shown at once: false keeps an open dialog from being rebuilt, while setShowType
            // still re-renders it if it is showing.
            setShowType(SHOW_TYPE.SETTING, false, false);
        } else if (id == R.id.bg_pk_dialog_loading_button) {
            // Ignored in MATCHING, where setButtonState(2) hides the button anyway. Otherwise the
            // Boolean tag decides: true exits, and false rematches with requestMatch(true) for
            // mode 2 or a fresh startRandomMatch for any other mode. The cast relies on applyView
            // having stored a Boolean tag, which show() always does before the first click.
            if (this.showType != SHOW_TYPE.MATCHING) {
                cancelCountdown();
                if (this.hostListener != null) {
                    if (((Boolean) this.loadingButton.getTag()).booleanValue()) {
                        if (this.matchMode == 2) {
                            cancelInvite();
                        }
                        DialogStatsReporter.reportPageAction(3, 1, this.liveId, 3);
                        PKHostControl.HostControlBridge hostControlBridge = (PKHostControl.HostControlBridge) this.hostListener;
                        SHOW_TYPE show_type = this.showType;
                        hostControlBridge.onReadyExit(show_type, this.matchMode);
                    } else if (this.matchMode == 2) {
                        requestMatch(true);
                    } else {
                        DialogStatsReporter.reportPageAction(3, 1, this.liveId, 2);
                        startRandomMatch();
                    }
                }
            }
        } else if (id == R.id.switch_friends) {
            toggleSwitch("friend");
        } else if (id == R.id.switch_challenge) {
            toggleSwitch("challenge");
        }
    }

    /**
     * Reloads recommendations and stops any running countdown.
     */
    public static void refreshAndReset(PKGameHostReadyDialog dialog) {
        dialog.loadRecommendList();
        dialog.cancelCountdown();
    }

    /**
     * These static helpers forward to the instance methods of the given dialog.
     */
    public static void stopCountdown(PKGameHostReadyDialog dialog) {
        dialog.cancelCountdown();
    }

    public static void requestFriendList(PKGameHostReadyDialog dialog) {
        dialog.loadFriendList();
    }

    public static void requestRecommendList(PKGameHostReadyDialog dialog) {
        dialog.loadRecommendList();
    }

    public static void requestRandomMatch(PKGameHostReadyDialog dialog) {
        dialog.startRandomMatch();
    }

    /**
     * Always stores the text so the next applyView can show it; loadingText is updated at once
     * only while the dialog is showing.
     */
    public void setCountdownText(String text) {
        this.countdownText = text;
        AlertDialog2 alertDialog2 = this.dialog;
        if (alertDialog2 != null && alertDialog2.isShowing() && this.loadingText != null) {
            this.loadingText.setText(text);
        }
    }

    /**
     * Online restores the hang-up button and hides onlineView. Offline shows the rematch icon and
     * onlineView and stops the countdown, but the tag stays true, so pressing the button still
     * exits.
     */
    public void setOnlineState(boolean isHostOnline) {
        if (isHostOnline) {
            this.loadingButton.setTag(true);
            setButtonState(0);
            this.onlineView.setVisibility(View.GONE);
            return;
        }
        this.loadingButton.setTag(true);
        setButtonState(1);
        this.onlineView.setVisibility(View.VISIBLE);
        cancelCountdown();
    }

    /**
     * Has no effect in MATCHING. finished true (each countdown tick) keeps the hang-up button in
     * exit mode. finished false (countdown end) brings back the empty placeholder and the rematch
     * icon; the tag becomes true only for FRIEND_LOADING, so the button exits there, while
     * RANDOM_LOADING and BATTLE_LOADING get a rematch.
     */
    public void setRematchState(boolean finished) {
        if (this.showType != SHOW_TYPE.MATCHING) {
            if (finished) {
                this.loadingButton.setTag(true);
                setButtonState(0);
                return;
            }
            this.noPeopleView.setVisibility(View.VISIBLE);
            this.otherHeadView.setVisibility(View.GONE);
            View view = this.loadingButton;
            SHOW_TYPE show_type = this.showType;
            view.setTag(Boolean.valueOf(show_type == SHOW_TYPE.FRIEND_LOADING));
            setButtonState(1);
        }
    }

    public void show() {
        // context must be an Activity for these casts.
        if (((Activity) this.context).isFinishing() || ((Activity) this.context).isDestroyed()) {
            return;
        }
        AlertDialog2 alertDialog2 = this.dialog;
        // An already showing dialog is left as is, so repeated calls never build a second one.
        if (alertDialog2 != null && alertDialog2.isShowing()) {
            return;
        }
        // Reports page action 2 for CHOOSE and 3 for any other type, before the dialog is built.
        if (this.showType == SHOW_TYPE.CHOOSE) {
            DialogStatsReporter.reportPageAction(2, 0, this.liveId, 0);
        } else {
            DialogStatsReporter.reportPageAction(3, 0, this.liveId, 0);
        }
        AlertDialog2.Builder builder = new AlertDialog2.Builder(this.context, R.style.hostBonusDialog);
        this.rootLayout = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.dialog_pkgame_host_ready, null);
        builder.setView(this.rootLayout, true);
        builder.setView(this.rootLayout, 0, 0, 0, 0);
        this.dialog = builder.create();
        // The dialog sits at the bottom of the screen.
        this.dialog.controller.gravity = Gravity.BOTTOM;
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setOnCancelListener(new HostReadyCancelListener(this));
        this.dialog.userDismissListener = new HostReadyDismissListener(this);
        this.dialog.setOnShowListener(new HostReadyShowListener(this));
        // Read before applyView, which checks it for the CHOOSE page action.
        this.showNoScreen = PrefsCache.getInstance(AppState.getAppContext()).isShowNoScreen();
        this.selectTitleLayout = this.rootLayout.findViewById(R.id.pkgame_dialog_select_title_layout);
        this.rootLayout.findViewById(R.id.pkgame_dialog_contribution).setOnClickListener(this);
        this.rootLayout.findViewById(R.id.pkgame_dialog_setting).setOnClickListener(this);
        this.selectLayout = (PKGameSelectLayout) this.rootLayout.findViewById(R.id.dialog_pk_select);
        this.selectLayout.setShowNoscreenGame(this.showNoScreen);
        this.selectLayout.setMOnPagerListener(new HostReadyPageListener(this));

        this.selectLayout.setFriendsOnRefreshListener(new HostReadyRefreshListener(this));

        this.selectLayout.setRecommendOnRefreshListener(new HostReadyLoadMoreListener(this));

        this.selectLayout.setMOnBattleClickListener(new ReadyDialogListener(this));

        this.settingView = (PKGameHostSettingView) this.rootLayout.findViewById(R.id.pkgame_dialog_pk_setting);
        // Clicks delivered through this listener reach onClick, which handles the switch_friends
        // and switch_challenge ids.
        this.settingView.setMOnClickListener(this);
        this.matchTitleLayout = this.rootLayout.findViewById(R.id.pkgame_dialog_match_title_layout);
        this.titleText = (TextView) this.rootLayout.findViewById(R.id.dialog_title);
        this.backButton = (ImageView) this.rootLayout.findViewById(R.id.pkgame_dialog_back);
        this.loadingView = this.rootLayout.findViewById(R.id.dialog_pk_loading);
        this.selfHeadView = (RoundImageView) this.rootLayout.findViewById(R.id.pkgame_dialog_shead);
        this.selfHeadView.setBorder(1, AppState.application.getResources().getColor(R.color.color_theme_ff));
        this.loadingButtonIcon = (ImageView) this.rootLayout.findViewById(R.id.pk_dialog_loading_button);
        this.loadingButton = this.rootLayout.findViewById(R.id.bg_pk_dialog_loading_button);
        this.loadingText = (TextView) this.rootLayout.findViewById(R.id.loading_tv);
        this.onlineView = (LowMemImageView) this.rootLayout.findViewById(R.id.pkgame_online);
        this.otherHeadView = (RoundImageView) this.rootLayout.findViewById(R.id.pkgame_dialog_ohead);
        this.tipsText = (TextView) this.rootLayout.findViewById(R.id.pk_tips);
        this.otherHeadView.setBorder(1, Color.parseColor("#FF00FDFF"));
        this.noPeopleView = (LowMemImageView) this.rootLayout.findViewById(R.id.pkgame_dialog_nopeople);
        this.myNameText = (TextView) this.rootLayout.findViewById(R.id.txt_pk_my_name);
        this.myNameText.setText(UserSession.AccountManagerHolder.getUserInfo().nickname);
        this.otherNameText = (TextView) this.rootLayout.findViewById(R.id.txt_pk_other_name);
        this.otherNameText.setText(R.string.pk_status_finding);
        this.backButton.setOnClickListener(this);
        this.loadingButton.setOnClickListener(this);
        // Runs only after every view field above is bound, so the dialog first appears in the
        // state that matches showType.
        applyView(this.showType);
        if (this.dialog != null) {
            this.dialog.show();
            Window window = this.dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Set after show(). The height wraps the content, and the width is the full display width.
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.width = AppState.application.getResources().getDisplayMetrics().widthPixels;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.bonus_dialog_anim);
        }
    }

    /**
     * Stores the type and the timeout flag. It re-renders only if the dialog is already showing;
     * otherwise show() applies showType when it builds the dialog. CHOOSE and SETTING clear
     * matchMode after rendering. With showDialog true, show() returns at once if the dialog is
     * already up.
     */
    public void setShowType(SHOW_TYPE show_type, boolean showDialog, boolean hasMatchTodo) {
        this.showType = show_type;
        this.hasMatchTodo = hasMatchTodo;
        AlertDialog2 alertDialog2 = this.dialog;
        if (alertDialog2 != null && alertDialog2.isShowing()) {
            applyView(this.showType);
        }
        if (show_type == SHOW_TYPE.CHOOSE || show_type == SHOW_TYPE.SETTING) {
            this.matchMode = -1;
        }
        if (showDialog) {
            show();
        }
    }

    /**
     * Returns the mode it stored, so a caller can use the assignment as a value.
     */
    public static int setMatchMode(PKGameHostReadyDialog dialog, int mode) {
        dialog.matchMode = mode;
        return mode;
    }

    /**
     * Starts the matchMode 2 flow. The countdown text is set to the zero time before
     * RANDOM_LOADING renders it. The join reply goes to RandomMatchCallback, which starts the real
     * countdown from the server's waiting time; rematch is only passed on to the host listener.
     */
    public void requestMatch(boolean rematch) {
        this.matchMode = 2;
        String cntTime = "" + CountdownTimer.formatMinuteSecond(0L);
        setCountdownText(cntTime);
        setShowType(SHOW_TYPE.RANDOM_LOADING, true, false);
        AppUtils.reportPkGameMatch(0, 3, 0, this.liveId, "", 0, 0, 60, "", 0, 0, 0);
        JoinSimplePkRequest joinSimplePkRequest = new JoinSimplePkRequest(true, this.liveId, this.userId, this.extraInfo, new RandomMatchCallback(this, rematch));

        HttpManager.getInstance().send(joinSimplePkRequest);
    }

    /**
     * Clears the timer's listener before cancelling and drops the reference; does nothing when no
     * timer exists.
     */
    public void cancelCountdown() {
        CountdownTimer countdownTimer = this.countdownTimer;
        if (countdownTimer != null) {
            countdownTimer.listener = null;
            countdownTimer.cancel();
            this.countdownTimer = null;
        }
    }

    /**
     * Runs one countdown of the given length with 1000 ms ticks, forwarding each tick and the end
     * to the host listener.
     */
    public void startCountdown(Long millis) {
        CountdownTimer.TickListener tickListener = new CountdownTimer.TickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                HostListener listener = PKGameHostReadyDialog.this.hostListener;
                if (listener != null) {
                    ((PKHostControl.HostControlBridge) listener).onCountdownTick(millisUntilFinished);
                }
                String curTime = "" + CountdownTimer.formatMinuteSecond(millisUntilFinished);

                PKGameHostReadyDialog.this.setCountdownText(curTime);
                PKGameHostReadyDialog.this.setRematchState(true);
                PKGameHostReadyDialog.updateTip(PKGameHostReadyDialog.this, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                String str = "" + CountdownTimer.formatMinuteSecond(0L);

                PKGameHostReadyDialog.this.setCountdownText(str);
                PKGameHostReadyDialog.this.setRematchState(false);
                PKGameHostReadyDialog.updateTip(PKGameHostReadyDialog.this, 0L);
                HostListener listener = PKGameHostReadyDialog.this.hostListener;
                if (listener != null) {
                    // matchMode is read once, so both host calls use the same value.
                    int mode = PKGameHostReadyDialog.this.matchMode;
                    PKHostControl.HostControlBridge hostControlBridge = (PKHostControl.HostControlBridge) listener;
                    hostControlBridge.onTimeoutFinish(mode);
                    if (mode == 2) {
                        hostControlBridge.cancelNonScreenInvite();
                    }
                }
            }
        };
        // Stopping any earlier timer first keeps at most one countdown running.
        cancelCountdown();
        this.countdownTimer = new CountdownTimer(millis, 1000L);
        CountdownTimer timer = this.countdownTimer;
        timer.listener = tickListener;
        timer.start();
    }

    /**
     * Picks one of the first three tips by the whole seconds left: above 55, 40 to 55, or below
     * 40. For example, 60000 ms gives 60 s and tip 0, 45500 ms gives 45 s and tip 1, and 39999 ms
     * gives 39 s and tip 2.
     */
    public static void updateTip(PKGameHostReadyDialog dialog, long millis) {
        if (dialog.tipsText == null) {
            return;
        }
        ArrayList<String> arrayList = dialog.tipTexts;
        if (arrayList != null && arrayList.size() >= 3) {
            long seconds = millis / 1000L;
            if (seconds > 55L) {
                dialog.tipsText.setText(dialog.tipTexts.get(0));
            } else if (seconds >= 40L) {
                dialog.tipsText.setText(dialog.tipTexts.get(1));
            } else {
                dialog.tipsText.setText(dialog.tipTexts.get(2));
            }
        }
    }

    /**
     * Reads the current switch state from prefs (1 means on) and asks the server for the opposite.
     * The callback gets the old state, so FriendChallengeSwitchTask stores the flip only once the
     * server confirms. An unknown type returns without sending a request.
     */
    public final void toggleSwitch(String switchType) {
        boolean enabled = false;
        if ("friend".equals(switchType)) {
            if (PrefsCache.getInstance(AppState.application).friendsPk() == 1) {
                enabled = true;
            }
        } else if ("challenge".equals(switchType)) {
            if (PrefsCache.getInstance(AppState.application).challengePk() == 1) {
                enabled = true;
            }
        } else {
            return;
        }
        InviteManageRequest inviteManageRequest = new InviteManageRequest(true, switchType, this.liveId, !enabled, new FriendChallengeSwitchCallback(this, switchType, enabled));
        HttpManager.getInstance().send(inviteManageRequest);
    }

    /**
     * Starts the matchMode 1 flow; matchMode is set before setShowType so applyView picks the host
     * title rather than the non-screen one.
     */
    public final void startRandomMatch() {
        DialogStatsReporter.reportPageAction(2, 1, this.liveId, 1);
        this.matchMode = 1;
        setShowType(SHOW_TYPE.RANDOM_LOADING, true, false);

        AddPkRequest addPkRequest = new AddPkRequest(true, this.liveId, this.userId, this.extraInfo, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object result) {
                PKGameHostReadyDialog.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any failure code, a null result or an unexpected type sends the dialog
                        // back to CHOOSE.
                        if (code != 1 || result == null || !(result instanceof PKGameInfoData)) {
                            PKGameHostReadyDialog.this.setShowType(SHOW_TYPE.CHOOSE, true, false);
                            return;
                        }
                        // Result is unused
                        new StringBuilder().append("onJoinGameSuccess:    PKGameInfoData:  ").append(result).toString();
                        PKGameInfoData pkGameInfoData = (PKGameInfoData) result;
                        // The info is set to mode 3 and made visible before the listener receives
                        // it.
                        pkGameInfoData.setMode(3);
                        pkGameInfoData.setVisible(true);
                        HostListener listener = PKGameHostReadyDialog.this.hostListener;
                        if (listener != null) {
                            ((PKHostControl.HostControlBridge) listener).onMatchSuccess(pkGameInfoData);
                        }
                        // After a successful join the countdown runs for 60000 ms, so updateTip
                        // shows tip 0 on the first ticks.
                        PKGameHostReadyDialog.this.startCountdown(60000L);
                    }
                });
            }
        });
        HttpManager.getInstance().send(addPkRequest);
    }

    /**
     * 0 shows the hang-up icon, 1 shows the rematch icon, and any other value hides the button;
     * nothing happens before show() binds both views.
     */
    public final void setButtonState(int state) {
        if (this.loadingButton != null && this.loadingButtonIcon != null) {
            if (state == 0) {
                this.loadingButton.setVisibility(View.VISIBLE);
                this.loadingButtonIcon.setImageResource(R.drawable.icon_pk_hangup);
                this.loadingButton.setBackgroundResource(R.drawable.bg_pk_hangup);
            } else if (state == 1) {
                this.loadingButton.setVisibility(View.VISIBLE);
                this.loadingButtonIcon.setImageResource(R.drawable.icon_pk_rematch);
                this.loadingButton.setBackgroundResource(R.drawable.bg_pk_rematch);
            } else {
                this.loadingButton.setVisibility(View.GONE);
            }
        }
    }
}
