/*
 * Animates three concentric circles that grow from the centre and fade in, then out, with a new
 * ring starting every 400 ms. startSpread builds one ValueAnimator per ring, and each one only
 * writes its fraction into progress. onDraw reads progress and keeps posting invalidations while
 * animating is true, so the view drives its own redraws rather than the update listeners. A
 * listener on the AnimatorSet sets animating and swaps the layer type for the run, and stopSpread
 * cancels everything and hides the view.
 */
package com.app.game.match.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import app.net.callback.ScreenUtils2;

public class SpreadView extends View {
    public final float maxRadius = ScreenUtils2.dpToPx(150.0f);
    public final float maxAlpha = 145f; //0.57 * 255

    public Paint paint;

    public ValueAnimator[] animators; // 扩散的所有ValueAnimator
    public float[] progress;  // 从中心往外扩散的进度，0时圆最小，1时圆最大

    public boolean animating; // 是否正在播放中

    private AnimatorSet spreadSet;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFF7010D9);

        // Allocated here as well so onDraw can run before startSpread; the all-zero progress draws
        // three circles with zero radius and zero alpha.
        animators = new ValueAnimator[3];
        progress = new float[animators.length];
    }

    public void startSpread() {
        // Cancelling the previous set first fires its onAnimationCancel, which restores its saved
        // layer type before the new run saves it again.
        if (spreadSet != null) {
            spreadSet.cancel();
        }
        setVisibility(View.VISIBLE);

        animators = new ValueAnimator[3];
        progress = new float[animators.length];

        for (int i = 0; i < animators.length; i++) {
            final int animIndex = i;
            ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
            anim.setDuration(1500);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setRepeatMode(ValueAnimator.RESTART);
            anim.setInterpolator(new DecelerateInterpolator(1.5f));
            // Ring i waits i*400 ms, so the rings start at 0, 400 and 800 ms and stay offset as
            // they repeat every 1500 ms.
            anim.setStartDelay(i * 400);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Only stores the value; there is no invalidate here because onDraw re-posts
                    // itself while animating.
                    progress[animIndex] = (float) valueAnimator.getAnimatedValue();
                }
            });

            animators[i] = anim;
        }

        AnimatorSet set = new AnimatorSet();
        spreadSet = set;
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            private int savedLayerType;

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                setLayerType(savedLayerType, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
                setLayerType(savedLayerType, null);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                // Saves the current layer type so that end or cancel can put it back after the
                // software layer used during the run.
                savedLayerType = getLayerType();
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // Starts the redraw loop that onDraw then keeps going.
                postInvalidate();
            }
        });
        set.start();
    }

    public void stopSpread() {
        animating = false;
        if (spreadSet != null) {
            spreadSet.cancel();
        }
        int length = animators.length;
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                Animator animator = animators[i];
                if (animator != null && animator.isStarted()) {
                    // Each started ring animator is ended and cancelled on its own, on top of the
                    // set's cancel.
                    animator.end();
                    animator.cancel();
                }
            }
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        for (float rate : progress) {
            // Alpha is maxAlpha*min(1-rate, rate): 0 at both ends and (int)(145*0.5)=72 at rate
            // 0.5, while the radius grows linearly with rate.
            paint.setAlpha((int) (maxAlpha * Math.min(1 - rate, rate)));    // 透明度随扩散先增后减
            canvas.drawCircle(centerX, centerY, maxRadius * rate, paint);
        }

        // Once animating is false, the loop stops after this frame.
        if (animating) {
            postInvalidate();
        }
    }
}
