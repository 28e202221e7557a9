/*
 * Scrolls the text sideways by moving the view's scroll position 6 px every 100 ms, using itself
 * as the Runnable posted to its own message queue, and calls the OnMarqueeListener when the end is
 * reached. The idle flag is the shared switch: startScroll and stopScroll flip it by
 * compare-and-set, and run exits as soon as it reads idle. textWidth must be measured first, by
 * isScrollNeeded or onDraw, or run compares against a stale or zero width.
 */
package com.torrovex.video.chat.leaderboard;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.concurrent.atomic.AtomicBoolean;

public class MarqueeTextView extends androidx.appcompat.widget.AppCompatTextView implements Runnable {

    public int scrollOffset = 0;
    public int textWidth;
    public AtomicBoolean idle = new AtomicBoolean(true);
    public boolean textMeasured = false;

    public OnMarqueeListener listener;

    public interface OnMarqueeListener {
        void onScrollEnd();
    }

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void getTextWidth() {
        String text = getText().toString();
        textWidth = (int) getPaint().measureText(text);
    }

    public boolean isScrollNeeded() {
        getTextWidth();
        // False while a scroll is running, since idle is then false; the text width is measured
        // again on every call.
        return textWidth > getWidth() && idle.get();
    }

    public void startScroll() {
        scrollOffset = 0;
        // Compare-and-set lets only one start post the runnable. A second call while scrolling
        // only rewinds scrollOffset, and the existing loop carries on from 0.
        if (idle.compareAndSet(true, false)) {
            removeCallbacks(this);
            post(this);
        }
    }

    public void stopScroll() {
        if (idle.compareAndSet(false, true)) {
            scrollOffset = 0;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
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
        if (idle.get()) {
            return;
        }

        int currentWidth = getWidth();

        // Text that fits needs no scroll. This also ends the scroll at once if textWidth was never
        // measured and is still 0.
        if (currentWidth > textWidth) {
            stopScroll();
            if (listener != null) {
                listener.onScrollEnd();
            }
            return;
        }

        scrollOffset += 6;
        scrollTo(scrollOffset, 0);

        // Example: text 300 px wide in a 200 px view stops once scrollX reaches 100, on the 17th
        // step (102 px). The post below still runs once more and returns at the idle check.
        if(getScrollX() >= textWidth-currentWidth){
            stopScroll();
            if (listener != null) {
                listener.onScrollEnd();
            }
        }

        postDelayed(this, 100);
    }

    public void setOnMarqueeListener(OnMarqueeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        textMeasured = false;
    }
}
