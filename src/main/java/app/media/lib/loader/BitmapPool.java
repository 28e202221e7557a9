package app.media.lib.loader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State shared by the gift player runtimes: whether their native library was loaded (it is loaded
 * once, by whichever runtime comes first).
 */
public class BitmapPool {
    public static final AtomicBoolean libraryLoaded = new AtomicBoolean(false);
}
