// Stand-in for ExoPlayer 2.x before 2.9 (TransferListener<S> API; not served): com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

/**
 * Makes data sources that read through a cache, fetching from the given upstream factory's sources.
 */
public final class CacheDataSourceFactory {

    private final SimpleCache cache;
    private final DefaultHttpDataSourceFactory upstreamFactory;

    public CacheDataSourceFactory(SimpleCache cache, DefaultHttpDataSourceFactory upstreamFactory) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }

    public CacheDataSource createDataSource() {
        return new CacheDataSource(cache, upstreamFactory.createDataSource());
    }
}
