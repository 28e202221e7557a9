/*
 * Reacts to a true value by setting the fragment's selectionLocked flag and pressing back on its
 * activity; false does nothing. The flag is set first so ListChangeObserver ignores later list
 * updates.
 */
package app.user.poster.listener;

import androidx.lifecycle.Observer;

import com.app.user.poster.view.PosterListFragment;

public class PosterBackObserver implements Observer {

    public final PosterListFragment fragment;

    public PosterBackObserver(PosterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        if ((Boolean) o) {
            this.fragment.selectionLocked = true;
            PosterListFragment.activityOf(this.fragment).onBackPressed();
        }
    }
}
