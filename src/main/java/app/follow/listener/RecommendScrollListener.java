/*
 * Scroll listener whose two callbacks do nothing; the constructor does not store its fragment, so
 * attaching it changes no behaviour.
 */
package app.follow.listener;

import android.widget.AbsListView;

import com.app.user.fra.RecommendFra;

public class RecommendScrollListener implements AbsListView.OnScrollListener {

    public RecommendScrollListener(RecommendFra fragment) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
