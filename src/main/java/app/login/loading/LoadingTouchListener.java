/*
 * Lets the loading overlay consume touches. Returning touchable tells Android whether the event
 * was handled, so while it is true, touches stop at the overlay instead of reaching the views
 * beneath it.
 */
package app.login.loading;

import android.view.MotionEvent;
import android.view.View;

/**
 * Loading界面触摸事件处理
 */
public class LoadingTouchListener implements View.OnTouchListener {

    public final LoadingView loadingView;

    public LoadingTouchListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return loadingView.touchable;
    }
}
