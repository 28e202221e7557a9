/*
 * Feeds each emitted poster list into the fragment's poster adapter and then scrolls the poster
 * list to its last item.
 */
package app.live.minepage.listener;

import androidx.lifecycle.Observer;

import com.app.live.Fragment.MinePageFragment;

import java.util.List;

/**
 * 数据观察者
 */
public class MinePageDataObserver implements Observer {
    public final MinePageFragment fragment;
    public MinePageDataObserver(MinePageFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onChanged(Object value) {
        List posters = (List) value;
        fragment.posterAdapter.setData(posters);
        // Posting puts the scroll on the view's message queue, so it runs only after setData has
        // returned.
        fragment.binding.posterRecycler.post(new MinePageScrollToEndTask(this));
    }
}
