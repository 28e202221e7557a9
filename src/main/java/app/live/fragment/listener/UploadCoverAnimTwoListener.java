package app.live.fragment.listener;

import android.view.animation.Animation;

import com.app.live.activity.fragment.UploadCoverFragment;

/**
 * Second step of the cover animation chain. When this animation ends, buttonFadeAnim starts on
 * coverImage.
 */
public class UploadCoverAnimTwoListener implements Animation.AnimationListener {

    public final UploadCoverFragment fragment;

    public UploadCoverAnimTwoListener(UploadCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.coverImage.startAnimation(fragment.buttonFadeAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
