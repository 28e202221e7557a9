package base.app.main.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.app.user.view.AnchorBottomLayout;

/**
 * When the message button has widened (no longer following), settles it at that width.
 */
public class MessageExpandListener extends AnimatorListenerAdapter {
    public final AnchorBottomLayout layout;

    public MessageExpandListener(AnchorBottomLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.setMessageStatus(false);
    }
}
