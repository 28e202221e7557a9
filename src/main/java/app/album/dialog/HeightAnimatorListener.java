/*
 * Drives the grid height during expandList's animation.
 */
package app.album.dialog;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import app.net.callback.ScreenUtils2;

public class HeightAnimatorListener implements  ValueAnimator.AnimatorUpdateListener{
    public final  AlbumDialog albumDialog;

    public HeightAnimatorListener(AlbumDialog albumDialog) {
        this.albumDialog = albumDialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        ViewGroup.LayoutParams params = albumDialog. imageRecycler.getLayoutParams();
        int ScreenHeight = ScreenUtils2.getScreenHeight();
        // Height is the screen height plus the animated offset, e.g. screen 2000 and value 150
        // give 2150.
        params.height = ScreenHeight+ (int) animator.getAnimatedValue();
        albumDialog.  imageRecycler.setLayoutParams(params);
    }
}
