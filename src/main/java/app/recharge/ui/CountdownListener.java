/*
 * Updates the recharge fragment's bonus countdown text on each timer tick. When the timer
 * finishes, it hides both countdown layouts and asks the presenter to reload commodities with
 * false. Each text view and layout is touched only when present, so either the full or the mini
 * variant may be absent.
 */
package app.recharge.ui;

import android.view.View;

import app.config.CountdownTimer;

import com.app.BloodEyeApplication;
import com.joyinme.cheezlive.R;
import com.torrovex.money.view.RechargeFragment;

public class CountdownListener implements CountdownTimer.TickListener {

    public final RechargeFragment fragment;

    public CountdownListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millis) {
        String timeString = BloodEyeApplication.instance.getResources()
                .getString(R.string.bonus_count_down, computeTime(millis));
        if (null != fragment.bonusCountdownText) {
            fragment.bonusCountdownText.setText(timeString);
        }
        if (null != fragment.bonusCountdownTextMini) {
            fragment.bonusCountdownTextMini.setText(timeString);
        }
    }

    @Override
    public void onFinish() {
        if (null != fragment.bonusCountdownLayoutMini) {
            fragment.bonusCountdownLayoutMini.setVisibility(View.GONE);
        }
        if (null != fragment.bonusCountdownLayout) {
            fragment.bonusCountdownLayout.setVisibility(View.GONE);
        }
        if (null == fragment.presenter) {
            return;
        }
        fragment.presenter.loadCommodities(false);
    }

    /**
     * 根据倒计时长计算天、时、分、秒
     */
    private String computeTime(long upTime) {
        // Peels off whole days, hours, minutes and seconds in turn: 90,061,000 ms gives 1 day, 1
        // hour, 1 minute and 1 second, formatted as "1d 01h 01m 01s".
        long day = upTime / (24 * 60 * 60 * 1000);
        upTime = upTime - (day * 24 * 60 * 60 * 1000);

        long hour = (upTime) / (60 * 60 * 1000);
        upTime = upTime - (hour * 60 * 60 * 1000);

        long minute = (upTime) / (60 * 1000);
        upTime = upTime - (minute * 60 * 1000);

        long second = upTime / 1000;

        StringBuilder builder = new StringBuilder();
        // Zero days, hours or minutes are left out, but seconds always appear, so 3,600,000 ms
        // gives "01h 00s" and 500 ms gives "00s".
        if (day > 0) {
            builder.append(day).append("d ");
        }
        if (hour > 0) {
            builder.append(String.format("%02d", hour)).append("h ");
        }
        if (minute > 0) {
            builder.append(String.format("%02d", minute)).append("m ");
        }
        builder.append(String.format("%02d", second)).append("s");

        return builder.toString();
    }
}
