/*
 * Maps a loading flag onto the init fragment: true shows the loading UI through showLoading2, and
 * false cancels it.
 */
package app.user.interest.listeners;

import androidx.lifecycle.Observer;

import com.app.user.interest.view.InterestInitFragment;

public class InterestInitLoadingObserver implements Observer<Boolean> {

    public final InterestInitFragment fragment;

    public InterestInitLoadingObserver(InterestInitFragment f) {
        this.fragment = f;
    }

    @Override
    public void onChanged(Boolean bool) {
        // The condition unboxes the Boolean, so a null value would throw NullPointerException
        // instead of taking either branch.
        if (bool) {
            fragment.showLoading2();
        } else {
            fragment.cancelLoading();
        }
    }
}
