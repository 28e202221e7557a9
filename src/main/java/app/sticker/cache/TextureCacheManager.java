/*
 * Keeps a static map from cache keys to GL texture ids beside a size-bounded LRU cache whose
 * removals release those textures, plus the current sticker id. clearCache evicts every entry,
 * empties the id map and resets the sticker id.
 */
package app.sticker.cache;

import android.util.LruCache;
import android.util.SparseIntArray;

public class TextureCacheManager {

    public static String stickersId = "";

    public long threadId;
    public static SparseIntArray textureIds;
    public static LruCache<Integer, Integer> textureCache;

    public static class TextureCacheManagerHolder {
        public static final TextureCacheManager instance = new TextureCacheManager();
    }

    /**
     * The holder class creates its instance on first access, but each constructor call replaces
     * both static collections.
     */
    public TextureCacheManager() {
        textureIds = new SparseIntArray();
        // Budget of 70 * 1024 * 1024 = 73,400,320, counted in the units TextureLruCache.sizeOf
        // returns.
        textureCache = new TextureLruCache(this, 70 * 1024 * 1024);
    }


    public static SparseIntArray getTextureIds() {
        return textureIds;
    }

    public void clearCache() {

        String message = "StickersID : " + stickersId + "   CacheSize  : " + textureCache.size();
        // evictAll runs entryRemoved for every entry, which releases textures on the owner thread
        // and drops their ids.
        textureCache.evictAll();
        final int size = textureIds.size();
        // Keys are copied first because deleting by index while iterating would shift the
        // remaining entries.
        int[] array = new int[size];
        try {
            for (int i = 0; i < size; i++) {
                array[i] = textureIds.keyAt(i);
            }
            for (int id = 0; id < size; id++) {
                textureIds.delete(array[id]);
            }
            textureIds.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }
        stickersId = "";
    }


    public String getStickersId() {
        return stickersId == null ? "" : stickersId;
    }

    public void setStickersId(String stickersId) {
        TextureCacheManager.stickersId = stickersId == null ? "" : stickersId;
    }


    public final boolean isOwnerThread() {
        return this.threadId == Thread.currentThread().getId();
    }
}
