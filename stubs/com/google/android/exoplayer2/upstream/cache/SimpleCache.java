// Stand-in for ExoPlayer 2.x before 2.9 (TransferListener<S> API; not served): com.google.android.exoplayer2.upstream.cache.SimpleCache.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/**
 * A media cache in one folder, kept within its evictor's size. The stand-in stores nothing in
 * it: data sources over it read every request from upstream.
 */
public final class SimpleCache {

    final File cacheDir;
    final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
    }
}
