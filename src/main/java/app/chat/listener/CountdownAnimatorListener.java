/*
 * Drives the countdown shown before a broadcast on the fragment's countDownView. Each animation
 * repeat steps fragment.countDown down and swaps in the matching image. The end hides the view and
 * adds one to the daily "broadcast_started_success" count.
 */
package app.chat.listener;

import android.animation.Animator;
import android.view.View;

import app.config.EventTracker;
import app.context.AppState;

import com.app.livesdk.R;
import com.torrovex.video.chat.activity.ChatFraUplive;

/**
 * 倒计时动画监听器
 */
public class CountdownAnimatorListener implements Animator.AnimatorListener {
    public final ChatFraUplive fragment;

    public CountdownAnimatorListener(ChatFraUplive fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        fragment.countDownView.setVisibility(View.GONE);
        EventTracker.getInstance(AppState.application.getApplicationContext()).increaseDailyCount("broadcast_started_success", "broadcast_started_success", 1L);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // Decremented before the switch, so a countdown that starts at 4 shows 3, 2, then 1 on the
        // first three repeats. Any other value keeps the current image.
        fragment.countDown--;

        switch (fragment.countDown) {
            case 3:
                fragment.countDownView.setImageResource(R.drawable.icon_uplive_count_3);
                break;
            case 2:
                fragment.countDownView.setImageResource(R.drawable.icon_uplive_count_2);
                break;
            case 1:
                fragment.countDownView.setImageResource(R.drawable.icon_uplive_count_1);
                break;
            default:
                break;
        }
    }
}
