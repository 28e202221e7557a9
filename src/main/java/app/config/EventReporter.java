package app.config;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import app.context.AppState;

/**
 * Sends growth milestone events (first open, follows, views, interactions) to the attribution
 * SDK, with params and the bundle's values as the event's values. flags is the caller's event
 * kind (12 for milestones, 9 for broadcasters, 1 for audience) and is not sent.
 */
public class EventReporter {
    public static void report(int flags, String event, Map params, Bundle bundle) {
        if (AppState.application == null || event == null) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        if (params != null) {
            for (Object key : params.keySet()) {
                values.put(String.valueOf(key), params.get(key));
            }
        }
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                values.put(key, bundle.get(key));
            }
        }
        AppsFlyerLib.getInstance().logEvent(AppState.application, event, values);
    }
}
