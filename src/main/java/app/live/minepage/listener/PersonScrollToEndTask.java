/*
 * Scrolls the person page photo list to its last poster. The data observer posts this task after
 * the adapter has received new data.
 */
package app.live.minepage.listener;

import com.app.live.Fragment.PersonPageFra;

/**
 * 滚动到最后
 */
public class PersonScrollToEndTask implements Runnable {
    public final PersonDataObserver observer;

    public PersonScrollToEndTask(PersonDataObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        PersonPageFra fragment = observer.fragment;
        fragment.binding.commonPost.photoRecycler
                .scrollToPosition(fragment.posterAdapter.getItemCount() - 1);
    }
}
