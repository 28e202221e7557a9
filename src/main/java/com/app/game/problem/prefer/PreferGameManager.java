/*
 * Runs one round-based prefer game in a live room, for the host (role 0) or a viewer. show
 * inflates the views and requests game data. HTTP callbacks and EventBus pushes then post numbered
 * messages to the handler, which updates the card list, the countdown bar and the Lottie
 * animations on the main thread. The host moves through the questions itself: each question starts
 * a timer that calls loadQuestion, which requests the next question or, once the index reaches
 * totalCount, the game-over result. Viewers follow pushed next, over and end messages instead.
 * release unregisters from EventBus and drops pending messages.
 */
package com.app.game.problem.prefer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.game.prefer.BaseGameManager;
import app.game.prefer.GameContainer;
import app.game.prefer.listener.ChatExitClickListener;
import app.game.prefer.listener.ClearSecondDialogOnCancelListener;
import app.game.prefer.listener.ClearSecondDialogOnDismissListener;
import app.game.prefer.bean.GameOverBean;
import app.game.prefer.bean.GameResultBean;
import app.game.prefer.request.ProgressRequest;
import app.game.prefer.request.SubmitAnswerRequest;
import app.game.truthdare.bean.TruthOrDareGameBean;
import app.game.truthdare.request.EndGameRequest;
import app.game.truthdare.request.GameOverRequest;
import app.game.truthdare.request.InitGameRequest;
import app.game.truthdare.request.NextQuestionRequest;
import app.navigation.ServiceLocator;
import app.net.callback.ResultCallback;
import app.config.ChatWindowHost;
import app.context.AppState;
import app.alertdialog.AlertDialog2;
import app.image.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.common.http.HttpManager;
import com.app.game.problem.prefer.data.PreferGameAnswerMsgContent;
import com.app.game.problem.truth.data.TruthOrDareEndGameMsgContent;
import com.app.game.problem.truth.data.TruthOrDareInitGameMsgContent;
import com.app.game.problem.truth.data.TruthOrDareNextGameMsgContent;
import com.app.game.problem.truth.data.TruthOrDareOverGameMsgContent;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;

import de.greenrobot.event.EventBus;

public class PreferGameManager extends BaseGameManager {

    /**
     * Backs the card list; every handler step appends a card rather than replacing one.
     */
    public PreferGameAdapter adapter;

    public RecyclerView recyclerView;

    public Context context;

    public String videoId;

    public String gameId;

    /**
     * Wraps the single Lottie view; its playing flag lets playLottie skip a request while another
     * animation runs.
     */
    public LottieAnimationHolder lottieHolder;

    /**
     * Inflated on the first show call and kept, so later show calls reuse the views and only
     * request fresh game data.
     */
    public ViewGroup rootView = null;

    /**
     * For the host, the 1-based number of the question on screen, which is also the 0-based index
     * loadQuestion requests next. Example with totalCount 3: init shows question 1, the timer then
     * loads indexes 1 and 2, and index 3 ends the game. For a viewer it comes from the exam id.
     */
    public int currentIndex = 0;

    public int totalCount = 0;

    /**
     * The host's end-game button, visible while a question counts down; viewers keep it hidden.
     */
    public LowMemImageView overImage;

    /**
     * 0 means host; the branches test role == 0 or role == 1.
     */
    public int role = 0;

    public ProgressBar progressBar;

    public AlertDialog2 loadingDialog = null;

    public AlertDialog2 netErrorDialog = null;

    /**
     * On host init this is replaced by the countdown from the init result, and it is multiplied by
     * 1000 to give the delay before the next question is loaded.
     */
    public int countDownSeconds = 20000;

    //已经出下一题  但是还没有倒计时中
    public boolean nextRoundPending = false;

    //当前是否是等待下一题阶段
    public boolean waitingForNext = false;

    /**
     * Only cancelled and cleared in release.
     */
    public Vibrator vibrator;

    /**
     * Receives vote results from submitted answers through message 6.
     */
    public PreferGameAdapter.VoteCallback itemListener;

    /**
     * Receives other users' answers pushed through EventBus, through message 7.
     */
    public PreferGameAdapter.GameCallback userClickListener;

    /**
     * Runs all UI work on the main thread. Message codes: 1 init data, 2 show a question, 3 show
     * the end card, 4 notify game end, 5 host timer expiry, 6 vote result, 7 another user's
     * answer, 8 progress tick, 9 network error dialog.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {  // 处理开始游戏初始化
                    progressBar.setVisibility(View.GONE);
                    ProgressRequest.ProgressInfo bean;
                    InitGameRequest.InitGameResult initGameResult;
                    TruthOrDareGameBean gameBean;
                    int gameStatus = 0;
                    // The host gets a fresh exam list and starts at question 0; a viewer gets the
                    // current exam and its position from the progress response.
                    if (role == 0) {
                        initGameResult = (InitGameRequest.InitGameResult) msg.obj;
                        countDownSeconds = initGameResult.countdown;
                        totalCount = initGameResult.examList.size();
                        currentIndex = 0;
                        String log = "handleMessage:       " + initGameResult;
                        gameId = initGameResult.gameId;
                        gameBean = totalCount > 0 ? initGameResult.examList.get(0) : null;
                    } else {
                        bean = (ProgressRequest.ProgressInfo) msg.obj;
                        totalCount = bean.total;
                        // examId must be numeric here; otherwise Integer.parseInt throws
                        // NumberFormatException.
                        currentIndex = Integer.parseInt(bean.exam.examId);
                        gameId = bean.gameId;
                        // When gameStatus is -1, the viewer shows a new type-3 bean through
                        // message 3 instead of the current exam.
                        gameBean = bean.gameStatus == -1 ? new TruthOrDareGameBean(3) : bean.exam;
                        gameStatus = bean.gameStatus == -1 ? 2 : 0;
                        nextRoundPending = false;
                    }
                    // A type-1 bean is appended before any question card.
                    adapter.addItem(new TruthOrDareGameBean(1));
                    refreshList();
                    if (PreferGameManager.this.listener != null) {
                        PreferGameManager.this.listener.onGameStart(gameId);
                    }

                    // Played once (repeat 0) after refreshList, since refreshList hides the Lottie
                    // view; message 2 hides it again 2 s later.
                    playLottie("prefer_game_loading.zip",  0);

                    overImage.setVisibility(View.GONE);

                    // With zero questions, no question or end message is posted and waitingForNext
                    // is left as it was.
                    if (totalCount > 0) {
                        Message message = handler.obtainMessage();
                        message.obj = gameBean;
                        if (role == 1) {
                            message.arg1 = currentIndex;
                        } else {
                            // The host starts on question 1, so arg1 is 1 and the first timer
                            // expiry requests index 1.
                            message.arg1 = currentIndex+1;
                        }
                        message.what = gameStatus == 0 ? 2 : 3;
                        handler.sendMessageDelayed(message, 2000L);
                        // Cleared so a viewer ignores pushed next-question events until message 2
                        // has shown this question.
                        waitingForNext = false;
                    }
                    break;
                }
                case 2: {
                    //收到下一题
                    currentIndex = msg.arg1;
                    TruthOrDareGameBean gameBean = (TruthOrDareGameBean) msg.obj;
                    adapter.addItem(gameBean);
                    hideLottieView();
                    refreshList();
                    // Stops the ticks of any earlier countdown before a new bar starts.
                    handler.removeMessages(8);
                    //if is host
                    if (role == 0) {
                        overImage.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        startProgress();
                        // When this host timer fires, message 5 requests the question after
                        // currentIndex.
                        handler.sendEmptyMessageDelayed(5, countDownSeconds * 1000);
                    } else {
                        // Lets later next-question pushes through for this viewer.
                        waitingForNext = true;
                        // A viewer shows the countdown only when the question came from a push or
                        // an init push set isPrefer; otherwise the bar stays hidden.
                        if (nextRoundPending) {
                            progressBar.setVisibility(View.VISIBLE);
                            startProgress();
                        } else if (isPrefer){
                            progressBar.setVisibility(View.VISIBLE);
                            startProgress();
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 3: { //结束游戏
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    handler.removeMessages(8);
                    overImage.setVisibility(View.GONE);
                    TruthOrDareGameBean gameBean = (TruthOrDareGameBean) msg.obj;
                    // For a viewer, fillVideoInfo replaces the liked user with the room owner's
                    // details when the liked user is this viewer, before the card is added.
                    if (role == 1) {
                        handler.removeCallbacksAndMessages(null);
                        fillVideoInfo(gameBean);
                    }
                    adapter.addItem(gameBean);
                    refreshList();
                    // Started after refreshList because refreshList hides the Lottie view; the -1
                    // repeat keeps the animation looping until it is cancelled.
                    playLottie("truthordare_end_lottie.zip", -1);
                    // Drops every pending tick, timer and delayed question, so nothing already
                    // queued runs after the end card.
                    handler.removeCallbacksAndMessages(null);
                    break;
                }
                case 4: {
                    if (listener != null) {
                        listener.onGameEnd();
                    }
                    handler.removeCallbacksAndMessages(null);
                    break;
                }
                case 5: {
                    // When the host timer expires, currentIndex is both the count of questions
                    // shown and the next 0-based index.
                    loadQuestion(currentIndex);
                    break;
                }
                case 6: { //收到回答后返回投票结果
                    GameResultBean bean = (GameResultBean) msg.obj;
                    if (itemListener != null) {
                        itemListener.onVoteResult(bean);
                    }
                    break;
                }
                case 7: {//收到其他用户回答
                    GameOverBean bean = (GameOverBean) msg.obj;
                    if (userClickListener != null) {
                        userClickListener.onClickListener(bean);
                    }
                    break;
                }
                case 8: {
                    // msg.obj carries the progress value as a boxed Integer.
                    int count = (int) msg.obj;
                    progressBar.setProgress(count);
                    // Ticks every 100 ms until the progress reaches 200, so a bar started at 0
                    // takes about 20 seconds to fill.
                    if (progressBar.getProgress() < 200) {
                        Message msg1 = handler.obtainMessage();
                        msg1.what = 8;
                        msg1.obj = progressBar.getProgress() + 1;
                        handler.sendMessageDelayed(msg1, 100);
                    }
                    break;
                }
                case 9: {//网络请求异常
                    // Only one network error dialog is shown at a time; its exit button and its
                    // dismiss and cancel listeners all receive this manager.
                    if (netErrorDialog != null) {
                        return;
                    }
                    AlertDialog2.Builder builder = new AlertDialog2.Builder(context);
                    String string = AppState.getAppContext().getResources().getString(R.string.prefer_game_net_error_msg_dialog);
                    int stringId = R.string.prefer_game_net_error_code;
                    builder.params.message = string;
                    builder.setNegativeButton(stringId, new ChatExitClickListener(PreferGameManager.this));
                    netErrorDialog = builder.create();
                    netErrorDialog.show();
                    netErrorDialog.userDismissListener = new ClearSecondDialogOnDismissListener(PreferGameManager.this);
                    netErrorDialog.setOnCancelListener(new ClearSecondDialogOnCancelListener(PreferGameManager.this));
                    break;
                }
            }
        }
    };

    /**
     * Starts the tick chain at 0 with an immediate message 8; message 2 removes old ticks before
     * calling this.
     */
    public final void startProgress() {
        Message message = handler.obtainMessage();
        message.obj = 0;
        message.what = 8;
        handler.sendMessage(message);
    }

    /**
     * Registers with EventBus at most once, so the onEventMainThread methods receive pushes until
     * release unregisters.
     */
    public PreferGameManager(GameContainer.GameListener listener, int gameType, boolean isPrefer) {
        super(listener, gameType, isPrefer);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Resets the bar, the end button and all pending messages, then asks the server for a new game
     * (host) or the current progress (viewer). Only result code 1 reaches message 1; other codes
     * are ignored.
     */
    public void requestGameData() {
        progressBar.setVisibility(View.GONE);
        overImage.setVisibility(View.GONE);
        handler.removeCallbacksAndMessages(null);
        if (role == 0) {
            InitGameRequest request = new InitGameRequest(true, videoId, "2", new ResultCallback() {
                @Override
                public void onResult(int code, Object info) {
                    if (code == 1) {
                        Message message = handler.obtainMessage();
                        message.obj = info;
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            });
            HttpManager.getInstance().send(request);
        } else {
            ProgressRequest progressRequest = new ProgressRequest(true, videoId, new ResultCallback() {
                @Override
                public void onResult(int code, Object info) {
                    if (code == 1) {
                        Message message = handler.obtainMessage();
                        message.obj = info;
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            });
            HttpManager.getInstance().send(progressRequest);
        }
    }

    /**
     * Scrolls to the last card and redraws the list. It also hides Lottie, so an animation must be
     * started after this call.
     */
    private void refreshList() {
        recyclerView.smoothScrollToPosition(adapter.getLastIndex());
        adapter.notifyDataSetChanged();
        hideLottieView();
    }

    /**
     * Forwards another user's answer to userClickListener through message 7; answers whose winner
     * is the current user are dropped.
     */
    public void onEventMainThread(PreferGameAnswerMsgContent msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("onEventMainThread: ")
                .append(msg.getPreferAnswerMsgBean());
        if (UserSession.instance.getUserId().equals(msg.getPreferAnswerMsgBean().winner.uid)) {
            return;
        }
        Message message = handler.obtainMessage();
        message.obj = msg.getPreferAnswerMsgBean();
        message.what = 7;
        handler.sendMessage(message);
    }

    /**
     * 填充直播间信息
     *
     */
    public final TruthOrDareGameBean fillVideoInfo(TruthOrDareGameBean gameBean) {
        // Returns the bean unchanged unless the liked user is the current user.
        if (!TextUtils.equals(gameBean.likeUser.uid, UserSession.instance.getUserId())) {
            return gameBean;
        }
        // These stay empty when there is no listener or video info, and the liked user's fields
        // are then set to empty strings.
        String uid = "";
        String face = "";
        String nickName = "";
        if (listener != null) {
            VideoDataInfo videoDataInfo = listener.getVideoInfo();
            if (null != videoDataInfo) {
                uid = videoDataInfo.getUserId();
                nickName = videoDataInfo.getUserName();
                face = videoDataInfo.getUserFace();
            }
        }
        // Changes the bean in place; the returned reference is the same object.
        TruthOrDareGameBean.UserInfo2 info = gameBean.likeUser;
        info.uid = uid;
        info.face = face;
        info.nickname = nickName;
        return gameBean;
    }

    @Override
    public void release() {
        // Clears isPrefer, drops pending handler messages and unregisters from EventBus before
        // announcing the end.
        isPrefer = false;
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (listener != null) {
            VideoDataInfo info = listener.getVideoInfo();
            if (info != null) {
                String name = info.getUserName();
                // Puts the room owner's name into the end message; skipped when there is no
                // listener or video info.
                String str = AppState.context.getResources().getString(R.string.preferordare_game_end_msg, name);
                listener.showMessage(str);
            }
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (netErrorDialog != null) {
            netErrorDialog.dismiss();
            netErrorDialog = null;
        }

        hideLottieView();
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        // listener is cleared last because the end message above uses it; the handler checks it
        // for null before use.
        listener = null;
    }

    /**
     * If an animation is running, cancelling it fires the holder's cancel callback, which clears
     * playing so the next playLottie can start.
     */
    public final void hideLottieView() {
        if (lottieHolder != null) {
            lottieHolder.animationView.cancelAnimation();
            lottieHolder.animationView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(TruthOrDareInitGameMsgContent msgContent) {
        // Pushes for another game type are ignored; a matching init push sets isPrefer, which
        // later lets a viewer show the countdown.
        if (!TextUtils.equals(msgContent.game_type, gameType + "")) {
            return;
        }
        if (!TextUtils.isEmpty(msgContent.getCountDown() + "")) {
            isPrefer = true;
        }
    }

    public void onEventMainThread(TruthOrDareNextGameMsgContent msgContent) {
        StringBuilder sb = new StringBuilder();
        sb.append("onEventMainThread:    TruthOrDareNextGameMsgContent")
                .append(msgContent.getTruthOrDareGameBean());
        // Drops pushes for other game types and, through waitingForNext, pushes that arrive before
        // this viewer has shown a question.
        if (!msgContent.getTruthOrDareGameBean().gameType.equals(gameType + "")) {
            return;
        }

        if (!waitingForNext) {
            return;
        }

        if (role == 1 && msgContent.getTruthOrDareGameBean() != null) {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("onEventMainThread: ")
                    .append(msgContent.getTruthOrDareGameBean());
            // Marks the question as pushed so that message 2 shows the countdown, and clears
            // isPrefer.
            nextRoundPending = true;
            isPrefer = false;
            Message message = handler.obtainMessage();
            message.obj = msgContent.getTruthOrDareGameBean();
            // arg1 is examId minus 1, and message 2 stores it as currentIndex.
            message.arg1 = Integer.parseInt(msgContent.getTruthOrDareGameBean().examId) - 1;
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    @Override
    public void show(ViewGroup viewGroup, String vid, int mRole) {
        // The room id and role are stored first because the adapter and requestGameData depend on
        // them.
        videoId = vid;
        this.role = mRole;
        StringBuilder sb = new StringBuilder();
        sb.append("gameInit: ")
                .append("[vid : " + vid + "]")
                .append("+")
                .append("[ mRole : " + mRole + "]");
        context = viewGroup.getContext();
        if (rootView == null) {
            rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.liveprolemgame_preferordare_layout, viewGroup, false);
            viewGroup.removeAllViews();
            viewGroup.addView(rootView);
            lottieHolder = new LottieAnimationHolder((LottieAnimationView) rootView.findViewById(R.id.img_lottite_one));
            overImage = (LowMemImageView) rootView.findViewById(R.id.host_over_game);
            progressBar = (ProgressBar) rootView.findViewById(R.id.line_progressbar);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.truthordare_recyclerview);
            if (role == 1) {
                overImage.setVisibility(View.GONE);
            } else {
                overImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rapid-click check drops repeated taps. A tap requests index
                        // totalCount, which ends the game at once.
                        if (AppUtils.isRapidClick800()) {
                            return;
                        }
                        loadQuestion(totalCount);
                    }
                });
            }
            boolean isHost = role == 0 ? true : false;
            adapter = new PreferGameAdapter(context, videoId, isHost, new AdapterListener() {
                @Override
                public void onAction(String vid) {
                    ServiceLocator.getInstance().navigator.openStoryById(context, vid, videoId);
                }

                @Override
                public void onUserClick(String uid) {
                    ((ChatWindowHost) AppState.config).showUserCard(context, uid);
                }
            });
            // A horizontal list whose layout manager always reports that it can scroll
            // horizontally.
            LinearLayoutManager layoutManagerNew = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return true;
                }
            };
            recyclerView.setLayoutManager(layoutManagerNew);
            recyclerView.setAdapter(adapter);
        }
        // Runs on every show call, including later calls that reuse the inflated views.
        requestGameData();
    }

    public void onEventMainThread(TruthOrDareEndGameMsgContent endGameMsgContent) {
        // Only viewers react to an end push, by notifying the listener through message 4; hosts
        // ignore it.
        if (endGameMsgContent == null) {
            return;
        }
        if (!endGameMsgContent.getGameType().equals(String.valueOf(gameType))) {
            return;
        }
        if (role == 1) {
            Message message = handler.obtainMessage();
            message.what = 4;
            handler.sendMessage(message);
        }
    }

    public void onEventMainThread(TruthOrDareOverGameMsgContent msgContent) {
        // Viewers show the pushed end card through message 3; hosts get theirs from the game-over
        // request in loadQuestion.
        if (!msgContent.getTruthOrDareGameBean().gameType.equals(gameType + "")) {
            return;
        }
        if (role == 1) {
            Message message = handler.obtainMessage();
            message.obj = msgContent.truthOrDareGameBean;
            message.arg1 = currentIndex;
            message.what = 3;
            handler.sendMessage(message);
        }
    }

    /**
     * Does nothing when there is no view or while an animation is playing, so a request made
     * during another animation is lost, not queued.
     */
    private void playLottie(String path, int repeat) {
        if (lottieHolder == null || lottieHolder.animationView == null) {
            return;
        }
        if (lottieHolder.playing) {
            return;
        }
        lottieHolder.animationView.setVisibility(View.VISIBLE);
        lottieHolder.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        lottieHolder.animationView.setAnimation(path);
        // A repeat count of -1 is ValueAnimator.INFINITE, so the end animation loops.
        lottieHolder.animationView.setRepeatCount(repeat);
        lottieHolder.animationView.setRepeatMode(ValueAnimator.RESTART);
        lottieHolder.animationView.playAnimation();
    }

    /**
     *
     * 发起竞猜答案
     *
     */
    public final void sendAnswerRequest(String videoId,
                                   String gameId,
                                   String examId,
                                   String guess) {

        // Result code 1 passes the vote result to itemListener through message 6; other codes are
        // ignored.
        SubmitAnswerRequest request =
                new SubmitAnswerRequest(true, videoId, gameId, examId, guess, new ResultCallback() {
                    @Override
                    public void onResult(int code, Object info) {
                        if (code == 1) {
                            Message message = handler.obtainMessage();
                            message.obj = info;
                            message.what = 6;
                            handler.sendMessage(message);
                        }
                    }
                });
        HttpManager.getInstance().send(request);
    }

    @Override
    public void start() {
        // Sends the end-game request and posts message 4 for any result code, so the listener gets
        // onGameEnd whether or not the server accepted it.
        EndGameRequest endGameRequest = new EndGameRequest(true, videoId, gameId, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                Message message = handler.obtainMessage();
                message.what = 4;
                handler.sendMessage(message);
            }
        });
        HttpManager.getInstance().send(endGameRequest);
    }

    /**
     * Only the host loads questions. An index equal to totalCount requests the game-over result
     * (message 3). A smaller index requests that question and posts it with arg1 = index + 1. A
     * larger index does nothing. A next-question error opens the network dialog (message 9).
     */
    public void loadQuestion(int index) {
        if (role == 0) {
            if (index == totalCount) {
                GameOverRequest gameOverRequest = new GameOverRequest(true, videoId, gameId, index + "", new ResultCallback() {
                    @Override
                    public void onResult(int code, Object result) {
                        if (code == 1) {
                            Message message = handler.obtainMessage();
                            message.obj = result;
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    }
                });
                HttpManager.getInstance().send(gameOverRequest);
            } else if (index < totalCount) {
                NextQuestionRequest nextQuestionRequest1 =
                        new NextQuestionRequest(gameType, true, videoId, gameId, index + "", new NextQuestionRequest.NextErrorCallback() {
                            @Override
                            public void onError() {
                                Message message = handler.obtainMessage();
                                message.what = 9;
                                handler.sendMessage(message);
                            }
                        },
                        new ResultCallback() {
                            @Override
                            public void onResult(int code, Object result) {
                                if (code == 1) {
                                    System.out.println("     1221222221");
                                    if (totalCount > 0) {
                                        Message message = handler.obtainMessage();
                                        message.arg1 = index + 1;
                                        message.obj = result;
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    }
                                }
                            }
                        });
                HttpManager.getInstance().send(nextQuestionRequest1);
            }
        }
    }

    /** The game list's listener: this manager, which opens stories and user cards. */
    public abstract class AdapterListener implements PreferGameAdapter.ActionListener {
        /**
         * Gives code that holds only this listener a reference to the enclosing manager.
         */
        public final PreferGameManager manager = PreferGameManager.this;

        public abstract void onUserClick(String uid);
    }

    /**
     * Tracks whether the shared Lottie view is animating: start sets playing, and cancel or end
     * clears it.
     */
    public class LottieAnimationHolder {
        public LottieAnimationView animationView;

        public boolean playing;

        public LottieAnimationHolder(LottieAnimationView animationView) {
            this.animationView = animationView;
            this.animationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    playing = false;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    playing = false;
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    playing = true;
                }
            });
        }
    }

}
