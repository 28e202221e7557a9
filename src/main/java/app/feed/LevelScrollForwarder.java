/*
 * Forwards every scroll change of the level screen's scroll view, all four values unchanged, to
 * the static LevelActivity.handleScrollChanged along with the activity.
 */
package app.feed;

import com.app.user.LevelActivity;
import com.app.user.view.MyScrollView;

public class LevelScrollForwarder implements MyScrollView.OnScrollChangedListener {
    public final LevelActivity activity;

    public LevelScrollForwarder(LevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged2(int i, int i2, int i3, int i4) {
        LevelActivity.handleScrollChanged(activity, i, i2, i3, i4);
    }
}
