// Stand-in: holder of the platform security service instance (outside code, not served).
package app.core;

import app.core.social.PlatformService;

/** The one platform service of the process. */
public class PlatformServiceHolder {
    public static final Object service = new PlatformService();
}
