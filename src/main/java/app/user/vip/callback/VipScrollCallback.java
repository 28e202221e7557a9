package app.user.vip.callback;

import com.app.user.view.MyScrollView;
import com.app.user.vip.VipActivity;

/**
 * Holds the activity for MyScrollView scroll events and declares no methods of its own.
 */
public class VipScrollCallback implements MyScrollView.ScrollListener {
    public final VipActivity activity;

    public VipScrollCallback(VipActivity activity) {
        this.activity = activity;
    }
}
