package app.game.pk.host;

import android.view.View;
import android.view.animation.Animation;

public class HostPanelAnimationListener implements Animation.AnimationListener {
    public final PkGameView host;

    public HostPanelAnimationListener(PkGameView view) {
        host = view;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * When the panel animation ends, the PK image is hidden and the top list image is shown in its
     * place. The animation is cleared first: a hidden view that still holds one is drawn.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        host.pkImage.clearAnimation();
        host.pkImage.setVisibility(View.GONE);
        host.topListImage.setVisibility(View.VISIBLE);
    }
}
