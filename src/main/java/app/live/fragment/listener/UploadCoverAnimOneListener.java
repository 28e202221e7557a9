package app.live.fragment.listener;

import android.view.animation.Animation;

import com.app.live.activity.fragment.UploadCoverFragment;

/**
 * Upload Cover Fragment 动画链：本段结束后在 coverImage 上启动 coverFadeBackAnim。
 */
public class UploadCoverAnimOneListener implements Animation.AnimationListener {

    public final UploadCoverFragment fragment;

    public UploadCoverAnimOneListener(UploadCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs only when this animation ends, not on repeat, so coverFadeBackAnim starts after the whole
        // first step.
        fragment.coverImage.startAnimation(fragment.coverFadeBackAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
