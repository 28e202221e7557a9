/*
 * Holds the int ID of the XML resource for the network security configuration.
 */
package com.app.httpscapturepacket;

public final class R$xml {
  public static final int network_security_config = 0x7f150001;
}
