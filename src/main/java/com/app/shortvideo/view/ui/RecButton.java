/*
 * Record button drawn as an outer stroked ring around a filled inner circle, sized and coloured by
 * status: 0 idle, 1 recording, 2 countdown. initSizes turns status into radius and height and
 * snapshots them as the bases that animations scale from. setStatus drives the transitions:
 * entering 1 grows and fades the circle, then starts an endless breathing pulse; entering 0
 * shrinks it to nothing and then resets; entering 2 switches at once and overlays a countdown
 * bitmap. For 0 and 1 the status field changes only when the animation ends, so drawing keeps the
 * old colours meanwhile.
 */
package com.app.shortvideo.view.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.net.callback.ScreenUtils2;

import com.app.live.utils.CommonsSDK;
import com.joyinme.cheezlive.R;

public class RecButton extends ImageView {

    public float radius;
    public float height;

    public float baseRadius;
    public float baseHeight;

    public Paint paint;

    public int status = 0; // 0未按下，1按下，2倒计时
    public int colorNormal; // 未按下外环颜色
    public int colorRecording; // 按下外环颜色
    public int colorInner; // 未按下内环颜色
    public int colorRecordingInner; // 按下内环颜色

    public ValueAnimator statusAnimator;

    public ValueAnimator breathAnimator;

    public Context context;

    public Bitmap countdownBitmap;

    public Matrix bitmapMatrix;

    public RecButton(Context context) {
        super(context);
        this.context = context;
        initSizes();
    }

    public RecButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSizes();
    }

    public RecButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initSizes();
    }

    public final void initSizes() {
        // Also restores full opacity, undoing the fades that setStatus animations apply; an
        // unknown status keeps the current radius and height.
        setScaleType(ScaleType.CENTER_INSIDE);  // 保持图片的高宽比
        setAlpha(1f);
        if (status == 1) {
            radius = ScreenUtils2.dpToPx(45.0F);
            height = ScreenUtils2.dpToPx(55.0F);
        } else if (status == 0) {
            radius = ScreenUtils2.dpToPx(35.0F);
            height = ScreenUtils2.dpToPx(45.0F);
        } else if (status == 2) {
            radius = ScreenUtils2.dpToPx(42.0F);
            height = ScreenUtils2.dpToPx(45.0F);
        }
        // Animations multiply these bases, so every status change refreshes them through
        // initSizes.
        baseRadius = radius;
        baseHeight = height;
        colorNormal = context.getResources().getColor(R.color.short_recod_button);
        colorRecording = context.getResources().getColor(R.color.short_recod_button_recording);
        colorInner = context.getResources().getColor(R.color.short_recod_button_inner);
        colorRecordingInner = context.getResources().getColor(R.color.short_recoding_inner);
    }

    public final void initBitmap() {
        // Decoded once and then reused for every countdown draw.
        if (countdownBitmap == null) {
            countdownBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.live_countdown);
        }
        // The translation is computed only once, from the view size at that moment, and centres
        // the bitmap; e.g. a 120x120 view and a 60x40 bitmap give an offset of (30, 40).
        if (bitmapMatrix == null) {
            int parentWidth = getWidth();
            int parentHeight = getHeight();
            int bitmapWidth = countdownBitmap.getWidth();
            int bitmapHeight = countdownBitmap.getHeight();
            int moveX = (parentWidth - bitmapWidth) / 2;
            int moveY = (parentHeight - bitmapHeight) / 2;
            bitmapMatrix = new Matrix();
            bitmapMatrix.setTranslate(moveX, moveY);
        }
    }

    public void cancelAnimators() {
        // Cancelling the status animator fires its cancel callback, which for a press animation
        // prevents the breathing pulse from starting.
        if (breathAnimator != null) {
            breathAnimator.cancel();
            breathAnimator = null;
        }
        if (statusAnimator != null) {
            statusAnimator.cancel();
            statusAnimator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            paint = new Paint();
        }
        // Countdown uses the idle colours; only recording changes them.
        switch (status) {
            case 2:
            case 0:
                paint.setColor(colorNormal);
                break;
            case 1:
                paint.setColor(colorRecording);
                break;
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // The ring spans from radius out to height. The stroke width is their difference and the
        // stroke is centred halfway, so idle sizes of 35 dp and 45 dp give a 10 dp stroke on a 40
        // dp circle. When CommonsSDK.isLiteVariant() is true, the stroke is halved around the same
        // circle.
        float width = height - radius;
        float cx = getWidth() / 2;
        float cy = getHeight() / 2;
        float rin = radius + width / 2;

        paint.setStrokeWidth(CommonsSDK.isLiteVariant() ? width / 2 : width);
        canvas.drawCircle(cx, cy, rin, paint);
        // reset clears the STROKE style, so the inner circle is drawn filled.
        paint.reset();
        switch (status) {
            case 2:
            case 0:
                paint.setColor(colorInner);
                break;
            case 1:
                paint.setColor(colorRecordingInner);
                break;
        }
        paint.setAntiAlias(true);
        // 绘制内圆
        canvas.drawCircle(cx, cy, radius, paint);
        if (status == 2) {
            initBitmap();
            canvas.drawBitmap(countdownBitmap, bitmapMatrix, null);
        }
    }

    public void setStatus(final int newStatus) {
        //覆盖呼吸动画
        if (breathAnimator != null) {
            breathAnimator.cancel();
            breathAnimator = null;
        }
        //覆盖点击效果动画
        if (statusAnimator != null) {
            statusAnimator.cancel();
            statusAnimator = null;
        }
        if (newStatus == 1) {
            // Press animation: the factor runs from 1 to 1.5 in 150 ms, growing radius from its
            // base (35 dp to 52.5 dp when idle) while alpha goes to 1/(2·factor), from 0.5 down to
            // about 0.33; height stays unchanged.
            statusAnimator = ValueAnimator.ofFloat(1f, 1.5f);
            statusAnimator.setRepeatCount(0);
            statusAnimator.setDuration(150);
            statusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    radius = baseRadius * (Float) animator.getAnimatedValue();
                    float alpha = (Float) animator.getAnimatedValue();
                    setAlpha(1f / (alpha * 2f));
                    invalidate();
                }
            });
            statusAnimator.addListener(new Animator.AnimatorListener() {

                // Needed because Animator.cancel() calls onAnimationCancel and then
                // onAnimationEnd, and the end handler must not switch status or start breathing
                // after a cancel.
                private boolean canceled;

                @Override
                public void onAnimationStart(Animator animation) {
                    // Clicks are blocked for the length of either transition animation and
                    // re-enabled on end or cancel.
                    setClickable(false);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setClickable(true);
                    if (canceled) {
                        return;
                    }
                    // Status becomes 1 here, so initSizes gives recording bases of 45 dp and 55
                    // dp. The pulse then swings radius between 40.5 dp and 47.25 dp every 500 ms,
                    // reversing until cancelled.
                    status = newStatus;
                    initSizes();
                    //开启呼吸动画
                    breathAnimator = ValueAnimator.ofFloat(0.9f, 1.05f);
                    breathAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    breathAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    breathAnimator.setDuration(500);
                    breathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            if(status == 1){
                                radius = baseRadius *
                                        (Float) animator.getAnimatedValue();
                                invalidate();
                            }
                        }
                    });
                    breathAnimator.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                    setClickable(true);
                }
            });
            statusAnimator.start();
        } else if (newStatus == 0) {
            // Release animation: a single factor from 1 to 0 over 150 ms scales radius, height and
            // alpha together from the current bases, so the button shrinks and fades out.
            ValueAnimator animatorOut = ValueAnimator.ofFloat(1f, 0f);
            animatorOut.setRepeatCount(0);
            animatorOut.setDuration(150);
            animatorOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float alpha = (Float) animator.getAnimatedValue();
                    radius = baseRadius * alpha;
                    height = baseHeight * alpha;
                    setAlpha(alpha);
                    invalidate();
                }
            });
            animatorOut.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    setClickable(false);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // There is no cancel flag here, and Animator.cancel() still reaches this
                    // callback, so a cancelled shrink also lands on status 0 with idle sizes and
                    // full opacity.
                    setClickable(true);
                    status = newStatus;
                    initSizes();
                    invalidate();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    setClickable(true);
                }
            });

            // Stored so that the next setStatus or cancelAnimators call can stop it.
            statusAnimator = animatorOut;
            animatorOut.start();
        } else if (newStatus == 2) {
            // The countdown has no animation: the bitmap is prepared, sizes switch to 42 dp and 45
            // dp, and the next draw overlays it.
            initBitmap();
            status = newStatus;
            initSizes();
            invalidate();
        }
    }
}
