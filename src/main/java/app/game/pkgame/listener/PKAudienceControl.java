/*
 * Runs the audience side of a PK match in a live room. Position data from the server starts the
 * on-screen match: it inflates the PK layout into the container, starts a countdown that ticks
 * each second, and schedules a score poll five seconds later. Pushed messages then update scores,
 * host rank, top lists, the punishment phase and the end. Scores only move upward, because myMask
 * and otherMask keep the highest marks shown and any update lower than either is dropped. The
 * non-screen variant is handed to gameController through startPK, and release() unregisters from
 * EventBus and stops everything.
 */
package app.game.pkgame.listener;

import de.greenrobot.event.EventBus;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.image.AppUtils;
import app.dialog.support.FollowCallback;
import app.dialog.support.FollowManager;
import app.api.UserSession;
import app.api.UserSession.AccountManagerHolder;
import app.alertdialog.ManagedDialog;
import app.beam.BeamRequest;
import app.chat.room.DialogStatsReporter;
import app.config.CountdownTimer;
import app.context.AppState;
import app.device.AppSettings;
import app.game.pk.host.PkAvailability;
import app.game.pk.host.PkGameView;
import app.game.pk.host.RankUpdateTask;
import app.live.pk.host.data.PkResult;
import app.live.pk.ui.PKControlListener;
import app.live.pk.ui.PKNonScreenPresenter;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.pk.request.PkStartRequest;
import app.share.ShareSwitches;
import app.util.ToastUtils;

import com.torrovex.video.chat.activity.IMStateMachine;
import com.app.notification.NotiShowConfig;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.game.pkgame.data.PKGameInfoData;
import com.app.game.pkgame.data.PKGamePositionData;
import com.app.game.pkgame.data.PKGameUserData;
import com.app.game.pkgame.data.PKStrikeInfoData;
import com.app.game.pkgame.message.PKGameEndMsgContent;
import com.app.game.pkgame.message.PKGameHostRankContent;
import com.app.game.pkgame.message.PKGameRankChangeMsgContent;
import com.app.game.pkgame.message.PKGameSendPunishGift;
import com.app.game.pkgame.message.PKGameSuccessMsgContent;
import com.app.game.pkgame.message.PKGameSurpriseContent;
import com.app.game.pkgame.message.PKGameThanksContent;
import com.app.game.pkgame.message.PKGameTopListChangeMsgContent;
import com.app.game.pkgame.message.PKGameWinRewardContent;
import com.app.game.pkgame.ui.PKGameTopListDialog;
import com.app.game.pkgame_nonscreen.PKNonscreenEndMsgContent;
import com.app.game.pkgame_nonscreen.PKNonscreenRefreshMsgContent;
import com.app.game.pkgame_nonscreen.PKNonscreenStartMsgContent;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.host.VoiceMuteSetContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports itself available to PkAvailability callers exactly while the on-screen match is started.
 */
public class PKAudienceControl implements PkAvailability {
    /**
     * Static, so it is shared by every instance, and each constructor writes it again. It is
     * prefixed to every KewlLiveLogger line in this class.
     */
    public static String logTag = "PKAudienceControl";

    public interface PKAudienceListener {

    }

    /**
     * Must be an Activity, since handlePositionData casts it to reach the layout inflater; the
     * thanks dialog and the top-list dialog are also built on it.
     */
    public Context context;
    /**
     * Receives the inflated PK layout. endGame empties and hides it, and updateContainerVisibility
     * toggles it while a match is started.
     */
    public ViewGroup container;

    /**
     * Room id sent with the BeamRequest polls and stats reports, and compared with the vid of
     * thanks messages.
     */
    public String vid;
    /**
     * In every user list handled here, the entry whose uid equals this one (ignoring case) is this
     * side; every other entry is taken as the opponent.
     */
    public String myUid;
    public String myFace;
    public String myNickname;

    /**
     * True from the first accepted position data until endGame, and it gates isAvailable, the
     * visibility toggle and top-list updates.
     */
    public boolean started = false;
    public String gameId = "";

    /**
     * Holds the last stored position data; layoutAudienceView and refreshAudienceView read its
     * users, and the strike check reads its pkTime.
     */
    public PKGamePositionData positionData;
    /**
     * Replaced by the position data's gameInfo on each stored update; onGameEnd writes the punish
     * gift and scores into it.
     */
    public PKGameInfoData gameInfo = new PKGameInfoData();
    public PkGameView audienceView;
    public PKAudienceListener listener;
    /**
     * At most one timer exists at a time, because startCountdown cancels the old one before
     * creating the next.
     */
    public CountdownTimer countDownTimer;
    /**
     * Set before each startCountdown: ttl times 1000 for the match, punishTtl times 1000 for the
     * punishment phase.
     */
    public long countdownMillis = 0L;

    /**
     * 0 until a match starts, 1 after the on-screen start, and 2 after startPK hands the game to
     * gameController; refreshTopListDialog picks the game id source from it.
     */
    public int state;
    /**
     * Both users start as empty objects, so their getters can be called before any position data
     * arrives.
     */
    public PKGameUserData myUser = new PKGameUserData();
    public PKGameUserData otherUser = new PKGameUserData();

    public AvatarHolder thanksPopup;

    /**
     * "0" while no strike is running; startStrikeGame replaces it and endGame and the punishment
     * phase set it back.
     */
    public String strikeId = "";

    /**
     * Used to open a host-rank page when one of the rank badges is clicked.
     */
    public ManagedDialog.ManagedDialogMarker dialogInfo;
    /**
     * While this is non-null, refreshTopListDialog opens no second dialog.
     */
    public PKGameTopListDialog topListDialog;
    public ManagedDialog resultDialog = null;
    /**
     * Runs on the main looper, so its messages and the posted RankCallback and follow results
     * touch views on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 10 is sent three seconds after a non-screen result, and it cancels the
            // presenter's PK unless startPK removes it first.
            if (msg.what == 10) {
                if (gameController != null) {
                    gameController.cancelPk();
                }
            }
        }

    };

    /**
     * Kept even without a view, and cleared in endGame.
     */
    public PKGameHostRankContent hostRank = null;

    /**
     * When null, startPK and the non-screen event handlers do nothing.
     */
    public PKNonScreenPresenter gameController;
    /**
     * Set as the tag of every HTTP request sent from here.
     */
    public String httpTag;

    /**
     * Registers on EventBus, so the onEventMainThread methods receive posted events on the main
     * thread until release() unregisters them.
     */
    public PKAudienceControl(Context context, String vid, String myUid, String myFace, String myNickname, ViewGroup container,
                             ManagedDialog.ManagedDialogMarker dialogInfo, String httpTag) {
        this.context = context;
        this.myFace = myFace;
        this.myNickname = myNickname;
        this.container = container;
        this.vid = vid;
        this.myUid = myUid;
        this.dialogInfo = dialogInfo;
        this.httpTag = httpTag;

        logTag = "PKAudienceControl";
        EventBus.getDefault().register(this);
    }

    /**
     * Stored as given and returned by getGiftTarget; it is not derived from the users.
     */
    public SendGiftTargetInfo giftTarget;

    public void setGiftTarget(SendGiftTargetInfo info) {
        giftTarget = info;
    }

    @Override
    public boolean isAvailable() {
        return isStarted();
    }

    /**
     * Like the call seats' gift target: timestamp, count and sequence carry the anchor level,
     * verify flag and user level that the send-gift report reads.
     */
    public SendGiftTargetInfo createGiftTarget(boolean toOtherUser) {
        // In both branches the sixth argument is myUser's uid and the room field is gameId; only
        // the receiving user's fields differ.
        SendGiftTargetInfo info;
        if (toOtherUser) {
            info = new SendGiftTargetInfo(otherUser.getUid(), otherUser.getVid(), otherUser.getNickname(),
                    otherUser.getHeadUrl(), gameId, myUser.getUid(), CommonsSDK.GiftType.PKGAME);
            info.setSequence(otherUser.getLevel());
            info.setTimestamp(otherUser.getAnchorLevel());
            info.setCount(otherUser.getIsVerified());
        } else {
            info = new SendGiftTargetInfo(myUser.getUid(), myUser.getVid(), myUser.getNickname(),
                    myUser.getHeadUrl(), gameId, myUser.getUid(), CommonsSDK.GiftType.PKGAME);
            info.setSequence(myUser.getLevel());
            info.setTimestamp(myUser.getAnchorLevel());
            info.setCount(myUser.getIsVerified());
        }
        return info;
    }

    /**
     * Entry point for server position data. Data in state 2 goes to the non-screen presenter and
     * is not stored. Otherwise, the first call starts the on-screen match. Later calls store the
     * new data and, when readyToCheckInfo is true, also ask the server for current marks, which
     * RankCallback applies.
     */
    public void handlePositionData(PKGamePositionData positionData, boolean readyToCheckInfo) {
        // After release(), no position data can start a match again.
        if (released) {
            return;
        }

        if (positionData == null || positionData.gameInfo == null) {
            return;
        }

        // Returns before the data is stored, so positionData and gameId keep the on-screen match's
        // values.
        if (positionData.gameInfo.getState() == 2) {
            if (gameController != null && positionData.gameInfo != null
                    && positionData.gameInfo.getState() == 2) {
                startPK(positionData.users, positionData.gameInfo);
            }
            return;
        }

        // Stored before the started check, so later calls also refresh the users and gameId that
        // layout and requests read.
        this.positionData = positionData;
        gameInfo = this.positionData.gameInfo;
        gameId = gameInfo.getGameId();
        final List<PKGameUserData> users = this.positionData.users;

        if (!started) {
            KewlLiveLogger.log(logTag + "Audience: gameStart");
            strikeId = "0";
            started = true;
            gameRunning = true;
            // A uid that matches myUid goes to myUser, and any other uid goes to otherUser, so
            // with several other entries the last one wins. The masks are seeded from each mark.
            // For example, users A (mark 30) and B (mark 12) with myUid "a" give myMask 30 and
            // otherMask 12, so an older poll reply cannot pull them down.
            for (int n = 0; n < users.size(); n++) {
                if (users.get(n).getUid().equalsIgnoreCase(myUid)) {
                    myUser = users.get(n);
                    if (null != myUser) {
                        myMask = myUser.getMark();
                    }
                } else {
                    otherUser = users.get(n);
                    if (otherUser != null)
                        otherMask = otherUser.getMark();
                }
            }
            state = 1;
            KewlLiveLogger.log(logTag + "yUser: " + otherUser.getStreamId() + "uid  :  " + otherUser.getUid());

            // Inflated with a null root, then added to the container, so the next start after
            // endGame inflates a fresh copy.
            RelativeLayout content = (RelativeLayout) ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.vcall_pk_uplive_layout, null);
            container.addView(content);
            content.findViewById(R.id.fullScreenTouchView).setOnTouchListener(new ViewTouchListener(this));
            audienceView = new PkGameView(false, content, context, handler, new PanelClickListener(this));
            audienceView.bindViews();

            // Both hosts' frames with their scores on the screen, the PK's time left counting down
            // (ttl, in seconds), and the scores polled again.
            layoutAudienceView();
            // Converted in long arithmetic, so a ttl of 300 seconds becomes 300000 milliseconds.
            countdownMillis = gameInfo.getTtl() * 1000L;
            startCountdown(true);
            container.setVisibility(View.VISIBLE);
            // This is the only place the poll is scheduled, and neither the poll nor its callback
            // reschedules it, so each match start yields one delayed poll.
            scheduleRankRefresh();
        } else {
            if(readyToCheckInfo) {
                // Uses the same RankCallback as the poll, so the reply obeys the same rule that
                // scores only rise.
                HttpMsg checkGameExists = new PkStartRequest(true, gameInfo.getGameId(), myUid, new RankCallback(this));
                checkGameExists.tag = httpTag;
                HttpManager.getInstance().send(checkGameExists);
            }

            this.positionData.getVoiceMute();
        }
    }

    /**
     * Applies poll and check replies. The work is posted to the main-looper handler, so the view
     * changes run on the main thread whatever thread delivers the result.
     */
    private static class RankCallback implements ResultCallback {

        private PKAudienceControl pkAudienceControl;

        public RankCallback(PKAudienceControl pkAudienceControl) {
            this.pkAudienceControl = pkAudienceControl;
        }

        @Override
        public void onResult(final int code, final Object data) {
            pkAudienceControl.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Any other code, a missing payload, or a roomType other than 6 is ignored
                    // without any change.
                    if (code == 1) {
                        if (data != null && data instanceof BeamRequest.ParseResult) {
                            BeamRequest.ParseResult parseData = (BeamRequest.ParseResult) data;

                            if (parseData.data != null) {
                                if (parseData.roomType == 6 && parseData.data instanceof PKGamePositionData) {
                                    PKGamePositionData pkGamePositionData = (PKGamePositionData) parseData.data;
                                    if (pkAudienceControl.audienceView != null) {
                                        // A side that is missing from the reply leaves its mark
                                        // and increment at 0.
                                        int x = 0, y = 0;
                                        int incX = 0, incY = 0;
                                        for (int n = 0; n < pkGamePositionData.users.size(); n++) {

                                            if (pkAudienceControl.myUid.equalsIgnoreCase(pkGamePositionData.users.get(n).getUid())) {
                                                x = pkGamePositionData.users.get(n).getMark();
                                                incX = pkGamePositionData.users.get(n).getIncr();
                                            } else {
                                                y = pkGamePositionData.users.get(n).getMark();
                                                incY = pkGamePositionData.users.get(n).getIncr();
                                            }
                                        }
                                        new StringBuilder("mGetPKMarkRunable  : mMyMask:  ").append(pkAudienceControl.myMask)
                                                .append("  s: ").append(x).append("  mOtherMask:  ")
                                                .append(pkAudienceControl.otherMask).append("  y:  ").append(y).toString();
                                        // Accepted only if neither mark went down. With myMask 40
                                        // and otherMask 25, a reply of x=45 and y=25 is applied,
                                        // but x=38 drops the whole reply even if y rose.
                                        if (pkAudienceControl.myMask <= x && pkAudienceControl.otherMask <= y) {
                                            pkAudienceControl.myMask = x;
                                            pkAudienceControl.otherMask = y;
                                            pkAudienceControl.audienceView.highlightScoreFrames(incX, incY);
                                            pkAudienceControl.audienceView.setScores(x, y);
                                            pkAudienceControl.audienceView.showAudienceGuide(x, y, true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Ticks every second from countdownMillis and shows the time left. With serverSide true (the
     * match phase), each tick also checks the strikes, so positionData must then be non-null.
     */
    public final void startCountdown(final boolean serverSide) {
        cancelCountdown();
        countDownTimer = new CountdownTimer(countdownMillis, 1000L);
        countDownTimer.listener = new CountdownTimer.TickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                if (audienceView != null) {
                    audienceView.setCountdownText(millisUntilFinished, false);
                }
                if (serverSide && isStarted()) {
                    // Elapsed seconds are pkTime minus whole seconds left. For example, pkTime 300
                    // and 239500 ms left give 300 - 239 = 61, so a strike with start time 61
                    // begins. Only the first match per tick is started.
                    for (int n = 0; n < gameInfo.getStrikes().size(); n++) {
                        PKStrikeInfoData strikeInfo = gameInfo.getStrikes().get(n);
                        new StringBuilder("getStarttime :+   ").append(strikeInfo.getStartTime())
                                .append("     millisUntilFinished: ")
                                .append(positionData.pkTime - millisUntilFinished / 1000).toString();
                        if (strikeInfo.getStartTime() == (positionData.pkTime - millisUntilFinished / 1000)) {
                            startStrikeGame(strikeInfo.getDuration(), strikeInfo.getRatio(), strikeInfo.getRatio());
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * Does nothing before a match starts. After that, it shows the container only when the tab is
     * this one and the game is still running.
     */
    public void updateContainerVisibility(boolean isTabMe) {
        if (container != null) {
            if (isStarted()) {
                if (isTabMe && gameRunning) {
                    container.setVisibility(View.VISIBLE);
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Stays true through the punishment phase, and becomes false in endGame.
     */
    public boolean gameRunning = false;
    /**
     * Tears down the match but keeps audienceView, which is only reset. It can be called again,
     * and it runs from release() and from a non-punishment end message.
     */
    public void endGame() {
        KewlLiveLogger.log(logTag + "Audience:  gameEnd");
        if (audienceView != null) {
            audienceView.reset();
        }
        if (topListDialog != null) {
            topListDialog.dismiss();
        }
        strikeId = "0";
        hostRank = null;
        gameRunning = false;
        cancelCountdown();

        started = false;
        // Removes the inflated layout, so the next start inflates a fresh copy.
        container.removeAllViews();
        container.setVisibility(View.GONE);

        started = false;
        // Zeroed so the next match's first marks are not rejected by the rule that scores only
        // rise.
        myMask = 0;
        otherMask = 0;
        // Drops the pending poll, a pending cancel message 10, and any posted callbacks still
        // queued.
        handler.removeCallbacksAndMessages(null);
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }

    /**
     * Sends one BeamRequest for the room's position, whose reply goes through RankCallback.
     */
    public Runnable rankRefresher = new Runnable() {

        @Override
        public void run() {
            PKAudienceListener listener = PKAudienceControl.this.listener;
            HttpMsg positionMsg = new BeamRequest(vid, 0, 0,
                    new RankCallback(PKAudienceControl.this));
            positionMsg.tag = httpTag;
            HttpManager.getInstance().send(positionMsg);
        }
    };

    /**
     * Removing the pending copy first keeps at most one poll queued, and the poll fires 5000 ms
     * after the last call.
     */
    public void scheduleRankRefresh() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(rankRefresher);
        handler.postDelayed(rankRefresher, 5000);
    }

    /** The room's float layer is showing. No file says what the PK view does then, so nothing. */
    public void onFloatLayerShown() {
    }

    public boolean isStarted() {
        return started;
    }

    public String getStrikeId() {
        return strikeId;
    }

    public SendGiftTargetInfo getGiftTarget() {
        return giftTarget;
    }

    /**
     * Highest marks shown for this side and the opponent. They are long here but cast to int for
     * layoutBothUserFrames.
     */
    public long myMask, otherMask;

    public boolean released = false;
    /**
     * Marks released before endGame, so a position update arriving afterwards is ignored. It then
     * unregisters from EventBus only if registered, so a second call does not fail there.
     */
    public void release() {
        released = true;
        endGame();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (gameController != null) {
            gameController.stopGame(0);
        }
    }

    /**
     * A pushed score change cancels the pending poll, but only after the null checks, so a message
     * with no list or no view leaves the poll queued.
     */
    public void onRankChanged(PKGameRankChangeMsgContent pkGameRankChangeMsgContent) {
        if (pkGameRankChangeMsgContent.getmPkListData() == null || audienceView == null) {
            return;
        }
        handler.removeCallbacks(rankRefresher);
        // 更新分数
        int x = 0, y = 0;
        int incX = 0, incY = 0;
        for (int n = 0; n < pkGameRankChangeMsgContent.getmPkListData().size(); n++) {
            if (myUid.equalsIgnoreCase(pkGameRankChangeMsgContent.getmPkListData().get(n).getUid())) {
                x = pkGameRankChangeMsgContent.getmPkListData().get(n).getMark();
                incX = pkGameRankChangeMsgContent.getmPkListData().get(n).getIncr();
            } else {
                y = pkGameRankChangeMsgContent.getmPkListData().get(n).getMark();
                incY = pkGameRankChangeMsgContent.getmPkListData().get(n).getIncr();
            }
        }

        // The same rule as the poll reply: with marks 40 and 25, a push of 50 and 20 is dropped
        // entirely because the opponent's mark fell.
        if (myMask <= x && otherMask <= y) {
            myMask = x;
            otherMask = y;
            audienceView.highlightScoreFrames(incX, incY);
            audienceView.setScores(x, y);
            audienceView.showAudienceGuide(x, y, true);
        }
    }

    /**
     * Refresh messages reach the presenter only while it reports running.
     */
    public void onEventMainThread(PKNonscreenRefreshMsgContent msg) {
        if (msg == null) {
            return;
        }
        if (gameController == null || !gameController.isRunning()) {
            return;
        }
        gameController.onRefreshMessage(msg);
    }

    /**
     * The delayed message 10 is queued before the result is handed over, so the presenter's PK is
     * cancelled three seconds later unless startPK removes the message first.
     */
    public void onEventMainThread(PKNonscreenEndMsgContent msg) {
        if (msg == null) {
            return;
        }
        if (gameController == null || !gameController.isRunning()) {
            return;
        }
        PkResult result = PkResult.fromEndMessage(msg, myUid);
        if (result == null) {
            return;
        }
        handler.sendEmptyMessageDelayed(10, 3000);
        gameController.onResultReceived(result);
    }

    public void onEventMainThread(VoiceMuteSetContent msg) {
        if (msg == null) {
            return;
        }

        if (!msg.getUid().equalsIgnoreCase(myUid)
                && msg.getType().equalsIgnoreCase("my")) {
            msg.getUid().equalsIgnoreCase(otherUser.getUid());
        }
    }

    /**
     * Takes the game id from the presenter in state 2 or from gameInfo in state 1. In any other
     * state, or with an empty id, no dialog opens. Stats are reported only when a dialog is
     * actually created.
     */
    public static void refreshTopListDialog(PKAudienceControl control, boolean viewer) {
        String gid = "";
        if (control.state == 2) {
            if (control.gameController != null) {
                gid = control.gameController.gameId;
            }
        } else if (control.state == 1) {
            if (control.gameInfo != null) {
                gid = control.gameInfo.getGameId();
            }
        }
        if (!TextUtils.isEmpty(gid) && control.topListDialog == null) {
            control.topListDialog = new PKGameTopListDialog(control.context, gid, control.vid, control.state, viewer, false,
                    new TopListListener(control));
            control.topListDialog.show();
            DialogStatsReporter.reportPageAction(28, 0, control.vid, 0);
        }
    }


    /**
     * Reacts only to thanks aimed at the logged-in account and, further down, only for this room's
     * vid. The debug toast is shown before the vid check.
     */
    public void onEventMainThread(PKGameThanksContent pkThanks) {
        if (pkThanks == null || !pkThanks.getToUid().equalsIgnoreCase(AccountManagerHolder.getUid())) {
            return;
        }

        if (ShareSwitches.DEBUG) {
            ToastUtils.showToast(context, "PKGameThanksContent", Toast.LENGTH_SHORT);
        }

        LogHelper.d("pk", "thanks " + pkThanks.toString());
        if (!TextUtils.equals(pkThanks.getVid(), vid)) {
            return;
        }
        // A thanks popup that is still showing blocks the new one rather than replacing it.
        if (thanksPopup != null) {
            Dialog dialog = thanksPopup.dialog;
            if (dialog != null && dialog.isShowing()) {
                return;
            }
        }
        // A new holder is made for each thanks, and the dialog below is built only when that
        // holder has none yet.
        thanksPopup = new AvatarHolder(context, pkThanks.getHeadurl(), handler);
        AvatarHolder popup = thanksPopup;
        if (popup.dialog == null) {
            popup.dialog = new ManagedDialog(popup.context, R.style.cashDialogStyle);
            popup.dialog.setCanceledOnTouchOutside(false);
            popup.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            popup.dialog.setContentView(R.layout.dialog_pkgame_thanks);
            Window window = popup.dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            popup.dialog.setOnDismissListener(new AvatarDismissListener(popup));
            popup.dialog.setCanceledOnTouchOutside(false);
            popup.dialog.setOnCancelListener(new AvatarCancelListener(popup));
            popup.avatarView = (RoundImageView) popup.dialog.findViewById(R.id.img_pk_thanks_host);
            popup.nameView = (TextView) popup.dialog.findViewById(R.id.txt_pk_thanks);
            popup.iconView = (ImageView) popup.dialog.findViewById(R.id.img_pk_thanks);
            // The avatar and name start hidden while the icon shows. The idle set later fades them
            // in as the icon shrinks to 0.8.
            popup.avatarView.setVisibility(View.INVISIBLE);
            popup.nameView.setVisibility(View.INVISIBLE);
            popup.iconView.setVisibility(View.VISIBLE);
            // The show set grows and fades the icon in from 0 to 1 over 500 ms, and it starts just
            // before the dialog is shown.
            popup.alphaAnimator = ObjectAnimator.ofFloat(popup.iconView, "alpha", 0.0F, 1.0F);
            popup.scaleXAnimator = ObjectAnimator.ofFloat(popup.iconView, "scaleX", 0.0F, 1.0F);
            popup.scaleYAnimator = ObjectAnimator.ofFloat(popup.iconView, "scaleY", 0.0F, 1.0F);
            popup.showSet.playTogether(popup.alphaAnimator, popup.scaleXAnimator, popup.scaleYAnimator);
            popup.showSet.setDuration(500L);
            popup.shrinkScaleXAnimator = ObjectAnimator.ofFloat(popup.iconView, "scaleX", 1.0F, 0.8F);
            popup.shrinkScaleYAnimator = ObjectAnimator.ofFloat(popup.iconView, "scaleY", 1.0F, 0.8F);
            popup.avatarAlphaAnimator = ObjectAnimator.ofFloat(popup.avatarView, "alpha", 0.0F, 1.0F);
            popup.textAlphaAnimator = ObjectAnimator.ofFloat(popup.nameView, "alpha", 0.0F, 1.0F);
            popup.idleSet.playTogether(popup.shrinkScaleXAnimator, popup.shrinkScaleYAnimator,
                    popup.avatarAlphaAnimator, popup.textAlphaAnimator);
            popup.idleSet.setDuration(500L);
            popup.idleSet.addListener(new AvatarAnimationEndListener(popup));
            popup.showSet.addListener(new AvatarShowAnimationListener(popup));
            popup.showSet.start();
            popup.dialog.show();
        }
    }

    /**
     * Usable height is the screen height minus the navigation bar when one exists, so 1920 minus a
     * 120 bar gives 1800. Needs positionData to be non-null.
     */
    public void layoutAudienceView() {
        int width = ScreenUtils2.getScreenWidth();
        int height = ScreenUtils2.getScreenHeight();
        boolean isNavigationBar = AppSettings.hasNavigationBar();
        if (isNavigationBar) {
            height -= ScreenUtils2.getNavigationBarHeight(context);
        }
        if (audienceView != null) {
            audienceView.layoutBothUserFrames(positionData.users, myUid, true, width, height, (int) myMask, (int) otherMask);
        }
    }

    /**
     * Same size calculation as layoutAudienceView, but it lays out the frames without passing the
     * scores.
     */
    public void refreshAudienceView() {
        if (audienceView != null) {
            int width = ScreenUtils2.getScreenWidth();
            int height = ScreenUtils2.getScreenHeight();
            boolean isNavigationBar = AppSettings.hasNavigationBar();
            if (isNavigationBar) {
                height -= ScreenUtils2.getNavigationBarHeight(context);
            }
            audienceView.layoutUserFrames(positionData.users, myUid, width, height);
        }
    }

    public final void reset() {
    }

    /**
     * The rank is kept even when there is no view yet. The view update is posted to the view's
     * handler, as the host side does, so it runs on the main thread after the current work.
     */
    public void setHostRank(PKGameHostRankContent rankContent) {
        hostRank = rankContent;
        if (audienceView != null) {
            audienceView.handler.post(new RankUpdateTask(audienceView, rankContent, myUid));
        }
    }

    /**
     * Stops the countdown and all queued handler work first, including the pending poll. Each
     * user's win flag, win-streak count and mark are read as in the score updates. The punish gift
     * and scores are copied into gameInfo before the branch.
     */
    public void onGameEnd(PKGameEndMsgContent pkGameEndMsgContent) {
        cancelCountdown();
        handler.removeCallbacksAndMessages(null);

        List<PKGameUserData> datas = pkGameEndMsgContent.getmPkListData();

        boolean anchorWin = false;
        boolean otherWin = false;

        int anchorRank = 0;
        int otherRank = 0;

        int x = 0, y = 0;
        for (int n = 0; n < datas.size(); n++) {
            if (myUid.equalsIgnoreCase(datas.get(n).getUid())) {
                anchorWin = datas.get(n).isWin();
                anchorRank = datas.get(n).getWinStreakCount();
                datas.get(n).getBestSupporter();
                x = datas.get(n).getMark();
            } else {
                otherWin = datas.get(n).isWin();
                y = datas.get(n).getMark();
                otherRank = datas.get(n).getWinStreakCount();
            }
        }
        gameInfo.setPunishGift(pkGameEndMsgContent.getPkPunishGift());
        gameInfo.setCurScore(pkGameEndMsgContent.getCurscore());
        gameInfo.setMaxScore(pkGameEndMsgContent.getMaxscore());

        // Type 1 moves into the punishment phase: the strike countdown stops and the timer
        // restarts from punishTtl with serverSide false, so no strike can fire. Any other type
        // ends the game.
        if (pkGameEndMsgContent.getType() == 1) {
            strikeId = "0";
            if (audienceView != null)
                audienceView.stopStrikeCountdown();
            KewlLiveLogger.log(logTag + "Audience:  pk End");
            countdownMillis = gameInfo.getPunishTtl() * 1000L;
            startCountdown(false);
            if (audienceView != null) {
                audienceView.showResult(anchorWin, otherWin, anchorRank, otherRank);
                audienceView.audienceGuideLayout.setVisibility(View.GONE);
                audienceView.setPlaytypeText(AppState.application.getString(R.string.pk_live_punish_type), false);
            }

            // Send-gift progress is shown only when this side lost and the opponent won; when both
            // flags are false, nothing is shown.
            if (anchorWin == false && otherWin == true && audienceView != null) {
                new StringBuilder("max:   ").append(gameInfo.getMaxScore()).append("     ").toString();
                audienceView.showSendGift(gameInfo.getMaxScore(), gameInfo.getCurScore(), gameInfo.getPunishGift());
            }
            KewlLiveLogger.log(logTag + "Audience:  {HostMask: " + this.myMask + " ohterMask: " + this.otherMask + "} MsgMask: {HostMask: " + x + "  otherMask: " + y + " }");
            if (audienceView!= null) {
                // Final marks follow the same rule that scores only rise, but unlike pushed
                // changes they show no highlight or guide.
                if (this.myMask <= x && this.otherMask <= y) {
                    this.myMask = x;
                    this.otherMask = y;
                    audienceView.setScores(x,y);
                }
            }
        } else {
            this.endGame();
            gameRunning = false;
        }

    }

    /**
     * Both values arrive as strings and go through Integer.parseInt, which throws
     * NumberFormatException on non-numeric text. Progress resets once the current score reaches
     * the max, for example 500 of 500.
     */
    public void onPunishGift(PKGameSendPunishGift pkSendPunishGift) {
        if (pkSendPunishGift != null && audienceView != null) {
            int curScore = Integer.parseInt(pkSendPunishGift.getCurscore());
            int currentGift = Integer.parseInt(pkSendPunishGift.getMaxscore());
            new StringBuilder("getPKSendPunishGift   max:   ").append(currentGift)
                    .append("     curscore:   ").append(curScore).toString();
            audienceView.updateSendGiftProgress(curScore, currentGift);
            if (curScore >= currentGift) {
                audienceView.resetSendGift();
            }
        }
    }

    /**
     * Applies to this view whichever side earned the reward, and the content is not null-checked.
     */
    public void onWinReward(PKGameWinRewardContent content) {
        if (audienceView == null) {
            return;
        }
        audienceView.scheduleScoreGain(content.diamonds);
    }

    /**
     * Only a surprise addressed to this side's uid adds to the score display.
     */
    public void onSurprise(PKGameSurpriseContent content) {
        if (audienceView == null) {
            return;
        }
        if (myUid.equalsIgnoreCase(content.uid)) {
            audienceView.scheduleScoreGain(content.diamonds);
        }
    }

    /**
     * Builds a game from the start message, using its pktime as both ttl and pkTime. The user list
     * is this room's host first, then the message's user. startPK then does nothing if no
     * presenter is set.
     */
    public void onNonscreenStart(PKNonscreenStartMsgContent pkNonscreenStartMsgContent) {
        if (pkNonscreenStartMsgContent == null) {
            return;
        }

        PKGameInfoData gameInfo = new PKGameInfoData();
        gameInfo.setGameId(pkNonscreenStartMsgContent.getPkid());
        gameInfo.setTtl(pkNonscreenStartMsgContent.getPktime());
        gameInfo.setPkTime(pkNonscreenStartMsgContent.getPktime());
        gameInfo.setBackUrl(pkNonscreenStartMsgContent.getBackUrl());
        gameInfo.setStrikes(pkNonscreenStartMsgContent.getStrikeInfoList());

        ArrayList<PKGameUserData> users = new ArrayList<>();
        PKGameUserData host = new PKGameUserData();
        PKGameUserData audience = new PKGameUserData();
        users.add(host);
        users.add(audience);

        host.setVid(vid);
        host.setUid(myUid);
        host.setNickname(myNickname);
        host.setHeadUrl(myFace);

        audience.setVid(pkNonscreenStartMsgContent.getVid());
        audience.setUid(pkNonscreenStartMsgContent.getUid());
        audience.setNickname(pkNonscreenStartMsgContent.getNickname());
        audience.setSex(pkNonscreenStartMsgContent.getSex());
        audience.setHeadUrl(pkNonscreenStartMsgContent.getFace());

        startPK(users, gameInfo);
    }

    /**
     * Each entry's top three goes to this side's slots when its uid matches, and to the opponent's
     * slots otherwise.
     */
    public void onTopListChanged(PKGameTopListChangeMsgContent pkTopListData) {
        if (!isStarted()) {
            return;
        }

        if (pkTopListData.getmPkListData() != null && audienceView != null) {
            for (int n = 0; n < pkTopListData.getmPkListData().size(); n++) {
                if (myUid.equalsIgnoreCase(pkTopListData.getmPkListData().get(n).getUid())) {
                    audienceView.bindTopUsers(pkTopListData.getmPkListData().get(n).getTopThreeList(), true);
                } else {
                    audienceView.bindTopUsers(pkTopListData.getmPkListData().get(n).getTopThreeList(), false);
                }
            }
        }
    }

    /**
     * Requires a presenter, users and game info, and does nothing otherwise, state included.
     * Removing message 10 keeps a previous result's delayed cancel from stopping the new PK.
     */
    public final void startPK(List<PKGameUserData> users, PKGameInfoData gameInfoData) {
        if (gameController != null && gameInfoData != null && users != null) {
            handler.removeMessages(10);
            DialogStatsReporter.reportPageAction(20, 0, vid, 0);
            gameController.startGame(users, gameInfoData, new PKControlListener() {
                @Override
                public void onUserClick(HeadIcon boxData) {
                    PKAudienceListener audienceListener = listener;
                }

                @Override
                public void onResult(PkResult pkResult) {

                }

                @Override
                public void onInviteSent(String vid, String uid, String nickname) {

                }

                @Override
                public void onDismiss() {
                    // Closing the presenter's view reopens the top-list dialog in viewer mode, if
                    // the rules in refreshTopListDialog allow it.
                    refreshTopListDialog(PKAudienceControl.this, true);
                }
            });
            state = 2;
        }
    }

    /**
     * Does nothing when no timer is held. The listener is detached before the reference is
     * dropped.
     */
    public final void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.listener = null;
            countDownTimer = null;
        }
    }

    /**
     * Embedded position data is handled without the extra check request. Without it, the room's
     * position is fetched and handed to PositionCallback.
     */
    public void onGameSuccess(PKGameSuccessMsgContent anchorPKMatchMsgContent) {
        KewlLiveLogger.log(logTag + "Audience: PKGameSuccessMsgContent");
        if (anchorPKMatchMsgContent == null) {
            return;
        }
        if (anchorPKMatchMsgContent.getPkGamePositionData() != null) {
            handlePositionData(anchorPKMatchMsgContent.getPkGamePositionData(), false);
        } else {
            HttpMsg positionMsg = new BeamRequest(vid, 0, 0,
                    new PositionCallback(this));
            positionMsg.tag = httpTag;
            HttpManager.getInstance().send(positionMsg);
        }
    }

    /**
     * Duration is converted from seconds to milliseconds, so 30 becomes 30000. Without a view, the
     * method returns before strikeId or stats change.
     */
    public final void startStrikeGame(long pkStrikeTime, String ratio, String sid) {
        new StringBuilder("startStrikeGmae :+  pkStrikeTime: ").append(pkStrikeTime).toString();
        if (audienceView == null) {
            return;
        }
        strikeId = sid;
        DialogStatsReporter.reportPageAction(26, 0, vid, 0);
        audienceView.startStrikeCountdown(pkStrikeTime * 1000, ratio);
    }

    /**
     * The invite button follows the opponent's online state. The top-list mute flag is set to the
     * opposite of online for any uid, but only while that dialog is showing. uid must be non-null.
     */
    public void onUserStatusChanged(final String uid, boolean online) {
        if (otherUser == null) {
            return;
        }
        if (audienceView != null && uid.equalsIgnoreCase(otherUser.getUid())) {
            audienceView.setInviteVisible(online);
        }
        if (topListDialog != null) {
            if (topListDialog.rankAdapter != null) {
                Dialog dialog = topListDialog.dialog;
                if (dialog != null && dialog.isShowing()) {
                    topListDialog.rankAdapter.setMuteState(uid, !online);
                }
            }
        }
    }

    /**
     * Routes clicks on the PK panel by view id.
     */
    public static class PanelClickListener implements View.OnClickListener {
        public final PKAudienceControl control;

        public PanelClickListener(PKAudienceControl control) {
            this.control = control;
        }

        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.pk_yuserinfo_neam) {
                if (this.control.otherUser != null) {
                    HeadIcon headIcon = new HeadIcon(this.control.otherUser.getUid(), this.control.otherUser.getNickname(), this.control.otherUser.getHeadUrl(), null, 2, 0, 1);
                    headIcon.selected = true;
                    headIcon.remark = this.control.otherUser.getVid();
                    PKAudienceControl.PKAudienceListener listener = this.control.listener;
                }
            } else if (id == R.id.pk_suserinfo_displayer) {
                PKAudienceControl.PKAudienceListener listener = this.control.listener;
            } else if (id == R.id.pk_yuserinfo_displayer) {
                if (AppUtils.isPkLiveSupported()) {
                    HeadIcon headIconForOther = new HeadIcon(this.control.otherUser.getUid(), this.control.otherUser.getNickname(), this.control.otherUser.getHeadUrl(), null, 2, 0, 1);
                    headIconForOther.selected = true;
                    headIconForOther.remark = this.control.otherUser.getVid();
                    PKAudienceControl.PKAudienceListener listener = this.control.listener;
                    return;
                }
                PKAudienceControl.PKAudienceListener listener = this.control.listener;
            } else if (id == R.id.pk_rank_left || id == R.id.pk_rank_right) {
                Object rankInfo = v.getTag();
                if (rankInfo != null && (rankInfo instanceof PKGameHostRankContent.Info) && this.control.dialogInfo != null) {
                    PKGameHostRankContent.Info info = (PKGameHostRankContent.Info) rankInfo;
                    if (!(TextUtils.isEmpty(info.url) || TextUtils.isEmpty(info.uid))) {
                        // The uid is appended to the badge's url as an extra query parameter
                        // joined with "&", and only when both url and uid are non-empty.
                        this.control.dialogInfo.openUrl(info.url + "&uid=" + info.uid);
                    }
                }
            } else if (id == R.id.layout_audience_first_guide) {
                PKAudienceControl.PKAudienceListener listener = this.control.listener;
            } else if (id == R.id.stoplist_top3 || id == R.id.stoplist_top2 || id == R.id.stoplist_top1) {
                // This side's top-three slots open the dialog as viewer and report with the room's
                // vid. The opponent's slots below open it with viewer false and report with the
                // opponent's vid.
                PKAudienceControl.refreshTopListDialog(this.control, true);
                DialogStatsReporter.reportPageAction(27, 1, this.control.vid, 1);
            } else if (id == R.id.ytoplist_top3 || id == R.id.ytoplist_top2 || id == R.id.ytoplist_top1) {
                PKAudienceControl.refreshTopListDialog(this.control, false);
                if (this.control.otherUser != null) {
                    DialogStatsReporter.reportPageAction(27, 1, this.control.otherUser.getVid() + "", 1);
                }
            } else if (id == R.id.pk_sendgift_fra) {
                this.control.reset();
            } else if (id == R.id.pk_yuserinfo_invite) {
                // Reports and then follows the opponent. Success and failure both hide the invite
                // view on the main thread, and the FollowResultEvent is posted only when
                // notifyFollow is true.
                NotiShowConfig.reportFollowAll(2, 20, this.control.otherUser.getUid(), UserSession.instance.getUserId(), 0);
                FollowManager.follow(this.control.otherUser.getUid(), true, new FollowCallback() {
                    public void onSuccess(Object data, final boolean notifyFollow) {
                        PanelClickListener.this.control.handler.post(new Runnable() {
                            public void run() {
                                if (PanelClickListener.this.control.audienceView != null) {
                                    PanelClickListener.this.control.audienceView.setInviteVisible(false);
                                }
                                if (notifyFollow) {
                                    EventBus.getDefault().post(new IMStateMachine.FollowResultEvent(notifyFollow, PanelClickListener.this.control.otherUser.getUid(), PanelClickListener.this.control.otherUser.getNickname()));
                                }
                            }
                        });
                    }

                    public void onFailure(Object data, boolean notifyFollow) {
                        PanelClickListener.this.control.handler.post(new Runnable() {
                            public void run() {
                                if (PanelClickListener.this.control.audienceView != null) {
                                    PanelClickListener.this.control.audienceView.setInviteVisible(false);
                                }
                            }
                        });
                    }
                });
            }
        }
    }
}
