package app.game.pk.host;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Hides the diamond layout when the animation ends. */
public class HideOnEndListener extends AnimatorListenerAdapter {

    public final PkGameView owner;

    public HideOnEndListener(PkGameView pkGameView) {
        this.owner = pkGameView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // With GONE the layout also gives up its space. scoreGainPending is cleared only
        // when the animation ends.
        this.owner.diamondLayout.setVisibility(View.GONE);
        this.owner.scoreGainPending = false;
    }
}
