/*
 * Draws a horizontal pill-shaped bar: a full-width pill in the background color, then a white pill
 * whose length grows with progress. setProgress stores a fraction and requests a redraw through
 * postInvalidate. onDraw paints each pill as two half-circle caps, with a diameter equal to the
 * view height, and a rectangle between them.
 */
package com.app.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.app.livesdk.R;

public class StickersDownloadProgressBar extends View {

    /**
     * 画笔
     */
    public Paint paint = null;

    /**
     * 矩形
     */
    public RectF rect = null;

    /**
     * Resolved once, when the view is constructed.
     */
    public final int backgroundColor = getResources().getColor(R.color.bg_progress_sticker_download);
    public final int progressColor = 0xFFFFFFFF;

    /**
     * At 1 the white pill exactly covers the background pill; values of 0 or less draw only the
     * background.
     */
    public float progress;

    public void setProgress(float progress) {
        this.progress = progress;

        postInvalidate();
    }

    public StickersDownloadProgressBar(Context context) {
        this(context, null);
    }

    public StickersDownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickersDownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        rect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        int cornerSize = height / 2;

        /**
         * 画在底层的条形图
         */
        paint.setColor(backgroundColor);

        // 画第一个半圆
        rect.set(0, 0, height, height);
        // A 180° sweep from 90° fills the left half-disc; the one from 270° fills the right
        // half-disc.
        canvas.drawArc(rect, 90, 180, false, paint);

        // 画第二个半圆
        rect.set(width - height, 0, width, height);
        canvas.drawArc(rect, 270, 180, false, paint);

        // 画矩形
        rect.set(cornerSize, 0, width - cornerSize, height);
        canvas.drawRect(rect, paint);

        if (Float.compare(progress, 0.0f) <= 0) {
            return;
        }

        /**
         * 画在上层的进度表示
         */
        paint.setColor(progressColor);

        // The white length scales the span between the two cap centres. For example, width 40 and
        // height 4 give 36; at progress 0.5 that is 18, so the rectangle spans 2 to 20 and the
        // right cap spans 18 to 22.
        int progressWidth = (int) ((width - height) * progress);

        // 画第一个半圆
        rect.set(0, 0, height, height);
        canvas.drawArc(rect, 90, 180, false, paint);

        // 画第二个半圆
        rect.set(progressWidth, 0, height + progressWidth, height);
        canvas.drawArc(rect, 270, 180, false, paint);

        // 画矩形
        rect.set(cornerSize, 0, cornerSize + progressWidth, height);
        canvas.drawRect(rect, paint);
    }
}
