/*
 * Runs one truth-or-dare round inside a live room, with the host (role 0) driving it and viewers
 * (role 1) following it. show inflates the game layout once and wires the list, the scroll lock
 * and the click callbacks, then requestData fetches the round. Every network result and EventBus
 * event is turned into a message for the shared handler, so list changes happen in one place on
 * the main thread. The handler uses what 1 for round loaded, 2 for a question shown, 3 for the
 * game-over card and 4 for game ended. progress, total and gameId, written by the handler, decide
 * what the next loadExam call asks for. release must run last: it drops pending messages,
 * unregisters from EventBus and nulls the listener.
 */
package com.app.game.problem.truth;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alertdialog.AlertDialog2;
import app.config.ChatWindowHost;
import app.context.AppState;
import app.game.prefer.BaseGameManager;
import app.game.prefer.GameContainer;
import app.game.truthdare.bean.TruthOrDareGameBean;
import app.game.truthdare.request.EndGameRequest;
import app.game.truthdare.request.GameOverRequest;
import app.game.truthdare.request.InitGameRequest;
import app.game.truthdare.request.LikeRequest;
import app.game.truthdare.request.NextQuestionRequest;
import app.game.truthdare.request.ProgressRequest;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import b.a.a.config.ConfigManager;

import com.airbnb.lottie.LottieAnimationView;
import com.app.common.http.HttpManager;
import com.app.game.problem.truth.data.TruthOrDareEndGameMsgContent;
import com.app.game.problem.truth.data.TruthOrDareLikedMsgContent;
import com.app.game.problem.truth.data.TruthOrDareNextGameMsgContent;
import com.app.game.problem.truth.data.TruthOrDareOverGameMsgContent;
import com.app.game.problem.truth.widget.TruthGameRecyclerView;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.ChatFraBase;

import de.greenrobot.event.EventBus;

public class TruthOrDareGameManager extends BaseGameManager {
    public Context context;
    /** The end-game confirmation the list shows; cleared when it closes. */
    public AlertDialog2 endGameDialog;
    public ViewGroup rootView = null;
    public TruthGameRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public TruthOrDareGameAdapter adapter;
    public String vid;
    /**
     * How many questions have been shown. The handler sets it from message arg1, and the host's
     * next click passes it to loadExam as the index to fetch.
     */
    public int progress = 0;
    /**
     * Number of questions in the round. loadExam treats an index equal to it as the request to end
     * the game.
     */
    public int total = 0;
    /**
     * Round id from the init or progress result. It is sent with every like, next-question,
     * game-over and end request.
     */
    public String gameId;
    public int role = 0;//角色，0主播，1观众
    /**
     * Returned by the layout manager's canScrollHorizontally. It is set true before each
     * programmatic scroll and back to false when scrolling goes idle, so the list moves only by
     * code and never by a user swipe.
     */
    public boolean scrollEnabled;
    public AlertDialog2 dialog = null;
    public LowMemImageView hostOverImage;
    public LowMemImageView lowImage;
    /**
     * Five animation views, filled in show. playLottie uses the first slot that is not playing, so
     * up to five animations can overlap.
     */
    public LottieSlot[] slots = new LottieSlot[5];
    public Vibrator vibrator;
    public PopupWindow popup;
    /**
     * Keeps the like-guide popup to one attempt per manager, on top of the persisted config flag.
     */
    public boolean likeGuideShown;

    public TruthOrDareGameManager(GameContainer.GameListener listener, int gameType, boolean live) {
        super(listener, gameType, live);
        // The check avoids registering the same subscriber twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void show(ViewGroup viewGroup, String vid, int role) {
        this.vid = vid;
        this.role = role;
        String initInfo = "gameInit: [vid : " + vid + "]+[ mRole : " + role + "]";
        context = viewGroup.getContext();
        // The layout and all listeners are built only on the first show. Later calls reuse them
        // and just fetch data again.
        if (rootView == null) {
            rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.liveprolemgame_truthordare_layout, viewGroup, false);
            // The container is emptied so the game layout is its only child.
            viewGroup.removeAllViews();
            viewGroup.addView(rootView);
            slots[0] = new LottieSlot((LottieAnimationView) rootView.findViewById(R.id.img_lottite_one));
            slots[1] = new LottieSlot((LottieAnimationView) rootView.findViewById(R.id.img_lottite_two));
            slots[2] = new LottieSlot((LottieAnimationView) rootView.findViewById(R.id.img_lottite_three));
            slots[3] = new LottieSlot((LottieAnimationView) rootView.findViewById(R.id.img_lottite_four));
            slots[4] = new LottieSlot((LottieAnimationView) rootView.findViewById(R.id.img_lottite_five));

            recyclerView = (TruthGameRecyclerView) rootView.findViewById(R.id.truthordare_recyclerview);

            hostOverImage = (LowMemImageView) rootView.findViewById(R.id.host_over_game);
            lowImage = (LowMemImageView) rootView.findViewById(R.id.lowImageview);
            // Only the host gets the end-game button. A viewer can't end the round.
            if (this.role == 1) {
                hostOverImage.setVisibility(View.GONE);
            } else {
                hostOverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonsSDK.isRapidClick()) {
                            return;
                        }
                        // Passing total makes loadExam send the game-over request at once,
                        // skipping any questions left.
                        loadExam(total);
                    }
                });
            }

            // The adapter is told whether the user is the host. The question button means "like"
            // for a viewer and "next question" for the host.
            adapter = new TruthOrDareGameAdapter(context, this.role == 0, new AdapterCallback() {
                @Override
                public void onQuestionButtonClick() {
                    // A viewer's like plays the like animation locally at once. The host only sees
                    // it later through the liked event.
                    if (role == 1) {
                        sendLike();
                        playLottie("truth_like_lottie.zip", 0);
                    } else {
                        loadExam(progress);
                    }
                    vibrator = CommonsSDK.getVibrator(context);
                    if (vibrator != null) {
                        try {
                            // From API 26 (O) the 30 ms pulse goes through VibrationEffect, and
                            // older versions use the plain duration overload. Any failure is only
                            // logged, so the click still counts.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                VibrationEffect vibrationEffect;
                                // 第二个参数是振动强度，取值 1~255 或 DEFAULT_AMPLITUDE
                                vibrationEffect = VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE);
                                vibrator.vibrate(vibrationEffect);
                            } else {
                                vibrator.vibrate(30);
                            }
                        } catch (Exception e) {
                            KewlLiveLogger.log(e.toString());
                        }
                    }
                }

                @Override
                public void onAvatarClick(String uid) {
                    ((ChatWindowHost) AppState.config).showUserCard(context, uid);
                }
            });
            // When a scroll settles, the list is locked again. The first time a viewer's list
            // settles, a hint popup may point at the like button.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollEnabled = false;
                        if (role == 0) {
                            return;
                        }
                        if (likeGuideShown) {
                            return;
                        }
                        // The persisted flag means the guide was already shown in an earlier
                        // session. In that case only the local flag is set, and nothing is shown.
                        boolean config = ConfigManager.getInstance().getBoolean("config_game_like_show", false);
                        if (config) {
                            likeGuideShown = config;
                            return;
                        } else {
                            likeGuideShown = true;
                        }
                        ConfigManager.getInstance().setGameLikeShow(true);

                        // The popup anchors to the like button of the last visible item. That item
                        // is the newest one, because refreshList scrolls to the end.
                        int visibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        RecyclerView.ViewHolder holder = TruthOrDareGameManager.this.recyclerView.findViewHolderForAdapterPosition(visibleItemPosition);
                        if (holder instanceof TruthOrDareGameAdapter.NormalViewHolder) {
                            View umbrellaView = ((TruthOrDareGameAdapter.NormalViewHolder) holder).likeButton;
                            if (popup == null || !popup.isShowing()) {
                                View layout = LayoutInflater.from(AppState.application).inflate(R.layout.truth_dare_pop_layout, null);
                                popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                popup.setTouchable(false);
                                popup.setFocusable(false);
                                popup.setOutsideTouchable(true);
                                CommonStrings.preparePopup(popup);
                                // A view without a window token is not attached, and showing a
                                // popup against it would fail, so the popup is built but not
                                // shown.
                                if (layout != null && umbrellaView != null && umbrellaView.getWindowToken() != null) {
                                    popup.showAsDropDown(umbrellaView);
                                }
                            }
                        }
                    }
                }
            });

            // Horizontal list whose scrolling is allowed only while scrollEnabled is true (see the
            // scroll listener).
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return scrollEnabled;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        // Runs on every show, including repeat calls that skip the setup above.
        requestData();
    }

    @Override
    public void release() {
        // Pending delayed messages are dropped first, so a queued question or end step can't run
        // after teardown.
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (listener != null && listener.getVideoInfo() != null) {
            listener.showMessage(AppState.application.getResources().getString(R.string.thruthordare_game_end_msg, listener.getVideoInfo().getUserName()));
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        clearLottie();
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
        // The handler cases and event methods check the listener for null, so late messages after
        // release don't call back out.
        listener = null;
    }

    /**
     * Relies on show having filled all five slots. Cancelling fires each slot's cancel callback,
     * which frees it for playLottie.
     */
    public final void clearLottie() {
        for (LottieSlot lottieSlot : slots) {
            lottieSlot.view.cancelAnimation();
            lottieSlot.view.setVisibility(View.GONE);
        }
    }

    /**
     * The host starts a new round with the init request, and a viewer asks for the current
     * progress of the running round. Both send a success result (code 1) to handler case 1. Other
     * codes are ignored, which leaves the end button hidden.
     */
    public void requestData() {
        hostOverImage.setVisibility(View.GONE);
        handler.removeCallbacksAndMessages(null);
        if (role == 0) {
            InitGameRequest initGameRequest = new InitGameRequest(true, vid, "1", new ResultCallback() {
                @Override
                public void onResult(int code, Object obj) {
                    if (code == 1) {
                        Message message = handler.obtainMessage();
                        message.obj = obj;
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            });
            HttpManager.getInstance().send(initGameRequest);
        } else {
            ProgressRequest truthGameRequest = new ProgressRequest(true, vid, new ResultCallback() {
                @Override
                public void onResult(int code, Object obj) {
                    if (code == 1) {
                        Message message = handler.obtainMessage();
                        message.obj = obj;
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            });
            HttpManager.getInstance().send(truthGameRequest);
        }
    }

    /**
     * Likes the question at the current progress. The result is not used.
     */
    public final void sendLike() {
        String likeInfo = "likeThisQuestion: vid: " + this.vid + " gameID: " + gameId + " curProgress: " + this.progress;
        LikeRequest request = new LikeRequest(true, this.vid, gameId, this.progress + "", new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {

            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Single place where round state and the list change. Network callbacks and events only post
     * messages here, so all UI work runs on the main thread in order.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Stores the round state and adds the loading card (type 1). After 2 s it shows
                // the first question, or the game-over card for a viewer joining a finished round.
                case 1:
                    TruthOrDareGameBean bean;
                    InitGameRequest.InitGameResult initGameResult;
                    boolean gameOver = false;
                    if (role == 0) {
                        initGameResult = (InitGameRequest.InitGameResult) msg.obj;
                        gameId = initGameResult.gameId;
                        total = initGameResult.examList.size();
                        // The host always starts at the first exam in the list. If the list is
                        // empty, bean is null and no follow-up is scheduled.
                        progress = 0;
                        bean = total > 0 ? initGameResult.examList.get(0) : null;
                    } else {
                        ProgressRequest.ProgressResult progressResult = (ProgressRequest.ProgressResult) msg.obj;
                        total = progressResult.total;
                        gameId = progressResult.gameId;
                        // A viewer resumes at the question the host is on, taken from its examId.
                        progress = Integer.parseInt(progressResult.examInfo.examId);
                        gameOver = progressResult.gameStatus == -1;
                        if (gameOver) {
                            bean = new TruthOrDareGameBean(3);
                        } else {
                            bean = progressResult.examInfo;
                        }
                    }
                    // Scrolling is unlocked so refreshList can move to the new card. The scroll
                    // listener locks it again once idle.
                    scrollEnabled = true;
                    adapter.addItem(new TruthOrDareGameBean(1));
                    refreshList(TruthOrDareGameManager.this);
                    if (listener != null) {
                        listener.onGameStart(gameId);
                    }
                    // refreshList cancels every animation, so the loading animation must start
                    // after it.
                    playLottie("truthordare_loading.zip", 0);
                    hostOverImage.setVisibility(View.GONE);
                    lowImage.setVisibility(View.GONE);
                    // With total 0 nothing is scheduled, and the loading card stays.
                    if (total > 0) {
                        Message m = handler.obtainMessage();
                        m.obj = bean;
                        if (role == 1) {
                            m.arg1 = progress;
                        } else {
                            // The host's first exam has index 0, so it counts as 1 shown. For
                            // example, with total 3, clicks then call loadExam with 1, 2 and 3,
                            // and the last one ends the game. A viewer's examId is used as it is.
                            m.arg1 = progress + 1;
                        }
                        m.what = gameOver ? 3 : 2;
                        handler.sendMessageDelayed(m, 2000);
                    }
                    break;
                // Adds one question card and records its count in progress. Only here are the end
                // button (host) and the low image shown.
                case 2:
                    if (role == 0) {
                        hostOverImage.setVisibility(View.VISIBLE);
                    }
                    lowImage.setVisibility(View.VISIBLE);
                    scrollEnabled = true;
                    progress = msg.arg1;
                    TruthOrDareGameBean gameBean = (TruthOrDareGameBean) msg.obj;
                    adapter.addItem(gameBean);
                    refreshList(TruthOrDareGameManager.this);
                    break;

                // Adds the game-over card and plays the end animation on an endless loop (repeat
                // -1) until clearLottie cancels it.
                case 3:
                    hidePopup(TruthOrDareGameManager.this);
                    hostOverImage.setVisibility(View.GONE);
                    lowImage.setVisibility(View.GONE);
                    scrollEnabled = true;
                    TruthOrDareGameBean item = (TruthOrDareGameBean) msg.obj;
                    // For a viewer, the card's like user is filled from the room's video info. If
                    // there is none, it gets empty strings.
                    if (role == 1) {
                        String user = "";
                        String face = "";
                        if (listener != null && listener.getVideoInfo() instanceof VideoDataInfo) {
                            VideoDataInfo videoDataInfo = listener.getVideoInfo();
                            user = videoDataInfo.getUserId();
                            face = videoDataInfo.getUserFace();
                        }
                        item.likeUser.uid = user;
                        item.likeUser.face = face;
                    }
                    adapter.addItem(item);
                    refreshList(TruthOrDareGameManager.this);
                    playLottie("truthordare_end_lottie.zip", -1);
                    // Drops anything still queued, such as a delayed question, so nothing lands
                    // after the end card.
                    handler.removeCallbacksAndMessages(null);
                    break;
                // Tells the container the game is over. Pending messages are removed afterwards.
                case 4:
                    hidePopup(TruthOrDareGameManager.this);
                    if (listener != null) {
                        listener.onGameEnd();
                    }
                    handler.removeCallbacksAndMessages(null);
                    break;
            }
        }
    };

    /**
     * A viewer follows the host's next question. Events for another game type are ignored, and
     * hosts ignore this event because they already got the question from their own request.
     */
    public void onEventMainThread(TruthOrDareNextGameMsgContent msg) {
        if (!msg.getTruthOrDareGameBean().gameType.equals("" + gameType)) {
            return;
        }
        if (role == 1) {
            if (msg.getTruthOrDareGameBean() == null) {
                return;
            }
            String eventInfo = "onEventMainThread: " + msg.getTruthOrDareGameBean();
            Message message = handler.obtainMessage();
            message.obj = msg.getTruthOrDareGameBean();
            // The event's examId becomes the new progress, in the same numbering that case 1 uses
            // for viewers.
            message.arg1 = Integer.parseInt(msg.getTruthOrDareGameBean().examId);
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * A viewer shows the game-over card when the host ends the round. The card is a new type 3
     * bean, so it has no data from the server.
     */
    public void onEventMainThread(TruthOrDareOverGameMsgContent msg) {
        if (!msg.getTruthOrDareGameBean().gameType.equals("" + gameType)) {
            return;
        }
        if (role == 1) {
            Message message = handler.obtainMessage();
            message.obj = new TruthOrDareGameBean(3);
            message.arg1 = progress;
            message.what = 3;
            handler.sendMessage(message);
        }
    }

    /**
     * Redraws the whole list, scrolls to the last card and stops all animations. Callers that want
     * an animation start it afterwards.
     */
    public static void refreshList(TruthOrDareGameManager manager) {
        manager.adapter.notifyDataSetChanged();
        int lastIndex = manager.adapter.getLastIndex();
        manager.recyclerView.smoothScrollToPosition(lastIndex);
        // Clearing frees every slot, so the next playLottie starts from the first one.
        manager.clearLottie();
    }

    /**
     * A viewer leaves the game when the end event matches this game type. This runs through
     * handler case 4.
     */
    public void onEventMainThread(TruthOrDareEndGameMsgContent msg) {
        if (msg == null) {
            return;
        }
        if (!msg.getGameType().equals("" + gameType)) {
            return;
        }
        if (role == 1) {
            Message message = handler.obtainMessage();
            message.what = 4;
            handler.sendMessage(message);
        }
    }

    /**
     * Sends the end request, and handler case 4 runs whatever the result code is, so the game
     * closes even if the request fails.
     */
    @Override
    public void start() {
        EndGameRequest request = new EndGameRequest(true, vid, gameId, new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                // The result code is not checked, unlike the other requests.
                Message message = handler.obtainMessage();
                message.what = 4;
                handler.sendMessage(message);
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Shows the server's like text when it is not empty. Only the host plays the like animation
     * here, because a viewer already played it at click time.
     */
    public void onEventMainThread(TruthOrDareLikedMsgContent msg) {
        if (listener != null && msg != null && !AppUtils.isEmptyString(msg.msg)) {
            listener.showMessage(msg.msg);
        }
        if (role == 0) {
            playLottie("truth_like_lottie.zip", 0);
        }
    }

    /**
     * Asks for the question at index, or ends the round when index equals total. An index above
     * total sends nothing.
     */
    public void loadExam(final int index) {
        if (index == total) {
            GameOverRequest request = new GameOverRequest(true, vid, gameId, index + "", new ResultCallback() {
                @Override
                public void onResult(int code, Object obj) {
                    if (code == 1) {
                        Message message = handler.obtainMessage();
                        message.obj = obj;
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                }
            });
            HttpManager.getInstance().send(request);
        } else if (index < total) {
            NextQuestionRequest nextQuestionRequest = new NextQuestionRequest(gameType, true, vid, gameId, index + "", new NextQuestionRequest.NextErrorCallback() {
                @Override
                public void onError() {

                }
            }, new ResultCallback() {
                @Override
                public void onResult(int code, Object obj) {
                    if (code == 1) {
                        Message message = handler.obtainMessage();
                        message.obj = obj;
                        // Index 2 arrives as arg1 3, meaning three questions have been shown.
                        message.arg1 = index + 1;
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }
            });
            HttpManager.getInstance().send(nextQuestionRequest);
        }
    }

    /**
     * Plays the given asset in the first free slot. If all five are busy, the call does nothing. A
     * repeat count of 0 plays once, and -1 loops.
     */
    public final void playLottie(String file, int repeatCount) {
        for (LottieSlot lottieSlot : slots) {
            // playing turns true only once the animation really starts (LottieSlot's listener).
            // Two calls in a row before that can pick the same slot.
            if (lottieSlot.view != null && !lottieSlot.playing) {
                lottieSlot.view.setVisibility(View.VISIBLE);
                lottieSlot.view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                lottieSlot.view.setAnimation(file);
                lottieSlot.view.setRepeatCount(repeatCount);
                lottieSlot.view.setRepeatMode(com.airbnb.lottie.LottieDrawable.RESTART);
                lottieSlot.view.playAnimation();
                return;
            }
        }
    }

    /**
     * Dismisses the like-guide popup if it is showing, and drops it so the scroll listener can
     * build a new one.
     */
    public static void hidePopup(TruthOrDareGameManager manager) {
        if (manager.popup != null && manager.popup.isShowing()) {
            manager.popup.dismiss();
            manager.popup = null;
        }
    }

    /**
     * Pairs an animation view with a playing flag kept by its animator callbacks. The flag is true
     * from start until end or cancel.
     */
    public class LottieSlot {
        public LottieAnimationView view;
        public boolean playing;

        public LottieSlot(LottieAnimationView view) {
            this.view = view;
            this.view.addAnimatorListener(new AnimatorListenerAdapter() {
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

    /**
     * What the game list tells this manager: the question button and an avatar were clicked.
     */
    public abstract class AdapterCallback implements TruthOrDareGameAdapter.ActionCallback {
        /**
         * Lets code that holds only the callback reach the manager that owns it.
         */
        public final TruthOrDareGameManager manager = TruthOrDareGameManager.this;

        public abstract void onQuestionButtonClick();

        public abstract void onAvatarClick(String uid);
    }
}
