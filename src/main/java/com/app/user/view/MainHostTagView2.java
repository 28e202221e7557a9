/*
 * Paints a text view's background from a drawable resource scaled to the measured size and tinted
 * with a color string, then draws the text on top. onMeasure creates the paint and decodes and
 * scales the bitmap on every pass, so onDraw depends on a measure having run. setColor must supply
 * a parseable color before the first draw.
 */
package com.app.user.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.TextView;

import com.joyinme.cheezlive.R;

public class MainHostTagView2 extends TextView {
    public Bitmap backgroundBitmap;
    public String color;
    public Paint paint;

    public MainHostTagView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainHostTagView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clears the mode left by the previous draw, so the layer opens with a plain paint.
        paint.setXfermode(null);
        int saveCnt = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint, Canvas.ALL_SAVE_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        // SRC_ATOP paints the color only over pixels the bitmap made opaque, which tints its shape
        // rather than the whole layer.
        canvas.drawColor(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        canvas.restoreToCount(saveCnt);

        // The text is drawn after the tinted layer is composited, so it is not tinted.
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (null == paint) {
            paint = new Paint();
        }

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFilterBitmap(true);

        // The resource is decoded anew on every measure, then replaced by its scaled copy.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rectangle);
        backgroundBitmap = zoomBg(backgroundBitmap, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private Bitmap zoomBg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // A source with a non-positive size is returned as is. Otherwise, scaling 50x20 to 100x40
        // uses factors 2 and 2.
        if (width <= 0 || height <= 0) {
            return bm;
        } else {
            bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);

            return bm;
        }

    }

    /**
     * The new color takes effect at the next draw; this setter does not invalidate.
     */
    public void setColor(String color) {
        this.color = color;
    }
}
