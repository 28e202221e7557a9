/*
 * Animator callbacks for a HostBonusDialog transition. The view is made visible as the animation
 * starts. When it ends, the dialog's arrow appears, its hint switches to the bonus name record
 * title, and the view's animation is cleared.
 */
package app.live.gift.bonus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.app.livesdk.R;
import com.torrovex.video.chat.gift.HostBonusDialog;

public class BonusAnimListener extends AnimatorListenerAdapter {
    public final HostBonusDialog dialog;
    public final View view;

    public BonusAnimListener(HostBonusDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        dialog.arrowView.setVisibility(View.VISIBLE);
        dialog.hintView.setText(R.string.bonus_name_record_title);
        view.clearAnimation();
    }
}
