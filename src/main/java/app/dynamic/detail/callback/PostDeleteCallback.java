/*
 * Applies the server's answer to deleting the post being viewed. On result code 1 it marks the
 * post deleted, publishes it through the shared DynamicLiveData, and closes the screen. On every
 * result the tip is dismissed on the UI thread.
 */
package app.dynamic.detail.callback;

import androidx.lifecycle.ViewModelProviders;

import com.app.dynamic.view.activity.DynamicDetailsActivity;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;
import app.net.callback.ResultCallback;

public class PostDeleteCallback implements ResultCallback {

    public final DynamicDetailsActivity activity;

    public PostDeleteCallback(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int resultCode, final Object object) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissTip();
                if (resultCode == 1) {
                    // The flag is set before publishing, so readers of the shared post, such as
                    // DynamicUpdateObserver, see it as deleted.
                    activity.dynamicBean.delete = 1;
                    DynamicViewModel model = ViewModelProviders.of(activity).get(DynamicViewModel.class);
                    DynamicLiveData liveData = DynamicLiveData.getInstance();
                    liveData.setValue(activity.dynamicBean);
                    model.setDynamicLiveData(liveData);
                    activity.finish();
                }
            }
        });
    }
}
