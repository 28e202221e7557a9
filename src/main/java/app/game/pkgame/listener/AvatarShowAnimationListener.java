/*
 * When the show animation ends, makes the avatar and name views visible, loads the avatar image
 * with a default drawable as the fallback resource, and then starts the idle animation set.
 */
package app.game.pkgame.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.app.livesdk.R;

public class AvatarShowAnimationListener extends AnimatorListenerAdapter {
    public final AvatarHolder holder;

    public AvatarShowAnimationListener(AvatarHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.holder.avatarView.setVisibility(View.VISIBLE);
        this.holder.nameView.setVisibility(View.VISIBLE);
        this.holder.avatarView.loadImage(holder.avatarUrl, R.drawable.default_icon);
        // Through this listener the idle set starts only after the show set has finished.
        holder.idleSet.start();
         }
}
