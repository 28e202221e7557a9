// Stand-in for ExoPlayer 2.x before 2.9 (TransferListener<S> API; not served): com.google.android.exoplayer2.util.SlidingPercentile.
package com.google.android.exoplayer2.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A weighted percentile over the most recent samples: once the weights add up past maxWeight the
 * oldest samples are dropped (the last one dropped in part) until they fit again.
 */
public final class SlidingPercentile {

    private final int maxWeight;
    /** Samples in arrival order, each {weight, value}. */
    private final List<float[]> samples = new ArrayList<>();
    private int totalWeight;

    public SlidingPercentile(int maxWeight) {
        this.maxWeight = maxWeight;
    }

    public void addSample(int weight, float value) {
        samples.add(new float[]{weight, value});
        totalWeight += weight;
        while (totalWeight > maxWeight) {
            float[] oldest = samples.get(0);
            int excess = totalWeight - maxWeight;
            if (oldest[0] <= excess) {
                totalWeight -= (int) oldest[0];
                samples.remove(0);
            } else {
                oldest[0] -= excess;
                totalWeight -= excess;
            }
        }
    }

    /** The value below which the given share (0 to 1) of the weight lies; NaN with no samples. */
    public float getPercentile(float percentile) {
        if (samples.isEmpty()) {
            return Float.NaN;
        }
        List<float[]> byValue = new ArrayList<>(samples);
        Collections.sort(byValue, (a, b) -> Float.compare(a[1], b[1]));
        float wanted = percentile * totalWeight;
        float accumulated = 0;
        for (float[] sample : byValue) {
            accumulated += sample[0];
            if (accumulated >= wanted) {
                return sample[1];
            }
        }
        return byValue.get(byValue.size() - 1)[1];
    }
}
