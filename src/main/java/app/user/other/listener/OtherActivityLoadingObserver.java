/*
 * Maps a boolean loading flag onto the activity: true shows the loading message and false
 * dismisses the tip. The value is unboxed directly, so a null emission would throw.
 */
package app.user.other.listener;

import androidx.lifecycle.Observer;

import com.app.user.other.OtherPageActivity;

/**
 * 加载中状态观察
 */
public class OtherActivityLoadingObserver implements Observer {
    public final OtherPageActivity activity;

    public OtherActivityLoadingObserver(OtherPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        if ((boolean) o) {
            activity.showLoadingMessage();
        } else {
            activity.dismissTip();
        }
    }
}
