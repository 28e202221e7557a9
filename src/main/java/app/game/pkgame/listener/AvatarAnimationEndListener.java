/*
 * When an avatar animation ends, waits two seconds on the holder's handler and then dismisses the
 * holder's dialog if one is still set at that moment.
 */
package app.game.pkgame.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AvatarAnimationEndListener extends AnimatorListenerAdapter {
    public final AvatarHolder holder;

    public AvatarAnimationEndListener(AvatarHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.holder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the delayed task runs, not when it was posted, so a dialog the
                // cancel or dismiss listener cleared during those two seconds is skipped.
                if (holder.dialog != null) {
                    holder.dialog.dismiss();
                }
            }
        }, 2000L);
    }
}
