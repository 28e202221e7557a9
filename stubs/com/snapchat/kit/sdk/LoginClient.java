// Stand-in for Snap Kit: the login client type its component hands out (named by this stand-in).
package com.snapchat.kit.sdk;

/**
 * What the kit's component returns as the login client; {@link d} is the one implementation.
 */
public interface LoginClient {
}
