// Stand-in for ExoPlayer 2.x before 2.9 (TransferListener<S> API; not served): com.google.android.exoplayer2.upstream.DataSource.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/**
 * A source of bytes: opened for one request, read in blocks, then closed.
 */
public interface DataSource {

    /** Opens the request and returns the number of bytes it will give, or -1 when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to readLength bytes into buffer; -1 at the end of the data. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
