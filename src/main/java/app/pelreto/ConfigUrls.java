/*
 * Two config endpoint URLs with the same path, each built from a different HostUrls base when the
 * class loads.
 */
package app.pelreto;

import app.hostcheck.HostUrls;

public class ConfigUrls {

    public static final String configUrl = HostUrls.getFeatureMixQaUrl() + "/init/getcmsconfig";
    public static final String altConfigUrl = HostUrls.getLiveUrl() + "/init/getcmsconfig";

}
