/*
 * Ties the visibility of the header's next-live title to an animator's lifecycle. Each callback
 * reads the title field when it fires and does nothing when it is null.
 */
package app.common.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.app.user.view.AnchorHeaderLayout;

/**
 * The title is INVISIBLE while running, so it keeps its space. It becomes GONE when the
 * animation ends or is cancelled.
 */
public class HeaderTextVisibilityListener extends AnimatorListenerAdapter {
    public final AnchorHeaderLayout layout;

    public HeaderTextVisibilityListener(AnchorHeaderLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // On Android, a cancelled animator also receives onAnimationEnd, so GONE may be set twice;
        // the repeat has no further effect.
        super.onAnimationCancel(animation);
        // The field is read when the callback fires, so whichever title view the layout holds at
        // that moment is the one hidden.
        TextView title = layout.nextLiveTitle;
        if (title != null) {
            title.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        TextView title = layout.nextLiveTitle;
        if (title != null) {
            title.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        TextView title = layout.nextLiveTitle;
        if (title != null) {
            title.setVisibility(View.INVISIBLE);
        }
    }
}
