/*
 * Creates the server events logged when an authorization starts and when it completes. Both
 * methods take a fresh base header from the KitEventBuilder and wrap it in a LoginKitEventBase.
 * That goes into the matching auth-start or auth-complete message, which is nested as the event
 * data of a ServerEvent. The complete event also records whether authorization succeeded. Sequence
 * id and OS fields are left unset here.
 */
package app.snap.events.metrics;

import com.snapchat.kit.sdk.core.metrics.model.LoginKitAuthComplete;
import com.snapchat.kit.sdk.core.metrics.model.LoginKitAuthStart;
import com.snapchat.kit.sdk.core.metrics.model.LoginKitEventBase;
import com.snapchat.kit.sdk.core.metrics.model.ServerEvent;
import com.snapchat.kit.sdk.core.metrics.model.ServerEventData;

public final class LoginKitEventFactory {
  public final KitEventBuilder kitEventBuilder;

  public LoginKitEventFactory(KitEventBuilder kitEventBuilder) {
    this.kitEventBuilder = kitEventBuilder;
  }

  public final ServerEvent createAuthStartEvent() {
    return new ServerEvent.Builder()
        .event_data(
            new ServerEventData.Builder()
                .login_kit_auth_start(
                    new LoginKitAuthStart.Builder()
                        .log_kit_event_base(
                            new LoginKitEventBase.Builder()
                                .kit_event_base(kitEventBuilder.buildBaseEvent())
                                .build())
                        .build())
                .build()
        )
        .build();
  }

  /**
   * success is copied to is_success; the header and its timestamp are built when this is called,
   * not at auth start.
   */
  public final ServerEvent createAuthCompleteEvent(boolean success) {
    LoginKitAuthComplete eventComplete = new LoginKitAuthComplete.Builder()
        .log_kit_event_base(
            new LoginKitEventBase.Builder()
                .kit_event_base(kitEventBuilder.buildBaseEvent())
                .build()
        ).is_success(success)
        .build();
    ServerEventData serverEventData = new ServerEventData.Builder()
        .login_kit_auth_complete(eventComplete)
        .build();

    return new ServerEvent.Builder()
        .event_data(serverEventData)
        .build();
  }

}
