/*
 * Handles poster list actions on the person page. Add clicks go to the container listener as short
 * video selection and other clicks go to it as poster selection. Item touch and delete callbacks
 * do nothing.
 */
package app.live.minepage.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.app.live.Fragment.PersonPageFra;
import com.app.user.personal.adapter.MyPosterAdapter;

/**
 * 个人Poster操作
 */
public class PersonPosterListener implements MyPosterAdapter.PosterActionListener {
    public final PersonPageFra fragment;
    public PersonPosterListener(PersonPageFra fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemTouched(RecyclerView.ViewHolder holder) {

    }
    @Override
    public void onDeleteClicked(String posterId) {

    }
    @Override
    public void onAddClicked() {
        // containerListener may be null; in that case the action is dropped.
        if (fragment.containerListener != null) {
            fragment.containerListener.onShortVideoSelected();
        }
    }
    @Override
    public void onClick() {
        if (fragment.containerListener != null) {
            fragment.containerListener.onPosterSelected();
        }
    }
}
