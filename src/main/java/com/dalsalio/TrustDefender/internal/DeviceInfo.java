package com.dalsalio.TrustDefender.internal;

/**
 * Facts about the device the profiler checks before collecting: platform versions and whether
 * SIM roaming facts are collected.
 */
public class DeviceInfo {

    /** The platform versions. */
    public static class VersionChecks extends com.dalsalio.TrustDefender.internal.VersionChecks {
    }

    /** Whether SIM and roaming facts are collected (they are unless switched off). */
    public static class RoamingChecks {
        public static volatile boolean enabled = true;

        public static boolean isEnabled() {
            return enabled;
        }
    }
}
