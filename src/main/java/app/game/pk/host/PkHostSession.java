/*
 * Keeps the host side of a PK: both users' data, the current game info and a PkStreamDelegate
 * wrapped around the record client. When the delegate reports a mix-stream success, a ready
 * request is sent once per PK, guarded by requestSent. onPkStateChanged stores the game info and
 * switches the SDK type. onPkEnd copies each player's results and, if no play-again dialog exists
 * yet, starts the play-again countdown and builds the dialog. endPk reports the end, clears users,
 * game info and requestSent, stops the stream and resets the encoder settings. Several paths cast
 * owner to PKHostControl.SessionListener, so the owner must have that type.
 */
package app.game.pk.host;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.image.AppUtils;
import app.api.UserSession;
import app.util.LiveConfig;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.game.pkgame.listener.PlayAgainCancelListener;
import app.game.pkgame.listener.PlayAgainDismissListener;
import app.pk.request.PkOverRequest;
import app.pk.request.SetReadyRequest;
import app.alertdialog.AlertDialog2;
import app.chat.room.DialogStatsReporter;

import com.app.common.http.HttpManager;
import com.app.game.pkgame.PKHostControl;
import com.app.game.pkgame.data.PKGameInfoData;
import com.app.game.pkgame.data.PKGameUserData;
import com.app.game.pkgame.message.PKGameEndMsgContent;
import com.app.game.pkgame.ui.PKGamePlayAgainDialog;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Manages PK game state, streaming, and UI coordination.
 */
public class PkHostSession {

    // Host user data (index 0 = self/host, index 1 = opponent)
    public PKGameUserData[] users = new PKGameUserData[2];
    // Current PK game info
    public PKGameInfoData gameInfo = null;

    /**
     * Created in the constructor with a listener that reads this session's owner, gameInfo and
     * users at callback time.
     */
    public PkStreamDelegate streamDelegate = null;
    /**
     * When this is null, onPkStateChanged and endPk return without doing anything, and the
     * mix-success callback sends nothing.
     */
    public PkHostListener owner;
    /**
     * Set once the stream-ready request has been sent. endPk clears it so the next PK sends it
     * again.
     */
    public AtomicBoolean requestSent = new AtomicBoolean(false);
    /**
     * The same client is handed to streamDelegate, so SDK type and beam type changes made here and
     * through the delegate act on one object.
     */
    public KsyRecordClient recordClient;
    /**
     * Runs on the main looper; endPk removes every callback and message queued on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public String roomId;
    /**
     * Wall-clock construction time, used only by getElapsedSeconds.
     */
    public long startTime = System.currentTimeMillis();
    /**
     * Only picks the report value when the game info is not visible: 1 gives 2, and any other
     * value gives 4.
     */
    public int pkMode = 1;
    /**
     * Thread CPU time in milliseconds, not wall time, so durations derived from it count only time
     * this thread spent running.
     */
    public long lastUpdateTime = SystemClock.currentThreadTimeMillis();

    public PkHostSession(PkHostListener listener, String roomId, KsyRecordClient client) {
        owner = listener;
        recordClient = client;
        this.roomId = roomId;
        streamDelegate = new PkStreamDelegate(client, new PkStreamDelegate.PkStreamListener() {
            @Override
            public void onMixStreamSuccess() {
                PkHostSession session = PkHostSession.this;
                // Needs an owner and a game info from onPkStateChanged. Once the flag is set,
                // later mix-success callbacks skip the request until endPk clears it.
                if (!session.requestSent.get() && session.owner != null && session.gameInfo != null) {
                    session.requestSent.compareAndSet(false, true);
                    // The request carries the room id, the game id, the whole game info and
                    // users[1], the opponent slot, which may still be null.
                    SetReadyRequest request = new SetReadyRequest(
                            true,
                            session.roomId,
                            session.gameInfo.getGameId(),
                            session.gameInfo,
                            session.users[1],
                            new ResultCallback() {
                                @Override
                                public void onResult(int statusCode, Object responseData) {
                                }
                            }
                    );
                    HttpManager.getInstance().send(request);
                }
            }

            @Override
            public void onRemoteStreamUrl(String streamId, String playerId) {
            }

            @Override
            public void onRemoteVideoBegin(String streamUrl) {
            }

            @Override
            public void onRemoteVideoEnd(String streamUrl) {
            }

            @Override
            public void onRoomDisconnect(int reason, String msg) {
                PkHostListener sessionOwner = PkHostSession.this.owner;
                if (sessionOwner != null) {
                    // Forwards the disconnect reason and message to the host callback's
                    // onUserNameChanged, but only when that callback is set.
                    PKHostControl.SessionListener hostListener = (PKHostControl.SessionListener) sessionOwner;
                    if (hostListener.host.callback != null) {
                        hostListener.host.callback.onUserNameChanged(reason, msg);
                    }
                }
            }
        });
    }

    /**
     * Each slot is null-checked on its own, so an opponent score is kept even when the self slot
     * is empty.
     */
    public void updateScores(int selfMark, int opponentMark) {
        if (users != null && users[1] != null) {
            users[1].setMark(opponentMark);
        }
        if (users != null && users[0] != null) {
            users[0].setMark(selfMark);
        }
    }

    public void onPkStateChanged(int previousStatus, int currentStatus, PKGameInfoData pkInfo) {
        if (owner == null) {
            return;
        }
        // Taken before the first report, so the last duration argument of the second report is the
        // whole seconds of thread time spent between these two lines.
        lastUpdateTime = SystemClock.currentThreadTimeMillis();
        // A previous status of 1 adopts pkInfo as the game info, which must then be non-null. Any
        // other value replaces the game info with a fresh hidden one holding currentStatus and
        // mode 1, and pkInfo is not read.
        if (previousStatus == 1) {
            String str = "";
            String str2 = "";
            AppUtils.reportPkGameMatch(0, 1, 0, roomId, str,
                    owner.getPosition(),
                    owner.getCallTime(), 0, str2, 0, 0, 0);
            if (owner != null) {
                owner.onJoinSuccess();
            }
            gameInfo = pkInfo;
            gameInfo.setMode(3);
            gameInfo.setVisible(true);
            if (owner != null) {
                // The second argument is 1 when pkInfo is visible, otherwise 2 for pkMode 1 and 4
                // for any other pkMode.
                AppUtils.reportPkGameMatch(1, pkInfo.isVisible() ? 1 : (pkMode == 1 ? 2 : 4), 0, roomId, str, owner.getPosition(), owner.getCallTime(), (int) ((SystemClock.currentThreadTimeMillis() - lastUpdateTime) / 1000L), str2, 0, 0, 0);
            }
        } else {
            gameInfo = new PKGameInfoData();
            gameInfo.setVisible(false);
            gameInfo.setStatus(currentStatus);
            gameInfo.setMode(1);
        }
        // The room type is saved on the delegate before the SDK type is switched to 6, and stopPk
        // restores it through setBeamType.
        PkStreamDelegate stream = streamDelegate;
        stream.beamType = stream.recordClient.getRoomType();
        streamDelegate.recordClient.setSDKTpye(6);
    }

    /**
     * Only modes 2 and 4 count as in progress; a null game info counts as not in progress.
     */
    public boolean isPkInProgress() {
        if (gameInfo != null) {
            return gameInfo.getMode() == 2 || gameInfo.getMode() == 4;
        }
        return false;
    }

    /**
     * True only when the client and its live solution both exist and the solution reports SDK type
     * 4.
     */
    public boolean isMixStreamSdk() {
        KsyRecordClient client = recordClient;
        if (client == null) {
            return false;
        }
        if (client.getLiveSolution() != null) {
            return recordClient.getLiveSolution().getSDKtype() == 4;
        }
        return false;
    }

    public void onPkEnd(PKGameEndMsgContent content) {
        // Each result entry goes to users[0] when its uid matches the signed-in user, ignoring
        // case, and to users[1] otherwise. With more than two entries, later non-matching entries
        // overwrite users[1]. An empty slot simply skips its copy.
        for (int i = 0; i < content.getmPkListData().size(); i++) {
            if (UserSession.AccountManagerHolder.getUserId().equalsIgnoreCase(content.getmPkListData().get(i).getUid())) {
                if (users[0] != null) {
                    users[0].setWin(content.getmPkListData().get(i).getWin());
                    users[0].setMark(content.getmPkListData().get(i).getMark());
                    users[0].setWinStreakCount(content.getmPkListData().get(i).getWinStreakCount());
                    users[0].setBestSupporter(content.getmPkListData().get(i).getBestSupporter());
                    users[0].setDiamonds(content.getmPkListData().get(i).getDiamonds());
                }
            } else if (users[1] != null) {
                users[1].setWin(content.getmPkListData().get(i).getWin());
                users[1].setMark(content.getmPkListData().get(i).getMark());
                users[1].setWinStreakCount(content.getmPkListData().get(i).getWinStreakCount());
                users[1].setBestSupporter(content.getmPkListData().get(i).getBestSupporter());
                users[1].setDiamonds(content.getmPkListData().get(i).getDiamonds());
            }
        }
        // The retry time is in seconds and is stored as milliseconds, for example 10 becomes
        // 10000. gameInfo must be set here.
        gameInfo.setEndTime(content.getRetrytime() * 1000L);
        PKHostControl.SessionListener listener = (PKHostControl.SessionListener) owner;
        // When a play-again dialog already exists, the whole block is skipped, so a repeated end
        // message neither restarts the countdown nor rebuilds the dialog.
        if (listener.host.playAgainDialog == null) {
            if (listener.host.callback != null) {
                listener.host.callback.onBeamResult(false, "");
            }
            listener.host.playAgainHandled = false;
            listener.host.gameView.setCountdownText(0L, false);
            listener.host.gameView.setPlaytypeText(AppState.application.getString(R.string.pk_live_playagain_type), false);
            // The countdown runs to the retry time stored above, and PlayAgainCountdownCallback
            // receives its ticks.
            listener.host.startCountdown(Long.valueOf(gameInfo.getEndTime()), new PlayAgainCountdownCallback(listener));
            if (listener.host.callback != null) {
                listener.host.callback.endVcall();
            }
            if (listener.host.playAgainDialog != null) {
                listener.host.playAgainDialog.dismissDialog();
            }
            listener.host.playAgainDialog =
                    new PKGamePlayAgainDialog(listener.host.context, listener.host.getChannelId(), listener.host.recordClient.getStreamID(), new PlayAgainDialogListener(listener));
            // The alert dialog is built here only when the new PKGamePlayAgainDialog does not
            // already hold one.
            if (listener.host.playAgainDialog.dialog == null) {
                AlertDialog2.Builder builder = new AlertDialog2.Builder(listener.host.playAgainDialog.context, R.style.hostBonusDialog);
                FrameLayout layout = (FrameLayout) LayoutInflater.from(listener.host.playAgainDialog.context).inflate(R.layout.dialog_pkgame_playagain, null);
                builder.setView(layout, true);
                builder.setView(layout, 0, 0, 0, 0);
                listener.host.playAgainDialog.dialog = builder.create();
                AlertDialog2 alertDialog = listener.host.playAgainDialog.dialog;
                // Anchored at the bottom, and touches outside do not close it, so the user must
                // use one of its two buttons.
                alertDialog.controller.gravity = Gravity.BOTTOM;
                alertDialog.setCanceledOnTouchOutside(false);
                // Dismissal and cancel are both routed to listeners that hold the play-again
                // dialog.
                listener.host.playAgainDialog.dialog.userDismissListener = new PlayAgainDismissListener(listener.host.playAgainDialog);
                listener.host.playAgainDialog.dialog.setOnCancelListener(new PlayAgainCancelListener(listener.host.playAgainDialog));
                listener.host.playAgainDialog.dialog.show();
                // The window is adjusted after show to the full display width in pixels and to
                // bottom gravity.
                Window window = listener.host.playAgainDialog.dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = AppState.application.getResources().getDisplayMetrics().widthPixels;
                window.setGravity(Gravity.BOTTOM);
                window.setAttributes(params);
                window.setWindowAnimations(R.style.bonus_dialog_anim);
                // The views with ids disagree and again become titleText and messageText, and both
                // send clicks to the play-again dialog object.
                listener.host.playAgainDialog.titleText = (TextView) listener.host.playAgainDialog.dialog.findViewById(R.id.disagree);
                listener.host.playAgainDialog.messageText = (TextView) listener.host.playAgainDialog.dialog.findViewById(R.id.again);
                listener.host.playAgainDialog.titleText.setOnClickListener(listener.host.playAgainDialog);
                listener.host.playAgainDialog.messageText.setOnClickListener(listener.host.playAgainDialog);
            }
            DialogStatsReporter.reportPageAction(17, 0, listener.host.getChannelId(), 0);
        }
    }

    public void endPk(boolean sendEndRequest) {
        if (owner == null) {
            return;
        }
        int endResult;
        // Modes 2 and 4 give result 1, any other non-null game info gives 0, and a null game info
        // gives -10.
        if (gameInfo != null && (gameInfo.getMode() == 2 || gameInfo.getMode() == 4)) {
            endResult = 1;
        } else if ((gameInfo != null && (gameInfo.getMode() == 1 || gameInfo.getMode() == 3)) || gameInfo != null) {
            endResult = 0;
        } else {
            endResult = -10;
        }
        // The end request goes out only when the caller asks for it and a game info exists; its
        // reply is ignored.
        if (endResult > -1 && sendEndRequest && gameInfo != null) {
            PkOverRequest request = new PkOverRequest(roomId, gameInfo.getGameId(), endResult, new ResultCallback() {
                @Override
                public void onResult(int result, Object data) {
                }
            });
            HttpManager.getInstance().send(request);
        }
        // The opponent uid is read before users is replaced and is then passed to stopPk as the
        // stream to shut down. It stays empty when there is no opponent.
        String opponentUid = "";
        if (users != null && users.length > 1 && users[1] != null) {
            opponentUid = users[1].getUid();
        }
        users = new PKGameUserData[2];
        gameInfo = null;
        // Clearing the flag lets the next PK's mix success send its ready request again.
        requestSent.set(false);
        if (streamDelegate != null) {
            streamDelegate.stopPk(opponentUid);
        }
        // Applies push config 0 and then sets beam type 0, so the client ends with beam type 0
        // whatever value stopPk restored.
        applySdkConfig(0, false);
        recordClient.setBeamType(0);
        // A null token removes every callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The result can be null, and after endPk both slots are null.
     */
    public PKGameUserData getUser(boolean isSelf) {
        if (isSelf) {
            return users[0];
        }
        return users[1];
    }

    /**
     * Does nothing when the delegate or its client is missing.
     */
    public void setMute(String streamId, boolean mute) {
        PkStreamDelegate delegate = streamDelegate;
        if (delegate == null) {
            return;
        }
        if (delegate.recordClient != null) {
            streamDelegate.recordClient.setPlayMute(streamId, mute);
        }
    }

    /**
     * Whole seconds, with integer division: 2999 ms gives 2.
     */
    public long getElapsedSeconds() {
        return (System.currentTimeMillis() - startTime) / 1000;
    }

    /**
     * Fetches the push config for sdkType, returns if there is no client or no config, and
     * otherwise logs it. It then sets the mix bitrate and size, the encode parameters (record
     * width and height given twice, VBR, clamped push frame rate and minimum VBR) and the output
     * resolution, in that order.
     */
    public final void applySdkConfig(int sdkType, boolean enable) {
        LiveConfig.LivePushConfigData config = LiveConfig.getInstance().getPushConfig(sdkType, true, enable);
        if (recordClient == null || config == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("PKHostControl:  sdkType:  ");
        sb.append(sdkType);
        sb.append("   config :  ");
        sb.append(config);
        KewlLiveLogger.log(sb.toString());
        recordClient.setMixBitrate(config.mixBitrate, config.getMixWidth(), config.getMixHeight());
        recordClient.setEncodeParams(config.recWidth, config.recHeight, config.recWidth, config.recHeight, config.recVbr, config.getClampedPushFrameRate(), config.recVbrMin);
        recordClient.changeOutputResolution(config.recWidth, config.recHeight);
    }

    /**
     * The session's owner: told of match results and asked for its position and call time.
     */
    public interface PkHostListener {
        void onMatchSuccess(PKGameUserData userData);

        void onMatchFailed();

        void onJoinSuccess();

        int getPosition();

        int getCallTime();
    }
}
