/*
 * A FrameLayout that inflates a countdown layout and sizes itself to a 56dp square, centred
 * horizontally. Whether it shows is recomputed on each visibility change. It appears only when a
 * root board view has been set, that view is VISIBLE and dismissed is false. When the view leaves
 * the window, it marks itself dismissed and releases any countdownTimer by clearing its listener,
 * cancelling it and dropping the reference. setCountDownText formats a seconds value with
 * CountdownTimer.formatSeconds into the time label.
 */
package com.torrovex.video.chat.bonus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.callback.ScreenUtils2;
import app.config.CountdownTimer;

import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;
import com.ralviria.recordlib.service.util.LogHelper;

public class LimitedTimeCountdownView extends FrameLayout {
    /**
     * Log tag used by updateVisibility.
     */
    public static final String TAG = LimitedTimeCountdownView.class.getSimpleName();
    public TextView countDownText;
    public CountdownTimer countdownTimer;
    public View rootBoardView;
    /**
     * Starts true and is set to true again on detach. While it is true, every visibility change
     * hides the view.
     */
    public boolean dismissed = true;
    public LimitedTimeCountdownView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LimitedTimeCountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LimitedTimeCountdownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Negative times are ignored, so the label keeps its last text. The long is cast to int before
     * formatting.
     */
    private void setCountDownText(long time) {
        if (countDownText != null) {
            if (time >= 0) {
                String countDownStr = CountdownTimer.formatSeconds((int) time);
                countDownText.setText(countDownStr);
            }
        }
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_leader_board_count_down, this);
        // The WRAP_CONTENT values are overwritten at once to 56dp in both directions.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.height = ScreenUtils2.dpToPx(56.0F);
        layoutParams.width = ScreenUtils2.dpToPx(56.0F);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams);

        countDownText = findViewById(R.id.count_down_time_tv);
        TextView strikeContent = findViewById(R.id.strike_content);
        FrescoImageWarpper bgImage = findViewById(R.id.bg_img);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Set before the timer is released so that any later visibility change keeps the view
        // hidden.
        dismissed = true;
        if (countdownTimer != null) {
            // The listener is detached first. The timer is then cancelled and set to null, so the
            // field is empty if the view is attached again.
            countdownTimer.listener = null;
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // All three conditions must hold. For example, with no root board set, show is false and
        // the view becomes GONE.
        boolean show = rootBoardView != null && isViewVisible(rootBoardView) && !dismissed;
        updateVisibility(show);
    }

    public void updateVisibility(boolean show) {
        LogHelper.d(TAG, "show = " + show);
        // Hiding uses GONE, so the hidden view takes no layout space.
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the view's own flag is checked, not its ancestors, and INVISIBLE and GONE both count as
     * not visible.
     */
    public final boolean isViewVisible(View v) {
        return v.getVisibility() == VISIBLE;
    }


    /**
     * This must be set before a visibility change for the view to be shown at all.
     */
    public void setRootBoardView(View viewGroup) {
        rootBoardView = viewGroup;
    }

    public void setCountdownTimerListener(CountdownListener listener) {

    }

    public interface CountdownListener {

    }
}
