/*
 * Shrinks the countdown view evenly on both axes as a float animator runs.
 */
package app.chat.listener;

import android.animation.ValueAnimator;

import com.torrovex.video.chat.activity.ChatFraUplive;

public class ScaleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ChatFraUplive fragment;

    public ScaleAnimatorUpdateListener(ChatFraUplive fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = ((Float) animator.getAnimatedValue()).floatValue();
        // Scale is 1 - 2v/3, so a value of 0 gives full size, 0.75 gives 0.5 and 1 gives one
        // third.
        fragment.countDownView.setScaleX(1.0F - 2.0F * value / 3.0F);
        fragment.countDownView.setScaleY(1.0F - 2.0F * value / 3.0F);
    }
}
