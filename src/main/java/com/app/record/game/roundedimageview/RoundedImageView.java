package com.app.record.game.roundedimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import base.app.game.data.drawable.WrappedBitmapDrawable;

/**
 * Image view base of the game cover views: keeps the drawable it shows in {@link #drawable},
 * bitmaps wrapped in a {@link WrappedBitmapDrawable} so subclasses can draw them themselves.
 */
public class RoundedImageView extends ImageView {

    /** The drawable shown now. */
    public Drawable drawable;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(Drawable d) {
        if (d instanceof BitmapDrawable && !(d instanceof WrappedBitmapDrawable)) {
            d = new WrappedBitmapDrawable(getResources(), ((BitmapDrawable) d).getBitmap());
        }
        drawable = d;
        super.setImageDrawable(d);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageDrawable(bitmap == null ? null : new WrappedBitmapDrawable(getResources(), bitmap));
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setImageDrawable(getDrawable());
    }
}
