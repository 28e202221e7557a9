/*
 * Draws three white rounded bars standing on the bottom edge and moves each bar's top up or down
 * by 2 pixels every 60 ms, reversing at the top edge and near the bottom. AnimHandler messages
 * that re-post themselves drive the motion. Sizing, attaching or becoming visible starts the
 * message chain, and detaching or hiding removes it; a fresh size also resets every bar to its
 * starting height.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

public class LiveAnimView extends View {

    public RectF leftBar = new RectF();
    public RectF centerBar = new RectF();
    public RectF rightBar = new RectF();
    /**
     * Holds the same RectF objects as the three fields, so moves made through bars also change
     * them.
     */
    public RectF[] bars = {leftBar, centerBar, rightBar};
    public AnimHandler animHandler = new AnimHandler(this);
    public int stateLeft = 1;// 1 moves up, 2 moves down
    public int stateCenter = 2;
    public int stateRight = 2;
    /**
     * The ints are copied here, so the handler's changes to barStates never reach stateLeft,
     * stateCenter or stateRight.
     */
    public int[] barStates = {stateLeft, stateCenter, stateRight};
    public Paint paint;

    public int width;
    public int height;
    public float halfWidth;
    public float barWidth;
    public float viewHeight;
    public float barThickness;

    public LiveAnimView(Context context) {
        super(context);
        initPaint();
    }

    public LiveAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LiveAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {

        int color = Color.parseColor("#FFFFFFFF");
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != animHandler) {
            // Any pending tick is dropped before posting, so only one chain of ticks runs.
            animHandler.removeMessages(0x300);
            if (getVisibility() == VISIBLE && !animHandler.hasMessages(0x300)) {
                animHandler.sendEmptyMessage(0x300);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != animHandler) {
            animHandler.removeMessages(0x300);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < bars.length; i++) {
            canvas.drawRoundRect(bars[i], 15, 15, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        halfWidth = 1.0f * width / 2;
        // For example, a 50 by 40 view gives bars 10.5 wide and a lower limit of 4.5 above the
        // bottom, with the left top at 35.5, the center top at 20 and the right top at 0.
        barWidth = 1.0f * width / 5 + 0.5f;
        barThickness = 1.0f * height / 10 + 0.5f;
        viewHeight = h;
        bars[0].set(0, viewHeight - barThickness, barWidth, viewHeight);
        bars[1].set(halfWidth - barWidth / 2, viewHeight / 2, halfWidth + barWidth / 2, viewHeight);
        bars[2].set(width - barWidth, 0, width, viewHeight);

        // The first size change starts the animation if no tick is pending.
        if (null != animHandler && !animHandler.hasMessages(0x300)) {
            animHandler.sendEmptyMessage(0x300);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (null != animHandler) {
            animHandler.removeMessages(0x300);
            if (visibility == VISIBLE && !animHandler.hasMessages(0x300)) {
                animHandler.sendEmptyMessage(0x300);
            }
        }
    }

    public static class AnimHandler extends Handler {

        /**
         * A weak reference, so queued ticks do not keep a dropped view alive; once the view is
         * gone the chain ends without re-posting.
         */
        public WeakReference<LiveAnimView> target;

        public AnimHandler(LiveAnimView target) {
            this.target = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (target == null) {
                return;
            }

            LiveAnimView instance = target.get();
            if (instance == null) {
                return;
            }

            // A top at or above 0 turns the bar downward, and a top at or below viewHeight minus
            // barThickness turns it upward. In the 40-high example, a bar crosses from 0 to 35.5
            // in about 18 ticks.
            for (int i = 0; i < instance.bars.length; i++) {
                // assign state
                if (instance.bars[i].top <= 0 && 2 != instance.barStates[i]) {
                    instance.barStates[i] = 2;
                } else if (instance.bars[i].top >= instance.viewHeight - instance.barThickness && 1 != instance.barStates[i]) {
                    instance.barStates[i] = 1;
                }
                // move
                if (1 == instance.barStates[i]) {
                    instance.bars[i].set(instance.bars[i].left, instance.bars[i].top - 2, instance.bars[i].right, instance.bars[i].bottom);
                } else {
                    instance.bars[i].set(instance.bars[i].left, instance.bars[i].top + 2, instance.bars[i].right, instance.bars[i].bottom);
                }
            }
            instance.postInvalidate();

            if (null != instance.animHandler) {
                // Re-posting keeps the loop going until the view's removeMessages drops the
                // pending tick.
                instance.animHandler.sendEmptyMessageDelayed(0x300, 60);
            }
        }
    }
}
