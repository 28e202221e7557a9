/*
 * Draws a VIP level badge. setVipLevelInfo stores the level info, requests a new layout and starts
 * an asynchronous load of the icon image. onMeasure sizes the view from its height and from the
 * text width of "99". onDraw paints an offscreen bitmap with a gradient pill, an optional border,
 * the level number in bold white and the icon over the pill's left end, then copies that bitmap
 * onto the canvas. Nothing is drawn until both vipLevelInfo and badgeBitmap are set, and both
 * measuring and drawing read these two fields.
 */
package com.app.user.viplevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.share.LoadFailure;
import app.core.main.view.color.ColorParser;
import app.net.callback.ScreenUtils2;
import app.context.AppState;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.live.immsgmodel.BaseContent;

public class VipLevelView extends View {

    public static final int DEFAULT_INNER_HEIGHT = ScreenUtils2.dpToPx(14f);
    public static final int DEFAULT_HEIGHT = ScreenUtils2.dpToPx(20f);
    public static final int TEXT_SIZE_LARGE = ScreenUtils2.spToPx(AppState.application, 10f);
    public static final int TEXT_SIZE_SMALL = ScreenUtils2.spToPx(AppState.application, 11.5f);
    public static final int STROKE_WIDTH = ScreenUtils2.dpToPx(0.5f);

    /**
     * Set only to non-null values through setVipLevelInfo. Its presence changes the width that
     * onMeasure reports.
     */
    public BaseContent.VipLevelInfo vipLevelInfo;
    /**
     * Written by the image-load callback. It keeps the previous icon until a new load succeeds.
     */
    public Bitmap badgeBitmap;

    public VipLevelView(Context context) {
        this(context, null);
    }

    public VipLevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseContent.VipLevelInfo getVipLevelInfo() {
        return vipLevelInfo;
    }

    public static int getTextSize(boolean large) {
        return large ? TEXT_SIZE_LARGE : TEXT_SIZE_SMALL;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws only when both the info and the icon are present, so the view stays blank while
        // the image is loading or after a failed first load.
        BaseContent.VipLevelInfo info = vipLevelInfo;
        if (info != null) {
            Bitmap badge = this.badgeBitmap;
            if (badge != null) {
                int measuredHeight = getMeasuredHeight();
                Bitmap bitmap;
                if (info == null) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                } else {
                    int height;
                    // If the view has not been measured yet, it uses 20dp for the height and 14dp
                    // for the pill. Otherwise the pill is two thirds of the height, so a 30px view
                    // gets a 20px pill.
                    if (measuredHeight <= 0) {
                        height = DEFAULT_HEIGHT;
                    } else {
                        height = measuredHeight;
                    }
                    int innerHeight;
                    if (measuredHeight <= 0) {
                        innerHeight = DEFAULT_INNER_HEIGHT;
                    } else {
                        innerHeight = height * 2 / 3;
                    }
                    int textSize = getTextSize(false);
                    int strokeWidth = STROKE_WIDTH;
                    String level = "" + info.getLevel();
                    // If the start or end colour cannot be parsed, it falls back to -65536, which
                    // is opaque red.
                    int colorStart = ColorParser.parse(info.getColorStart(), -65536);
                    int colorEnd = ColorParser.parse(info.getColorEnd(), -65536);
                    int borderColor = ColorParser.parse(info.getBorderColor(), -1);
                    if (TextUtils.isEmpty(level)) {
                        level = " ";
                    }
                    Rect bounds = new Rect();
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setTextSize(textSize);
                    // Measures "99" whatever the actual level is, so every badge gets the width of
                    // two digits.
                    paint.getTextBounds("99", 0, 2, bounds);
                    int contentWidth = bounds.width() + height;
                    // The bitmap width is the text width plus the height plus 10dp. For example,
                    // with a 60px height, "99" 30px wide and 10dp equal to 30px, the width is
                    // 120px. onMeasure uses the same formula, so the drawing fits the measured
                    // size.
                    int width = ScreenUtils2.dpToPx(10.0F) + contentWidth;
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas bitmapCanvas = new Canvas(bitmap);
                    // The gradient pill starts at half the badge width, the badge icon is drawn over its left end.
                    float left = height / 2;
                    // Centres the pill vertically using integer division: with height 30 and pill
                    // 20, top is 5 and bottom is 25.
                    float top = (height - innerHeight) / 2;
                    // Pulls the right edge in by the stroke width so the border is not clipped at
                    // the bitmap edge.
                    float right = width - strokeWidth;
                    float bottom = (height + innerHeight) / 2;
                    paint.setShader(new LinearGradient(left, top, right, bottom, colorStart, colorEnd,
                            Shader.TileMode.CLAMP));
                    paint.setStyle(Paint.Style.FILL);
                    RectF pillRect = new RectF(left, top, right, bottom);
                    // A radius as large as the whole width is more than half the pill height, so
                    // both ends of the pill are drawn as full semicircles.
                    float radius = width;
                    bitmapCanvas.drawRoundRect(pillRect, radius, radius, paint);
                    // Removes the gradient so that the border and the text use solid colours.
                    paint.setShader(null);
                    if (borderColor != -1) {
                        paint.setColor(borderColor);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(strokeWidth);
                        bitmapCanvas.drawRoundRect(pillRect, radius, radius, paint);
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(ScreenUtils2.dpToPx(3.0F));
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    float measureText = paint.measureText(level);
                    // Tracing width 120, height 60 and a 1px stroke: left is 30 and right is 119,
                    // so centerX is (119 - 30 - 30) / 2 = 29.5. The text then starts at 89.5 minus
                    // half its width minus 2dp, which places it right of the icon.
                    float centerX = (pillRect.right - pillRect.left - left) / 2.0F;
                    float badgeSize = height;
                    bitmapCanvas.drawText(level, centerX + badgeSize - measureText / 2.0F - ScreenUtils2.dpToPx(2.0F),
                            (innerHeight - (fontMetrics.ascent + fontMetrics.descent)) / 2.0F + top, paint);
                    // The icon is drawn last so it covers the pill's rounded left end. It is
                    // scaled into a height-by-height square at the origin.
                    bitmapCanvas.drawBitmap(badge, null, new RectF(0.0F, 0.0F, badgeSize, badgeSize), paint);
                }
                if (bitmap == null) {
                    return;
                }
                // Every onDraw builds a new bitmap and copies it at 1:1 scale to the view's
                // top-left corner.
                canvas.drawBitmap(bitmap, null, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Paint());
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredWidth;
        // The height comes only from the height spec. AT_MOST and EXACTLY take the given size, and
        // UNSPECIFIED takes the larger of that size and the suggested minimum.
        int desiredHeight = getSuggestedMinimumHeight();
        {
            int widthMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(heightMeasureSpec);
            switch (widthMode) {
                case MeasureSpec.AT_MOST:
                    desiredHeight = widthSize;
                    break;
                case MeasureSpec.UNSPECIFIED:
                    desiredHeight = Math.max(desiredHeight, widthSize);
                    break;
                case MeasureSpec.EXACTLY:
                    desiredHeight = widthSize;
            }
        }
        // Without info, the width is twice the height. With info, it becomes the "99" width plus
        // the height plus 10dp, the same formula onDraw uses.
        desiredWidth = desiredHeight * 2;
        if (vipLevelInfo != null) {
            Rect border = new Rect();
            Paint paint = new Paint();
            paint.setTextSize(TEXT_SIZE_SMALL);
            String level1 = "99";
            paint.getTextBounds(level1, 0, level1.length(), border);
            desiredWidth = border.width() + desiredHeight + ScreenUtils2.dpToPx(10f);
        }
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    public void setVipLevelInfo(BaseContent.VipLevelInfo vipLevelInfo) {
        // A null argument is ignored, and the previous info stays in place.
        if (vipLevelInfo == null) {
            return;
        }
        this.vipLevelInfo = vipLevelInfo;
        // A new layout is needed because the width depends on the info.
        requestLayout();
        // Redraws right away with the icon already loaded, if it is still usable, so the new level
        // and colours appear before the new image arrives.
        if (badgeBitmap != null && !badgeBitmap.isRecycled()) {
            postInvalidate();
        }
        CommonsSDK.loadImageWithOptions(vipLevelInfo.getVipUrl(), null, new ImageUtils.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(String imageUri, View view, Bitmap bitmap) {
                VipLevelView.this.badgeBitmap = bitmap;
                VipLevelView.this.postInvalidate();
            }

            @Override
            public void onBitmapFailed(String imageUri, View view, LoadFailure failure) {
                VipLevelView.this.postInvalidate();
            }
        });
    }
}
