/*
 * Builds a tag image at measure time: a shape with a slanted right edge, filled with a parsed
 * color and labelled with centered white text. onDraw then blends that image on screen. tagColor,
 * tagText, tagWidth and tagHeight must be set before the first measure, and onDraw relies on the
 * paint and bitmap that measuring creates.
 */
package com.app.user.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import app.net.callback.ScreenUtils2;

public class MainHostTagView extends View {
    public String tagColor;
    public Paint tagPaint;
    public String tagText;
    public Bitmap tagBitmap;
    public int tagWidth;
    public int tagHeight;

    public MainHostTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainHostTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Layer alpha 250 of 255 makes the tag slightly translucent, and the layer width matches
        // the bitmap's extra 40 px.
        int saveCnt = canvas.saveLayerAlpha(0, 0, tagWidth + 40, tagHeight, 250, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // SCREEN blends the tag over whatever super drew in the layer.
        tagPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        canvas.drawBitmap(tagBitmap, 0, 0, tagPaint);
        canvas.restoreToCount(saveCnt);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The paint and the bitmap are rebuilt on every measure pass.
        tagPaint = new Paint();
        tagPaint.setAntiAlias(true);
        tagPaint.setFilterBitmap(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.parseColor(tagColor));
        paint.setStyle(Paint.Style.FILL);
        // createBitmap rejects zero or negative sizes, so tagHeight must be positive.
        tagBitmap = Bitmap.createBitmap(tagWidth+40, tagHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tagBitmap);

        Path path2 = new Path();
        // With tagWidth 100 and tagHeight 30 the corners are (0,0), (130,0), (88,30) and (0,30),
        // which gives the slanted right edge.
        path2.moveTo(0, 0);
        path2.lineTo(tagWidth+30, 0);
        path2.lineTo(tagWidth+30-42, tagHeight);
        path2.lineTo(0, tagHeight);
        path2.close();
        canvas.drawPath(path2, paint);
        paint.setTextSize(ScreenUtils2.dpToPx(13f));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is center-aligned at x tagWidth/2, with its baseline 1 px below the vertical
        // middle.
        canvas.drawText(tagText, tagWidth/2, tagHeight/2+1, paint);
    }
}
