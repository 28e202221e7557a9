/*
 * Base for config jobs posted as Runnables: run calls prepare, then execute, on the same thread.
 * When the constructor gets a null context, callback and context both stay null, and execute
 * implementations check context before working.
 */
package app.pelreto.task;

import android.content.Context;

import app.pelreto.callback.ConfigCallback;

import com.app.cms_cloud_config.base.BaseParamsConfig;

public abstract class ConfigTask implements Runnable {
    public ConfigCallback callback;
    public BaseParamsConfig params;
    public Context context;

    public ConfigTask(Context context, ConfigCallback callback) {
        if (context != null) {
            this.callback = callback;
            this.context = context;
        }
    }

    @Override
    public void run() {
        prepare();
        execute();
    }

    public void prepare() {

    }

    public abstract void execute();
}
