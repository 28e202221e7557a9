/*
 * Drives the apply reminder of a VcallApplylAnimManager through an animation: the start shows the
 * remind text and stamps lastApplyTime with the current time, and the end schedules the hiding.
 */
package app.live.audiencelist.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torrovex.video.chat.audiencelist.VcallApplylAnimManager;

public class ApplyAnimListener extends AnimatorListenerAdapter {
    public final VcallApplylAnimManager manager;

    public ApplyAnimListener(VcallApplylAnimManager animManager) {
        this.manager = animManager;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // The reminder stays up for 4000 ms after the animation ends, then hideApplyRemind runs
        // through the manager's handler.
        manager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                manager.hideApplyRemind();
            }
        }, 4000);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);

        manager.remindView.setText(manager.remindText);
        manager.lastApplyTime = System.currentTimeMillis();
    }
}
