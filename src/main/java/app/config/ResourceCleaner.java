package app.config;

import app.sticker.cache.TextureCacheManager;

/**
 * Frees what a host's live keeps process-wide once the live is over.
 */
public class ResourceCleaner {

    /** Drops the sticker textures the live's camera effects cached. */
    public static void release() {
        TextureCacheManager.TextureCacheManagerHolder.instance.clearCache();
    }
}
