/*
 * Loads anim_activity_center_shake.webp into the activity's giftIcon when the animation it listens
 * to ends, after the adapter's own end handling.
 */
package app.live.uplive;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.app.live.activity.VideoListActivity;

public class CenterShakeAnimListener extends AnimatorListenerAdapter {
    public final VideoListActivity activity;

    public CenterShakeAnimListener(VideoListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.giftIcon.loadImage("anim_activity_center_shake.webp");
    }
}
