// Stand-in for Snap Kit: com.snapchat.kit.sdk.core.security.Fingerprint.
package com.snapchat.kit.sdk.core.security;

import android.content.Context;

/**
 * Identifies the device to the kit's services; the app only builds it.
 */
public class Fingerprint {

    public final Context context;

    public Fingerprint(Context context) {
        this.context = context;
    }
}
