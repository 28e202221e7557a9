/*
 * Pages a NormalAudienceFragment list. When a scroll state change finds the list unable to scroll
 * further down, it asks the presenter for the next "level" page, using state kept on the fragment.
 */
package app.audience.view.listener;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.audience.view.fragment.NormalAudienceFragment;

public class NormalScrollListener extends RecyclerView.OnScrollListener {

    public final NormalAudienceFragment fragment;

    public NormalScrollListener(NormalAudienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // reached the bottom: fetch the next page if one is expected
        if (!fragment.recyclerView.canScrollVertically(1) 
                && !fragment.loading 
                && fragment.hasMore 
                && !TextUtils.isEmpty(fragment.vid)) {
            // page is incremented before the call, so from page 1 the request asks for page 2,
            // with the type fixed to "level" and the position to 1.
            fragment.page += 1;
            fragment.loading = true;
            fragment.presenter.loadMore(fragment.vid, "level", 1, fragment.page);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
