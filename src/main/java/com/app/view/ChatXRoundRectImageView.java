/*
 * Clips the image's corners by drawing corner masks into an offscreen layer and then drawing the
 * bitmap over them with XOR, so the masked areas end up transparent. For a rotated image it turns
 * and rescales a copy of the ImageView's own image matrix, computing the scale once and caching
 * it. A pending pair of scale types lets the masked path and the ImageView fallback each use their
 * own scale type. Image loads go through the superclass's listener-based loader with a
 * ForwardingImageListener.
 */
package com.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import app.live.ui.ForwardingImageListener;
import app.widget.rounded.OnIndexChangeListener;
import com.app.chatview.R;
import com.app.live.utils.ImageUtils;

/**
 * Draws sourceBitmap with rounded left and/or right corners and an optional odd quarter-turn
 * rotation. ImageView drawing is used instead when there is no bitmap or it has been recycled, or
 * when neither side is rounded and rotation is 0.
 */
public class ChatXRoundRectImageView extends LowMemImageView implements OnIndexChangeListener {
    public final static String TAG = ChatXRoundRectImageView.class.getCanonicalName();

    /**
     * Corner radii in pixels. Without attributes, 10 is scaled by screen density. With attributes,
     * the attribute values are used, or an unscaled 10 when an attribute is missing.
     */
    public int roundX = 10;
    public int roundY = 10;
    public boolean roundLeft = true;
    public boolean roundRight = true;

    /**
     * A nonzero even multiple of 90, such as 180, still takes the masked path in onDraw but does
     * not turn the bitmap.
     */
    public int rotation = 0;

    public ScaleType toScaleType;
    public ScaleType fromScaleType;
    /**
     * True while setPendingScaleTypes has recorded a from/to pair for onDraw to apply.
     */
    public boolean scaleTypeChanged = false;

    /**
     * Static, so one Paint is shared by every instance. onDraw saves and restores its Xfermode so
     * the XOR mode does not carry into the next draw.
     */
    public static Paint roundPaint;

    /**
     * Reused on every draw: reset from the image matrix, then rotated and scaled.
     */
    public Matrix drawMatrix = new Matrix();

    public interface PicStatusListener {
    }

    /**
     * Set through setLayoutParamsSwap. When true, the rotation scale is computed with the view's
     * width and height read the other way round.
     */
    public boolean swapDimensions = false;

    public int baseWidth = 0;
    public int baseHeight = 0;

    /**
     * Computed on the first rotated draw that has a nonzero size and then cached. Nothing in this
     * class clears scaleComputed.
     */
    public boolean scaleComputed = false;
    public float scaleRatio;

    public Bitmap sourceBitmap;

    public ChatXRoundRectImageView(Context context) {
        this(context, null);
    }

    @Override
    public void loadImage(String url, int defaultResId) {
        loadImageWithCallback(url, defaultResId, null);
    }

    /**
     * loadImage delegates here with a null callback, so every load uses the same listener path.
     */
    public void loadImageWithCallback(String url, int defaultResId, ImageUtils.BitmapLoadCallback callback) {
        super.loadImageWithListener(url, defaultResId, new ForwardingImageListener(this, callback));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if ((!roundLeft && !roundRight && rotation == 0) || sourceBitmap == null || sourceBitmap.isRecycled()) {
            if (scaleTypeChanged && fromScaleType != null) {
                setScaleType(fromScaleType);
            }

            super.onDraw(canvas);
            return;
        }

        if (scaleTypeChanged && toScaleType != null) {
            setScaleType(toScaleType);
        }

        // The offscreen layer makes the XOR below combine only the masks and the bitmap, not
        // whatever is already drawn behind the view.
        int sc = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), roundPaint, Canvas.ALL_SAVE_FLAG);
        Xfermode xfermode = roundPaint.getXfermode();
        String size = "onDraw " + "ImageView = " + getWidth() + " : " + getHeight() + " onDrawBitmap = " + sourceBitmap.getWidth() + " : " + sourceBitmap.getHeight();
        String view = "onDraw " + "11111" + " ChatXRoundRectImageView.this= " + hashCode();
        String url = "onDraw " + " mUrl = " + currentUrl;
        // Corner masks; the bitmap is then combined with them using XOR.
        if (roundLeft) {
            // Each mask is the part of a roundX by roundY corner square outside the quarter
            // ellipse. The path runs along two edges of the square and back along the arc. With
            // both radii 20, the top-left mask fills the 20 px corner outside a radius-20 arc.
            Path path = new Path();
            path.moveTo(0, roundY);
            path.lineTo(0, 0);
            path.lineTo(roundX, 0);
            path.arcTo(new RectF(0, 0, roundX * 2, roundY * 2), -90, -90);
            path.close();
            canvas.drawPath(path, roundPaint);

            Path path1 = new Path();
            path1.moveTo(0, getHeight() - roundY);
            path1.lineTo(0, getHeight());
            path1.lineTo(roundX, getHeight());
            path1.arcTo(new RectF(0, getHeight() - roundY * 2, 0 + roundX * 2, getHeight()), 90, 90);
            path1.close();
            canvas.drawPath(path1, roundPaint);
        }
        if (roundRight) {
            Path path1 = new Path();
            path1.moveTo(getWidth(), roundY);
            path1.lineTo(getWidth(), 0);
            path1.lineTo(getWidth() - roundX, 0);
            path1.arcTo(new RectF(getWidth() - roundX * 2, 0, getWidth(), roundY * 2 + 0), -90, 90);
            path1.close();
            canvas.drawPath(path1, roundPaint);

            Path path2 = new Path();
            path2.moveTo(getWidth() - roundX, getHeight());
            path2.lineTo(getWidth(), getHeight());
            path2.lineTo(getWidth(), getHeight() - roundY);
            path2.arcTo(new RectF(getWidth() - roundX * 2, getHeight() - roundY * 2, getWidth(), getHeight()), 0, 90);
            path2.close();
            canvas.drawPath(path2, roundPaint);
        }
        // XOR clears pixels where both the mask and the bitmap are opaque and keeps the bitmap
        // where no mask was drawn, which leaves the corners transparent.
        roundPaint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.XOR));

        // Copied into drawMatrix so the rotation does not change the ImageView's own matrix.
        Matrix matrix = getImageMatrix();
        drawMatrix.set(matrix);

        // 90 / 90 % 2 and 270 / 90 % 2 both give 1 and rotate about the view centre; 180 gives 0
        // and does not.
        if (rotation / 90 % 2 != 0) {
            drawMatrix.postRotate(rotation, getWidth() / 2, getHeight() / 2);

            if (!scaleComputed) {
                ScaleType scaleType = getScaleType();

                if ((rotation / 90 % 2) != 0) {
                    if (baseWidth == 0) {
                        baseWidth = getWidth();
                    }
                    if (baseHeight == 0) {
                        baseHeight = getHeight();
                    }

                    if (baseWidth != 0 && baseHeight != 0) {
                        if (swapDimensions) {
                            baseWidth = getHeight();
                            baseHeight = getWidth();
                        }

                        // For CENTER_CROP without swap, the larger side over the smaller keeps the
                        // turned image covering the view: a 300 x 200 view gives 1.5. Otherwise
                        // height over width is used, so 300 wide by 200 tall gives about 0.667.
                        if (scaleType == ScaleType.CENTER_CROP && !swapDimensions) {
                            if (baseHeight > baseWidth) {
                                scaleRatio = (float) baseHeight / (float) baseWidth;
                            } else {
                                scaleRatio = (float) baseWidth / (float) baseHeight;
                            }
                        } else {
                            scaleRatio = (float) baseHeight / (float) baseWidth;
                        }
                        scaleComputed = true;
                    }
                } else {
                    scaleRatio = 1;
                    scaleComputed = true;
                }
            }
            // Scaling about the same centre as the rotation keeps the image centred.
            drawMatrix.postScale(scaleRatio, scaleRatio, getWidth() / 2, getHeight() / 2);
        }

        canvas.drawBitmap(sourceBitmap, drawMatrix, roundPaint);

        roundPaint.setXfermode(xfermode);
        canvas.restoreToCount(sc);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        String size = "setLayoutParams  " + "ImageView = " + params.width + " : " + params.height;
        String view = "  setLayoutParams" + "XRoundRectImageView.this= " + hashCode();
        String stackTrace = Log.getStackTraceString(new Throwable());
        super.setLayoutParams(params);
    }

    /**
     * A null or recycled bitmap sends the next draw to the plain ImageView path.
     */
    public void setSourBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
        invalidate();
    }

    public void setPicStatus(PicStatusListener progressLisener) {
    }

    public ChatXRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Null means the current scale type. When from and to end up equal, that type is applied now
     * and nothing stays pending. Otherwise onDraw applies from on the fallback path and to on the
     * masked path, for example CENTER_CROP until a bitmap is set and FIT_CENTER after.
     */
    public void setPendingScaleTypes(ScaleType from, ScaleType to) {
        if (from == to && from == getScaleType()) {
            scaleTypeChanged = false;
            return;
        }

        if (from == null) {
            from = getScaleType();
        }
        if (to == null) {
            to = getScaleType();
        }

        if (from == to) {
            setScaleType(from);
            scaleTypeChanged = false;
            return;
        }
        fromScaleType = from;
        toScaleType = to;
        scaleTypeChanged = true;
    }

    public ChatXRoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatXRoundRectImageView);
            roundX = a.getDimensionPixelSize(R.styleable.ChatXRoundRectImageView_chatxRoundWidth, roundX);
            roundY = a.getDimensionPixelSize(R.styleable.ChatXRoundRectImageView_chatxRoundHeight, roundY);

            roundLeft = a.getBoolean(R.styleable.ChatXRoundRectImageView_chatxRoundLeft, true);
            roundRight = a.getBoolean(R.styleable.ChatXRoundRectImageView_chatxRoundRight, true);

            a.recycle();
        } else {
            Resources res = context.getResources();
            DisplayMetrics metri = res.getDisplayMetrics();
            // Compound assignment truncates back to int: density 1.5 turns 10 into 15, and 2.75
            // turns 10 into 27.
            roundX *= metri.density;
            roundY *= metri.density;
        }

        // Created by the first instance only and shared by every later one.
        if (roundPaint == null) {
            roundPaint = new Paint();
            roundPaint.setColor(Color.WHITE);
            roundPaint.setAntiAlias(true);
        }
    }

    /**
     * Swap only matters if it is set before the first rotated draw, since the ratio is cached
     * after that.
     */
    public void setLayoutParamsSwap(ViewGroup.LayoutParams params, boolean swap) {
        super.setLayoutParams(params);
        swapDimensions = swap;
    }

}
