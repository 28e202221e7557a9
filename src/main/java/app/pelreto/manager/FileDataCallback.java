/*
 * Forwards config loaded by the file task to its manager's handleFileData, which only refreshes
 * the in-memory map.
 */
package app.pelreto.manager;

import app.pelreto.callback.ConfigCallback;
import app.pelreto.model.ConfigData;

public class FileDataCallback implements ConfigCallback {

    public final CmsPullManager manager;

    public FileDataCallback(CmsPullManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConfigLoaded(ConfigData config) {
        CmsPullManager cmsPullManager = manager;
        cmsPullManager.handleFileData(config);
    }
}
