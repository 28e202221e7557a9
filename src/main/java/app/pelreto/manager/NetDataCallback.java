/*
 * Forwards network-loaded config to its manager's handleNetData, which parses, saves and
 * broadcasts it and ignores null.
 */
package app.pelreto.manager;

import app.pelreto.callback.ConfigCallback;
import app.pelreto.model.ConfigData;

public class NetDataCallback implements ConfigCallback {

    public final CmsPullManager manager;

    public NetDataCallback(CmsPullManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConfigLoaded(ConfigData config) {
        CmsPullManager cmsPullManager = manager;
        cmsPullManager.handleNetData(config);
    }
}
