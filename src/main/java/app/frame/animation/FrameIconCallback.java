/*
 * Receives the result of loading an icon bitmap and hands it to a FrameAnimationView. On success
 * the loaded bitmap is stored; on failure the default_icon drawable is decoded instead, so the
 * view gets an icon either way. Both paths set iconLoaded before calling loadAnimation with the
 * url, config, name and extra captured at construction, so the view resumes loading with the same
 * arguments.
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

public class FrameIconCallback implements ImageUtils.BitmapLoadCallback {

    public final FrameAnimationView view;
    public final String url;
    public final FrameConfig config;
    public final String animName;
    public final String extra;

    public FrameIconCallback(FrameAnimationView view_, String url_, FrameConfig config_, String animName_, String extra_) {
        this.view = view_;
        this.url = url_;
        this.config = config_;
        this.animName = animName_;
        this.extra = extra_;
    }

    @Override
    public void onBitmapLoaded(String uri, View view, Bitmap loadedImage) {
        // The parameter named view hides the field, so the field is reached through this.
        this.view.iconBitmap = loadedImage;
        this.view.iconLoaded = true;
        this.view.loadAnimation(url, config, animName, extra);
    }

    @Override
    public void onBitmapFailed(String uri, View view, LoadFailure failure) {
        Bitmap bitmap = BitmapFactory.decodeResource(AppState.application.getResources(), R.drawable.default_icon);
        this.view.iconBitmap = bitmap;
        this.view.iconLoaded = true;
        this.view.loadAnimation(url, config, animName, extra);
    }
}
