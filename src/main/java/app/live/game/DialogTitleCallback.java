/*
 * Holds the LiveGameDialog for the title view's scroll callback; it declares no methods of its
 * own.
 */
package app.live.game;

import com.app.game.problem.prefer.ScrollerTitleView;

/** Scroll title callback for LiveGameDialog */
public class DialogTitleCallback implements ScrollerTitleView.ScrollCallback {

    public final LiveGameDialog dialog;

    public DialogTitleCallback(LiveGameDialog dialog) {
        this.dialog = dialog;
    }
}
