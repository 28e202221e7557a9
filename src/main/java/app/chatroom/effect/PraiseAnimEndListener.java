/*
 * Listener bound to one heart image inside a PraiseView; when its animator ends, the image leaves
 * the view and goes back to the view's recycle list.
 */
package app.chatroom.effect;

import android.animation.Animator;
import android.widget.ImageView;

import com.torrovex.video.chat.view.PraiseView;

import java.lang.ref.WeakReference;

/**
 * Removes a finished heart view and keeps it for reuse.
 */
public class PraiseAnimEndListener implements Animator.AnimatorListener {
    private final PraiseView view;
    private final ImageView imageView;
    public PraiseAnimEndListener(PraiseView view,ImageView imageView){
        this.view = view;
        this.imageView = imageView;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        // The image is detached before it is recycled. The list holds it only weakly, so it may be
        // collected before reuse, and heartCount drops by one per ended animation.
        view.removeView(imageView);
        view.recycledHearts.add(new WeakReference<>(imageView));
        view.heartCount--;
    }
    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}

    @Override
    public void onAnimationStart(Animator animation) {}

}
