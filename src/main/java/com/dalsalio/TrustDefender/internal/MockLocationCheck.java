package com.dalsalio.TrustDefender.internal;

import android.location.Location;

import java.lang.reflect.Method;

/**
 * This class implements the logic to detect mock location.
 */
public class MockLocationCheck extends ReflectionHelper
{
    public static final String tag = Logger2.getTag(MockLocationCheck.class);

    public static final Method isFromMockProviderMethod;

    static{
        isFromMockProviderMethod = getMethod(Location.class, "isFromMockProvider");
    }

    /**
     * Checks if location is fake.
     * @param location location to be checked.
     * @return True if location is fake.
     */
    public static boolean isMockLocation(Location location)
    {
        // A null location yields false rather than an error.
        if(null == location) {
            Logger2.log(tag, "Null context");
            return false;
        }

        boolean isMockLocation = false;

        // Below minSdk the method is never invoked and the location is reported as not mocked.
        if (VersionChecks.BuildVersion.sdkInt >= VersionChecks.VersionCodes.minSdk)
        {
            // A null result from the reflective call leaves the answer false, so a failed lookup
            // counts as a real location.
            Boolean fromMockProvider = (Boolean) invoke(location, isFromMockProviderMethod);
            if(null != fromMockProvider)
                isMockLocation = (boolean)fromMockProvider;
        }

        return isMockLocation;
    }
}
