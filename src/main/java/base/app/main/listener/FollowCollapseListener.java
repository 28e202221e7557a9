package base.app.main.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.app.user.view.AnchorBottomLayout;

/**
 * When the follow button has shrunk back, shows the follow look again.
 */
public class FollowCollapseListener extends AnimatorListenerAdapter {
    public final AnchorBottomLayout layout;

    public FollowCollapseListener(AnchorBottomLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.setFollowStatus(false);
    }
}
