/*
 * On each frame, moves view right by the animated fraction times offset while fading it out, and
 * slides the dialog body in from -offset to 0.
 */
package app.live.gift.bonus;

import android.animation.ValueAnimator;
import android.view.View;

import com.torrovex.video.chat.gift.HostBonusDialog;

public class BonusAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final HostBonusDialog dialog;
    public final View view;
    public final int offset;

    public BonusAnimUpdateListener(HostBonusDialog dialog, View view, int offset) {
        this.dialog = dialog;
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float-valued animator; with offset 300 and v 0.5, view sits at 150 with
        // alpha 0.5 and the body at -150.
        float v = (float) animation.getAnimatedValue();
        view.setTranslationX(v * offset);
        view.setAlpha( 1 - v);
        this.dialog.bodyView.setTranslationX( -offset * (1 - v) );
    }
}
