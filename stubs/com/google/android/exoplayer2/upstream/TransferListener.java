// Stand-in for ExoPlayer 2.x before 2.9 (TransferListener<S> API; not served): com.google.android.exoplayer2.upstream.TransferListener.
package com.google.android.exoplayer2.upstream;

/**
 * Told when a source starts sending the data of a request, of each block it sends, and when it ends.
 *
 * @param <S> the type of the source
 */
public interface TransferListener<S> {

    void onTransferStart(S source, DataSpec dataSpec);

    void onBytesTransferred(S source, int bytesTransferred);

    void onTransferEnd(S source);
}
