/*
 * Maps the network_security_config XML resource to its int ID.
 */
package com.app.chatcommon;

public final class R$xml {
   public static final int network_security_config = 2132082689;
}
