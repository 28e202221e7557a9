/*
 * Re-derives the selected interest when the interest list changes: a null list clears it, and
 * otherwise the entry at currentIndex is chosen.
 */
package app.interest;

import androidx.lifecycle.Observer;

import com.app.user.InterestBean;
import com.app.user.interest.InterestViewModel;

import java.util.List;

public class SelectedInterestObserver implements Observer {
    public final InterestViewModel viewModel;

    public SelectedInterestObserver(InterestViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Object v) {
        List<InterestBean> list = (List<InterestBean>) v;
        if (list == null) {
            viewModel.selectedInterest.setValue(null);
        } else {
            // With no current index the previous selection is kept. The index must fit the new
            // list, or get throws.
            if (viewModel.currentIndex.getValue() != null) {
                viewModel.selectedInterest.setValue(list.get(viewModel.currentIndex.getValue()));
            }
        }
    }
}
