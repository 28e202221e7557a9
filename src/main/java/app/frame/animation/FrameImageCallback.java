/*
 * Receives the result of loading the main image bitmap and hands it to a FrameAnimationView. On
 * success the loaded bitmap is stored; on failure the default_icon drawable is decoded instead, so
 * the view gets an image either way. Both paths set imageLoaded before calling loadAnimation with
 * the url, config, name and extra captured at construction, so the view resumes loading with the
 * same arguments.
 */
package app.frame.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.context.AppState;
import app.share.LoadFailure;
import com.app.live.utils.ImageUtils;
import com.torrovex.video.chat.R;
import com.torrovex.video.chat.frame.FrameAnimationView;

public class FrameImageCallback implements ImageUtils.BitmapLoadCallback {

    public final FrameAnimationView view;
    public final String url;
    public final FrameConfig config;
    public final String animName;
    public final String extra;

    public FrameImageCallback(FrameAnimationView view, String url, FrameConfig config, String animName, String extra) {
        this.view = view;
        this.url = url;
        this.config = config;
        this.animName = animName;
        this.extra = extra;
    }

    @Override
    public void onBitmapLoaded(String uri, View view, Bitmap loadedImage) {
        // The parameter named view hides the field, so the field is reached through this.
        this.view.imageBitmap = loadedImage;
        this.view.imageLoaded = true;
        this.view.loadAnimation(url, config, animName, extra);
    }

    @Override
    public void onBitmapFailed(String uri, View view, LoadFailure failure) {
        Bitmap bitmap = BitmapFactory.decodeResource(AppState.application.getResources(), R.drawable.default_icon);
        this.view.imageBitmap = bitmap;
        this.view.imageLoaded = true;
        this.view.loadAnimation(url, config, animName, extra);
    }
}
