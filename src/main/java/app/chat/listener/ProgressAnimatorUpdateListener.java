/*
 * Copies each value of a ValueAnimator into the fragment's marqueeProgress bar, skipping frames
 * while the bar is null.
 */
package app.chat.listener;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

import com.torrovex.video.chat.activity.ChatFraBase;

/**
 * 进度更新动画监听器
 * 用于监听动画的进度更新事件
 */
public class ProgressAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ChatFraBase fragment;

    public ProgressAnimatorUpdateListener(ChatFraBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an animator that yields Integer values, as ValueAnimator.ofInt does; a
        // float animator throws ClassCastException here.
        int progress = (Integer) animator.getAnimatedValue();
        ProgressBar bar = fragment.marqueeProgress;
        if (bar != null) {
            bar.setProgress(progress);
        }
    }
}
