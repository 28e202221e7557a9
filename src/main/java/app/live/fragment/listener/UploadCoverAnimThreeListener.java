package app.live.fragment.listener;

import android.view.animation.Animation;

import com.app.live.activity.fragment.UploadCoverFragment;

/**
 * Third step of the cover animation chain. When this animation ends, buttonFadeBackAnim starts on
 * coverImage.
 */
public class UploadCoverAnimThreeListener implements Animation.AnimationListener {

    public final UploadCoverFragment fragment;

    public UploadCoverAnimThreeListener(UploadCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.coverImage.startAnimation(fragment.buttonFadeBackAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
