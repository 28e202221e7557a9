/*
 * Scrolls a TextView's content sideways by moving scrollX by scrollStep every 100 ms, using the
 * view itself as the posted Runnable. The idle flag gates start and stop so each transition
 * happens once. When scrollX passes the measured text width, the text jumps to -getWidth() and
 * re-enters from the right, and the loop is counted against loopCount. textWidth is measured on
 * the first draw after setText, or at once by shouldScroll.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;

import java.util.concurrent.atomic.AtomicBoolean;

public class MarqueeText extends TextView implements Runnable {

    public int textWidth;
    public int scrollOffset = 0;

    public MarqueeText(Context context) {
        super(context);
    }

    public MarqueeText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MarqueeText(Context context, AttributeSet attributeSet, int styleId) {
        super(context, attributeSet, styleId);
    }

    /**
     * True while not scrolling. compareAndSet makes start post the runnable only from idle, and
     * stop reset state only from running.
     */
    public AtomicBoolean idle = new AtomicBoolean(true);
    public boolean textMeasured = false;

    private void getTextWidth() {
        textWidth = (int) getPaint().measureText(getText().toString());
    }

    /**
     * Values of 0 or less mean endless looping, since only positive counts are checked.
     */
    public int loopCount = -1;
    public int stopScrollX = -1;
    public int currentLoop = 0;
    /**
     * 2dp per 100 ms tick, about 20dp per second.
     */
    public int scrollStep = ScreenUtils2.dp2px(2);

    public void stop() {
        // Callbacks are not removed here. The pending run fires once more, then returns at its
        // idle check without posting again.
        if (idle.compareAndSet(false, true)) {
            scrollOffset = 0;
            currentLoop = 0;
        }
    }

    public void start(int loopCount, int stopScrollX) {
        if (idle.compareAndSet(true, false)) {
            this.loopCount = loopCount;
            this.stopScrollX = stopScrollX;
            currentLoop = 0;
            removeCallbacks(this);
            post(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!textMeasured) {
            getTextWidth();
            textMeasured = true;
        }
    }


    @Override
    public void run() {
        scrollOffset += scrollStep;
        scrollTo(scrollOffset, 0);
        if (idle.get()) return;
        // With a 300px view and 500px of text, the text scrolls until scrollX reaches 500, then
        // jumps to -300 and enters again from the right edge.
        if (getScrollX() >= textWidth) {
            scrollTo(-getWidth(), 0);
            scrollOffset = -getWidth();
            if (loopCount > 0) {
                currentLoop++;
                if (currentLoop >= loopCount) {

                    stop();
                }
            }
        }
        // A stopScrollX wider than the text ends scrolling after this tick.
        if (stopScrollX > textWidth) {
            stop();
        }
        postDelayed(this, 100);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Forces the text to be measured again on the next draw, since textWidth belongs to the
        // old text.
        textMeasured = false;
    }

    public void restart(int loopCount, int stopScrollX) {
        scrollOffset = 0;
        start(loopCount, stopScrollX);
    }

    // 文本宽度不小于stopScrollX且当前未在滚动时，返回true
    public boolean shouldScroll(int stopScrollX) {
        this.stopScrollX = stopScrollX;
        getTextWidth();
        return textWidth >= stopScrollX && idle.get();
    }
}
