/*
 * Builds and starts the host head's fly-out animation. A fresh AnimatorSet is stored on the
 * control and given the control's listener. It then plays one 1.1 s set that moves the head view
 * from its first recorded place to the given coordinates while shrinking it to 24%.
 */
package app.live.pk.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.app.game.pkgame_nonscreen.PKNonScreenUIControl;

public class FlyAnimationTask implements Runnable {
    public final PKNonScreenUIControl control;
    public final int[] positions;

    public FlyAnimationTask(PKNonScreenUIControl control, int[] pos) {
        this.control = control;
        this.positions = pos;
    }

    @Override
    public void run() {
        control.animatorSet = new AnimatorSet();
        if (control.animatorListener != null) {
            //总动画是否结束监听
            control.animatorSet.addListener(control.animatorListener);
        }

        AnimatorSet animatorSet = control.animatorSet;
        //记录头像初始位置
        if (control.headStartPosition == null) {
            control.headStartPosition = new float[2];
            control.headStartPosition[0] = control.headView.getX();
            control.headStartPosition[1] = control.headView.getY();
        }
        // positions holds x then y as ints, which are widened to floats here.
        ObjectAnimator moveX = ObjectAnimator.ofFloat(control.headView, View.X, new float[]{control.headStartPosition[0], positions[0]});
        ObjectAnimator moveY = ObjectAnimator.ofFloat(control.headView, View.Y, new float[]{control.headStartPosition[1], positions[1]});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(control.headView, View.SCALE_X, new float[]{1.0F, 0.24F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(control.headView, View.SCALE_Y, new float[]{1.0F, 0.24F});
        AnimatorSet flySet = new AnimatorSet();
        flySet.playTogether(moveX, moveY, scaleX, scaleY);
        flySet.setDuration(1100L);
        animatorSet.play(flySet);
        control.animatorSet.start();
    }
}
