/*
 * Reports large changes in the height of the window's visible display frame, checked on each
 * global layout of an activity's decor view. The first layout only records a baseline. After that,
 * a change of more than 300 pixels from the baseline is reported and becomes the new baseline,
 * while smaller changes leave the baseline unchanged. Create the watcher with attach and stop it
 * with detach.
 */
package app.live.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/*
 * 用于检测虚键盘是否开打开   layoutListener 回调在UI线程
 */

public class KeyboardVisibilityWatcher {
    public KeyboardListener listener;
    public View decorView;
    public int previousHeight;

    public KeyboardVisibilityWatcher(Activity activity) {
        // A null activity leaves decorView null, so nothing is registered and detach does nothing.
        if (activity != null) {
            decorView = activity.getWindow().getDecorView();
            // layoutListener is already set here because field initializers run before the
            // constructor body, wherever they sit in the source.
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            final Rect windowVisibleDisplayFrame = new Rect();
            decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
            final int visibleHeight = windowVisibleDisplayFrame.height();
            if (previousHeight == 0) {
                previousHeight = visibleHeight;
                return;
            }

            if (previousHeight == visibleHeight) return;

            // Example: baseline 1800 and visible 1200 give 600, which calls onKeyboardHidden(600)
            // and moves the baseline to 1200. Two 200-pixel drops fire on the second, since both
            // are measured from the same baseline.
            final boolean hidden = previousHeight - visibleHeight > 300;
            if (hidden) {
                if (listener != null) {
                    listener.onKeyboardHidden(previousHeight - visibleHeight);
                }
                previousHeight = visibleHeight;
            } else if (visibleHeight - previousHeight > 300) {
                if (listener != null) {
                    listener.onKeyboardShown(visibleHeight - previousHeight);
                }
                previousHeight = visibleHeight;
            }
        }
    };

    public void detach() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Creates a watcher for the activity and sets its listener.
     */
    public static KeyboardVisibilityWatcher attach(Activity activity, KeyboardListener listener) {
        KeyboardVisibilityWatcher w = new KeyboardVisibilityWatcher(activity);
        w.listener = listener;
        return w;
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden(int lastKeyboardHeight);

    }
}
