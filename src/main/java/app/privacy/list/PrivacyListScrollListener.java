/*
 * Loads the next page of the privacy user list when the list can no longer scroll down, using the
 * fragment's page, loading and hasMore fields as shared state. This listener increments page and
 * sets loading, and loading stays true until other code clears it, so no further page is requested
 * until then.
 */
package app.privacy.list;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.live.follow.task.FollowPresenter;

import com.app.live.activity.privacy.PrivacyListFgm;

/**
 * 上拉加载监听器
 * <p>
 * 当前 RecyclerView 监听到滚动到底时，会进行上拉加载。
 */
public class PrivacyListScrollListener extends RecyclerView.OnScrollListener {

    public final PrivacyListFgm fragment;

    public PrivacyListScrollListener(PrivacyListFgm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // canScrollVertically(1) is false once the bottom is reached, and also when the list is
        // too short to scroll.
        if (!fragment.recyclerView.canScrollVertically(1)) {
            // 判断是否正在加载，禁止重复加载
            if (!fragment.loading && fragment.hasMore) {
                if (TextUtils.isEmpty(fragment.type))
                    return;

                // The page advances before the request, for example from 1 to 2, so the request
                // asks for the next page.
                fragment.page += 1;
                fragment.loading = true;

                FollowPresenter presenter = fragment.presenter;
                int page = fragment.page;
                String type = fragment.type;
                presenter.store.loadUserList(page, type, presenter);
            }
        }
    }

}
