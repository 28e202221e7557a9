/*
 * Carries one picked media item's metadata as public fields with plain accessors: id, pixel size,
 * duration, content and thumbnail URIs, file paths and an optional decoded bitmap.
 */
package com.app.live.activity.fragment;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.Serializable;

public class ViewNewSelectBean implements Serializable {

    /**
     * Fixed serialVersionUID, so instances serialized before a compatible change to the class
     * still deserialize.
     */
    public static final long serialVersionUID = -5102109576617005077L;
    public long _id;
    public int width;
    public int height;
    public Uri uri;
    public Bitmap bitmap;
    public long duration;
    public Uri thumbUri;
    public String ThumbPath;
    /**
     * Has no accessor; callers read and write the field directly.
     */
    public String path;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public long getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public String getThumbPath() {
        return ThumbPath;
    }

    public Uri getThumbUri() {
        return thumbUri;
    }

    public Uri getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    public long get_id() {
        return _id;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setThumbPath(String thumbPath) {
        // Writes the capitalized field; the lowercase parameter name keeps the two apart without
        // needing this.
        ThumbPath = thumbPath;
    }

    public void setThumbUri(Uri thumbUri) {
        this.thumbUri = thumbUri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void set_id(long _id) {
        this._id = _id;
    }
}
