/*
 * Watches the height of an activity's content view and reports changes to a SoftKeyboardListener
 * as keyboard changes. The constructor registers the watcher as a global layout listener. Each
 * layout pass then compares the current height with the first and last heights seen, and reports
 * the shrink relative to the first.
 */
package app.follow.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public View contentView;
    public int initialHeight;
    public SoftKeyboardListener keyboardListener;
    public int lastHeight;

    public interface SoftKeyboardListener {
        void onKeyboardChanged(boolean z, int i);
    }

    public SoftKeyboardWatcher(Activity activity) {
        // With a null activity or no content view nothing is registered, so this watcher never
        // receives layout callbacks.
        if (activity == null) {
            return;
        }
        this.contentView = activity.findViewById(android.R.id.content);
        View view = this.contentView;
        if (view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setKeyboardListener(SoftKeyboardListener keyboardListener2) {
        this.keyboardListener = keyboardListener2;
    }

    @Override
    public void onGlobalLayout() {
        boolean visible;
        boolean z;
        int currentHeight = this.contentView.getHeight();
        // A zero height means the view is not laid out yet, so it is skipped and can't become the
        // baseline.
        if (currentHeight == 0) {
            return;
        }
        // The first non-zero height becomes the baseline for every later comparison and is not
        // reported.
        if (this.lastHeight == 0) {
            this.lastHeight = currentHeight;
            this.initialHeight = currentHeight;
            visible = false;
        } else if (this.lastHeight != currentHeight) {
            this.lastHeight = currentHeight;
            visible = true;
        } else {
            visible = false;
        }
        if (visible) {
            SoftKeyboardListener softKeyboardListener = this.keyboardListener;
            if (this.initialHeight == currentHeight) {
                z = false;
            } else {
                z = true;
            }
            // With no listener set, the heights are still tracked but nothing is reported.
            if (softKeyboardListener != null) {
                // reports how far the content shrank below its first measured height
                softKeyboardListener.onKeyboardChanged(z, this.initialHeight != currentHeight ? this.initialHeight - currentHeight : 0);
            }
        }
    }
}
