package base.app.main.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.app.user.view.AnchorBottomLayout;

/**
 * When the message button has narrowed (now following), settles it at that width.
 */
public class MessageCollapseListener extends AnimatorListenerAdapter {
    public final AnchorBottomLayout layout;

    public MessageCollapseListener(AnchorBottomLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.setMessageStatus(true);
    }
}
