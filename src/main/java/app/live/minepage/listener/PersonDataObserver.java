/*
 * Passes each emitted poster list through the person page fragment's filter and gives the result
 * to its poster adapter. It then posts a task that scrolls the photo list to its last item.
 */
package app.live.minepage.listener;

import androidx.lifecycle.Observer;

import com.app.live.Fragment.PersonPageFra;

import java.util.List;

/**
 * 数据观察者
 */
public class PersonDataObserver implements Observer {
    public final PersonPageFra fragment;
    public PersonDataObserver(PersonPageFra fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onChanged(Object value) {
        List posters = (List) value;
        List filtered = PersonPageFra.filterPosters(fragment, posters);
        PersonPageFra.getPosterAdapter(fragment).setData(filtered);
        fragment.binding.commonPost.photoRecycler.post(new PersonScrollToEndTask(this));
    }
}
