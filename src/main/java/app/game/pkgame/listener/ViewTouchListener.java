/*
 * Touch listener tied to the audience controller; it reads the controller's listener when a touch
 * arrives.
 */
package app.game.pkgame.listener;

import android.view.MotionEvent;
import android.view.View;

public class ViewTouchListener implements View.OnTouchListener {
    public final PKAudienceControl presenter;

    public ViewTouchListener(PKAudienceControl presenter) {
        this.presenter = presenter;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        PKAudienceControl.PKAudienceListener listener = presenter.listener;
        throw null;
    }
}
