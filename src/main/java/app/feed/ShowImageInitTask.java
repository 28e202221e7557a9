/*
 * Runnable that, when run, makes the host activity's view pager visible through AppUtils; it keeps
 * only the activity reference and does nothing else.
 */
package app.feed;

import app.config.AppUtils;

import com.app.user.ShowImageActivity;

/**
 * Makes the view pager of {@link ShowImageActivity} visible.
 */
public class ShowImageInitTask implements Runnable {

    private final ShowImageActivity activity;

    public ShowImageInitTask(ShowImageActivity host) {
        this.activity = host;
    }

    @Override
    public void run() {
        AppUtils.setViewVisibility(activity.viewPager, android.view.View.VISIBLE);
    }
}
