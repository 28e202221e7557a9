package com.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image that loads either a picture named relative to the server's resource root
 * ({@link #loadImage(String)}) or a full URL ({@link #displayImage}, {@link #setImageUrl}).
 */
public class ServerImageView extends ServerFrescoImage {

    public ServerImageView(Context context) {
        super(context);
    }

    public ServerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void displayImage(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void setImageUrl(String url) {
        loadImage(url, 0);
    }
}
