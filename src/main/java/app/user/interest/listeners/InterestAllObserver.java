/*
 * Observes a list of interest beans and marks, in the all-interests fragment's adapter, the bean
 * whose tabType equals the fragment's type. A null or empty list clears the selection.
 */
package app.user.interest.listeners;

import androidx.lifecycle.Observer;

import com.app.user.InterestBean;
import com.app.user.interest.view.InterestAllFragment;

import java.util.List;

public class InterestAllObserver implements Observer<List<InterestBean>> {
    public final InterestAllFragment fragment;

    public InterestAllObserver(InterestAllFragment f) {
        this.fragment = f;
    }

    @Override
    public void onChanged(List<InterestBean> list) {
        if (list == null || list.size() == 0) {
            InterestAllFragment.getAdapter(fragment).setSelectedBean(null);
        } else {
            // The first matching bean wins and the loop stops there. If none matches, the
            // adapter's existing selection is left unchanged.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).tabType == fragment.type) {
                    InterestAllFragment.getAdapter(fragment).setSelectedBean(list.get(i));
                    break;
                }
            }
        }
    }
}
