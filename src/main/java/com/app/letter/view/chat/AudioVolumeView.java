/*
 * Draws a row of rounded bars whose heights are picked at random each frame and scaled by the last
 * volume given to setVolume, forming a moving waveform. A handler message with what 1 invalidates
 * the view and reposts itself every 100 ms. onVisibilityChanged starts that loop when the view
 * becomes visible and stops it otherwise, and onDetachedFromWindow drops every pending message.
 * The measured width comes from viewWidth, while the height follows the parent's spec.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.util.random.RandomUtil;
import app.net.callback.ScreenUtils2;
import app.log2.CommonStrings;

import java.util.HashMap;

/**
 * 声音动画界面
 */

public class AudioVolumeView extends View {
    /**
     * Corner radius of each bar, in pixels.
     */
    public static final float DEFAULT_GAP = ScreenUtils2.dpToPx(2);
    public int viewWidth;
    public int viewHeight;
    public Paint paint;
    public int barCount = 11;
    /**
     * With 11 bars the center index is 5 and spreadRange is 2, so bars 3 to 7 count as near the
     * center.
     */
    public int centerIndex = (barCount - 1) / 2;
    public int spreadRange = barCount / 4;
    public int barWidth = ScreenUtils2.dpToPx(2);
    public int barGap = ScreenUtils2.dpToPx(2);

    public float volumeScale = 1f;
    public float barScale;
    public RectF barRect = new RectF();
    public float xOffset = 0;
    /**
     * Heights for the current frame keyed by bar index, cleared at the start of each onDraw.
     */
    public HashMap<Integer, Float> levelCache = new HashMap<>();

    /**
     * Each message 1 schedules the next one, so the loop runs until its messages are removed.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    postInvalidate();
                    sendEmptyMessageDelayed(1, 100);
                    break;
            }
        }
    };

    public AudioVolumeView(Context context) {
        super(context);
        initPaint();
    }

    public AudioVolumeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AudioVolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FF000000"));
        // Initial width of two barGap per bar; onSizeChanged replaces it once the view has a size.
        viewWidth = (barGap + barGap) * barCount;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != refreshHandler) {
            refreshHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        levelCache.clear();
        xOffset = 0;
        for (int i = 0; i < barCount; i++) {
            barRect.left = xOffset;
            barRect.right = barRect.left + barWidth;
            // The center bar gets a fresh randomInt(80, 100) × 0.01 scale on every frame.
            if (i == centerIndex) {
                barScale = RandomUtil.randomInt(80, 100) * 0.01f;
            } else if (!levelCache.containsKey(i)) {
                // Near-center bars draw from randomInt(55, 75), outer bars from randomInt(25, 60),
                // both × 0.01.
                if (Math.abs(centerIndex - i) <= spreadRange) {
                    levelCache.put(barCount - 1 - i, RandomUtil.randomInt(55, 75) * 0.01f);
                } else {
                    levelCache.put(barCount - 1 - i, RandomUtil.randomInt(25, 60) * 0.01f);
                }
                barScale = levelCache.get(barCount - 1 - i);
            } else {
                barScale = levelCache.get(i);
            }
            barScale = barScale * volumeScale;
            // Bars are centered vertically, and a scale of 1 fills the full height. Example:
            // height 40 and scale 0.5 give top 10 and bottom 30.
            barRect.top = viewHeight * 0.5f * (1 - barScale);
            barRect.bottom = viewHeight * 0.5f * (1 + barScale);
            canvas.drawRoundRect(barRect, DEFAULT_GAP, DEFAULT_GAP, paint);
            xOffset = barRect.right + barGap;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The width ignores the parent's width spec.
        setMeasuredDimension(viewWidth, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (null != refreshHandler) {
            // Clears any pending refresh first, so repeated visibility changes leave at most one
            // loop running.
            refreshHandler.removeMessages(1);
            if (visibility == View.VISIBLE && !refreshHandler.hasMessages(1)) {
                refreshHandler.sendEmptyMessage(1);
            }
        }
    }

    public void setVolume(int volume) {
        CommonStrings.concatInt("volume setVolume: ", volume);
        // Maps volume to a height scale in steps: below 50 gives 0.2, then 0.5, 0.6, 0.7 and 0.85,
        // and 80 or more gives full height. Example: 70 is at least 66 and below 73, so 0.7. The
        // new scale appears on the next refresh.
        if (volume < 50) volumeScale = 0.2f;
        else if (volume < 58) volumeScale = 0.5f;
        else if (volume < 66) volumeScale = 0.6f;
        else if (volume < 73) volumeScale = 0.7f;
        else if (volume < 80) volumeScale = 0.85f;
        else volumeScale = 1f;
    }
}
