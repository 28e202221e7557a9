/*
 * Gives a game-grid click listener its owning match fragment; each grid page built for that
 * fragment gets one.
 */
package app.letter.chat.listener;

import com.app.letter.view.chat.GameGridFragment;
import com.app.letter.view.chat.GameMatchFragment;

public class GameGridCallback implements GameGridFragment.GameClickListener {
    public final GameMatchFragment fragment;
    public GameGridCallback(GameMatchFragment fragment) {
        this.fragment = fragment;
    }

}
