/*
 * Image view that resolves relative image paths against a base URL and loads them through loadUri,
 * optionally with delayed retries. The base URL comes from a layout attribute or, failing that,
 * from AppUtils. A layout can also name an image to load during construction. RetryRunnable
 * re-enters through retryLoad after each failure, passing a smaller count.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.config.AppUtils;

public class ServerFrescoImage extends FrescoImageWarpper {
    public String baseUrl;

    public ServerFrescoImage(Context context) {
        this(context, null);
    }

    public final Uri buildUri(String imageUrl) {
        // Plain concatenation with no separator added, so the base or the path must supply any
        // slash.
        return Uri.parse(this.baseUrl + imageUrl);
    }

    /**
     * Loads the image; after a failure it is retried up to retryCount more times.
     */
    public final void loadWithRetry(String imageUrl, int retryCount) {
        this.loadUri(buildUri(imageUrl), new RetryControllerListener(this, retryCount, imageUrl));
    }

    public ServerFrescoImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServerFrescoImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ServerFrescoImage);

            try {
                boolean isAnim = ta.getBoolean(R.styleable.ServerFrescoImage_isAnim, true);

                if (ta.hasValue(R.styleable.ServerFrescoImage_baseUrl)) {
                    baseUrl = ta.getString(R.styleable.ServerFrescoImage_baseUrl);
                }

                // Also taken when the attribute holds an empty string. oldCmsUrl chooses between
                // the two AppUtils bases and defaults to getCloudResBase.
                if (TextUtils.isEmpty(baseUrl)) {
                    boolean oldCmsUrl = ta.getBoolean(R.styleable.ServerFrescoImage_oldCmsUrl, false);
                    if (oldCmsUrl) {
                        baseUrl = AppUtils.getCloudResPath();
                    } else {
                        baseUrl = AppUtils.getCloudResBase();
                    }
                }

                String imageUrl = null;
                if (ta.hasValue(R.styleable.ServerFrescoImage_imageTag)) {
                    imageUrl = ta.getString(R.styleable.ServerFrescoImage_imageTag);
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    // isAnim defaults to true, so an image named in XML gets 3 retries. With
                    // isAnim set to false it is set once, with no retry listener.
                    if (isAnim) {
                        loadWithRetry(imageUrl, 3);
                    } else {
                        setImageURI(buildUri(imageUrl));
                    }
                }
            } finally {
                // Recycled in finally so the TypedArray is returned even if a load throws.
                ta.recycle();
            }
        } else {
            baseUrl = AppUtils.getCloudResBase();
        }
    }

    public static void retryLoad(ServerFrescoImage image, String url, int retryCount) {
        image.loadUri(image.buildUri(url), new RetryControllerListener(image, retryCount, url));
    }

    public void loadImage(String imageName) {
        loadWithRetry(imageName, 3);
    }
}
