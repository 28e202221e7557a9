/*
 * Loads a picture from a URL into an ImageView through CommonsSDK, showing a placeholder resource
 * while the load runs. imageUrl remembers the last requested URL, so that loadImage can skip
 * repeated requests. All three constructors go through init, which caches the context, the fade
 * animation and the main-thread handler.
 */
package com.app.imageloader;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.util.LogUtils2;
import app.config.AppUtils;
import lib.app.imageview.DefaultImageLoadCallback;
import lib.app.imageview.ImageLoadCallback;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;

public class AsyncImageView extends ImageView {
    public Context context;
    public Animation alphaAnimation;
    public String imageUrl;
    public Handler handler;

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AsyncImageView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Runs from every constructor, so alphaAnimation and handler are set before any load is
     * requested.
     */
    public final void init(Context context) {
        this.context = context;
        alphaAnimation = AnimationUtils.loadAnimation(this.context, R.anim.alpha_anim);
        handler = AppUtils.getMainHandler(this.context);
    }

    /**
     * 获取图片的url地址
     *
     * @return imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 加载图片
     *
     * @param url 图片url地址
     * @param defaultres 默认资源
     */
    public void loadImage(String url, int defaultres) {
        // An empty URL is recorded but the image is left as it is. Because imageUrl is cleared, a
        // later call with the previous URL is treated as new and loads again.
        if (TextUtils.isEmpty(url)) {
            imageUrl = url;
            return;
        }
        // A repeat of the last URL does nothing. Example: loadImage("a"), loadImage("a") starts
        // one load, but loadImage("a"), loadImage(null), loadImage("a") starts two.
        if (!url.equals(imageUrl)) {
            setImageResource(defaultres);
            imageUrl = url;
            LogUtils2.logDebug("AsyncImageView", "setImageURL url: " + url);
            CommonsSDK.loadImageWithCallback(url, new ImageLoadCallback(this, false));
        }
    }

    /**
     * 加载图片，使用默认的占位图
     *
     * @param url 图片url
     * @param needFadeOutAnim 是否需要透明度动画
     */
    public void loadImageWithDefault(String url, boolean needFadeOutAnim) {
        // Unlike loadImage, this reloads even when the URL matches imageUrl, and an empty URL
        // leaves both the image and imageUrl unchanged.
        int defaultres = R.drawable.default_bmp;
        if (!TextUtils.isEmpty(url)) {
            setImageResource(defaultres);
            imageUrl = url;
            LogUtils2.logDebug("AsyncImageView", "setImageURL url: " + url);
            CommonsSDK.loadImageWithCallback(url, new DefaultImageLoadCallback(this, needFadeOutAnim));
        }

    }

}
