/*
 * Draws each WrapBitmap it has been given, placed, scaled and rotated by that bitmap's own values,
 * and redraws whenever StickerTouchHandler.BitmapListener reports an add, remove or change.
 */
package com.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.live.ui.StickerTouchHandler;

import com.ralviria.recordlib.service.model.base.WrapBitmap;

import java.util.ArrayList;
import java.util.List;

public class TextChartletPreView extends View implements StickerTouchHandler.BitmapListener {

    public Paint paint;
    public Matrix matrix;
    /**
     * Drawn in list order, so later entries appear over earlier ones.
     */
    public List<WrapBitmap> bitmaps = new ArrayList<>();

    public TextChartletPreView(Context context) {
        super(context);
        initPaint();
    }

    public TextChartletPreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TextChartletPreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(21)
    public TextChartletPreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    @Override
    public void onChanged() {
        invalidate();
    }

    @Override
    public void onAdded(WrapBitmap bitmap) {
        // Entries already present, judged by equals, are skipped so a bitmap is not drawn twice.
        if (!bitmaps.contains(bitmap)) {
            bitmaps.add(bitmap);
        }
        invalidate();
    }

    @Override
    public void onRemoved(WrapBitmap bitmap) {
        // Null or unknown bitmaps are ignored, but the view still redraws.
        if (bitmap != null && bitmaps.contains(bitmap)){
            bitmaps.remove(bitmap);
        }
        invalidate();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (WrapBitmap wrapBitmap : bitmaps) {
            // setTranslate resets the shared matrix, so no transform carries over from the
            // previous bitmap; scale and rotation are then applied after the translation, both
            // around the bitmap's center values.
            matrix.setTranslate(wrapBitmap.getLoc().left, wrapBitmap.getLoc().top);
            float pivotX = wrapBitmap.getCenterX();
            float pivotY = wrapBitmap.getCenterY();
            // A scale of 1 or a rotation of 0 would leave the matrix unchanged, so those steps are
            // skipped.
            if (wrapBitmap.getScale() != 1) {
                matrix.postScale(wrapBitmap.getScale(), wrapBitmap.getScale(), pivotX, pivotY);
            }
            if (wrapBitmap.getRotate() != 0) {
                matrix.postRotate(wrapBitmap.getRotate(), pivotX, pivotY);
            }
            canvas.drawBitmap(wrapBitmap.getBitmap(), matrix, paint);
        }
    }
}
