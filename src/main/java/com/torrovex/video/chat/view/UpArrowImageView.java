package com.torrovex.video.chat.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.net.callback.ScreenUtils2;

/**
 * The arrow of the gift guide that points up at the diamonds; it bobs upward to draw the eye.
 */
public class UpArrowImageView extends ImageView {
    public ObjectAnimator arrowAnimator;

    public UpArrowImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpArrowImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Moves the arrow up and back, over and over, until the view is detached. */
    public void startArrowAnimation() {
        if (arrowAnimator == null) {
            arrowAnimator = ObjectAnimator.ofFloat(this, "translationY", 0f, -ScreenUtils2.dpToPx(8.0f), 0f);
            arrowAnimator.setDuration(800L);
            arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (!arrowAnimator.isStarted()) {
            arrowAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
        }
    }
}
