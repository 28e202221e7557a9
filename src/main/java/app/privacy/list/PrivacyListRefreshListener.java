/*
 * On a pull-to-refresh, asks the fragment's presenter to fetch page 1 of the list for the
 * fragment's current type.
 */
package app.privacy.list;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.live.activity.privacy.PrivacyListFgm;

/**
 * 下拉刷新监听器
 * <p>
 * 下拉时重新拉取第一页数据。
 */
public class PrivacyListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final PrivacyListFgm fragment;

    public PrivacyListRefreshListener(PrivacyListFgm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Page 1 is requested whatever fragment.page holds, and this listener does not reset that
        // field.
        fragment.presenter.fetchPage(1, fragment.type);
    }
}
