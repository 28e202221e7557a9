/*
 * After a flash entrance animation ends, keeps the text on screen and then starts the exit
 * animation for textIndex. Text that needs scrolling scrolls first, and the exit follows 8 s after
 * the scroll ends. Text that fits waits 8 s from the end of the animation.
 */
package app.live.leaderboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torrovex.video.chat.leaderboard.LeaderBoardFlashView;
import com.torrovex.video.chat.leaderboard.MarqueeTextView;

public class FlashLoopListener extends AnimatorListenerAdapter {

    public final LeaderBoardFlashView flashView;
    public final int textIndex;

    public FlashLoopListener(LeaderBoardFlashView flashView, int textIndex) {
        this.flashView = flashView;
        this.textIndex = textIndex;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        LeaderBoardFlashView flashView = this.flashView;
        if (flashView.marqueeText.isScrollNeeded()) {
            flashView.marqueeText.startScroll();
            // The delay starts only when the marquee reports its scroll end, so a 5 s scroll keeps
            // the text up for about 13 s.
            flashView.marqueeText.setOnMarqueeListener(new MarqueeTextView.OnMarqueeListener() {
                @Override
                public void onScrollEnd() {
                    // This runs on flashView.handler, and the captured textIndex makes the exit
                    // apply to the text this listener was created for.
                    flashView.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LeaderBoardFlashView.startExitAnimation(flashView, textIndex);
                        }
                    }, 8000);
                }
            });
        } else {
            // For text that needs no scrolling, the 8 s delay starts as soon as the entrance
            // animation ends.
            flashView.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LeaderBoardFlashView.startExitAnimation(flashView, textIndex);
                }
            }, 8000);
        }
    }
}
