/*
 * Draws a rounded progress bar in three layers: a grey rounded track, a fill built by tiling a
 * background bitmap behind a top cap, and a flat-colored secondary bar over both. Progress values
 * are measured against max and clamped to full width when above it. The blue or orange color picks
 * the bitmaps and the secondary color. The tiled fill is cached per color and rebuilt only when
 * its width changes. Setters store the value and post an invalidate, so onDraw picks it up.
 */
package com.torrovex.video.chat.gift_v2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.callback.ScreenUtils2;

import com.app.livesdk.R;

public class GiftExperienceProgressBar extends View {


    /**
     * Defaults to 100 in the constructor; a value of 0 stops all drawing.
     */
    public long max;
    public long progress;
    public long secondaryProgress;
    /**
     * 4dp in pixels, used for the rounded track and the secondary bar.
     */
    public int cornerRadius;

    public enum COLOR{
        BLUE,
        ORANGE
    }

    public COLOR color = COLOR.BLUE;

    public void setBarColor(COLOR color) {
        // Redraws only when the color actually changes.
        if(this.color != color) {
            this.color = color;
            postInvalidate();
        }
    }

    public Bitmap blueBackground;
    public Bitmap blueTop;
    public Bitmap orangeBackground;
    public Bitmap orangeTop;

    /**
     * Per-color fill bitmaps kept between draws; each one is as wide as the last fill drawn in
     * that color.
     */
    public Bitmap blueFillCache;
    public Bitmap orangeFillCache;

    public Paint paint;

    public GiftExperienceProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public GiftExperienceProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftExperienceProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        max = 100;
        blueBackground = BitmapFactory.decodeResource(getResources(),R.drawable.gift_second_progress_bg);
        blueTop = BitmapFactory.decodeResource(getResources(),R.drawable.gift_second_progress_top);
        orangeBackground = BitmapFactory.decodeResource(getResources(),R.drawable.gift_second_progress_bg_orange);
        orangeTop = BitmapFactory.decodeResource(getResources(),R.drawable.gift_second_progress_top_orange);
        cornerRadius = ScreenUtils2.dpToPx(getContext(), 4.0f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // Nothing is drawn before layout or when max is 0, which also keeps the rate divisions
        // below from dividing by zero.
        if(viewWidth == 0 || viewHeight == 0 || max == 0){
            return;
        }
        paint.setColor(0xFF696872);
        RectF bgRectF = new RectF(0,0,viewWidth,viewHeight);
        canvas.drawRoundRect(bgRectF,cornerRadius,cornerRadius,paint);

        // Progress at or below 0 draws no fill, and progress above max fills the whole width.
        // Example: progress 30 of max 100 on a 400px view gives a rate of 0.3 and a 120px fill.
        if(progress > 0){
            int realProgressWidth;
            if(progress > max){
                realProgressWidth = viewWidth;
            }
            else {
                float rate = (float) progress / (float) max;
                realProgressWidth = (int) (rate * viewWidth);
            }

            // Each color's fill is cached and rebuilt whenever the fill width changes.
            Bitmap progressCache = color == COLOR.BLUE ?  blueFillCache : orangeFillCache;
            if(progressCache == null || progressCache.getWidth() != realProgressWidth){
                // Tiles the background bitmap leftwards from the top cap and caches the result per color.
                try {
                    Bitmap top = color == COLOR.BLUE ? blueTop : orangeTop;
                    Bitmap background = color == COLOR.BLUE ? blueBackground : orangeBackground;
                    // loopCount is the number of background tiles needed to reach the left edge,
                    // rounded up. Example: a 200px fill, a 20px cap and a 30px tile give
                    // loopToWidth 210 and loopCount 6, placing tiles at x 150, 120, 90, 60, 30 and
                    // 0.
                    int loopToWidth = realProgressWidth - top.getWidth() + background.getWidth();
                    int loopCount = (loopToWidth - 1) / background.getWidth();


                    // If realProgressWidth rounds to 0, for example progress 1 of 1000 on a 500px
                    // view, createBitmap throws. The catch then keeps the cache as it was, so the
                    // fill is skipped and retried on the next draw.
                    progressCache = Bitmap.createBitmap(realProgressWidth, background.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas bitmapCanvas = new Canvas(progressCache);
                    Paint bitmapPaint = new Paint();
                    bitmapPaint.setAntiAlias(true);
                    bitmapPaint.setColor(0xFFFFFFFF);

                    // Tiles go right to left from the cap's left edge; the last one may start
                    // below 0 and is clipped.
                    for(int i = 1; i <= loopCount; i++){
                        bitmapCanvas.drawBitmap
                                (background,
                                        realProgressWidth - top.getWidth() - background.getWidth() * i,
                                        0,
                                        bitmapPaint);
                    }

                    // The cap is drawn last, so it sits at the right end over any tile overlap.
                    bitmapCanvas.drawBitmap(
                            top,
                            realProgressWidth - top.getWidth(),
                            0,
                            bitmapPaint);

                    if(color == COLOR.BLUE){
                        blueFillCache = progressCache;
                    }
                    else {
                        orangeFillCache = progressCache;
                    }
                }catch (Exception e){
                    progressCache = null;
                }
            }
            paint.setColor(0xFFFFFFFF);
            if(progressCache != null) {
                // The cached bitmap is built at the background bitmap's height and is scaled here
                // to the view's height.
                canvas.drawBitmap(progressCache, null, new RectF(0, 0, realProgressWidth, viewHeight), paint);
            }
        }

        if(secondaryProgress > 0){
            // Secondary progress is drawn after the fill, so it covers the fill wherever their
            // widths overlap; above max it is clamped to full width in the same way.
            paint.setColor(color == COLOR.BLUE ? 0xFFF4BB00 : 0xFFFF7501);
            float realProgressWidth;
            if(secondaryProgress > max){
                realProgressWidth = viewWidth;
            }
            else {
                float rate = (float) secondaryProgress / (float) max;
                realProgressWidth = rate * viewWidth;
            }
            RectF secondaryRectF = new RectF(0,0,realProgressWidth,viewHeight);
            canvas.drawRoundRect(secondaryRectF,cornerRadius,cornerRadius,paint);
        }
    }

    public long getMax() {
        return max;
    }

    public long getProgress() {
        return progress;
    }

    public long getSecondaryProgress() {
        return secondaryProgress;
    }

    /**
     * Each setter takes effect on the next draw through postInvalidate, which can be called from
     * any thread.
     */
    public void setMax(long max) {
        this.max = max;
        postInvalidate();
    }

    public void setProgress(long progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setSecondaryProgress(long secondaryProgress) {
        this.secondaryProgress = secondaryProgress;
        postInvalidate();
    }

    /**
     * Recycles the four source bitmaps and both fill caches; recycleBitmap skips null and already
     * recycled bitmaps.
     */
    public void recycleBitmaps() {
        recycleBitmap(blueBackground);
        recycleBitmap(blueTop);
        recycleBitmap(orangeBackground);
        recycleBitmap(orangeTop);
        recycleBitmap(blueFillCache);
        recycleBitmap(orangeFillCache);
    }

    public final void recycleBitmap(Bitmap bitmap) {
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }
}
