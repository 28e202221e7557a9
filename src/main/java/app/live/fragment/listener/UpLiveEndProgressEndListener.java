package app.live.fragment.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.app.live.activity.fragment.UpLiveEndFragment;

/**
 * Told when the end page's experience progress has filled; the finished animator is let go.
 */
public class UpLiveEndProgressEndListener extends AnimatorListenerAdapter {
    public final UpLiveEndFragment fragment;

    public UpLiveEndProgressEndListener(UpLiveEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.countAnimator == animation) {
            fragment.countAnimator = null;
        }
    }
}
