/*
 * Shows the loading message while the observed flag is true and dismisses the tip when it becomes
 * false. The value is unboxed directly, so a null emission would throw.
 */
package app.user.personal.listener;

import androidx.lifecycle.Observer;

import com.app.user.personal.activity.InterestInitActivity;

/**
 * 加载状态观察
 */
public class InterestInitLoadingObserver implements Observer {
    public final InterestInitActivity activity;

    public InterestInitLoadingObserver(InterestInitActivity activity) {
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
