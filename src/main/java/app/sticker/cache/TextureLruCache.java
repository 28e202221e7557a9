/*
 * LRU cache keyed by integers whose entry weight is the stored value; when an entry leaves, the
 * matching GL texture id is released and unmapped.
 */
package app.sticker.cache;

import com.ralviria.recordlib.service.glrecoder.filter.OpenGlUtils;

public class TextureLruCache extends android.util.LruCache {

    public final TextureCacheManager owner;

    public TextureLruCache(TextureCacheManager manager, int maxSize) {
        super(maxSize);
        owner = manager;
    }

    @Override
    public int sizeOf(Object key, Object value) {
        Integer i = (Integer) key;
        // Example: an entry with value 4,194,304 uses that much of the manager's 73,400,320
        // budget.
        return (Integer) value;
    }

    @Override
    public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        Integer removeId = (Integer) key;
        Integer oldV = (Integer) oldValue;
        Integer newV = (Integer) newValue;
        // True on eviction or explicit removal, false when put replaces a value, so a replaced
        // entry keeps its id mapping.
        if (evicted || (!evicted && newV == null)) {
            int tmp = TextureCacheManager.getTextureIds().get(removeId, -1);
            // The texture is released only on the owner thread, but the id mapping is removed
            // either way.
            if (tmp != -1 && owner.isOwnerThread()) {
                OpenGlUtils.releaseTexture(new int[]{tmp});

            }
            TextureCacheManager.getTextureIds().delete(removeId);
        }

    }
}
