package com.dalsalio.TrustDefender.internal;

import android.os.Build;

import javax.net.ssl.SSLContext;

/**
 * What the platform offers the profiler: its SDK level, the lowest level a check needs, and
 * whether TLS 1.2 is there.
 */
public class VersionChecks {
    public static final boolean tls12Supported = supportsTls12();

    /** The running platform. */
    public static class BuildVersion {
        public static final int sdkInt = Build.VERSION.SDK_INT;
    }

    /** Levels the checks need. */
    public static class VersionCodes {
        /** The lowest level the mock location check reads the location's flag on. */
        public static final int minSdk = 18;
    }

    private static boolean supportsTls12() {
        try {
            SSLContext.getInstance("TLSv1.2");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
