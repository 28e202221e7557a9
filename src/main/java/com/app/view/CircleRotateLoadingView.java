/*
 * Draws a loading indicator of two colored balls whose radii swell and shrink in opposite phase
 * while two spin values run between -1 and 1. initAnimators builds four endlessly repeating
 * animators and plays them together in one AnimatorSet, with linear timing and duration ms per
 * pass; the spin listeners are handed this view. The set is started on attach and when shown, and
 * ended on detach and when hidden. onDraw reads each Ball's radius, color and centerX, plus the
 * view's centerY.
 */
package com.app.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.live.ui.RotateLoadingProgressListener;
import app.live.ui.RotateLoadingSpinListener;

import com.app.livesdk.R;

/**
 * 两个小球交替缩放的loading动画
 */
public class CircleRotateLoadingView extends View {


    /**
     * Computed once when the class loads; COLOR_PRIMARY is resolved at that time too, so
     * AppState.application must be set before this class is first used.
     */
    public final static int RADIUS_START = ScreenUtils2.dpToPx(7f);
    public final static int RADIUS_END = ScreenUtils2.dpToPx(4f);
    public final static int RADIUS_MAX = ScreenUtils2.dpToPx(17f);

    //小球的最大半径
    public float startRadius = RADIUS_START;

    //第一个小球的颜色
    public final static int COLOR_PRIMARY = AppState.application.getResources().getColor(R.color.color_theme_ff);

    //第二个小球的颜色
    public final static int COLOR_SECONDARY = Color.parseColor("#00FEFF");

    //小球的最小半径
    public float endRadius = RADIUS_END;

    public int maxRadius = RADIUS_MAX;

    //动画时间
    public long duration = 1000;

    public Ball firstBall;
    public Ball secondBall;
    public Paint paint;
    public float centerX;
    public float centerY;
    public AnimatorSet animatorSet;

    public CircleRotateLoadingView(Context context) {
        this(context, null);
    }

    public CircleRotateLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRotateLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
    }


    public final void initAnimators() {
        firstBall = new Ball();
        secondBall = new Ball();

        firstBall.setColor(COLOR_PRIMARY);
        secondBall.setColor(COLOR_SECONDARY);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Both radius animators swing around this midpoint as mirror images, with keyframes at
        // fractions 0, 0.25, 0.5, 0.75 and 1. If startRadius is 21 and endRadius is 12, this is
        // 16.5: at 0.25 the first ball is 21 and the second 12, at 0.75 the reverse. Their sum
        // stays 33, so the two radii are equal only at 0, 0.5 and 1.
        float mediumRadius = (startRadius + endRadius) * 0.5f;

        //第一个小球的半径改变
        ObjectAnimator firstBallRadiusAnim = ObjectAnimator.ofFloat(
                firstBall, "radius",
                mediumRadius, startRadius, mediumRadius, endRadius, mediumRadius
        );
        // Repeats are set on each child, so the set never finishes on its own; only
        // stopAnimation's end() halts it.
        firstBallRadiusAnim.setRepeatCount(ValueAnimator.INFINITE);


        //一个小球绕着另外一个圆心做圆周运动
        ValueAnimator firstBallSpinAnim = ValueAnimator.ofFloat(
                -1f, 0f, 1f, 0f, -1f
        );
        firstBallSpinAnim.setRepeatCount(ValueAnimator.INFINITE);
        // Spin goes -1, 0, 1, 0, -1 over a pass, crossing 0 just when the first ball is at its
        // largest and smallest radius; the second spin animator runs the mirror sequence.
        firstBallSpinAnim.addUpdateListener(new RotateLoadingProgressListener(this));

        ObjectAnimator secondBallRadiusAnim = ObjectAnimator.ofFloat(
                secondBall, "radius",
                mediumRadius, endRadius, mediumRadius, startRadius, mediumRadius
        );
        secondBallRadiusAnim.setRepeatCount(ValueAnimator.INFINITE);

        ValueAnimator secondBallSpinAnim = ValueAnimator.ofFloat(
                1f, 0f, -1f, 0f, 1f
        );
        secondBallSpinAnim.setRepeatCount(ValueAnimator.INFINITE);
        secondBallSpinAnim.addUpdateListener(new RotateLoadingSpinListener(this));
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                firstBallRadiusAnim,
                firstBallSpinAnim,
                secondBallRadiusAnim,
                secondBallSpinAnim
        );
        // Duration and interpolator set on the AnimatorSet apply to all four children and keep
        // their keyframes in step; the duration field is read only here.
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new LinearInterpolator());
    }

    /**
     * Starts only when this view itself is VISIBLE and the set is not running, so the several
     * callers start it once.
     */
    public void startAnimation() {
        if (getVisibility() != VISIBLE)
            return;

        if (animatorSet == null)
            return;
        if (animatorSet.isRunning())
            return;

        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    public void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.end();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {


        // Equal radii occur before the first frame, when both are 0, and at the midpoint
        // keyframes, so those frames stay blank.
        if (Math.abs(firstBall.getRadius()) == Math.abs(secondBall.getRadius())) {
            //都是一样的大小，那就不绘制了
            return;
        }


        // The smaller ball is drawn first so the larger one covers it where they overlap.
        if (firstBall.getRadius() > secondBall.getRadius()) {

            paint.setColor(secondBall.getColor());
            canvas.drawCircle(secondBall.getCenterX(), centerY, secondBall.getRadius(), paint);

            paint.setColor(firstBall.getColor());
            canvas.drawCircle(firstBall.getCenterX(), centerY, firstBall.getRadius(), paint);


        } else {
            paint.setColor(firstBall.getColor());
            canvas.drawCircle(firstBall.getCenterX(), centerY, firstBall.getRadius(), paint);

            paint.setColor(secondBall.getColor());
            canvas.drawCircle(secondBall.getCenterX(), centerY, secondBall.getRadius(), paint);
        }
    }

    /**
     * getWidth and getHeight still hold the previous layout's size here; onSizeChanged sets the
     * center again once the new size is known.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
    }

    /**
     * visibility belongs to changedView, which may be an ancestor; startAnimation still checks
     * this view's own visibility.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE || visibility == View.INVISIBLE)
            stopAnimation();
        else
            startAnimation();
    }

    /**
     * Acts only on a real change. super.setVisibility also triggers onVisibilityChanged with the
     * same start or stop, and the isRunning check stops a double start.
     */
    @Override
    public void setVisibility(int v) {
        if (getVisibility() != v) {
            super.setVisibility(v);

            if (v == View.GONE || v == View.INVISIBLE)
                stopAnimation();
            else
                startAnimation();
        }
    }

    public class Ball {
        @Keep
        public float radius;
        public float centerX;
        public int color;

        public Ball() {
        }

        @Keep
        public float getRadius() {
            return radius;
        }

        @Keep
        public void setRadius(float radius) {
            this.radius = radius;
        }

        public float getCenterX() {
            return centerX;
        }

        public void setCenterX(float centerX) {
            this.centerX = centerX;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
