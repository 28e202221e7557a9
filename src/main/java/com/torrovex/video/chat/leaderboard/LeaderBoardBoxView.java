/*
 * Custom view that shows countdowns for leaderboard boxes one at a time. setData filters the
 * info's box list into a queue. showNextBox then polls the head, shows how many boxes wait behind
 * it, and starts a CountdownTimer whose listener is a BoxCountdownListener bound to this view and
 * that box. Only one timer is kept at a time, and detaching from the window cancels it and empties
 * the queue.
 */
package com.torrovex.video.chat.leaderboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config.CountdownTimer;
import app.live.leaderboard.BoxCountdownListener;

import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class LeaderBoardBoxView extends FrameLayout {

    public TextView countDownText;
    public TextView boxNumText;
    public LeaderBoardInfo leaderBoardInfo;
    public OnBoxCountDownFinishListener countDownFinishListener;
    public CountdownTimer countDownTimer;
    // 排行榜宝箱倒计时 区分多个宝箱
    public LinkedBlockingQueue<BoxInfo> boxQueue = new LinkedBlockingQueue<>();

    public LeaderBoardBoxView(Context context) {
        super(context);
        initView(context);
    }

    public LeaderBoardBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeaderBoardBoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_rank_box, this);

        countDownText = findViewById(R.id.count_down_tv);
        boxNumText = findViewById(R.id.box_num_tv);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownFinishListener != null) {
                }
            }
        });
    }

    /**
     * Static entry point to the private text setter, where negative values are ignored.
     */
    public static void updateCountDown(LeaderBoardBoxView view, long millis) {
        view.setCountDownText(millis);
    }

    /**
     * A negative time or a missing text view leaves the label unchanged. Otherwise the value is
     * narrowed to int and formatted by CountdownTimer.formatSeconds.
     */
    private void setCountDownText(long time) {
        if (countDownText != null && time >= 0) {
            countDownText.setText(CountdownTimer.formatSeconds((int) time));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
        if (boxQueue != null) {
            boxQueue.clear();
        }
    }

    /**
     * Does nothing while the view is detached, so data set before attach is dropped rather than
     * kept. Otherwise it replaces any running countdown and the queue. For example, boxes with
     * (totalCoin, leftTime) of (100, 30), (0, 20) and (50, 0) queue only the first, because both
     * values must be positive.
     */
    public void setData(LeaderBoardInfo leaderBoardInfo) {
        if (leaderBoardInfo == null || !isAttachedToWindow()) {
            return;
        }
        this.leaderBoardInfo = leaderBoardInfo;

        cancelCountDown();
        if (boxQueue != null) {
            boxQueue.clear();
        }
        if (this.leaderBoardInfo.boxList != null && this.leaderBoardInfo.boxList.size() > 0) {
            for (int i = 0; i < this.leaderBoardInfo.boxList.size(); i++) {
                BoxInfo b = this.leaderBoardInfo.boxList.get(i);
                if (b != null && b.totalCoin > 0 && b.leftTime > 0) {
                    boxQueue.offer(b);
                }

            }

            if (boxQueue.isEmpty()) {
                updateVisibility(false, true);
            } else {
                showNextBox();
            }
        } else {
            updateVisibility(false, true);
        }
    }

    /**
     * Does nothing while the view is detached; an empty queue hides the view and stops the timer.
     */
    public final void showNextBox() {
        if (!isAttachedToWindow()) {
            return;
        }
        if (boxQueue.isEmpty()) {
            updateVisibility(false, true);
        } else {
            updateVisibility(true, false);

            // The badge counts the boxes waiting behind the one about to be shown: with 3 queued
            // it shows 2, and with 1 queued it is hidden.
            int currCount = boxQueue.size();
            if (boxNumText != null) {
                if (currCount - 1 > 0) {
                    boxNumText.setVisibility(View.VISIBLE);
                    boxNumText.setText(String.valueOf(currCount - 1));
                } else {
                    boxNumText.setVisibility(View.GONE);
                }

            }
            BoxInfo currBox = boxQueue.poll();
            setCountDownText(currBox.leftTime);
            // The previous timer is cancelled first so only one runs. leftTime seconds become
            // milliseconds with 1000 ms ticks; for example, 30 gives a 30000 ms timer.
            if (currBox.leftTime >= 0) {
                cancelCountDown();
                countDownTimer = new CountdownTimer(currBox.leftTime * 1000, 1000L);
                countDownTimer.listener = new BoxCountdownListener(this, currBox);
                countDownTimer.start();

            }
        }
    }

    /**
     * Hiding cancels the timer only when cancelCountDown is true; showing never touches the timer.
     */
    public void updateVisibility(boolean visible, boolean cancelCountDown) {
        setVisibility(visible ? VISIBLE : GONE);
        if (!visible && cancelCountDown) {
            cancelCountDown();
        }
    }

    public void setOnBoxCountDownFinishListener(OnBoxCountDownFinishListener listener) {
    }

    public LeaderBoardInfo getLeaderBoardInfo() {
        return leaderBoardInfo;
    }

    /**
     * Clears the listener before cancelling so the old timer no longer holds this view's listener,
     * then nulls the reference, so a repeated call does nothing.
     */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.listener = null;
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface OnBoxCountDownFinishListener {
    }

}
