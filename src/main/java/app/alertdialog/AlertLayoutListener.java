/*
 * Each time the view tree finishes a layout pass, sets the dialog's scroll view height to its
 * content's height, capped at 60% of the screen height minus 140 dp.
 */
package app.alertdialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.net.callback.ScreenUtils2;
import com.app.security.util.MyAlertController;

public class AlertLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MyAlertController controller;

    public AlertLayoutListener(MyAlertController mAlert) {
        controller = mAlert;
    }

    @Override
    public void onGlobalLayout() {

        View contentView = controller.scrollView.getChildAt(0);
        if (contentView != null) {
            int height = contentView.getHeight();
            // For example, on a 2000-pixel-high screen where 140 dp is 420 pixels, the cap is 1200
            // - 420 = 780 pixels.
            int maxHeight = (int) (ScreenUtils2.getScreenHeight() * 0.6f - ScreenUtils2.dpToPx(140.0f));
            if (height > maxHeight) {
                height = maxHeight;
            }
            View v = controller.scrollView;
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams != null) {
                if (height != -3) {
                    layoutParams.height = height;
                }
                v.setLayoutParams(layoutParams);
            }
        }
    }
}
