package imageloader.pool;

import android.graphics.Bitmap;

/**
 * A pool of reusable bitmaps for image transforms.
 */
public interface BitmapPool {
    /**
     * A bitmap of exactly this size and config to draw into, or null when the pool has none.
     */
    Bitmap get(int width, int height, Bitmap.Config config);
}
