/*
 * Observer that drives the fragment's loading indicator: true calls showLoading, false calls
 * cancelLoading.
 */
package app.user.observer;

import androidx.lifecycle.Observer;

import com.app.user.personal.fragment.MinePageContainerFragment;

public class MinePageStateObserver implements Observer {
    public final MinePageContainerFragment fragment;

    public MinePageStateObserver(MinePageContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        // A null value throws NullPointerException on unboxing, and a non-Boolean value throws
        // ClassCastException.
        if (((Boolean) o).booleanValue()) {
            fragment.showLoading();
        } else {
            fragment.cancelLoading();
        }
    }
}
