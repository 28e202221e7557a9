/*
 * Sequences the live-end fragment's rate layouts. When the watched animation starts, the first
 * layout is made visible. One second after it ends, and only if the activity is still alive, the
 * first layout fades out over 500 ms while the second is shown and faded in over 1000 ms.
 */
package app.live.fragment.listener;

import android.animation.Animator;
import android.animation.ValueAnimator;

import android.view.View;
import com.app.live.activity.fragment.UpLiveEndFragment;

public class UpLiveEndAnimatorListener implements Animator.AnimatorListener {
    public final UpLiveEndFragment fragment;

    public UpLiveEndAnimatorListener(UpLiveEndFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The alive check sits inside the delayed runnable because the activity can end during the
        // one-second wait.
        this.fragment.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UpLiveEndAnimatorListener.this.fragment.isActivityAlive()) {
                    UpLiveEndFragment fra = UpLiveEndAnimatorListener.this.fragment;
                    // The second alpha call replaces the first, so 0 is the only target and the
                    // fade starts from the layout's current alpha.
                    fra.rateLayoutFirst.animate().alpha(1.0f).alpha(0.0f).setDuration(500L).setListener(new UpLiveEndRateListener(fra)).start();
                    // The second layout is shown before its alpha rises from 0
                    // to 1 over 1000 ms.
                    fra.rateLayoutSecond.setVisibility(View.VISIBLE);
                    ValueAnimator tv_num = ValueAnimator.ofFloat(0.0f, 1.0f);
                    tv_num.addUpdateListener(new UpLiveEndAlphaListener(fra));
                    tv_num.addListener(new UpLiveEndAnimListener(fra));
                    tv_num.setDuration(1000L);
                    tv_num.start();
                }
            }
        }, 1000);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.fragment.rateLayoutFirst.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
