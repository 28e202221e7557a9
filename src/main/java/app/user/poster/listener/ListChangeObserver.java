/*
 * Pushes each new poster list from observed data into the fragment's adapter. Updates are dropped
 * once the fragment's selectionLocked flag is set, which PosterBackObserver does before leaving.
 */
package app.user.poster.listener;

import androidx.lifecycle.Observer;

import com.app.user.poster.view.PosterListFragment;

import java.util.List;

public class ListChangeObserver implements Observer {

    public final PosterListFragment fragment;

    public ListChangeObserver(PosterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        List list = (List) o;
        if (!this.fragment.selectionLocked) {
            this.fragment.adapter.setData(list);
        }
    }
}
