/*
 * Calls refresh on the page view model when the observed boolean is true. A null view model skips
 * the call before the value is unboxed, and a false value skips it too.
 */
package app.user.other.listener;

import androidx.lifecycle.Observer;

import com.app.user.other.OtherPageActivity;

/**
 * Activity数据刷新
 */
public class OtherActivityRefreshObserver implements Observer {
    public final OtherPageActivity activity;

    public OtherActivityRefreshObserver(OtherPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        if (OtherPageActivity.getMinePageViewModel(activity) != null && (boolean) o) {
            OtherPageActivity.getMinePageViewModel(activity).refresh();
        }
    }
}
