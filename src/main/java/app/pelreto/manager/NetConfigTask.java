/*
 * Fetches config through ProductFetcher.fetchWithRetry from the URL that params builds for the
 * current debug mode, on the task's thread. It passes the result, null included, to the callback,
 * where handleNetData parses, saves and broadcasts it.
 */
package app.pelreto.manager;

import android.content.Context;

import app.pelreto.callback.ConfigCallback;
import app.pelreto.model.ConfigData;
import app.pelreto.net.ProductFetcher;
import app.pelreto.task.ConfigTask;
import app.image.AppUtils;

/**
 * NetTask
 *
 */
public class NetConfigTask extends ConfigTask {

  /**
   * Copied from CmsPullManager.debugMode when the manager is constructed.
   */
  public boolean debugMode;

  public NetConfigTask(Context context, ConfigCallback dataCallback) {
    super(context, dataCallback);
  }

  @Override
  public void execute() {
    if (context == null || params == null) return;
    String urlPath = params.getApiUrl(context, debugMode);
    ConfigData data = ProductFetcher.fetchWithRetry(urlPath, 2000, 3);
    AppUtils.logCms("NetRunnable: loadData ->" + urlPath);
    if (callback != null) {
      callback.onConfigLoaded(data);
    }
  }

}
