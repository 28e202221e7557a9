/*
 * Drives a horizontal slide between a given view and the dialog's recordView from a ValueAnimator.
 * At each frame, value v moves the view by offset times v and fades it to 1 minus v. recordView
 * slides in from the opposite side.
 */
package app.bonus.dialog.listeners;

import android.animation.ValueAnimator;
import android.view.View;

import com.torrovex.video.chat.bonus.BonusSettingDialog;

public class SettingSlideUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final BonusSettingDialog dialog;
    public final View view;
    public final int offset;

    public SettingSlideUpdater(BonusSettingDialog dialog, View view, int offset) {
        this.dialog = dialog;
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a Float-valued animator such as one from ofFloat; an int animator would
        // throw ClassCastException.
        float value = (float) animation.getAnimatedValue();
        view.setTranslationX(offset * value);
        view.setAlpha(1 - value);
        // With offset 300: at v 0, view sits at 0 fully opaque and recordView at -300. At v 0.5,
        // view is at 150 with alpha 0.5 and recordView is at -150. At v 1, view is at 300 and
        // transparent and recordView is at 0.
        dialog.recordView.setTranslationX(-offset * (1 - value));
    }
}
