package com.dalsalio.TrustDefender.internal;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Reflection for the device profiler, which reaches optional libraries (Google Play services,
 * Firebase) and newer platform methods only when they are present: every call returns null
 * instead of throwing when a class, member or argument does not fit.
 */
public class ReflectionHelper {
    private static final String TAG = "TD.Reflection";

    /** The class names the profiler looks up. */
    public static class FirebaseClassNames {
        public static final String FIREBASE_INSTANCE_ID = "com.google.firebase.iid.FirebaseInstanceId";
        public static final String GOOGLE_ADVERTISING_ID = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
        public static final String GOOGLE_ADVERTISING_INFO = "com.google.android.gms.ads.identifier.AdvertisingIdClient$Info";
        public static final String GOOGLE_PLAY_UTILS = "com.google.android.gms.common.GooglePlayServicesUtil";
        public static final String GOOGLE_AVAILABILITY = "com.google.android.gms.common.GoogleApiAvailability";
        public static final String GOOGLE_API_BUILDER = "com.google.android.gms.common.api.GoogleApiClient$Builder";
        public static final String GOOGLE_CONNECTION_CALL_BACK = "com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks";
        public static final String GOOGLE_FAILED_CALL_BACK = "com.google.android.gms.common.api.GoogleApiClient$OnConnectionFailedListener";
        public static final String GOOGLE_LOCATION_SERVICES = "com.google.android.gms.location.LocationServices";
        public static final String GOOGLE_API = "com.google.android.gms.common.api.Api";
        public static final String GOOGLE_API_CLIENT = "com.google.android.gms.common.api.GoogleApiClient";
        public static final String GOOGLE_LOCATION_REQUEST = "com.google.android.gms.location.LocationRequest";
        public static final String GOOGLE_LOCATION_LISTENER = "com.google.android.gms.location.LocationListener";
        public static final String GOOGLE_PENDING_RESULT = "com.google.android.gms.common.api.PendingResult";
        public static final String GOOGLE_STATUS = "com.google.android.gms.common.api.Status";
        public static final String GOOGLE_RESULT_CALL_BACK = "com.google.android.gms.common.api.ResultCallback";
        public static final String GOOGLE_SAFETY_NET = "com.google.android.gms.safetynet.SafetyNet";
        public static final String GOOGLE_SAFETY_NET_API = "com.google.android.gms.safetynet.SafetyNetApi";
        public static final String GOOGLE_SAFETY_NET_ATTEST_RESULT = "com.google.android.gms.safetynet.SafetyNetApi$AttestationResult";
        public static final String POINT = "android.graphics.Point";
        public static final String WINDOW_MANAGER = "android.view.WindowManager";
    }

    public static Class<?> findClass(String name) {
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Class<?> loadClass(String name) {
        return findClass(name);
    }

    /** A public method of cls (or its supertypes). */
    public static Method getMethod(Class<?> cls, String name, Class<?>... types) {
        if (cls == null || name == null) {
            return null;
        }
        try {
            return cls.getMethod(name, types);
        } catch (Throwable e) {
            return null;
        }
    }

    /** A method declared by cls or one of its superclasses, of any access. */
    public static Method findMethod(Class<?> cls, String name, Class<?>... types) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (Throwable e) {
                // look further up
            }
        }
        return null;
    }

    public static Field getField(Class<?> cls, String name) {
        if (cls == null || name == null) {
            return null;
        }
        try {
            return cls.getField(name);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The value of a static field. */
    public static Object getFieldValue(Field field) {
        return getStatic(field);
    }

    public static Object getStatic(Field field) {
        if (field == null) {
            return null;
        }
        try {
            return field.get(null);
        } catch (Throwable e) {
            return null;
        }
    }

    /** Calls method on target (null for a static method). */
    public static Object invoke(Object target, Method method, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (Throwable e) {
            Log.d(TAG, "invoke " + method.getName() + " failed: " + e);
            return null;
        }
    }

    public static Object invokeMethod(Object target, Method method, Object... args) {
        return invoke(target, method, args);
    }

    public static Object newInstance(Class<?> cls, Class<?>[] types, Object[] args) {
        if (cls == null) {
            return null;
        }
        try {
            Constructor<?> ctor = cls.getConstructor(types == null ? new Class<?>[0] : types);
            return ctor.newInstance(args == null ? new Object[0] : args);
        } catch (Throwable e) {
            return null;
        }
    }

    /** An object implementing interfaces whose calls go to handler. */
    public static Object newProxyInstance(ClassLoader loader, Class<?>[] interfaces, InvocationHandler handler) {
        try {
            return Proxy.newProxyInstance(loader, interfaces, handler);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object newProxy(ClassLoader loader, Class<?>[] interfaces, InvocationHandler handler) {
        return newProxyInstance(loader, interfaces, handler);
    }
}
