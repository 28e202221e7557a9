package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * An image span that keeps its drawable only weakly between draws, so long texts full of icons do
 * not pin every drawable; a collected drawable is made again from the bitmap.
 */
public class WeakImageSpan extends ImageSpan {
    private WeakReference<Drawable> drawableRef;

    public WeakImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    public WeakImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = drawableRef != null ? drawableRef.get() : null;
        if (drawable == null) {
            drawable = super.getDrawable();
            drawableRef = new WeakReference<>(drawable);
        }
        return drawable;
    }
}
