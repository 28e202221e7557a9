/*
 * Once the animation it listens to ends, keeps the flash up for a while and then starts the exit
 * animation. If the marquee must scroll, the 8 s wait starts only after scrolling ends, so the
 * flash stays for the scroll time plus 8 s; otherwise it stays 8 s.
 */
package app.chatroom.flash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torrovex.video.chat.leaderboard.MarqueeTextView;
import com.torrovex.video.chat.taskbonus.TaskBonusFlashView;

public class FlashRestartListener extends AnimatorListenerAdapter {

    public final TaskBonusFlashView flashView;
    public final int delayMillis;

    public FlashRestartListener(TaskBonusFlashView view, int delay) {
        this.flashView = view;
        this.delayMillis = delay;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (flashView.marqueeText.isScrollNeeded()) {
            flashView.marqueeText.startScroll();
            flashView.marqueeText.setOnMarqueeListener(new MarqueeTextView.OnMarqueeListener() {
                @Override
                public void onScrollEnd() {
                    flashView.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // delayMillis is passed to startExitAnimation unchanged.
                            TaskBonusFlashView.startExitAnimation(flashView, delayMillis);
                        }
                    }, 8000);
                }
            });
        } else {
            flashView.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TaskBonusFlashView.startExitAnimation(flashView, delayMillis);
                }
            }, 8000);
        }
    }
}
