/*
 * Soft-keyboard callback that records in the fragment whether the keyboard is shown; the reported
 * size is ignored.
 */
package app.dynamic.comment;

import com.app.dynamic.view.fragment.ShortVideoUIFragment;
import app.follow.ui.SoftKeyboardWatcher;

public class Listener implements SoftKeyboardWatcher.SoftKeyboardListener {

    public final ShortVideoUIFragment fragment;

    public Listener(ShortVideoUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardChanged(boolean shown, int size) {
        fragment.keyboardShown = shown;
    }
}
