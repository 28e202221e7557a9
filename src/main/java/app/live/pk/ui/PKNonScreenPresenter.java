/*
 * Runs one non-fullscreen PK round on top of a PKNonScreenUIControl, tracking an integer state
 * that startGame sets to 5, a result or finish moves to 6, and resetState returns to 3. startGame
 * starts the round countdown and adds the entrance animation view; in host mode it posts
 * PositionTask, which posts FlyAnimationTask. The presenter is that animation's listener, so when
 * it ends the score panel is moved into container and redrawn. Countdown ticks drive the timer
 * text and open crit windows, and refresh messages update scores once the entrance is done.
 * cancelPk or stopGame tear everything down.
 */
package app.live.pk.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.live.pk.host.data.PkResult;
import app.config.CountdownTimer;
import app.image.AppUtils;

import com.app.game.pkgame.data.PKGameInfoData;
import com.app.game.pkgame.data.PKGameUserData;
import com.app.game.pkgame.data.PKStrikeInfoData;
import com.app.game.pkgame_nonscreen.PKNonScreenUIControl;
import com.app.game.pkgame_nonscreen.PKNonscreenRefreshMsgContent;
import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 非全屏pk砍控制
 */
public class PKNonScreenPresenter implements Animator.AnimatorListener {
    public PKNonScreenUIControl uiControl;
    public boolean hostMode;
    /**
     * 3 is the idle value that resetState restores; uiControl reads the current value back through
     * the PKStateProvider set in the constructor.
     */
    public int state = 3;
    /**
     * cancelPk and stopGame clear every pending post here, including the work deferred by
     * onAnimationEnd: the presenter's own handler, so the app's other pending posts stay.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public List<PKGameUserData> gameUsers;
    public PKGameInfoData gameInfo;
    public String gameId;
    /**
     * Same info passed to startGame, which onAnimationEnd redraws with; resetState nulls gameInfo
     * but leaves this field as it is.
     */
    public PKGameInfoData gameInfoSnapshot;

    /**
     * Round length in seconds, taken from the info's ttl; the main countdown runs for this long.
     */
    public long durationSeconds;
    public CountdownTimer countdown;
    public PKNonScreenPresenter.CountdownListener countdownListener;
    /**
     * Result taken by onResultReceived; it is cleared at each startGame and read by finishPk.
     */
    public PkResult pendingResult;
    /**
     * True once the entrance end handler has laid out the panel; finishPk sends onPkClose only
     * then, and cancelPk sets it back to false.
     */
    public boolean shown = false;
    public ViewGroup parentContainer;
    public ViewGroup container;


    public PKNonScreenPresenter.HostCallback hostCallback;
    /**
     * Scratch values for the strike being checked on a tick; offset and duration are in
     * milliseconds, the label is the strike's ratio.
     */
    public ArrayList<PKStrikeInfoData> strikes;
    public int strikeOffsetMs;
    public int strikeDurationMs;
    public String strikeLabel;

    /**
     * False from startGame until onAnimationEnd runs; ticks, finish and score refreshes are
     * ignored while it is false.
     */
    public boolean animationDone;
    /**
     * PK time in seconds from the info's pkTime, the base that strike start times are measured
     * from, unlike durationSeconds, which sets the countdown length.
     */
    public long timeLimitSeconds;

    /**
     * Listener for the round countdown; it reads and writes the outer presenter's fields.
     */
    public class CountdownListener implements CountdownTimer.TickListener {
        @Override
        public void onTick(long millisUntilFinished) {
            if(animationDone&&uiControl!=null){
                // The remaining time is truncated to whole seconds before formatting.
                uiControl.timeText.setText(CountdownTimer.formatSeconds((int)millisUntilFinished / 1000));
                // Setting defaultProgress to 8 below stops later ticks from entering here, so each
                // strike window starts only one crit timer.
                if(uiControl.defaultProgress==6&&state==5){
                    if(gameInfo!=null&&gameInfo.getStrikes().size()>0) {
                        strikes = gameInfo.getStrikes();
                        for (int i = 0; i < strikes.size(); i++) {
                            strikeOffsetMs = strikes.get(i).getStartTime() * 1000;
                            strikeDurationMs = strikes.get(i).getDuration() * 1000;
                            strikeLabel = strikes.get(i).getRatio();
                            // Strike times count from the round start. With a 300 s limit and a
                            // strike starting at 60 s, this gives 240000, the remaining time at
                            // which the strike begins. The window then spans strikeDurationMs
                            // below that: 240000 down to just above 210000 for a 30 s strike.
                            long strikesEndTime = timeLimitSeconds * 1000 - strikeOffsetMs;//暴击结束时间
                            if (millisUntilFinished <= strikesEndTime&&millisUntilFinished  > strikesEndTime-strikeDurationMs) {
                                //显示暴击倒计时
                                PKNonScreenUIControl control = uiControl;
                                // The crit label is loaded once and cached on the control.
                                if (TextUtils.isEmpty(control.critTimeText)) {
                                    control.critTimeText = (String) control.context.getResources().getText(R.string.pk_nonsrceen_crit_time);
                                }
                                control.defaultProgress = 8;
                                control.scoreStatusText.setVisibility(View.GONE);
                                control.critContainer.setVisibility(View.VISIBLE);
                                control.critText.setText(control.critTimeText + " " + strikeLabel);
                                ProgressBar critProgress = control.critProgress;
                                int critSeconds = strikeDurationMs / 1000;
                                // The bar counts whole seconds, so its max and starting value are
                                // both the strike length.
                                critProgress.setMax(critSeconds);
                                control.critProgress.setProgress(critSeconds);
                                // Catches up when the window is entered late: at 235000 remaining
                                // in the example window, 30000 - 5000 leaves 25000 ms, and the bar
                                // shows 25.
                                long critRemainingMs = strikeDurationMs - (millisUntilFinished < strikesEndTime ? strikesEndTime - millisUntilFinished : 0L);
                                control.critProgress.setProgress((int) (critRemainingMs / 1000L));
                                // A separate one-second timer drives the crit bar; its
                                // ProgressCountdownListener resets the control's PK state when it
                                // ends.
                                control.timeUtil = new CountdownTimer(critRemainingMs, 1000L);
                                control.timeUtil.listener = new ProgressCountdownListener(control);
                                control.timeUtil.start();
                                // Only the first strike whose window holds the current time is
                                // shown.
                                break;
                            }
                        }
                    }
                }

            }
        }

        @Override
        public void onFinish() {
            if(animationDone){
                if (countdown != null&&uiControl!=null) {
                    // Once the entrance is done, the end of the round countdown shows zero on the
                    // timer.
                    countdown.cancel();
                    uiControl.updateTime(0L);
                }
            }

        }
    }

    /**
     * Inflates the panel layout and the animation layout without parents and hands them, with the
     * handler, to a new control; context must be an Activity or the cast throws. The state
     * provider lets the control read this presenter's current state.
     */
    public PKNonScreenPresenter(ViewGroup container, Context context, boolean hostMode, String roomId, ViewGroup nonScreenViews) {
        Activity activity = (Activity) context;
        uiControl = new PKNonScreenUIControl(context, (ViewGroup) activity.getLayoutInflater().inflate(R.layout.non_srceen_pk_uplive_layout, null)
                , hostMode, roomId, handler,(ViewGroup) activity.getLayoutInflater().inflate(R.layout.non_srceen_pk_uplive_ani_layout,null));
        uiControl.pkState = new PKStateProvider() {
            public int getState() {
                return state;
            }
        };
        this.container=container;
        this.hostMode=hostMode;
        this.parentContainer = nonScreenViews;
    }

    /**
     * Null results are dropped. Otherwise the result is kept; if the round is running, the state
     * moves to 6 and the result is shown at once, and if not, finishPk can show it later.
     */
    public void onResultReceived(PkResult result) {
        if (result == null) {
            return;
        }

        pendingResult = result;

        if (state == 5) {
            state = 6;
            uiControl.showEndResult(result);
        }
    }

    /**
     * A running entrance animation is ended rather than cancelled, so views land in their final
     * places and listeners get onAnimationEnd, which for this presenter posts the panel swap. The
     * animation root is then removed from parentContainer.
     */
    public final void removeUiView() {
        //结束移除底下view
        ViewGroup pkView = uiControl.animRoot;
        AnimatorSet as = uiControl.animatorSet;
        if (as != null && as.isRunning())
            as.end();
        parentContainer.removeView(pkView);

    }

    /**
     * Acts only from state 4 and moves to 6. It stops the countdown, fills the control's end
     * result from pendingResult if it has none, then shows either that result or an ended status
     * with zero time.
     */
    public void finishPk() {
        if (state != 4)
            return;

        state = 6;

        cancelCountdown();

        if (uiControl.endResult == null && pendingResult != null) {
            uiControl.endResult = pendingResult;
        }

        if (pendingResult == null) {
            uiControl.updateTime(0L);
            uiControl.scoreStatusText.setText(R.string.pk_status_end);
        } else {
            uiControl.showEnd();
            uiControl.showResult(pendingResult);
        }

        if (hostCallback!=null) {
            if (shown) {
                hostCallback.onPkClose();
            }
        }
    }

    /**
     * Removes the animation view before resetting state, then tells the host the PK ended; shown
     * goes false, so a later finishPk does not send onPkClose.
     */
    public void cancelPk() {
        removeUiView();
        resetState();

        if (hostCallback!=null) {
            hostCallback.onPkEnd();
        }

        handler.removeCallbacksAndMessages(null);

        shown = false;
    }

    /**
     * The listener is detached before cancel so the old timer can no longer call into
     * CountdownListener; it does nothing when no countdown exists.
     */
    public void cancelCountdown() {
        if (countdown != null) {
            countdown.listener = null;
            countdown.cancel();
            countdown = null;
        }
    }

    /**
     * Returns state to 3, empties container, resets the control and drops the round data;
     * gameInfoSnapshot, gameId and pendingResult keep their values.
     */
    public final void resetState() {
        state = 3;

        if(container!=null){
            container.removeAllViews();
        }

        if(uiControl!=null){
            uiControl.resetPkState();
        }

        cancelCountdown();
        gameUsers = null;
        gameInfo = null;
        countdownListener=null;
        strikes=null;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Runs when the control's animator set ends. The work is posted to the presenter's handler, so
     * it runs on the main looper after the animation callback returns.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                animationDone = true;
                removeUiView();
                if (animationDone) {
                    if (container != null) {
                        container .removeAllViews();
                        // rootView is first detached from whatever parent holds it, because a view
                        // can have only one parent and addView throws otherwise.
                        ViewGroup directly = uiControl.rootView;
                        if (directly != null) {
                            ViewParent parent = directly.getParent();
                            if (parent != null && parent instanceof ViewGroup) {
                                ((ViewGroup) parent).removeAllViews();
                            }
                        }
                        container.addView(directly);
                        if (directly != null) {
                            // Copies the current params, zeroes the margins and fixes the width at
                            // 94 dp with wrapped height, as FrameLayout params for the container.
                            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(directly.getLayoutParams());
                            Display display = ((WindowManager)(AppState.application.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
                            DisplayMetrics outMetrics = new DisplayMetrics();
                            display.getMetrics(outMetrics);
                            params.setMargins(0, 0, 0, 0);
                            display.getMetrics(outMetrics);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(params);
                            layoutParams.width = ScreenUtils2.dpToPx(94.0F);
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            directly.setLayoutParams(layoutParams);
                        }
                    }
                    // Redraws with the snapshot because resetState may have cleared gameInfo;
                    // setting shown then lets finishPk send onPkClose.
                    uiControl.setupPk(gameUsers,gameInfoSnapshot);
                    shown = true;
                }
            }
        });
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Returns false with nothing changed when the control, users or info is null, when state is
     * not 4 in host mode, or when a guest round is already running at state 5. The countdown
     * starts before any animation, but its ticks and finish are ignored until animationDone is
     * set.
     */
    public boolean startGame(List<PKGameUserData> values, PKGameInfoData info, PKControlListener listener) {
        if (uiControl == null || values == null || info == null) {
            return false;
        }

        if (state != 4 && hostMode) {
            return false;
        }

        if (!hostMode && state == 5) {
            return false;
        }

        state = 5;

        pendingResult = null;
        this.gameUsers = values;
        this.gameInfo = info;
        this.gameId=gameInfo.getGameId();
        durationSeconds = info.getTtl();
        gameInfoSnapshot = info;
        animationDone = false;
        timeLimitSeconds = info.getPkTime();
        cancelCountdown();
        startCountdown(durationSeconds);
        if(parentContainer!=null){
            //show animation
            ViewGroup animRoot = uiControl.getAnimRoot();
            if (animRoot != null) {
                // animRoot is removed from any old parent so that re-adding it does not throw.
                ViewParent parent = animRoot.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(animRoot);
                }
            }
            parentContainer.addView(animRoot);
        }

        uiControl.listener = listener;
        // animationDone is false here, which tells the control the entrance is still playing.
        uiControl.onStateChanged(animationDone);

        // This must be set before the animation is built, because FlyAnimationTask reads it when
        // creating the set.
        uiControl.animatorListener = this;

        //展示数据
        uiControl.setupPk(values,info);

        //播放入场动画
        if (hostMode) {
            // Deferred to the container's message queue; PositionTask then reads the container's
            // location and starts the fly animation.
            container.post(new PositionTask(this));
        } else {
            uiControl.playEntranceAnimation();
        }

        if(hostCallback!=null){
            hostCallback.onPkStart();
        }

        return true;
    }
    /**
     * Reports the stop with its reason only for a host with a running round, then clears
     * everything. It also drops container and the control's state provider, so the control stops
     * reading this presenter's state.
     */
    public void stopGame(int reason){
        if (isRunning()) {
            if (hostMode) {
                AppUtils.reportPkGamePlaying(3, 3, "", gameId, 0, 0, reason, "", 0, 0, 0,"","",0,0,false);
            }
        }
        animationDone=false;
        removeUiView();
        resetState();
        container=null;
        if (uiControl != null) {
            uiControl.pkState=null;
        }
        handler.removeCallbacksAndMessages(null);
    }
    public boolean isRunning() {
        return state == 5;
    }


    public final void startCountdown(long duration) {
        // Ticks every second for duration seconds; callers cancel any older timer first.
        countdown = new CountdownTimer(duration * 1000, 1000);
        countdownListener = new PKNonScreenPresenter.CountdownListener();
        countdown.listener = countdownListener;

        countdown.start();
    }




    /**
     * Scores are applied only for the current gameId, only while running, and only after the
     * entrance animation; messages for other games or sent before the panel is shown are dropped.
     */
    public void onRefreshMessage(PKNonscreenRefreshMsgContent pkMsg) {
        if (uiControl == null) {
            return;
        }

        if (!TextUtils.isEmpty(this.gameId) && state==5 && this.gameId.equals(pkMsg.getGameid()) && animationDone) {
            uiControl.updateScores(pkMsg.getmPkListData());
        }
    }

    //回调方法
    public interface HostCallback {
        /**
         * Sent at the end of each successful startGame.
         */
        void onPkStart();
        /**
         * Sent by cancelPk.
         */
        void onPkEnd();
        /**
         * Sent by finishPk, and only after the panel was shown.
         */
        void onPkClose();
    }
}
