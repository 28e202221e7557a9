/*
 * Image view that, unless stopped, paints a green bar under its image whose lower edge moves up
 * and down frame by frame. A static Handler holds the view weakly, invalidates it and reposts
 * itself every 10 ms. Attaching to a window or calling setStopAnimation(false) starts that loop,
 * but only while the view is visible. Detaching, any visibility change and setStopAnimation(true)
 * cancel pending messages. onSizeChanged supplies the sizes that onDraw uses, and each onDraw
 * moves barOffset by 3, turning around at the ends.
 */
package com.torrovex.video.chat.audiencelist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.app.view.LowMemImageView;

import java.lang.ref.WeakReference;

public class HoldVcallToolIconIImageView extends LowMemImageView {

    public int viewHeight;
    /**
     * Drawn values run 20, 17, …, 2, -1, 2, …, 20 and repeat, because the turn-around checks
     * happen before each step of 3.
     */
    public int barOffset = 20;
    public int barWidth;
    public Paint paint;
    public DrawFilter drawFilter;
    public AnimationHandler animHandler = new AnimationHandler(this);
    public boolean stopped = false;
    public boolean growing = false;


    public final void initPaint() {
        paint = new Paint();
        //设置是否使用抗锯齿功能
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff7ed321);
        // The flag set to clear is 0 and the flags to set are anti-aliasing and bitmap filtering;
        // onDraw applies this to the canvas.
        drawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    }

    public HoldVcallToolIconIImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public HoldVcallToolIconIImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HoldVcallToolIconIImageView(Context context) {
        super(context);
        initPaint();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing the queue first ensures only one redraw loop runs, then a new one starts if the
        // view is visible.
        if (animHandler != null) {
            animHandler.removeCallbacksAndMessages(null);
            if (getVisibility() == View.VISIBLE
                    && !animHandler.hasMessages(0)) {
                animHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (animHandler != null) {
            // Every visibility change stops the loop. It restarts only on a later attach or on
            // setStopAnimation(false).
            animHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!stopped) {
            canvas.setDrawFilter(drawFilter);
            // The bar spans the middle half horizontally; for w=40 that is x from 12 to 32. Its
            // vertical edges are viewHeight-20 and 20+barOffset, so only the second one moves.
            Rect rect1 = new Rect(2+barWidth, viewHeight-20, 2+barWidth*3, 20+barOffset);
            canvas.drawRect(rect1,paint);
            // 画动画
            if (barOffset <= 0) {
                growing = true;
            } else if (barOffset >= 20) {
                growing = false;
            }

            if (growing) {
                barOffset += 3;
            } else {
                barOffset -= 3;
            }
        }
        // Calling super afterwards paints the image on top of the bar.
        super.onDraw(canvas);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animHandler != null) {
            animHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A quarter of the width, used for both the bar's inset and its size.
        barWidth = w/4;
        viewHeight = h;
    }

    /**
     * Redraws the view every 10 ms while the animation runs.
     */
    public static class AnimationHandler extends Handler {
        public WeakReference<HoldVcallToolIconIImageView> viewRef;

        public AnimationHandler(HoldVcallToolIconIImageView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference keeps queued messages from holding the view alive; once the view
            // is collected the loop simply ends.
            if (viewRef == null) {
                return;
            }

            HoldVcallToolIconIImageView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Each invalidate leads to an onDraw, and each onDraw moves the bar by 3, so the
            // animation speed depends on how many frames actually get drawn.
            view.postInvalidate();
            if (view.animHandler != null) {
                view.animHandler.sendEmptyMessageDelayed(0, 10);
            }
        }
    }

    /**
     * While stopped, onDraw skips the bar entirely and barOffset stays where it was.
     */
    public void setStopAnimation(boolean value) {
        stopped = value;
        if (stopped) {
            if (animHandler != null) {
                animHandler.removeCallbacksAndMessages(null);
            }
        } else {
            if (animHandler != null) {
                animHandler.removeCallbacksAndMessages(null);
                if (getVisibility() == View.VISIBLE
                        && !animHandler.hasMessages(0)) {
                    animHandler.sendEmptyMessage(0);
                }
            }
        }
    }
}
