// Stand-in for ExoPlayer 2.x before 2.9 (TransferListener<S> API; not served): com.google.android.exoplayer2.upstream.DataSpec.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/**
 * One request for data: where it is, from which byte, how many bytes (-1 for all the rest), and
 * the key it is cached under (null for the URI itself).
 */
public final class DataSpec {

    public final Uri uri;
    public final long absoluteStreamPosition;
    public final long length;
    public final String key;

    public DataSpec(Uri uri, long absoluteStreamPosition, long length, String key) {
        this.uri = uri;
        this.absoluteStreamPosition = absoluteStreamPosition;
        this.length = length;
        this.key = key;
    }
}
