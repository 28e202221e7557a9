/*
 * Removes an image view from layout once its animation finishes; start and repeat events are
 * ignored.
 */
package app.chat.listener;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.torrovex.video.chat.activity.ChatFraCommon;

/**
 * Hides the image view when the animation ends.
 */
public class FadeOutAnimationListener implements Animation.AnimationListener {
    public final ImageView imageView;

    /**
     * Only the image view is kept; the fragment argument is not stored.
     */
    public FadeOutAnimationListener(ChatFraCommon chatFragment, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the view no longer takes up layout space.
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
