package app.ext.image.cache;

/**
 * Base class of HostUrls.
 */
public class BitmapPool {
}
