package com.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.live.ui.ImageLoadForwarder;

/**
 * An image view with rounded corners that keeps the last bitmap it loaded in {@link #bitmap}.
 */
public class XRoundRectImageView extends LowMemImageView {

    public Bitmap bitmap;
    public float radius;
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();

    public XRoundRectImageView(Context context) {
        this(context, null);
    }

    public XRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        radius = 10 * context.getResources().getDisplayMetrics().density;
    }

    /** Loads the image at url, showing defaultResId until it arrives. */
    public void setImage(String url, int defaultResId) {
        loadImageWithListener(url, defaultResId, new ImageLoadForwarder(this, null));
    }

    @Override
    public void onDraw(Canvas canvas) {
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
