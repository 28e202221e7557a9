package app.net.callback;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One video of the MediaStore, as BaseUtils reads it: duration in milliseconds, size in pixels,
 * and its thumbnail as a bitmap and/or a thumbnail uri and file path.
 */
public class MediaInfo {
    public int id;
    public Uri uri;
    public long duration;
    public int width;
    public int height;
    public Bitmap bitmap;
    public Uri thumbUri;
    public String thumbPath;
}
