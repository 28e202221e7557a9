// Stand-in for the TrustDefender SDK's internal cache registry: com.dalsalio.TrustDefender.internal.CacheRegistry.
package com.dalsalio.TrustDefender.internal;

/**
 * Names registered under index numbers; a fingerprint key looks its indexes up here. Nothing
 * registers names in the stand-in, so a lookup finds none.
 */
public class CacheRegistry {

    private static final CacheRegistry INSTANCE = new CacheRegistry();

    public static CacheRegistry getInstance() {
        return INSTANCE;
    }

    /** The names of the given indexes, in order; null when they are not registered. */
    public String[] lookup(short[] indexes) {
        return null;
    }
}
