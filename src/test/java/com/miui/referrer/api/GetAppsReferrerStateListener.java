/*
 * Stands in, on the host JVM only, for the listener type of the store install-referrer API that
 * the analytics SDK names as an optional dependency (not served by a registry). Android's verifier
 * lets the SDK check at run time whether the API is there; the JVM's verifier needs the type to
 * load the SDK's class at all. The API's client class stays absent, so the SDK skips it.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
