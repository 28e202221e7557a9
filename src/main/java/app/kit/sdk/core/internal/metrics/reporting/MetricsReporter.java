package app.kit.sdk.core.internal.metrics.reporting;

import app.kit.metrics.EventSink;

import com.snapchat.kit.sdk.core.config.ConfigSession;
import com.snapchat.kit.sdk.core.metrics.model.SkateEvent;

/**
 * Holds what the kit's app lifecycle observer reports usage with: the kit config, the event
 * session, the usage event queue and the login client.
 */
public class MetricsReporter {
    public final ConfigSession config;
    public final EventSender eventSender;
    public final EventSink<SkateEvent> skateEvents;
    public final com.snapchat.kit.sdk.d kit;

    public MetricsReporter(ConfigSession config, EventSender eventSender, EventSink<SkateEvent> skateEvents,
                           com.snapchat.kit.sdk.d kit) {
        this.config = config;
        this.eventSender = eventSender;
        this.skateEvents = skateEvents;
        this.kit = kit;
    }
}
