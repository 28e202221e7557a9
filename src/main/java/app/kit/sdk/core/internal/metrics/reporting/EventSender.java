package app.kit.sdk.core.internal.metrics.reporting;

import android.content.SharedPreferences;

import java.util.Random;

/**
 * The session of the kit's usage events: its preferences and the random source its session ids
 * come from, handed to the MetricsReporter.
 */
public class EventSender {
    public final SharedPreferences preferences;
    public final Random random;

    public EventSender(SharedPreferences preferences, Random random) {
        this.preferences = preferences;
        this.random = random;
    }
}
