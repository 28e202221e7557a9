/*
 * Shows each emitted value as a message on the interest setup activity. The value is cast to
 * String, so any other type would throw.
 */
package app.user.personal.listener;

import androidx.lifecycle.Observer;

import com.app.user.personal.activity.InterestInitActivity;

/**
 * 文本更新观察
 */
public class InterestInitTextObserver implements Observer {
    public final InterestInitActivity activity;

    public InterestInitTextObserver(InterestInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        activity.showMessage((String) o);
    }
}
