/*
 * Maps the network_security_config XML resource name to its int identifier.
 */
package com.app.chatview;

public final class R$xml {
   public static final int network_security_config = 2132082689;
}
