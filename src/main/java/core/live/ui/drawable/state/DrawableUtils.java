package core.live.ui.drawable.state;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds button backgrounds that react to touch from a single drawable.
 */
public class DrawableUtils {

    /** A background showing the drawable, dimmed while pressed. */
    public static Drawable createBackground(Drawable drawable) {
        StateListDrawable background = new StateListDrawable();
        Drawable.ConstantState state = drawable.getConstantState();
        if (state != null) {
            Drawable pressed = state.newDrawable().mutate();
            pressed.setAlpha(0xB2);
            background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        background.addState(new int[]{}, drawable);
        return background;
    }
}
