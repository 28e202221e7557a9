/*
 * When a new index arrives, sets the view model's selected interest to the entry at that position
 * in the current interest list.
 */
package app.interest;

import androidx.lifecycle.Observer;

import com.app.user.interest.InterestViewModel;

public class SelectedIndexObserver implements Observer {
    public final InterestViewModel viewModel;

    public SelectedIndexObserver(InterestViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Object v) {
        // The index must be non-null and within the list, or unboxing or get throws. With no list,
        // the selection stays as it was.
        Integer idx = (Integer) v;
        if (viewModel.interestList.getValue() != null) {
            viewModel.selectedInterest.setValue(viewModel.interestList.getValue().get(idx));
        }
    }
}
