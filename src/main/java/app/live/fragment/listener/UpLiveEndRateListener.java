package app.live.fragment.listener;

import android.animation.Animator;
import android.view.View;

import com.app.live.activity.fragment.UpLiveEndFragment;

/**
 * End screen: once the first rating layout has faded out, it is hidden so that only the second
 * one stays.
 */
public class UpLiveEndRateListener implements Animator.AnimatorListener {
    public final UpLiveEndFragment fragment;

    public UpLiveEndRateListener(UpLiveEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.rateLayoutFirst.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
