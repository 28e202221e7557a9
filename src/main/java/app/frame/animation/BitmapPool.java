/*
 * Hands out bitmaps for reuse. obtain scans weakly held wrappers for one that is not in use and
 * exactly matches the requested width, height and config, clears it and marks it in use; otherwise
 * it creates a bitmap, registers a weak reference to its wrapper and returns that wrapper. Both
 * public methods lock on the pool. Every wrapper starts out in use, so a bitmap is reused only
 * after a caller sets its inUse back to false; wrappers from wrap are never registered, so obtain
 * never hands them out.
 */
package app.frame.animation;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BitmapPool {

    /**
     * Weak references let wrappers that callers drop be collected; obtain removes the cleared
     * entries as it scans.
     */
    public List<WeakReference<PooledBitmap>> bitmaps = new ArrayList<>();

    public synchronized PooledBitmap wrap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        PooledBitmap pooledBitmap = new PooledBitmap(bitmap);
        pooledBitmap.inUse = true;
        return pooledBitmap;
    }

    public synchronized PooledBitmap obtain(int width, int height, Bitmap.Config config) {

        // 尽可能找复用的 bitmap
        Iterator<WeakReference<PooledBitmap>> iterator = bitmaps.iterator();
        while (iterator.hasNext()) {
            WeakReference<PooledBitmap> reference = iterator.next();
            if (reference == null) {
                iterator.remove();
                continue;
            }
            PooledBitmap pooledBitmap = reference.get();
            if (pooledBitmap == null) {
                iterator.remove();
                continue;
            }
            Bitmap bitmap = pooledBitmap.bitmap;
            // Entries whose wrapper was collected, or whose bitmap is null or recycled, are pruned
            // so the list does not keep growing.
            if (bitmap == null || bitmap.isRecycled()) {
                iterator.remove();
                continue;
            }
            if (pooledBitmap.inUse) {
                continue;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Bitmap.Config bitmapConfig = bitmap.getConfig();
            // Only exact matches are reused; a larger bitmap or one with another config is
            // skipped.
            if (w == width && h == height && bitmapConfig == config) {
                try {
                    // A reused bitmap still holds old pixels, so it is cleared first; if clearing
                    // throws, the error is logged and the bitmap is still returned.
                    bitmap.eraseColor(Color.TRANSPARENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pooledBitmap.inUse = true;
                return pooledBitmap;
            }
        }

        // 尽可能创建 bitmap
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions from createBitmap, such as invalid dimensions, are logged and lead to a null
        // result.
        if (bitmap == null) {
            return null;
        }

        // 包装对象, 自带系统清理
        PooledBitmap pooledBitmap = new PooledBitmap(bitmap);
        pooledBitmap.inUse = true;
        WeakReference<PooledBitmap> reference = new WeakReference<>(pooledBitmap);
        bitmaps.add(reference);
        return pooledBitmap;
    }

    public static final class PooledBitmap {

        public volatile boolean inUse;
        public Bitmap bitmap;

        public PooledBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

}
