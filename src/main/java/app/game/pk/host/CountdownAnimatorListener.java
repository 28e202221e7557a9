/*
 * Drives a repeating countdown animation on the PK view. Each repeat decrements the view's shared
 * countdownStep and swaps in the matching number image. The end hides the countdown image and
 * shows the PK image.
 */
package app.game.pk.host;

import android.animation.Animator;
import android.view.View;

import com.app.livesdk.R;

public class CountdownAnimatorListener implements Animator.AnimatorListener {
    public final PkGameView host;

    public CountdownAnimatorListener(PkGameView view) {
        host = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.countDownImage.setVisibility(View.GONE);
        host.showPkImage();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // The decrement runs before the switch, so if countdownStep is 4 the repeats show 3, then
        // 2, then 1. Values outside 1 to 3 leave the image as it is.
        host.countdownStep--;
        switch (host.countdownStep) {
            case 1:
                host.countDownImage.setImageResource(R.drawable.icon_uplive_count_1);
                break;
            case 2:
                host.countDownImage.setImageResource(R.drawable.icon_uplive_count_2);
                break;
            case 3:
                host.countDownImage.setImageResource(R.drawable.icon_uplive_count_3);
                break;
        }
    }
}
