/*
 * Observer that passes each received value to the fragment's showToast; anything other than a
 * String or null throws ClassCastException.
 */
package app.user.observer;

import androidx.lifecycle.Observer;

import com.app.user.personal.fragment.MinePageContainerFragment;

public class MinePageTitleObserver implements Observer {
    public final MinePageContainerFragment fragment;

    public MinePageTitleObserver(MinePageContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        fragment.showToast((String) o);
    }
}
