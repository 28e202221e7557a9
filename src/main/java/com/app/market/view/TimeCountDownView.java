/*
 * Countdown display with separate day, hour, minute and second text fields, driven by a
 * CountdownTimer2 ticking every 1000 ms. setTime stores the value the timer is built from, and
 * startCountDown creates and starts the timer. Each tick splits the remaining milliseconds into
 * units, shows them and passes the raw value to the optional CountDownListener; finishing shows
 * zeros and notifies it. cancelCountDown stops and drops the timer.
 */
package com.app.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.context.AppState;
import app.config.CountdownTimer2;

import com.app.livesdk.R;

public class TimeCountDownView extends RelativeLayout {
    public static final String TAG = TimeCountDownView.class.getSimpleName();

    public TextView dayText;
    public TextView hourText;
    public TextView minuteText;
    public TextView secondText;

    public CountdownTimer2 countDownTimer;
    /**
     * Stored by setTime and passed to CountdownTimer2 as its first argument when startCountDown
     * runs.
     */
    public long targetTime;
    public CountDownListener countDownListener;

    public TimeCountDownView(Context context) {
        this(context, null);
    }

    public TimeCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.time_count_down_layout, this);

        dayText = (TextView) findViewById(R.id.time_count_down_day);
        hourText = (TextView) findViewById(R.id.time_count_down_hour);
        minuteText = (TextView) findViewById(R.id.time_count_down_min);
        secondText = (TextView) findViewById(R.id.time_count_down_sec);

    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the field makes repeated calls do nothing.
            countDownTimer = null;
        }
    }

    public void startCountDown() {
        // The field is overwritten without cancelling, so cancelCountDown reaches only the most
        // recently started timer.
        countDownTimer = new CountdownTimer2(targetTime, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                long surplusTime = millisUntilFinished;
                // Each unit is removed before the next is computed. For example, 3723000 ms gives
                // day 0 and hour 1 (3600000), then 123000 ms left gives min 2, then 3000 ms left
                // gives sec 3.
                long day = surplusTime / (24 * 60 * 60 * 1000);
                surplusTime = surplusTime - (day * 24 * 60 * 60 * 1000);
                long hour = surplusTime / (60 * 60 * 1000);
                surplusTime = surplusTime - (hour * 60 * 60 * 1000);
                long min = surplusTime / (60 * 1000);
                surplusTime = surplusTime - (min * 60 * 1000);
                long sec = surplusTime / 1000;
                updateViews(TimeCountDownView.this, day, hour, min, sec);
                if (countDownListener != null) {
                    countDownListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish2() {
                updateViews(TimeCountDownView.this, 0, 0, 0, 0);
                if (countDownListener != null) {
                    countDownListener.onFinish();
                }
            }
        };
        countDownTimer.start();
        // A target of zero or less shows zeros right away, without waiting for a timer callback.
        if (targetTime <= 0) {
            showTime(0, 0, 0, 0);
        }
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void setTime(long targetTime) {
        this.targetTime = targetTime;
    }

    public interface CountDownListener {

        public void onTick(long millisUntilFinished);

        public void onFinish();

    }

    /**
     * Static helper that only forwards to showTime on the given view.
     */
    public static void updateViews(TimeCountDownView parent, long dat, long hour, long min, long sec) {
        parent.showTime(dat, hour, min, sec);
    }

    /**
     * Values are shown unpadded, so 5 minutes shows "5", not "05".
     */
    public final void showTime(long day, long hour, long min, long sec) {
        dayText.setText(String.valueOf(day));
        hourText.setText(String.valueOf(hour));
        minuteText.setText(String.valueOf(min));
        secondText.setText(String.valueOf(sec));
    }

    /**
     * Same split as onTick. The day part is added only when above zero, using the welvilio_day
     * format, and h:m:s is unpadded: 90061000 gives the day text followed by " 1:1:1". Needs
     * AppState.application to be set.
     */
    public static String formatTime(long millisUntilFinished) {
        long surplusTime = millisUntilFinished;
        long day = surplusTime / (24 * 60 * 60 * 1000);
        surplusTime = surplusTime - (day * 24 * 60 * 60 * 1000);
        long hour = surplusTime / (60 * 60 * 1000);
        surplusTime = surplusTime - (hour * 60 * 60 * 1000);
        long min = surplusTime / (60 * 1000);
        surplusTime = surplusTime - (min * 60 * 1000);
        long sec = surplusTime / 1000;
        StringBuilder builder = new StringBuilder();
        if (day > 0) {
            builder.append(String.format(AppState.application.getResources().getString(R.string.welvilio_day), day));
            builder.append(" ");
        }
        builder.append(hour + ":" + min + ":" + sec);
        return builder.toString();
    }
}
