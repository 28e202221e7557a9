/*
 * Forwards each new raw label list, together with the view model's interestList, to the label
 * fragment's adapter. It clears firstLoad once the adapter already holds items.
 */
package app.user.interest.listeners;

import androidx.lifecycle.Observer;

import com.app.user.interest.view.InterestLabelFra;

import java.util.List;

public class InterestLabelObserver implements Observer<List> {

    public final InterestLabelFra fragment;

    public InterestLabelObserver(InterestLabelFra fra) {
        this.fragment = fra;
    }

    @Override
    public void onChanged(List interestBean) {
        // The count is checked before updateItems, so the first emission into an empty adapter
        // leaves firstLoad true.
        if (InterestLabelFra.adapterOf(fragment).getItemCount() > 0) {
            fragment.firstLoad = false;
        }
        InterestLabelFra.adapterOf(fragment).updateItems(interestBean, InterestLabelFra.viewModelOf(fragment).interestList);
    }
}
