// Stand-in for the platform security service the start-up initializes (outside code, not served).
package app.core.social;

import android.content.Context;

/**
 * Holds the application context it was started with and the signing-certificate digest the app
 * expects. The real digest is not part of this build: getKeyBytes gives an empty array, so the
 * start-up signature check finds no match and reports it (the check stays in force).
 */
public class PlatformService {
    public Context context;

    public void init(Context context) {
        this.context = context;
    }

    public byte[] getKeyBytes() {
        return new byte[0];
    }
}
