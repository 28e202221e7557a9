package base.app.game.data.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The drawable a rounded image view shows for a bitmap, so that the view can draw the bitmap
 * itself.
 */
public class WrappedBitmapDrawable extends BitmapDrawable {

    public WrappedBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /** The bitmap a wrapped drawable holds, or null for any other drawable. */
    public static Bitmap extractBitmap(Drawable drawable) {
        return drawable instanceof WrappedBitmapDrawable ? ((WrappedBitmapDrawable) drawable).getBitmap() : null;
    }
}
