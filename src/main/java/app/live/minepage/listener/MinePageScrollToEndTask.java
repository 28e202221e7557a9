/*
 * Scrolls the fragment's poster list to its last item, reaching the fragment through the observer
 * that posted this task.
 */
package app.live.minepage.listener;

import com.app.live.Fragment.MinePageFragment;

/**
 * 滚动到最后
 */
public class MinePageScrollToEndTask implements Runnable {
    public final MinePageDataObserver observer;
    public MinePageScrollToEndTask(MinePageDataObserver observer) {
        this.observer = observer;
    }
    @Override
    public void run() {
        MinePageFragment fragment = observer.fragment;
        // With an empty adapter this asks for position -1.
        fragment.binding.posterRecycler.scrollToPosition(fragment.posterAdapter.getItemCount() - 1);
    }
}
