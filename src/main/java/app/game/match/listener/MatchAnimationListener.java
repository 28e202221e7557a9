/*
 * Starts game play for the matched bean once the match animation ends. Start and repeat events are
 * ignored.
 */
package app.game.match.listener;

import android.view.animation.Animation;

import com.app.game.match.GameMatchActivity;
import com.app.game.match.message.GameMatchConstants.MatchSuccessBean;

public class MatchAnimationListener implements Animation.AnimationListener {
    public final GameMatchActivity activity;
    public final MatchSuccessBean bean;

    /**
     * The bean is fixed at construction and handed unchanged to startGamePlay.
     */
    public MatchAnimationListener(GameMatchActivity activity2, MatchSuccessBean bean2) {
        this.activity = activity2;
        this.bean = bean2;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This runs on every end event, so a listener attached to several animations starts play
        // once per animation.
        GameMatchActivity.startGamePlay(this.activity, this.bean);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
