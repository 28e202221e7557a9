// Stand-in for ExoPlayer 2.x before 2.9 (TransferListener<S> API; not served): com.google.android.exoplayer2.upstream.BandwidthMeter.
package com.google.android.exoplayer2.upstream;

/**
 * Estimates the bandwidth of the network from the transfers it is told of.
 */
public interface BandwidthMeter {

    /** The estimate in bits per second, or -1 when there is none yet. */
    long getBitrateEstimate();
}
