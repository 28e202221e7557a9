/*
 * Drives location updates requested through a location API reached by reflection, keeping progress
 * in an atomic state number from -1 to 4. onConnected moves 0 to 1 and calls advance, which issues
 * two update requests. Their results come back through ResultHandler proxies into handleResult or
 * handleFailure, which move the state and call advance again. Once stopping is set, advance
 * removes both listeners' updates from state 3, and a successful removal returns the state to 1.
 * Location fixes reach the LocationReceiver through LocationHandler.
 */
package com.dalsalio.TrustDefender.internal;

import android.location.Location;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public class LocationTracker implements GoogleServicesHelper.ConnectionListener {
    public static final String tag = Logger2.tagFor(LocationTracker.class);
    /**
     * Its advance() is called once a start request succeeds.
     */
    public Callback2 callback;
    /**
     * Must be set before a request is issued; its looper is passed with both update requests.
     */
    public HandlerThread handlerThread = null;
    public GoogleServicesHelper.LocationClientHolder request;

    public static boolean isReady(LocationTracker locationTracker) {
        // Requests, location delivery and state changes happen only while request,
        // locationListener and callback are all set.
        return (locationTracker.request == null || locationTracker.locationListener == null || locationTracker.callback == null) ? false : true;
    }

    /**
     * Volatile so that advance sees a change made on any thread.
     */
    public volatile boolean stopping = false;
    public final int stateError = -1;
    public final int stateInitial = 0;
    public final int stateRequesting = 1;
    public final int stateActive = 2;
    public final int stateStopping = 3;
    public final int stateStopped = 4;
    /**
     * Holds one of the values above; changes other than the one in onConnectionLost use
     * compareAndSet, so two callbacks can't both take the same step.
     */
    public final AtomicInteger state = new AtomicInteger(0);
    public LocationReceiver locationListener;

    public static LocationReceiver getLocationListener(LocationTracker locationTracker) {
        return locationTracker.locationListener;
    }

    // Starts location updates, or removes them once stopping, moving the state on atomically.
    public void advance() {
        if (this.stopping) {
            // Only the caller that moves 3 to 4 removes updates, so removal is issued once per
            // stop.
            if (isReady(this) && this.state.compareAndSet(3, 4)) {
                GoogleServicesHelper.LocationClientHolder holder = this.request;
                ResultHandler resultHandler = new ResultHandler(false);
                GoogleServicesHelper.GoogleApiReflection api = GoogleServicesHelper.reflections;
                // With no reflection data, nothing is removed and the state stays at 4.
                if (api != null) {
                    // Both listeners' updates are removed reflectively, as both were requested. Each
                    // result arrives through a proxied callback, and the two share one ResultHandler.
                    for (Object listener : new Object[]{holder.connectionProxy, holder.failureProxy}) {
                        Object pendingResult = ReflectionHelper.invoke(ReflectionHelper.getStatic(api.fusedLocationApiField), api.removeLocationUpdatesMethod, holder.client, listener);
                        if (pendingResult != null) {
                            // Proxy for the API's result callback interface, built with that
                            // interface's class loader.
                            Object resultCallback = ReflectionHelper.newProxy(api.resultCallbackClass.getClassLoader(), new Class[]{api.resultCallbackClass}, resultHandler);
                            ReflectionHelper.invoke(pendingResult, api.setResultCallbackMethod, resultCallback);
                        }
                    }
                }
            }
            return;
        }
        // Only the caller that moves 1 to 2 issues the requests. Both requests share one
        // ResultHandler, so handleResult can run twice per start.
        if (isReady(this) && this.state.compareAndSet(1, 2)) {
            GoogleServicesHelper.LocationClientHolder holder = this.request;
            ResultHandler resultHandler = new ResultHandler(true);
            Looper looper = this.handlerThread.getLooper();
            holder.requestUpdates(holder.locationClient, holder.connectionProxy, resultHandler, looper);
            holder.requestUpdates(holder.locationRequest, holder.failureProxy, resultHandler, looper);
        }
    }

    /**
     * Proxy handler for the API's location listener: onLocationChanged passes its first argument,
     * cast to Location, to locationListener, and other methods go to
     * GoogleServicesHelper.handleObjectMethod.
     */
    public final class LocationHandler implements InvocationHandler {
        public LocationHandler() {
        }

        public LocationHandler(byte b) {
            this();
        }

        @Override // java.lang.reflect.InvocationHandler
        public Object invoke(Object obj, Method method, Object[] objArr) throws Throwable {
            if ("onLocationChanged".equals(method.getName())) {
                if (!LocationTracker.isReady(LocationTracker.this)) {
                    return null;
                }
                if (objArr != null && objArr.length > 0) {
                    LocationTracker.getLocationListener(LocationTracker.this).onLocationChanged((Location) objArr[0]);
                }
                return null;
            }
            return GoogleServicesHelper.handleObjectMethod(this, method, objArr);
        }
    }

    /**
     * Proxy handler for request results: isStart tells an update request from a removal, and
     * onResult's first argument decides success or failure.
     */
    public final class ResultHandler implements InvocationHandler {
        public final boolean isStart;

        public ResultHandler(boolean z) {
            this.isStart = z;
        }

        @Override // java.lang.reflect.InvocationHandler
        public Object invoke(Object obj, Method method, Object[] objArr) throws Throwable {
            if ("onResult".equals(method.getName())) {
                if (objArr != null && objArr.length > 0) {
                    if (GoogleServicesHelper.isResultSuccess(objArr[0])) {
                        LocationTracker.handleResult(LocationTracker.this, this.isStart);
                    } else {
                        LocationTracker.handleFailure(LocationTracker.this, this.isStart);
                    }
                }
                return null;
            }
            return GoogleServicesHelper.handleObjectMethod(this, method, objArr);
        }
    }

    /**
     * After a start, the first successful result moves 2 to 3 and calls callback.advance. A second
     * one finds 3 and skips that, so two successful requests notify once. A successful removal
     * moves 4 to 1. Either way advance runs again, and it removes updates if stopping is set.
     */
    public static void handleResult(LocationTracker locationTracker, boolean z) {
        if (isReady(locationTracker)) {
            if (z) {
                if (locationTracker.state.compareAndSet(2, 3)) {
                    locationTracker.callback.advance();
                }
            } else {
                locationTracker.state.compareAndSet(4, 1);
            }
            locationTracker.advance();
        }
    }

    /**
     * A start failure returns 2 to 1 and a removal failure returns 4 to 3, so a later advance can
     * retry; unlike success, this doesn't call advance.
     */
    public static void handleFailure(LocationTracker locationTracker, boolean z) {
        if (isReady(locationTracker)) {
            if (z) {
                locationTracker.state.compareAndSet(2, 1);
            } else {
                locationTracker.state.compareAndSet(4, 3);
            }
        }
    }

    @Override // com.dalsalio.TrustDefender.internal.GoogleServicesHelper.ConnectionListener
    public void onConnected() {
        // Only a connection that finds state 0 starts the cycle, so after -1 this does nothing.
        if (this.state.compareAndSet(0, 1)) {
            advance();
        }
    }

    @Override // com.dalsalio.TrustDefender.internal.GoogleServicesHelper.ConnectionListener
    public void onConnectionLost() {
        // Unconditional; no compareAndSet in this class moves out of -1, so the tracker stays
        // idle.
        this.state.set(-1);
    }
}
