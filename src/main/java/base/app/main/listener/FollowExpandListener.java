package base.app.main.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.app.user.view.AnchorBottomLayout;

/**
 * When the follow button has grown to its following width, shows the following look.
 */
public class FollowExpandListener extends AnimatorListenerAdapter {
    public final AnchorBottomLayout layout;

    public FollowExpandListener(AnchorBottomLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.setFollowStatus(true);
    }
}
