package app.net.callback;

import android.net.Uri;

/**
 * One image of the MediaStore, as BaseUtils reads it: path is the file path, or from Android 10
 * the relative directory; dirName the name of its folder; dates are in seconds.
 */
public class ImageInfo2 {
    public int imageId;
    public String path;
    public Uri uri;
    public String displayName;
    public String dirName;
    public long dateAdded;
    public long dateModified;
}
