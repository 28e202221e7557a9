/*
 * Works out where the host head should fly to. It makes the head visible and queues a
 * FlyAnimationTask with that target on the head view.
 */
package app.live.pk.ui;

import android.view.View;

import app.net.callback.ScreenUtils2;

import com.app.game.pkgame_nonscreen.PKNonScreenUIControl;

public class PositionTask implements Runnable {
    public final PKNonScreenPresenter owner;

    public PositionTask(PKNonScreenPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int[] compatPkHeadLocation = new int[2];
        owner.container.getLocationOnScreen(compatPkHeadLocation);
        // x is the screen width less 30 dp, replacing the container's own x; y is the container's
        // top plus 53 dp.
        compatPkHeadLocation[0] = ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(30.0F);
        compatPkHeadLocation[1] = compatPkHeadLocation[1] + ScreenUtils2.dpToPx(53.0F);

        PKNonScreenUIControl control = owner.uiControl;
        control.headView.setVisibility(View.VISIBLE);
        control.headView.post(new FlyAnimationTask(control, compatPkHeadLocation));
    }
}
