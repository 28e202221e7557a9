/*
 * Holds one int constant, which readers get inlined at compile time.
 */
package com.app.live.login;

public final class R$xml {
    public static final int network_security_config = 2132082689;
}
