/*
 * Observer that asks the fragment's view model to refresh when it receives true.
 */
package app.user.observer;

import androidx.lifecycle.Observer;

import com.app.user.personal.fragment.MinePageContainerFragment;

public class MinePageRefreshObserver implements Observer {
    public final MinePageContainerFragment fragment;

    public MinePageRefreshObserver(MinePageContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        // A missing view model skips the refresh before unboxing; with one present, a null value
        // throws NullPointerException.
        if (MinePageContainerFragment.mineViewModelOf(fragment) != null && ((Boolean) o).booleanValue()) {
            MinePageContainerFragment.mineViewModelOf(fragment).refresh();
        }
    }
}
