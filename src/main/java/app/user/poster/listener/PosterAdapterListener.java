/*
 * Forwards poster adapter actions to the owning fragment. Adding goes to the container listener
 * and a plain click presses back. Delete hands the poster id to the view model's loadPosters, and
 * a touch starts a drag of that row in the fragment's ItemTouchHelper.
 */
package app.user.poster.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.app.user.personal.adapter.MyPosterAdapter;
import com.app.user.personal.fragment.MinePageContainerFragment;
import com.app.user.poster.view.PosterListFragment;
import com.app.user.poster.viewmodel.PosterViewModel;

public class PosterAdapterListener implements MyPosterAdapter.PosterActionListener {

    public final PosterListFragment fragment;

    public PosterAdapterListener(PosterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddClicked() {
        // The container listener and the view model may be null, in which case add and delete do
        // nothing.
        MinePageContainerFragment.MineActionListener container = this.fragment.containerListener;
        if (container != null) {
            container.onShortVideoSelected();
        }
    }

    @Override
    public void onClick() {
        this.fragment.activity.onBackPressed();
    }

    @Override
    public void onDeleteClicked(String posterId) {
        PosterViewModel viewModel = this.fragment.viewModel;
        if (viewModel != null) {
            viewModel.loadPosters(posterId);
        }
    }

    @Override
    public void onItemTouched(RecyclerView.ViewHolder holder) {
        this.fragment.itemTouchHelper.startDrag(holder);
    }
}
