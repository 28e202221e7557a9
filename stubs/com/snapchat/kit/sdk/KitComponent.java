// Stand-in for Snap Kit: the component interface the app's SnapKitComponent implements (named by
// this stand-in).
package com.snapchat.kit.sdk;

import app.kit.listener.Listeners;

/**
 * Hands out the kit's login client and its listener registry.
 */
public interface KitComponent {

    /** The login client. */
    LoginClient a();

    /** The registry of login state listeners. */
    Listeners b();
}
