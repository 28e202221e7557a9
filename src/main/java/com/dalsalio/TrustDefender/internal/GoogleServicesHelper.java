/*
 * Reaches Google Play services entirely through reflection, so the code holds no compile-time
 * references to those classes. A static initializer resolves every class, field, method and
 * priority constant once into a GoogleApiReflection. If any required piece is missing, the
 * constructor throws, reflections stays null, and each method that depends on it returns false,
 * null or nothing at once. buildClient assembles and connects an API client with the fused
 * location and SafetyNet APIs, routing connection callbacks through dynamic proxies to a
 * ConnectionListener. createLocationClient and attestSafetyNet build on that client, and
 * LocationClientHolder later issues update requests with it. Availability means a zero result from
 * isGooglePlayServicesAvailable, and the advertising ID is cached in a static field after the
 * first successful read.
 */
package com.dalsalio.TrustDefender.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class GoogleServicesHelper {
    public static final String TAG = Logger2.getTag(GoogleServicesHelper.class);
    /**
     * Holds the first advertising ID read successfully; while it is null, getAdvertisingId tries
     * again on each call, and once set it is returned without any further checks.
     */
    public static String advertisingIdCache = null;
    /**
     * Null when GoogleApiReflection could not resolve everything it needs; every method below that
     * reads it checks for null first.
     */
    public static final GoogleApiReflection reflections;
    static {
        GoogleApiReflection reflection = null;
        // Any exception from resolution is swallowed here, so a build without the Play services
        // classes ends with reflections null rather than failing class initialization.
        try {
            reflection = new GoogleApiReflection();
        } catch (Exception ignored){}
        reflections = reflection;
    }

    /**
     * Returns true only when an availability call yields the Integer 0; a null context or
     * unresolved reflections yields false.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {

        if (context == null) {
            Logger2.error(TAG, "Null context");
            return false;
        }

        if (reflections == null) return false;

        // Autoboxed to Integer 0, so equals matches only an Integer result of zero, the success
        // code of the availability check.
        Object order = 0;
        // First tries the instance form: obtain the singleton through getInstanceMethod and call
        // the availability method on it.
        Object instance = ReflectionHelper.invokeMethod(null, reflections.getInstanceMethod);
        Object result;
        if (instance != null) {
            result = ReflectionHelper.invokeMethod(instance, reflections.isGooglePlayServicesAvailableMethod, context);
            if ((result != null) && (result.equals(order))) {
                return true;
            }
        }

        // Falls back to calling the same method with no target, which matches the static utility
        // method the constructor picks when getInstance is not found; it is also reached when the
        // instance call returns a non-zero code.
        result = ReflectionHelper.invokeMethod(null, reflections.isGooglePlayServicesAvailableMethod, context);
        if ((result != null) && (result.equals(order))) {
            return true;
        }

        return false;
    }

    /**
     * Returns null if reflections is unresolved, the client cannot be built, or either request is
     * null; otherwise the holder carries the connecting client, two location requests and two
     * location-listener proxies.
     */
    public static LocationClientHolder createLocationClient(Context context,
                                                            long sensitivityLow, long sensitivityHigh, int priority,
                                                            ConnectionListener connectionListener,
                                                            InvocationHandler connectionHandler,
                                                            InvocationHandler failureHandler,
                                                            Handler threadHandler)
    {
        if (reflections == null) return null;

        Object client = buildClient(context, connectionListener, threadHandler);
        if (client == null) return null;

        // 3 asks for high accuracy, everything else gets balanced power accuracy
        Object counter = reflections != null
                ? (priority != 1 && priority != 2 ? (priority != 3 ? reflections.priorityBalanced : reflections.priorityHighAccuracy) : reflections.priorityBalanced)
                : 102;
        // For example, priority 3 with sensitivityLow 10000 and sensitivityHigh 5000 gives a
        // request with interval 10000, fastest interval 5000 and the high-accuracy constant read
        // from the location request class.
        Object request = createLocationRequest(sensitivityLow, sensitivityHigh, ((Integer) counter).intValue());
        // The second request keeps the same intervals but always uses the no-power priority value,
        // whatever the priority argument is.
        Object request2 = createLocationRequest(sensitivityLow, sensitivityHigh, ((Integer) reflections.priorityNoPower).intValue());
        if ((request == null) || (request2 == null)) return null;

        // Wraps the caller's handlers as implementations of the location listener interface, so
        // they can be passed as the callback argument of requestUpdates.
        Object locationConnectionHandler = ReflectionHelper.newProxyInstance(reflections.locationListenerClass.getClassLoader(), new Class[] {reflections.locationListenerClass}, connectionHandler);
        Object locationFailureHandler = ReflectionHelper.newProxyInstance(reflections.locationListenerClass.getClassLoader(), new Class[] {reflections.locationListenerClass}, failureHandler);

        // Argument order fixes the holder fields: locationClient receives the chosen-priority
        // request and locationRequest receives the no-power one.
        return new LocationClientHolder(client, request, request2, locationConnectionHandler, locationFailureHandler);
    }

    public static String getTag() {
        return TAG;
    }

    public static String getAdvertisingId(Context context)
    {
        // Skips all work once a value is cached; otherwise Play services must be available before
        // the advertising ID classes are touched.
        if(advertisingIdCache == null && isGooglePlayServicesAvailable(context)) {
            Class<?> idListener = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_ADVERTISING_ID);
            Class<?> infoListener = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_ADVERTISING_INFO);

            Method getId = ReflectionHelper.getMethod(infoListener, "getId");
            Method getInfo = ReflectionHelper.getMethod(idListener, "getAdvertisingIdInfo", Context.class);

            // Returns null without caching when either class or either method is missing, so a
            // later call tries again.
            if ((idListener == null) || (infoListener == null) ||
                    (getId == null) || (getInfo == null)) return null;

            // getAdvertisingIdInfo is invoked statically with the context; the returned info
            // object then supplies the ID through getId, and String.valueOf turns it into the
            // cached string.
            Object gaInfoObject = ReflectionHelper.invokeMethod(null, getInfo, context);
            if (gaInfoObject != null) {
                Object gaidObject = ReflectionHelper.invokeMethod(gaInfoObject, getId);
                if (gaidObject != null) {
                    advertisingIdCache = String.valueOf(gaidObject);
                    return advertisingIdCache;
                }
            }

        }
        return advertisingIdCache;
    }

    /**
     * Resolved handles to the Play services classes, fields, methods and priority values;
     * construction either assigns all fields or throws when a required class, field or method
     * cannot be found.
     */
    public static final class GoogleApiReflection {
        public final Class<?> playServicesUtilsClass;
        public final Class<?> availabilityClass;
        public final Class<?> apiBuilderClass;
        public final Class<?> connectionCallbackClass;
        public final Class<?> connectionFailedClass;
        public final Class<?> locationServicesClass;
        public final Class<?> apiClientClass;
        public final Class<?> apiClass;
        public final Class<?> locationRequestClass;
        public final Class<?> locationListenerClass;
        public final Class<?> pendingResultClass;
        public final Class<?> statusClass;
        public final Class<?> resultCallbackClass;
        public final Class<?> safetyNetClass;
        public final Class<?> attestResultClass;

        public final Field safetyNetApiField;
        public final Field safetyNetApiClientField;
        public final Field fusedApiField;
        public final Field fusedLocationApiField;
        public final Field priorityNoPowerField;
        public final Field priorityLowPowerField;
        public final Field priorityHighAccuracyField;
        public final Field priorityBalancedPowerField;

        public final Method connectMethod;
        public final Method isSuccessMethod;
        public final Method disconnectMethod;
        public final Method requestLocationUpdatesMethod;
        public final Method getLastLocationMethod;
        public final Method removeLocationUpdatesMethod;
        public final Method buildMethod;
        public final Method addApiMethod;
        public final Method setHandlerMethod;
        public final Method setPriorityMethod;
        public final Method setIntervalMethod;
        public final Method setFastestIntervalMethod;
        public final Method addConnectionCallbacksMethod;
        public final Method addConnectionFailedListenerMethod;
        public final Method setResultCallbackMethod;
        public final Method isGooglePlayServicesAvailableMethod;
        public final Method getInstanceMethod;
        public final Method attestMethod;
        public final Method getStatusMethod;
        public final Method getJwsResultMethod;

        public final Object priorityNoPower;
        public final Object priorityHighAccuracy;
        public final Object priorityBalanced;

        public GoogleApiReflection() throws Exception {
            Class<?> playUtils = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_PLAY_UTILS);
            Class<?> availability = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_AVAILABILITY);
            Class<?> apiBuilder = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_API_BUILDER);
            Class<?> connectionCallback = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_CONNECTION_CALL_BACK);
            Class<?> failedCallback = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_FAILED_CALL_BACK);
            Class<?> locationServices = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_LOCATION_SERVICES);
            Class<?> api = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_API);
            Class<?> apiClient = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_API_CLIENT);
            Class<?> locationRequest = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_LOCATION_REQUEST);
            Class<?> locationListener = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_LOCATION_LISTENER);
            Class<?> pendingResult = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_PENDING_RESULT);
            Class<?> status = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_STATUS);
            Class<?> resultCallback = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_RESULT_CALL_BACK);
            Class<?> safetyNet = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_SAFETY_NET);
            Class<?> safetyNetApi = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_SAFETY_NET_API);
            Class<?> attestResult = ReflectionHelper.findClass(ReflectionHelper.FirebaseClassNames.GOOGLE_SAFETY_NET_ATTEST_RESULT);
            // At least one of the two availability classes must exist; every other class is
            // required.
            if ((playUtils == null && availability == null) || (apiBuilder == null) ||
                    (connectionCallback == null) || (failedCallback == null) ||
                    (locationServices == null) || (api == null) || (apiClient == null) ||
                    (locationRequest == null) || (locationListener == null)  ||
                    (pendingResult == null) || (status == null) || (resultCallback == null) ||
                    (safetyNet == null) || (safetyNetApi == null) || (attestResult == null) ) {
                // The thrown exception ends in the static initializer's catch, leaving reflections
                // null.
                throw new Exception("");
            }

            // fields
            playServicesUtilsClass = playUtils;
            availabilityClass = availability;
            apiBuilderClass = apiBuilder;
            connectionCallbackClass = connectionCallback;
            connectionFailedClass = failedCallback;
            locationServicesClass = locationServices;
            apiClientClass = apiClient;
            apiClass = api;
            locationRequestClass = locationRequest;
            locationListenerClass = locationListener;
            pendingResultClass = pendingResult;
            statusClass = status;
            resultCallbackClass = resultCallback;
            safetyNetClass = safetyNet;
            attestResultClass = attestResult;

            // Static fields: the SafetyNet and fused location API keys passed to addApi, the API
            // objects that carry attest and the location methods, and the location request
            // priority constants.
            Field safetyNetApiF = ReflectionHelper.getField(safetyNetClass, "API");
            Field safetyNetApiClientF = ReflectionHelper.getField(safetyNetClass, "SafetyNetApi");
            Field fusedApiF = ReflectionHelper.getField(locationServicesClass, "API");
            Field fusedLocationF = ReflectionHelper.getField(locationServicesClass, "FusedLocationApi");
            Field noPowerF = ReflectionHelper.getField(locationRequestClass, "PRIORITY_NO_POWER");
            Field lowPowerF = ReflectionHelper.getField(locationRequestClass, "PRIORITY_LOW_POWER");
            Field highAccuracyF = ReflectionHelper.getField(locationRequestClass, "PRIORITY_HIGH_ACCURACY");
            Field balancedPowerF =  ReflectionHelper.getField(locationRequestClass, "PRIORITY_BALANCED_POWER_ACCURACY");

            if ((fusedApiF == null) || (fusedLocationF == null) || (noPowerF == null) || (lowPowerF == null) ||
                    (highAccuracyF == null) || (balancedPowerF == null) || (safetyNetApiF == null) || (safetyNetApiClientF == null)) {
                throw new Exception("");
            }
            safetyNetApiField =  safetyNetApiF;
            safetyNetApiClientField =  safetyNetApiClientF;
            fusedApiField = fusedApiF;
            fusedLocationApiField = fusedLocationF;
            priorityNoPowerField = noPowerF;
            priorityLowPowerField = lowPowerF;
            priorityHighAccuracyField = highAccuracyF;
            priorityBalancedPowerField = balancedPowerF;

            // methods
            Method build = ReflectionHelper.getMethod(apiBuilderClass, "build");
            Method addApi = ReflectionHelper.getMethod(apiBuilderClass, "addApi", apiClass);
            Method addConnectionCallbacks = ReflectionHelper.getMethod(apiBuilderClass, "addConnectionCallbacks", connectionCallbackClass);
            Method addOnConnectionFailedListener = ReflectionHelper.getMethod(apiBuilderClass, "addOnConnectionFailedListener", connectionFailedClass);
            Method setHandler = ReflectionHelper.getMethod(apiBuilderClass, "setHandler", Handler.class);

            Method connect = ReflectionHelper.getMethod(apiClientClass, "connect");
            Method disconnect = ReflectionHelper.getMethod(apiClientClass, "disconnect");

            Method isSuccess = ReflectionHelper.getMethod(statusClass, "isSuccess");
            Method setResultCallback = ReflectionHelper.getMethod(pendingResultClass, "setResultCallback", resultCallbackClass);

            Method setPriority = ReflectionHelper.getMethod(locationRequestClass, "setPriority", int.class);
            Method setInterval = ReflectionHelper.getMethod(locationRequestClass, "setInterval", long.class);
            Method setFastestInterval = ReflectionHelper.getMethod(locationRequestClass, "setFastestInterval", long.class);
            // The location and attest methods are looked up on the declared types of the
            // FusedLocationApi and SafetyNetApi fields, because those fields' values are the
            // objects they are later invoked on.
            Method getLastLocation = ReflectionHelper.getMethod(fusedLocationApiField.getType(), "getLastLocation", apiClientClass);

            Method requestLocationUpdate = ReflectionHelper.getMethod(fusedLocationApiField.getType(), "requestLocationUpdates", apiClientClass, locationRequestClass, locationListenerClass, Looper.class);
            Method removeLocationUpdates = ReflectionHelper.getMethod(fusedLocationApiField.getType(), "removeLocationUpdates", apiClientClass, locationListenerClass);

            Method attestM = ReflectionHelper.getMethod(safetyNetApiClientField.getType(), "attest", apiClientClass, byte[].class);
            Method getStatusM = ReflectionHelper.getMethod(attestResultClass, "getStatus");
            Method getJwsResultM = ReflectionHelper.getMethod(attestResultClass, "getJwsResult");

            if ((build == null) || (connect == null) || (isSuccess == null) || (disconnect == null) ||
                    (addApi == null) || (setPriority == null) || (setInterval == null) ||
                    (setFastestInterval == null) || (addConnectionCallbacks == null) ||
                    (addOnConnectionFailedListener == null) || (setResultCallback == null) ||
                    (getLastLocation == null) || (requestLocationUpdate == null) || (removeLocationUpdates == null) ||
                    (attestM == null) || (getStatusM == null) || (getJwsResultM == null) || (setHandler == null)) {
                throw new Exception("");
            }

            // When getInstance exists, the availability method is the instance one on the
            // availability class; otherwise the static one on the utility class is required, and
            // its absence aborts construction.
            Method is = ReflectionHelper.getMethod(availabilityClass, "isGooglePlayServicesAvailable", Context.class);
            Method getInstance = ReflectionHelper.getMethod(availabilityClass, "getInstance");
            if (getInstance == null) {
                is = ReflectionHelper.getMethod(playServicesUtilsClass, "isGooglePlayServicesAvailable", Context.class);
                if (is == null) throw new Exception("");
            }

            buildMethod = build;
            connectMethod = connect;
            isSuccessMethod = isSuccess;
            disconnectMethod = disconnect;
            addApiMethod = addApi;
            setHandlerMethod = setHandler;
            setPriorityMethod = setPriority;
            setIntervalMethod = setInterval;
            setFastestIntervalMethod = setFastestInterval;
            addConnectionCallbacksMethod = addConnectionCallbacks;
            addConnectionFailedListenerMethod = addOnConnectionFailedListener;
            setResultCallbackMethod = setResultCallback;
            isGooglePlayServicesAvailableMethod = is;
            getInstanceMethod = getInstance;
            requestLocationUpdatesMethod = requestLocationUpdate;
            removeLocationUpdatesMethod = removeLocationUpdates;
            getLastLocationMethod = getLastLocation;
            attestMethod = attestM;
            getStatusMethod = getStatusM;
            getJwsResultMethod = getJwsResultM;

            // Reads the static priority constants that createLocationClient passes to setPriority;
            // a null value aborts construction.
            Object nopObj = ReflectionHelper.getFieldValue(priorityNoPowerField);
            Object lowObj = ReflectionHelper.getFieldValue(priorityLowPowerField);
            Object highObj = ReflectionHelper.getFieldValue(priorityHighAccuracyField);
            Object balancedPowerObj = ReflectionHelper.getFieldValue(priorityBalancedPowerField);
            if ((nopObj == null) || (lowObj == null) || (highObj == null) || (balancedPowerObj == null)) throw new Exception("");
            priorityNoPower = nopObj;
            priorityHighAccuracy = highObj;
            priorityBalanced = balancedPowerObj;
        }
    }

    /**
     * Answers connection-callback and connection-failed proxy calls by method name and forwards
     * them to the listener, which may be null.
     */
    public static final class ConnectionHandler implements InvocationHandler {
        public final ConnectionListener listener;

        public ConnectionHandler(ConnectionListener listener) {
            this.listener = listener;
        }

        @Override
        public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The three callback methods return void, so null is what the proxy returns for them.
            Object result = null;

            if (method.getName().equals("onConnected") == true) {
                if (listener != null) {
                    listener.onConnected();
                }
            }
            else if (method.getName().equals("onConnectionSuspended") == true) {
                // The first argument is only logged, and both suspension and failure reach the
                // listener as onConnectionLost.
                if (args != null && args.length > 0) {
                    Logger2.warning(getTag(), "Connection to the Google Service is suspended, the error code is " + args[0]);
                }

                if (listener != null) {
                    listener.onConnectionLost();
                }
            }
            else if (method.getName().equals("onConnectionFailed") == true) {
                if (args != null && args.length > 0) {
                    Logger2.warning(getTag(), "Connection to the Google Service is failed. The error code is " + args[0]);
                }

                if (listener != null) {
                    listener.onConnectionLost();
                }
            }
            else {
                // Any other name, such as the java.lang.Object methods, goes to handleObjectMethod
                // with this handler passed as proxy.
                result = handleObjectMethod(this, method, args);
            }

            return result;
        }
    }

    /**
     * Answers the java.lang.Object methods a proxy may be asked for.
     */
    public static Object handleObjectMethod(Object proxy, Method method, Object[] args) {
        if ("toString".equals(method.getName()) == true) {
            // Answers with the method name itself, that is, the string toString.
            return method.getName();
        }
        if ("hashCode".equals(method.getName()) == true) {
            // Hashes whatever object was passed as proxy; ConnectionHandler passes itself.
            return Integer.valueOf(proxy.hashCode());
        }
        if ("equals".equals(method.getName()) == true) {
            if ((args != null) && (args.length == 1)) {
                Object other = args[0];
                // Equal when the argument is that same object, or a proxy whose invocation handler
                // is that object, so two proxies sharing one ConnectionHandler compare equal.
                return ((other == proxy) || ((other != null) && Proxy.isProxyClass(other.getClass())
                        && (Proxy.getInvocationHandler(other) == proxy))) ? Boolean.TRUE : Boolean.FALSE;
            }
            // An equals call without exactly one argument answers TRUE.
            return Boolean.TRUE;
        }

        // Null for any other method name.
        return null;
    }

    /**
     * Calls getStatus on an attestation result and then isSuccess on the status; a null at either
     * step, or an answer that is not a Boolean, yields false.
     */
    public static boolean isResultSuccess(Object result) {

        if (reflections == null) return false;

        Object invokeStatus = ReflectionHelper.invokeMethod(result, reflections.getStatusMethod);
        if (invokeStatus == null) return false;

        Object invokeSuc = ReflectionHelper.invokeMethod(invokeStatus, reflections.isSuccessMethod);
        if ((invokeSuc != null) && (invokeSuc instanceof Boolean) && ((Boolean)invokeSuc == true)) return true;

        return false;
    }

    /**
     * Returns null when reflections is unresolved, Play services is unavailable, or any builder
     * step returns null.
     */
    public static Object buildClient(Context context, ConnectionListener connectionListener, Handler threadHandler)
    {
        if ((reflections == null) || (isGooglePlayServicesAvailable(context) == false)) return null;

        // One handler serves both the connection-callbacks proxy and the failed-listener proxy, so
        // every callback reaches the same listener.
        ConnectionHandler handler = new ConnectionHandler(connectionListener);
        // Each builder method returns the builder, so result carries the chain forward and a null
        // at any step counts as failure.
        Object builder = ReflectionHelper.newInstance(reflections.apiBuilderClass, new Class[] { Context.class }, new Object[] { context });
        if (builder == null) return null;

        Object connHandler = ReflectionHelper.newProxyInstance(reflections.connectionCallbackClass.getClassLoader(), new Class[] { reflections.connectionCallbackClass }, handler);
        Object result = ReflectionHelper.invokeMethod(builder, reflections.addConnectionCallbacksMethod, connHandler);
        if (result == null) return null;

        Object failHandler = ReflectionHelper.newProxyInstance(reflections.connectionFailedClass.getClassLoader(), new Class[] { reflections.connectionFailedClass }, handler);
        result = ReflectionHelper.invokeMethod(result, reflections.addConnectionFailedListenerMethod, failHandler);
        if (result == null) return null;

        // Adds the fused location API and then the SafetyNet API, using the values of their static
        // API fields.
        result = ReflectionHelper.invokeMethod(result, reflections.addApiMethod, ReflectionHelper.getFieldValue(reflections.fusedApiField));
        if (result == null) return null;

        result = ReflectionHelper.invokeMethod(result, reflections.addApiMethod, ReflectionHelper.getFieldValue(reflections.safetyNetApiField));
        if (result == null) return null;

        // setHandler if we have one
        if (threadHandler != null) {
            result = ReflectionHelper.invokeMethod(result, reflections.setHandlerMethod, threadHandler);
            if (result == null) return null;
        }

        Object client = ReflectionHelper.invokeMethod(result, reflections.buildMethod);
        if (client == null) return null;

        // The return value of connect is ignored; the connection outcome is reported later through
        // the callback proxies, not by this call.
        ReflectionHelper.invokeMethod(client, reflections.connectMethod);

        return client;
    }

    /**
     * Builds its own client with no connection listener and no handler, then calls attest with the
     * nonce at once. The attestation result reaches listener through a result-callback proxy, and
     * the client is disconnected once onResult has run, or at once when attest gives no call.
     * Returns silently when the client cannot be built.
     */
    public static void attestSafetyNet(Context context, byte[] attestNonce, InvocationHandler listener) {
        Object client, attestCall, attestHandlerProxy;

        if (reflections == null) return;

        // With no connection listener, ConnectionHandler only logs warnings for this client's
        // connection events.
        client = GoogleServicesHelper.buildClient(context, null, null);
        if (client == null) {
            return;
        }

        // Reads the static SafetyNetApi object and calls attest on it with the new client and the
        // nonce, giving a pending call.
        attestCall = ReflectionHelper.getFieldValue(reflections.safetyNetApiClientField);
        attestCall = ReflectionHelper.invokeMethod(attestCall, reflections.attestMethod,
                client,
                attestNonce);
        if (attestCall == null) {
            ReflectionHelper.invokeMethod(client, reflections.disconnectMethod);
            return;
        }
        // Wraps the caller's handler so the client is disconnected after onResult; the finally
        // block makes this happen even when the listener throws.
        InvocationHandler disconnectingListener = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    return listener.invoke(proxy, method, args);
                } finally {
                    // Other methods routed through the proxy, such as hashCode or equals, pass
                    // through without disconnecting.
                    if ("onResult".equals(method.getName())) {
                        ReflectionHelper.invokeMethod(client, reflections.disconnectMethod);
                    }
                }
            }
        };
        attestHandlerProxy = ReflectionHelper.newProxyInstance(reflections.resultCallbackClass.getClassLoader(), new Class[] {reflections.resultCallbackClass}, disconnectingListener);

        ReflectionHelper.invokeMethod(attestCall, reflections.setResultCallbackMethod, attestHandlerProxy);
    }

    /**
     * Sets the interval from sensitivityLow, then the fastest interval from sensitivityHigh, then
     * the priority, and returns whatever newInstance produced, or null when reflections is
     * unresolved.
     */
    public static Object createLocationRequest(long sensitivityLow, long sensitivityHigh, int priority) {
        Object result = null;

        if (reflections == null) return null;

        result = ReflectionHelper.newInstance(reflections.locationRequestClass, null, null);
        ReflectionHelper.invokeMethod(result, reflections.setIntervalMethod, sensitivityLow);
        ReflectionHelper.invokeMethod(result, reflections.setFastestIntervalMethod, sensitivityHigh);
        ReflectionHelper.invokeMethod(result, reflections.setPriorityMethod, priority);

        return result;
    }

    /**
     * Keeps the client, the two location requests and the two location-listener proxies built by
     * createLocationClient for later update requests.
     */
    public static final class LocationClientHolder {
        public final Object client;
        public final Object locationClient;
        public final Object locationRequest;
        public final Object connectionProxy;
        public final Object failureProxy;

        public LocationClientHolder(Object client, Object locationClient, Object locationRequest,
                                    Object connectionProxy, Object failureProxy) {
            this.client = client;
            this.locationClient = locationClient;
            this.locationRequest = locationRequest;
            this.connectionProxy = connectionProxy;
            this.failureProxy = failureProxy;
        }

        /**
         * Requests updates on the held client through the static FusedLocationApi object; request
         * is a location request, callback must implement the location listener type, and condition
         * is the looper that delivery uses.
         */
        public final void requestUpdates(final Object request,
                                         final Object callback,
                                         final InvocationHandler listener,
                                         Looper condition)
        {
            Object result;
            Object resultCallback;
            if (reflections == null) return;

            result = ReflectionHelper.getFieldValue(reflections.fusedLocationApiField);
            result = ReflectionHelper.invokeMethod(result, reflections.requestLocationUpdatesMethod,
                            client,
                            request,
                            callback,
                            condition);
            // A null pending result ends the call with no result callback installed.
            if (result == null) return;

            // Otherwise listener is wrapped as a result-callback proxy, so it receives the pending
            // result's outcome.
            resultCallback = ReflectionHelper.newProxyInstance(reflections.resultCallbackClass.getClassLoader(), new Class[] {reflections.resultCallbackClass}, listener);

            ReflectionHelper.invokeMethod(result, reflections.setResultCallbackMethod, resultCallback);
        }
    }

    /**
     * Receives connection state from ConnectionHandler: onConnected on connection, and
     * onConnectionLost on both suspension and failure.
     */
    public interface ConnectionListener {
        void onConnected();
        void onConnectionLost();
    }
}
