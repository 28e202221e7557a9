package app.user.vip.callback;

import com.app.user.view.MyScrollView;
import com.app.user.vip.VipActivity;

/**
 * Fades the VIP page title in as the page scrolls, using the activity's getScrollAlpha.
 */
public class VipScrollCallback implements MyScrollView.OnScrollChangedListener {
    public final VipActivity activity;

    public VipScrollCallback(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged2(int l, int t, int oldl, int oldt) {
        activity.titleText.setAlpha(activity.getScrollAlpha(t));
    }
}
