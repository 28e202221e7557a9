/*
 * Pushes the currently selected interest bean into the init fragment's adapter. It clears the
 * fragment's firstLoad flag once the adapter already has items.
 */
package app.user.interest.listeners;

import androidx.lifecycle.Observer;

import com.app.user.InterestBean;
import com.app.user.interest.view.InterestInitFragment;

public class InterestInitBeanObserver implements Observer<InterestBean> {
    public final InterestInitFragment fragment;

    public InterestInitBeanObserver(InterestInitFragment f) {
        fragment = f;
    }

    @Override
    public void onChanged(InterestBean interestBean) {
        // The count is read before setSelectedBean, so a change that arrives while the adapter is
        // still empty leaves firstLoad true.
        if (InterestInitFragment.adapterOf(fragment).getItemCount() > 0) {
            fragment.firstLoad = false;
        }
        InterestInitFragment.adapterOf(fragment).setSelectedBean(interestBean);
    }
}
