/*
 * Supplies the image pipeline's memory cache limits, sizing the main cache from the process heap
 * ceiling; computeMemoryCacheSize picks the byte budget and get wraps it with fixed entry and
 * eviction limits.
 */
package app.core;

import android.app.ActivityManager;
import android.os.Build;

import app.log2.CommonStrings;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MemoryCacheParamsSupplier implements Supplier {
    public final ActivityManager activityManager;

    public MemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    /**
     * Below 32 MiB of heap the cache gets 4 MiB, below 64 MiB it gets 6 MiB, otherwise a fifth of
     * the heap: 256 MiB gives 53687091 bytes.
     */
    public final int computeMemoryCacheSize() {
        int maxMemory = Math.min((int)Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
        CommonStrings.concatInt(" maxMemory == ", maxMemory);
        // A zero reading falls back to the large memory class, which is given in megabytes.
        if (maxMemory == 0) {
            maxMemory = Math.min(this.activityManager.getLargeMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);
        }
        CommonStrings.newBuilderIntStr(" maxMemory == ", maxMemory, " getLargeMemoryClass - ").append(this.activityManager.getLargeMemoryClass()).toString();
        if (maxMemory < 33554432) {
            return 4194304;
        }
        if (maxMemory < 67108864) {
            return 6291456;
        }
        return maxMemory / 5;
    }

    @Override
    public Object get() {
        int sdkInt = Build.VERSION.SDK_INT;
        // In MemoryCacheParams order: the computed budget, 80 entries, a 10 MiB eviction queue of
        // 60 entries, and no per-entry size cap.
        return new MemoryCacheParams(computeMemoryCacheSize(), 80, 10485760, 60, Integer.MAX_VALUE);
    }
}
