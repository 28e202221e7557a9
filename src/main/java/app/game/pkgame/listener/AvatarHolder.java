/*
 * Shared state for one avatar reveal that the avatar listeners read and write: views, image URL,
 * animator sets, dialog and handler. The constructor sets only the context, URL and handler, and
 * the two animator sets start as empty instances. The views, single animators and dialog start
 * null and must be assigned before the listeners use them.
 */
package app.game.pkgame.listener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;

import com.app.user.view.RoundImageView;

public class AvatarHolder {
    public Context context;
    public RoundImageView avatarView;
    public TextView nameView;
    /**
     * The empty default is always overwritten by the constructor, so this holds whatever was
     * passed in, null included.
     */
    public String avatarUrl = "";
    public AnimatorSet showSet = new AnimatorSet();
    public AnimatorSet idleSet = new AnimatorSet();
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;
    public ObjectAnimator shrinkScaleXAnimator;
    public ObjectAnimator shrinkScaleYAnimator;
    public ObjectAnimator alphaAnimator;
    public ObjectAnimator avatarAlphaAnimator;
    public ObjectAnimator textAlphaAnimator;
    /**
     * Null while no dialog is live; the cancel and dismiss listeners clear it, and the delayed
     * end-of-animation task checks it.
     */
    public ManagedDialog dialog;
    public Handler handler;
    public ImageView iconView;

    public AvatarHolder(Context context, String avatarUrl, Handler handler) {
        this.context = context;
        this.avatarUrl = avatarUrl;
        this.handler = handler;
    }
}
