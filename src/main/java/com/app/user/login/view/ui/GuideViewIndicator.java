/*
 * Draws a small circular arc indicator for positions 0 to 2: a 60-degree track with a 20-degree
 * active segment over the current position's slot. setPosition chooses a start angle, a target
 * angle and a sweep direction, then runs a 300 ms ValueAnimator between the two angles with
 * GuideIndicatorAnimator attached as its update listener. onDraw paints the segment from
 * startAngle and sweepAngle. The animator is stopped and dropped when the view leaves the window.
 */
package com.app.user.login.view.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.net.callback.ScreenUtils2;
import app.login.visitor.GuideIndicatorAnimator;

public class GuideViewIndicator extends View {
    public ValueAnimator animator;
    public int strokeWidth;
    public int size;
    public Paint inactivePaint, activePaint;
    public RectF arcBounds;
    public int position;

    /**
     * Angles are in degrees, measured clockwise from the positive x axis as Canvas.drawArc uses
     * them.
     */
    public float startAngle = 120f, sweepAngle = -20f, targetAngle = 0f;

    public GuideViewIndicator(Context context) {
        super(context);
        initPaints();
    }

    public GuideViewIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public GuideViewIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public boolean firstDraw = true;

    public void initPaints() {
        activePaint = new Paint();
        activePaint.setColor(Color.parseColor("#FDA200"));
        strokeWidth = ScreenUtils2.dp2px(3);
        activePaint.setStrokeWidth(strokeWidth);
        activePaint.setStyle(Paint.Style.STROKE);
        activePaint.setAntiAlias(true);
        activePaint.setStrokeCap(Paint.Cap.ROUND);

        inactivePaint = new Paint();
        inactivePaint.setColor(Color.parseColor("#DBDBDB"));
        inactivePaint.setStrokeWidth(strokeWidth);
        inactivePaint.setStyle(Paint.Style.STROKE);
        inactivePaint.setAntiAlias(true);
        inactivePaint.setStrokeCap(Paint.Cap.ROUND);

        size = ScreenUtils2.dp2px(50);
        // The bounds are inset by half the stroke width (integer division) so the round-capped
        // stroke stays inside the size-by-size square.
        arcBounds = new RectF(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any animation and drops the reference, so no update callback runs after detachment
        // and setPosition later builds a fresh animator.
        if (animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator.end();
            animator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Track: start 120 with sweep -60 covers 60 to 120 degrees, which holds the three
        // 20-degree slots (100-120, 80-100 and 60-80).
        canvas.drawArc(arcBounds, 120, -60, false, inactivePaint);
        // startAngle and sweepAngle start at the position-0 segment, so this first draw of the
        // position-0 segment, 100 to 120, matches the arc drawn below.
        if (firstDraw) {
            canvas.drawArc(arcBounds, 120, -20, false, activePaint);
            firstDraw = false;
        }
        //RectF arcBounds, float startAngle, float sweepAngle, boolean useCenter, Paint paint
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, activePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least 140x140 px and never smaller than the arc, whatever the parent's measure spec.
        setMeasuredDimension(Math.max(140, size), Math.max(140, size));
    }

    public void setPosition(int position) {
        if (position == this.position) {
            return;
        }
        // Moving forward uses a -20 sweep, so the segment extends toward smaller angles. For
        // example, 0 to 1 animates 120 to 100, and a start of 100 with sweep -20 covers 80 to 100.
        // Moving back uses a +20 sweep. For example, 2 to 1 animates 60 to 80, and a start of 80
        // with sweep 20 again covers 80 to 100.
        if (position > this.position) {
            sweepAngle = -20;
            if (position == 1) {
                startAngle = 120;
                targetAngle = 100;
            } else if (position == 2) {
                startAngle = 100;
                targetAngle = 80;
            } else if (position == 0) {
                startAngle = 60;
                targetAngle = 100;
            }
        } else {
            sweepAngle = 20;
            if (position == 1) {
                startAngle = 60;
                targetAngle = 80;
            } else if (position == 2) {
                startAngle = 120;
                targetAngle = 80;
            } else if (position == 0) {
                startAngle = 80;
                targetAngle = 100;
            }
        }
        this.position = position;
        // Any previous animation is cancelled before a new animator replaces the reference.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt((int) startAngle, (int) targetAngle);
        animator.setDuration(300);
        animator.addUpdateListener(new GuideIndicatorAnimator(this));
        if (animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator.start();
        }
    }
}
