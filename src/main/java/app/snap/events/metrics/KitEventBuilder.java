/*
 * Builds the common KitEventBase header for login events, stamping the variant LOGIN_KIT, variant
 * version, OAuth client id, user agent, default locale and current wall-clock time.
 */
package app.snap.events.metrics;

import app.snap.core.KitInfo;

import com.snapchat.kit.sdk.core.metrics.model.KitEventBase;
import com.snapchat.kit.sdk.core.metrics.model.KitType;

import java.util.Locale;

public class KitEventBuilder {
  public final String oauthClientId;
  /**
   * Public and mutable; empty unless set before buildBaseEvent.
   */
  public String kitVariantVersion = "";

  public KitEventBuilder(String oauthClientId) {
    this.oauthClientId = oauthClientId;
  }

  /**
   * Locale and clock are read on each call, so every header carries its own timestamp.
   */
  public KitEventBase buildBaseEvent() {
    KitType kitType = KitType.LOGIN_KIT;
    Locale locale = Locale.getDefault();
    return new KitEventBase.Builder()
        .kit_variant(kitType)
        .kit_variant_version(kitVariantVersion)
        .oauth_client_id(oauthClientId)
        .kit_user_agent(KitInfo.USER_AGENT)
        .locale(locale == null ? "" : locale.toString())
        .kit_client_timestamp_millis(System.currentTimeMillis())
        .build();
  }
}
