/*
 * Completes the match-success animation for GameMatchActivity. When the animator ends, it reveals
 * the R.id.vs view inside successLayout and then starts game play with the matched bean.
 */
package app.game.match.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.app.game.match.GameMatchActivity;
import com.app.game.match.message.GameMatchConstants.MatchSuccessBean;
import com.joyinme.cheezlive.R;

public class MatchAnimatorListener extends AnimatorListenerAdapter {
    public final GameMatchActivity activity;
    public final MatchSuccessBean bean;

    public MatchAnimatorListener(GameMatchActivity activity2, MatchSuccessBean bean2) {
        this.activity = activity2;
        this.bean = bean2;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator also calls onAnimationEnd after a cancel, so a cancelled animation still shows
        // this view and starts play.
        this.activity.successLayout.findViewById(R.id.vs).setVisibility(View.VISIBLE);
        GameMatchActivity.startGamePlay(this.activity, this.bean);
    }
}
