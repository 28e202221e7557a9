/*
 * Receives the ConfigData that a config task loaded; both implementations here accept null.
 */
package app.pelreto.callback;

import app.pelreto.model.ConfigData;

/**
 * 云配请求回调
 * 
 */
public interface ConfigCallback {

  void onConfigLoaded(ConfigData config);

}
