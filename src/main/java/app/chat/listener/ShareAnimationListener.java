/*
 * Drives a Y-axis rotation of an image from an integer animator and loads the new image while the
 * value is in the middle of its range.
 */
package app.chat.listener;

import android.animation.ValueAnimator;

import app.log2.CommonStrings;

import com.app.view.LowMemImageView;
import com.torrovex.video.chat.activity.ChatFraWatchLive;

/**
 * Rotates the image and swaps in the new one halfway through.
 */

public class ShareAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final LowMemImageView imageView;
    public final String imageUrl;
    public final int rotationDuration;

    public ShareAnimationListener(ChatFraWatchLive liveFragment, LowMemImageView imageView, String imageUrl, int rotationDuration) {
        this.imageView = imageView;
        this.imageUrl = imageUrl;
        this.rotationDuration = rotationDuration;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values; any other type fails this cast.
        int value = (Integer) animation.getAnimatedValue();
        // The load runs on each frame whose value is between 45 and 55 inclusive, so it may run
        // more than once: 50 loads, 56 does not.
        if (value >= 45 && value <= 55) {
            imageView.loadImage(imageUrl, 0);
        }
        imageView.setRotationY(CommonStrings.computeScaled(value, 180, 100, rotationDuration));
    }
}
