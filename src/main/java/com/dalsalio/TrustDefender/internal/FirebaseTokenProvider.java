/*
 * Fetches a Firebase instance ID token by reflection. The static initializer looks up getInstance
 * and getToken once and stores them in two shared fields. Both isAvailable and getToken treat a
 * null field as meaning the feature is unavailable.
 */
package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.Method;

public class FirebaseTokenProvider {
    public static final String tag = Logger2.getTag(FirebaseTokenProvider.class);

    public static final Method getInstanceMethod;
    public static final Method getTokenMethod;

    static {
        Class<?> firebaseInstanceIdClass = ReflectionHelper.loadClass(ReflectionHelper.FirebaseClassNames.FIREBASE_INSTANCE_ID);
        Method gim = ReflectionHelper.getMethod(firebaseInstanceIdClass, "getInstance");
        Method gtm = ReflectionHelper.getMethod(firebaseInstanceIdClass, "getToken");
        getInstanceMethod = gim;
        getTokenMethod = gtm;
    }

    public static boolean isAvailable() {
        return ((getInstanceMethod != null) && (getTokenMethod != null));
    }

    public static String getToken() {
        if (getInstanceMethod == null || getTokenMethod == null) {
            return null;
        }
        // getInstance is static, so it is invoked with a null target. If it returns a null
        // instance, the method returns null instead of calling getToken on it.
        Object instance = ReflectionHelper.invoke(null, getInstanceMethod);
        if (instance == null) {
            return null;
        }
        return (String) ReflectionHelper.invoke(instance, getTokenMethod);
    }
}
