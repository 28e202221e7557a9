/*
 * Draws a circular progress indicator in stages: a base ring, then either a centre bitmap or a
 * filled back colour, then percentage or fixed text, and last a progress arc in one of three
 * styles. The constructor reads the styled attributes. onSizeChanged decodes the centre bitmap and
 * the typeface and measures the text's vertical offset. onDraw reuses one shared Paint and resets
 * its colour, style and stroke width before each stage. setProgress and setCentreDrawableId
 * request a redraw themselves; the other setters only store values for the next draw.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.app.chatview.R;

public class ChatRoundProgressBar extends View {
    /**
     * Shared by every drawing stage, so each stage sets the paint properties it needs instead of
     * relying on the stage before it.
     */
    public Paint paint = new Paint();

    public int circleColor;
    public int circle1ProgressColor;
    public int circle2ProgressColor;

    public int textColor;
    public float textSize;
    public int textStyle;

    public float roundWidth;

    public int max;
    public int stepMax;
    public int progress;

    /**
     * Text is drawn only when this is true and style is STROKE or DOT.
     */
    public boolean textIsDisplayable;

    /**
     * One of STROKE, FILL or DOT. Any other value draws no progress arc, because the switch in
     * onDraw has no default case.
     */
    public int style;

    public String text;

    public int[] gradientColors;

    public Bitmap centreBitmap;

    public int centreDrawableId;
    public Typeface typeface;

    public int startAngle;
    /**
     * Half the font's ascent plus descent, computed in onSizeChanged. Subtracting it from the
     * centre centres the text box vertically.
     */
    public float textOffset;

    /**
     * Transparent (0), the default, means no filled background is drawn.
     */
    public int backColor;

    public static final int STROKE = 0;
    public static final int FILL = 1;
    public static final int DOT = 2;

    public ChatRoundProgressBar(Context context) {
        this(context, null);
    }

    public int getCentreDrawableId() {
        return centreDrawableId;
    }

    public int getCircle1ProgressColor() {
        return circle1ProgressColor;
    }

    public int getCircle2ProgressColor() {
        return circle2ProgressColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both x and y of the centre come from the width, so the drawing is laid out in a square
        // the width of the view.
        int center = getWidth() / 2;
        // The stroke's centre line is pulled in by half the stroke width so the ring's outer edge
        // meets the view edge. Width 100 and roundWidth 10 give center 50 and radius 45, with the
        // stroke covering 40 to 50.
        int radius = (int) (center - roundWidth / 2);

        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, radius, paint);

        if (centreBitmap != null) {
            // The bitmap square reaches 1 px past the ring's inner edge. With center 50 and
            // roundWidth 10, r is 41 and the bitmap fills 9 to 91.
            int r = (int) (center - roundWidth + 1);
            RectF rect = new RectF(center - r, center - r, center + r, center + r);

            paint.setColor(Color.WHITE);
            canvas.drawBitmap(centreBitmap, null, rect, paint);
            paint.setColor(circleColor);
        } else if (backColor != 0) {
            paint.setAntiAlias(true);
            paint.setColor(backColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(center, center, radius, paint);
        }

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);

        if (typeface != null) {
            paint.setTypeface(typeface);
        }

        // Float division keeps fractional ratios: progress 37 of max 80 gives 46.25, truncated to
        // 46%. A non-empty text from setTextStr replaces the percentage.
        int percent = (int) (((float) progress / (float) max) * 100);
        String textStr = percent + "%";
        if (!TextUtils.isEmpty(text)) {
            textStr = text;
        }
        float textWidth = paint.measureText(textStr);

        if (textIsDisplayable && percent >= 0 && (style == STROKE || style == DOT)) {
            // Half the measured width centres the text horizontally. Ascent -18 and descent 5 give
            // textOffset -6.5, which puts the baseline 6.5 px below the centre.
            canvas.drawText(textStr, center - textWidth / 2, center - textOffset, paint);
        }

        paint.setStrokeWidth(roundWidth);
        // With stepMax 60, 60% keeps the first colour and 61% switches to the second.
        if (percent <= stepMax) {
            paint.setColor(circle1ProgressColor);
        } else {
            paint.setColor(circle2ProgressColor);
        }

        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);

        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // Sweeps of 356 degrees or more snap to a full circle: progress 99 of 100 gives
                // 356.4 and draws a closed ring.
                float sweepAngle = progress * 360.0f / max;
                if (sweepAngle >= 356.0) {
                    sweepAngle = 360;
                }
                canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0) {
                    // Integer arithmetic truncates the wedge angle: progress 1 of max 7 gives 360
                    // / 7 = 51 degrees. The progress check skips an empty wedge.
                    canvas.drawArc(oval, startAngle, 360 * progress / max, true, paint);
                }
                break;
            }
            case DOT: {
                paint.setStyle(Paint.Style.STROKE);
                float sweepAngle = progress * 360.0f / max;
                if (sweepAngle >= 356.0) {
                    sweepAngle = 360;
                }
                // The negated sweep draws the arc counter-clockwise from startAngle, the reverse
                // direction of STROKE.
                canvas.drawArc(oval, startAngle, -sweepAngle, false, paint);
                break;
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradientColors = new int[]{Color.BLACK, Color.WHITE};
        SweepGradient sweepGradient = new SweepGradient(w / 2, h / 2, gradientColors, null);
        LinearGradient linearGradient = new LinearGradient(0, 0, w, h, gradientColors, null, Shader.TileMode.CLAMP);

        // Round caps give every later arc rounded ends. The cap is set only here, since onDraw
        // never changes it.
        paint.setStrokeCap(Paint.Cap.ROUND);

        // The bitmap is decoded here and in setCentreDrawableId; onDraw only reads the result.
        centreBitmap = BitmapFactory.decodeResource(getResources(), centreDrawableId);
        typeface = Typeface.create(Typeface.DEFAULT, textStyle);

        paint.setStrokeWidth(0);
        paint.setTextSize(textSize);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        // The metrics use the same size and typeface that onDraw uses, so the offset matches the
        // drawn text. setTextSize alone does not recompute it.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        textOffset = (fontMetrics.ascent + fontMetrics.descent) / 2;
    }

    public void setCentreDrawableId(int id) {
        // Decodes only when the id changes. postInvalidate lets this be called from a non-UI
        // thread.
        if (centreDrawableId != id) {
            centreDrawableId = id;
            centreBitmap = BitmapFactory.decodeResource(getResources(), centreDrawableId);
            postInvalidate();
        }
    }

    public void setCircle1ProgressColor(int circle1ProgressColor) {
        this.circle1ProgressColor = circle1ProgressColor;
    }

    public void setCircle2ProgressColor(int circle2ProgressColor) {
        this.circle2ProgressColor = circle2ProgressColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    /**
     * Zero is accepted. Progress is left as it is and is not re-clamped to the new max.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        } else {
            this.max = max;
        }
    }

    /**
     * Negative values throw. Values above max are clamped, so 150 with max 100 stores 100 and
     * redraws.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        } else {

            if (progress > max) {
                progress = max;
            }
            if (progress <= max) {
                this.progress = progress;
                postInvalidate();
            }
        }
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextStr(String str) {
        text = str;
    }

    public ChatRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatRoundProgressBar);

        circleColor = mTypedArray.getColor(R.styleable.ChatRoundProgressBar_chatroundColor, 0xFFFF0000);
        circle1ProgressColor = mTypedArray.getColor(R.styleable.ChatRoundProgressBar_chatround1ProgressColor, Color.GREEN);
        circle2ProgressColor = mTypedArray.getColor(R.styleable.ChatRoundProgressBar_chatround2ProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.ChatRoundProgressBar_chattextProgressColor, Color.GREEN);
        textSize = mTypedArray.getDimension(R.styleable.ChatRoundProgressBar_chattextProgressSize, 20);
        textStyle = mTypedArray.getInt(R.styleable.ChatRoundProgressBar_chattextStyle, Typeface.NORMAL);

        roundWidth = mTypedArray.getDimension(R.styleable.ChatRoundProgressBar_chatroundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.ChatRoundProgressBar_chatmax, 100);
        // stepMax defaults to 100 because it is compared against the percent, not the raw
        // progress. Left at 100, it is never passed, so the first colour is always used.
        stepMax = mTypedArray.getInteger(R.styleable.ChatRoundProgressBar_chatstepMax, 100);

        textIsDisplayable = mTypedArray.getBoolean(R.styleable.ChatRoundProgressBar_chattextIsDisplayable, true);

        // 0 selects STROKE by default.
        style = mTypedArray.getInt(R.styleable.ChatRoundProgressBar_chatstyle, 0);

        // The default of -90 is 12 o'clock, because canvas angles start at 3 o'clock and run
        // clockwise.
        startAngle = mTypedArray.getInt(R.styleable.ChatRoundProgressBar_chatstartAngle, -90);

        backColor = mTypedArray.getColor(R.styleable.ChatRoundProgressBar_chatbackColor, Color.TRANSPARENT);

        // 0 when the attribute is absent. onSizeChanged decodes the bitmap from this id.
        centreDrawableId = mTypedArray.getResourceId(R.styleable.ChatRoundProgressBar_chatbackDrawable, 0);
        mTypedArray.recycle();
    }
}
