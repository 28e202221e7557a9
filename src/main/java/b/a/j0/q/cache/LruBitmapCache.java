/*
 * Holds bitmaps in access order and evicts the least recently used ones until their total byte
 * size fits a limit. The LinkedHashMap keeps the least recently accessed entry first, trimToSize
 * removes entries from that end, and sizeOf2 gives each bitmap's bytes as height times row bytes.
 */
package b.a.j0.q.cache;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruBitmapCache implements BitmapCache {

    public final LinkedHashMap<String, Bitmap> map;

    /** Size of this cache in units. Not necessarily the number of elements. */
    public int size;
    public final int maxSize;

    public LruBitmapCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        // With accessOrder true, each get moves an entry to the end, so iteration starts at the
        // eldest entry.
        this.map = new LinkedHashMap<>(0, 0.75f, true);

    }
    /**
     * Evicts the eldest entries until the total size is within {@code maxSize}.
     */
    public final void trimToSize(int maxSize) {
        while (true) {

            // The lock is taken once per eviction, not for the whole trim.
            synchronized (this) {
                if (size < 0 || (this.map.isEmpty() && size != 0)) {
                    throw new IllegalStateException(getClass().getName() + ".sizeOf() is reporting inconsistent results!");
                }

                // Compares against the argument, which shadows the maxSize field.
                if (size <= maxSize || this.map.isEmpty()) {
                    break;
                }

                Map.Entry<String, Bitmap> toEvict = this.map.entrySet().iterator().next();
                if (toEvict == null) {
                    break;
                }
                String key = toEvict.getKey();
                Bitmap value = toEvict.getValue();
                this.map.remove(key);
                // For example, a bitmap 50 rows high with 400 row bytes frees 20000.
                size -= sizeOf2(value);

            }
        }
    }

    /**
     * Returns the size of {@code value} in bytes.
     */
    public final int sizeOf2(Bitmap value) {
        int rowBytes = value.getRowBytes();
        return value.getHeight() * rowBytes;
    }
    @Override
    public synchronized final String toString() {
        return String.format("LruCache[maxSize=%d]", maxSize);
    }
}
