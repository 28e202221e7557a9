package app.core;

import com.facebook.common.internal.Supplier;

import java.io.File;

import app.context.AppState;

/**
 * Gives Fresco's disk cache the app's cache directory as its base.
 */
public class CacheDirSupplier implements Supplier<File> {
    @Override
    public File get() {
        return AppState.application.getCacheDir();
    }
}
