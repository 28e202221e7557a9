/*
 * Runs one matched game inside a WebView and keeps rounds going until the user leaves. onCreate
 * reads the match and game extras, starts a live stream for the match room, and loads the game URL
 * with a JsBridge attached. Callbacks from the bridge, the MatchNotifier and the stream then drive
 * the rest: game info replies, exit handling, results and rematches. Results go through
 * showResult, which keeps running scores and shows a reusable GameResultDialog; its replay button
 * sends a rematch request, and a new playId from onSuccess reloads the game. The flags below are
 * shared by all these callbacks, and onDestroy stops the stream, unregisters the notifier and
 * destroys the WebView.
 */
package com.app.game.match;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.api.UserSession;
import app.game.match.listener.GameEventReporter;
import app.game.match.listener.GamePlayWebClient;
import app.game.match.listener.JsBridge;
import app.game.match.control.MatchNotifier;
import app.share.SignedUrlBuilder;
import app.config.LiveStreamFactoryHolder;
import app.log2.CommonStrings;
import app.util.HashUtils;

import com.app.BloodEyeApplication;
import com.app.common.webview.LiveWebView;
import com.app.game.match.dao.GameBean;
import com.app.game.match.message.GameMatchConstants;
import com.app.live.activity.BaseActivity;
import com.app.notification.H5DialogFragment;
import com.app.util.PermissionUtil;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePlayActivity extends BaseActivity implements JsBridge.JsBridgeCallback, View.OnClickListener,
        MatchNotifier.MatchNotifierCallback, CommonIMLive.Delegate, GameResultDialog.ShowFailedCallback {
    /**
     * 游戏页面的基础路径
     */
    public static final String gameUrlBase = CommonStrings.appendServerHost(new StringBuilder(), "/app/h5game/index.html?");

    /**
     * 上次按返回键的时间
     */
    public static long lastBackPressTime;

    public LiveWebView webView;

    /**
     * 读取中
     */
    public RelativeLayout loadingView;

    /**
     * 直播 IM
     */
    public CommonIMLive liveStreamer;

    /**
     * 匹配的玩家信息
     */
    public GameMatchConstants.MatchSuccessBean matchResult;

    /**
     * 游戏信息
     */
    public GameBean gameBean;

    /**
     * 退出弹窗
     */
    public GameExitDialog exitDialog;

    /**
     * 显示结果弹窗
     */
    public GameResultDialog resultDialog;

    /**
     * Created at the end of onCreate and unregistered in onDestroy; the replay button sends
     * rematch requests through it.
     */
    public MatchNotifier replayController;

    /**
     * 与游戏页面交互的 JS 桥
     */
    public JsBridge gameBridge;

    /**
     * Set by each result and cleared when a new playId arrives; while it is true, a back press
     * finishes at once.
     */
    public boolean gameOver = false;
    /**
     * Set through onShowFailed when a result dialog could not be shown, so onResume retries it;
     * while it is set, showResult does not count the score a second time.
     */
    public boolean pendingResult = false;
    public boolean exitCallbackRegistered = false;
    public int lastResult;
    public int lastState;
    /**
     * Blocks another showResult while a result display is under way; replay, onShowFailed and
     * rival readiness reset it.
     */
    public boolean resultShowing = false;
    /**
     * Running scores across all rounds with this rival, passed to the result dialog.
     */
    public int ownScore;
    public int rivalScore;
    /**
     * Replay handshake flags: a new game info request resets both, the replay button sets the own
     * one, and showResult uses them to pick the button label.
     */
    public boolean ownReplayReady = false;
    /**
     * Set when the remote video ends and never cleared here, so every later result shows the
     * rival-left button.
     */
    public boolean rivalLeft = false;
    public boolean rivalReplayReady = false;

    /**
     * Carries both the match result and the game as extras and launches with the same permission
     * request and NEW_TASK flag as the match screen.
     */
    public static void start(Context context, GameMatchConstants.MatchSuccessBean matchInfo, GameBean gameBean) {
        Intent intent = new Intent(context, GamePlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_game_result", matchInfo);
        intent.putExtra("extra_game_bean", gameBean);
        PermissionUtil.startActivityWithPermissions(context, intent, PermissionUtil.cameraAudioPhonePermissions, new boolean[]
                { true, true, false });
    }

    /**
     * 设置本地声音输出是否静音
     *
     * @param mute
     */
    @Override
    public void onMicToggled(boolean mute) {
        // Mutes or unmutes local output on the room stream.
        liveStreamer.setMuteOutput(mute, true);
    }

    @Override
    public void onShowFailed(boolean b) {
        // The dialog reports that it could not show: b decides whether onResume retries, and
        // resultShowing is cleared so that the retry is not blocked.
        pendingResult = b;
        resultShowing = false;
    }

    /**
     * 游戏页面请求游戏信息时，通过 js 回传
     */
    @Override
    public void onGameInfoRequested() {
        // Replies to the page through javascript:onCallback(...) with {req_path: "getGameInfo",
        // data: {playid, openid, channel_status, ws, sign}}. openid is playerA, which the match
        // screen set to the local user.
        JSONObject result = new JSONObject();
        StringBuilder jsFormatResult = new StringBuilder("javascript:onCallback(");
        try {
            result.put("req_path", "getGameInfo");

            JSONObject data = new JSONObject();

            data.put("playid", matchResult.playId);
            data.put("openid", matchResult.playerA.uid);
            data.put("channel_status", 1);
            data.put("ws", matchResult.wsUrl);

            // The signed map holds the same four values as strings, with channel_status given as
            // "1". The sign is the MD5 hex of these values joined by SignedUrlBuilder and wrapped
            // between two fixed strings.
            HashMap<String, String> signData = new HashMap<>();
            signData.put("playid", matchResult.playId);
            signData.put("openid", matchResult.playerA.uid);
            signData.put("ws", matchResult.wsUrl);
            signData.put("channel_status", "1");

            String signature = HashUtils.md5Hex("YOUR_SIGN_PREFIX" + SignedUrlBuilder.joinDecodedValues(signData) + "YOUR_SIGN_SECRET");

            data.put("sign", signature);

            result.put("data", data);

            jsFormatResult.append(result);
            jsFormatResult.append(")");
        } catch (JSONException e) {
            // On a JSON error nothing is sent to the page and the replay flags stay as they were.
            e.printStackTrace();
            return;
        }

        // A fresh game info request starts a new round, so both replay-ready flags reset before
        // the reply is sent.
        ownReplayReady = false;
        rivalReplayReady = false;
        CommonStrings.newBuilder("onGameInfo loadUrl: ").append(jsFormatResult.toString()).toString();
        webView.loadUrl(jsFormatResult.toString());
    }

    /**
     * 后退按钮返回
     */

    @Override
    public void onBackPressed() {
        // A press within 1500 ms of the previous one does nothing. A single press finishes at once
        // when the game is over; otherwise it asks the page through onExit if the page registered
        // an exit handler, or shows the native exit dialog.
        long now = System.currentTimeMillis();
        boolean isDoublePress = (now - lastBackPressTime) < 1500;
        lastBackPressTime = now;
        if (!isDoublePress) {

            if (exitCallbackRegistered) {
                if (gameOver) {
                    finish();
                    return;
                }

                webView.loadUrl("javascript:onExit()");
            } else {
                if (gameOver) {
                    finish();
                    return;
                }

                // The dialog's confirm and cancel buttons return to onClick, which finishes the
                // screen or dismisses the dialog.
                GameExitDialog dialog = new GameExitDialog();
                dialog.clickListener = this;
                exitDialog = dialog;

                if (!exitDialog.isVisible()) {
                    exitDialog.show(getSupportFragmentManager(), "GameExitDialog");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 排行榜
            case R.id.leaderboard:
                GameEventReporter.reportGameEvent((byte) 4, 3, gameBean.gameId);

                // For example, the URL becomes gameUrlBase +
                // "country_code=<code>&gameid=<id>&uid=<uid>", shown in a compact H5 dialog titled
                // with the game name.
                StringBuilder gameHost = new StringBuilder(gameUrlBase).append("country_code=").append(UserSession
                        .AccountManagerHolder.getAccountInfo().countryCode).append("&gameid=").append(gameBean.gameId).append
                        ("&uid=").append(UserSession.AccountManagerHolder.getUid());
                H5DialogFragment fragment = new H5DialogFragment(null);
                fragment.setUrl(gameHost.toString());
                fragment.setTitle(gameBean.title);
                fragment.setCompactMode(true);
                fragment.showSafely(getSupportFragmentManager(), "");

                break;

            case R.id.close_result_dialog:
                GameEventReporter.reportGameEvent((byte) 4, 1, gameBean.gameId);
                if (resultDialog != null && resultDialog.isVisible()) {
                    resultDialog.dismiss();
                }

                // After the result dialog closes, this runs the back logic, which finishes at once
                // because a result has set gameOver.
                onBackPressed();
                break;

            // 再来一局
            case R.id.replay:
                // Marks the own side ready once and relabels the button as waiting for the rival.
                // The button is disabled against repeat taps, and a rematch is then requested for
                // the current playId.
                resultShowing = false;
                if (!ownReplayReady) {
                    ownReplayReady = true;
                    resultDialog.setReplayLabel(R.string.match_dlg_result_wait_rival, R.drawable.game_replay_own_btn);
                }
                v.setEnabled(false);

                GameEventReporter.reportGameEvent((byte) 4, 2, gameBean.gameId);

                replayController.sendMatchRequest(gameBean.gameId, matchResult.playId);
                break;

            case R.id.dialog_game_confirm:
                finish();
                break;

            case R.id.dialog_game_cancel:
                exitDialog.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matchgame_play);

        webView = findViewById(R.id.webview);
        loadingView = findViewById(R.id.game_loading_view);

        Intent intent = getIntent();
        if (intent != null) {
            matchResult = intent.getParcelableExtra("extra_game_result");
            gameBean = intent.getParcelableExtra("extra_game_bean");
        }

        // 没有匹配结果，无法开始游戏
        if (matchResult == null) {
            finish();
        } else {
            // start live stream
            liveStreamer = LiveStreamFactoryHolder.createLiveStream(BloodEyeApplication.instance
                    .getApplicationContext(), UserSession.AccountManagerHolder.getUid(), "" + matchResult.roomId, 0,
                    false, 8, false);
            liveStreamer.start();
            liveStreamer.setDelegate(this);
        }

        if ((gameBean != null) && !TextUtils.isEmpty(gameBean.gameUrl)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote debugging of web contents is turned on only for debuggable builds.
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }

            String message = "load game url: " + gameBean.gameUrl;

            webView.loadUrl(gameBean.gameUrl);
            gameBridge = new JsBridge(webView, this);
            // Kept invisible while the page loads; hardware layering is switched on where the API
            // level allows it.
            webView.setVisibility(View.INVISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            webView.setListener(new GamePlayWebClient(this));
        } else {
            finish();
        }

        // Created after the checks even on the finish paths, so onDestroy always has a notifier to
        // unregister.
        replayController = new MatchNotifier(this, mainHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown order: stop the stream, unregister the notifier, then clear, destroy and null
        // the WebView.
        if (liveStreamer != null) {
            liveStreamer.stop();
        }
        if (replayController != null) {
            replayController.unregister();
        }

        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries a result that onShowFailed deferred, using the values showResult saved.
        if (pendingResult) {
            showResult(lastResult, lastState);
        }
    }

    /**
     * 对方已准备再来一局
     */
    @Override
    public void onMatchCancelled() {
        // Per its doc, this means the rival is ready. The own flag is set in every case; while the
        // result dialog is visible, the rival flag is also set and the button is relabelled.
        ownReplayReady = true;
        if (resultDialog != null && resultDialog.isVisible()) {

            resultShowing = false;

            rivalReplayReady = true;
            resultDialog.setReplayLabel(R.string.match_dlg_result_rival_ready, R.drawable.game_replay_rival_btn);
        }
    }

    /**
     * 成功匹配
     */
    @Override
    public void onSuccess(String playId) {
        // A new playId starts the next round: the result dialog closes, and the stored match takes
        // the id that onGameInfoRequested will send. The game page then reloads.
        if (resultDialog != null && resultDialog.isVisible()) {
            resultDialog.dismiss();
        }

        matchResult.playId = playId;
        webView.loadUrl(gameBean.gameUrl);
        gameOver = false;
    }

    @Override
    public void onGameResult(int result, int code) {
        // Marks the round finished, so the next back press finishes without asking.
        gameOver = true;
        showResult(result, code);
    }

    @Override
    public void onExitCallbackRegistered(boolean exitCallbackRegistered) {
        this.exitCallbackRegistered = exitCallbackRegistered;
    }

    /**
     * Saves the arguments first so onResume can replay them; the dialog is built once, with the
     * first result, and reused afterwards.
     */
    public final void showResult(int result, int code) {
        lastResult = result;
        lastState = code;

        if (resultDialog == null) {
            final GameMatchConstants.MatchSuccessBean matchInfo = matchResult;
            GameResultDialog dialog = new GameResultDialog();
            dialog.resultIndex = result;
            dialog.matchInfo = matchInfo;
            dialog.clickListener = this;
            resultDialog = dialog;
        }

        // Returns early while a dialog is on screen or being shown; the saved values are still
        // updated.
        if (resultDialog.isVisible() || resultShowing) {
            return;
        }

        // Result -1 adds to ownScore and 1 adds to rivalScore, and other values change no score.
        // On a retry, the increment is undone; for example, ownScore 2 stays 2 for a retried -1.
        if (result == -1) {
            ownScore++;
            if (pendingResult) {
                ownScore--;
            }
            GameEventReporter.reportGameEvent((byte) 4, 5, gameBean.gameId);
        } else if (result == 1) {
            rivalScore++;
            if (pendingResult) {
                rivalScore--;
            }
            GameEventReporter.reportGameEvent((byte) 5, 6, gameBean.gameId);
        }

        resultShowing = true;
        // Clearing this means a retry happens only once, unless onShowFailed sets it again.
        pendingResult = false;

        GameEventReporter.reportGameEvent((byte) 6, 7, gameBean.gameId);

        // Button choice: rival gone or code 3 gives the rival-left button with false as the last
        // argument; own ready but rival not gives the rival-ready label; otherwise the plain
        // replay button. The last two cases pass true.
        if (rivalLeft && resultDialog != null) {
            ownReplayReady = false;
            resultDialog.setResultData(result, ownScore, rivalScore, R.drawable.bg_btn_match_once_left, R.string
                    .match_dlg_result_rival_left, false);
        } else if (ownReplayReady && !rivalReplayReady) {
            resultDialog.setResultData(result, ownScore, rivalScore, R.drawable.game_replay_rival_btn, R.string
                    .match_dlg_result_rival_ready, true);
        } else {

            if (code == 3) {
                ownReplayReady = false;
                resultDialog.setResultData(result, ownScore, rivalScore, R.drawable.bg_btn_match_once_left, R.string
                        .match_dlg_result_rival_left, false);
            } else {
                resultDialog.setResultData(result, ownScore, rivalScore, R.drawable.game_replay_own_btn, R.string
                                .match_dlg_btn_replay, true);
                ownReplayReady = false;
            }
        }

        // Registers this activity to hear through onShowFailed when the dialog cannot show.
        resultDialog.setCallback(this);
        resultDialog.show(getSupportFragmentManager(), "GameResultDialog");
    }

    /**
     * 下列都是 callback
     */

    @Override
    public void onRemoteStreamUrl(String fromUid, String url) {}

    @Override
    public boolean onRemoteVideoBegin(String fromUid) {
        // Returns false and takes no other action.
        return false;
    }

    @Override
    public void onRemoteVideoEnd(String fromUid) {
        // Marks the rival gone for every later result and, if the dialog is attached, switches its
        // button to the rival-left state at once.
        rivalLeft = true;
        if (resultDialog != null && resultDialog.isAdded()) {
            resultDialog.setReplayButton(R.string.match_dlg_result_rival_left, R.drawable.bg_btn_match_once_left,
                    false);
        }
    }

    /**
     * This and the remaining stream callbacks are empty; among them, only the end of remote video
     * affects the game.
     */
    @Override
    public void onRemoteStreamRecvd(String streamid, boolean isAudioOnly) {}

    @Override
    public void onForWardqCloudUrl(String streamid, String playUrl, String rtcPullUrl, CommonIMLive.ReSendNetCallBack
            reSendNetCallBack) {}

    @Override
    public void onSendPowerinfoMessage(String msg) {}

    @Override
    public void onLinkRoomSuccess() {}

    @Override
    public void onAudioVolume(int vol) {}

    @Override
    public void onPlayerPlayingTick(String curTime, String totalTime, Double currentFrameRate) {}

    @Override
    public void onRemoteAudioVolume(String uid, int volume, int vadFlag) {}

    @Override
    public void onMixStreamSuccess() {}

    @Override
    public void onRoomDisconnect(int errorCode, String playId) {}

    @Override
    public void onLefAllRoom() {}

    @Override
    public void onRemoteQualityReport(int downloadLoss, String token1, String token2, long upRTT, long downRTT, long
            totalRTT) {}

    @Override
    public void onUserInfoRequested(String uid) {}
}
