/*
 * An ImageView that draws its BitmapDrawable source itself, showing only the top visibleHeight
 * pixels. Before the first draw it sizes its layout params to the bitmap. This works only if the
 * source set at construction is a BitmapDrawable; otherwise bitmapDrawable stays null and onDraw
 * draws nothing.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class DownArrowImageView extends ImageView {
    /**
     * At its initial value of 0, the drawn rectangle has zero height, so nothing shows until a
     * caller raises it.
     */
    public int visibleHeight = 0;
    public BitmapDrawable bitmapDrawable = null;

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmapDrawable == null) {
            return;
        }
        // Only the top visibleHeight pixels of the bitmap are drawn
        if (visibleHeight < getHeight()){
            // Example: view height 100 and visibleHeight 30 give invisibleHeight 70 and a
            // rectangle from 0 to 30; a negative visibleHeight gives an empty rectangle.
            int invisibleHeight = Math.max(0, getHeight() - visibleHeight);
            Rect rect1 = new Rect(0, 0, getWidth(), getHeight() - invisibleHeight);
            // The same rectangle is used as source and destination, so bitmap pixels map 1:1 and
            // are cropped, never scaled.
            canvas.drawBitmap(bitmapDrawable.getBitmap(), rect1,
                    rect1, bitmapDrawable.getPaint());
        } else {
            // A visibleHeight at or above the view height draws the full view area.
            Rect rect2 = new Rect(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmapDrawable.getBitmap(), rect2, rect2,
                    bitmapDrawable.getPaint());
        }
    }

    public DownArrowImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownArrowImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Handler();
        Drawable drawable =getDrawable();
        if (drawable!=null &&drawable instanceof BitmapDrawable) {
            bitmapDrawable = (BitmapDrawable) drawable;
            // The listener removes itself, so it runs once. It sets the width and height to the
            // bitmap's pixel size, and returning false cancels the draw of the current frame.
            getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        // 这个方法会在onMeasure()和onDraw()方法之间被调用
                        @Override
                        public boolean onPreDraw() {
                            getViewTreeObserver().removeOnPreDrawListener(
                                    this);
                            ViewGroup.LayoutParams params = getLayoutParams();
                            params.width = bitmapDrawable.getBitmap()
                                    .getWidth();
                            params.height = bitmapDrawable.getBitmap()
                                    .getHeight();
                            return false;
                        }
                    });

        }
    }
}
